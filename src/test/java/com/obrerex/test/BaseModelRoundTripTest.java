/*
 * Checks against the test database that a Person's insert, save, update, insert-or-update, search
 * and delete methods each change the PERSON table as expected. The table is emptied before each
 * test, so the row counts start from zero.
 */
package com.obrerex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class BaseModelRoundTripTest {

	@Before
	public void emptyTable() throws Exception {
		TestDB.execute("delete from PERSON");
	}

	@Test
	public void modelMakesTheRoundTripThroughBaseModel() throws Exception {
		assertTrue(new Person("ann", 30L).insertData());
		Person bob = new Person("bob", 40L);
		// saveData is expected both to return the new id and to set it on the object.
		Long bobId = (Long) bob.saveData();
		assertEquals(bobId, bob.getId());
		assertEquals("bob", TestDB.query("select NAME from PERSON where ID = " + bobId).get(0)[0]);

		bob.setAge(41L);
		assertTrue(bob.updateData());
		assertEquals(41L, ((Number) TestDB.query("select AGE from PERSON where ID = " + bobId).get(0)[0]).longValue());

		Person cy = new Person("cy", 50L);
		// The same object is saved twice: the first call is expected to insert and the second to
		// update, so the count stays at three.
		assertTrue(cy.insertOrUpdateData());
		cy.setName("cyd");
		assertTrue(cy.insertOrUpdateData());
		assertEquals(3, TestDB.count("PERSON"));
		assertEquals("cyd", TestDB.query("select NAME from PERSON where ID = " + cy.getId()).get(0)[0]);

		// A Person with only the name set serves as the search example; the null age is expected
		// not to narrow the search, since bob's age is 41.
		List found = new Person("bob", null).searchData();
		assertEquals(1, found.size());
		assertEquals(bobId, ((Person) found.get(0)).getId());
		assertEquals(Long.valueOf(41L), ((Person) found.get(0)).getAge());

		assertTrue(bob.deleteData());
		assertEquals(0, TestDB.query("select * from PERSON where ID = " + bobId).size());
		assertEquals(2, TestDB.count("PERSON"));
	}
}
