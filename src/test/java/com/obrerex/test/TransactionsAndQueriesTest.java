/*
 * Runs model and DAO calls against three PERSON rows inserted before each test: ann 30, bob 40 and
 * cy 50. It checks that a transaction begun on a model spans its later calls until endTransaction
 * commits or rolls back. It also checks that deletes accept a where clause, an array, a list or a
 * query, and that the query, paging, toString and IN-clause helpers give the expected results.
 */
package com.obrerex.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obrerex.db.dao.BaseDAO;
import com.obrerex.db.util.DAOFactory;
import com.obrerex.exception.EHRuntimeException;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.junit.Before;
import org.junit.Test;

public class TransactionsAndQueriesTest {

	@Before
	public void fillTable() throws Exception {
		TestDB.execute("delete from PERSON");
		TestDB.execute("insert into PERSON (NAME, AGE, BIRTH_DATE) values ('ann', 30, DATE '1990-01-01'), "
				+ "('bob', 40, DATE '1980-01-01'), ('cy', 50, DATE '1970-01-01')");
	}

	private static String names(List people) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < people.size(); i++) {
			buffer.append(i == 0 ? "" : ",").append(((Person) people.get(i)).getName());
		}
		return buffer.toString();
	}

	@Test
	public void callerTransactionCommitsOrRollsBack() throws Exception {
		Person model = new Person("dan", 20L);
		model.beginTransaction();
		// With no argument insertData saves the model itself, and given an array it saves those
		// objects. Both calls run in the model's open transaction, so the commit adds dan and eve
		// to make 5 rows.
		model.insertData();
		model.insertData(new Person[] { new Person("eve", 21L) });
		model.endTransaction(true);
		assertEquals(5, TestDB.count("PERSON"));

		// the same model's next call without a session runs in a transaction of its own
		assertEquals(5, model.retrieveAll().size());

		// The session from beginTransaction can be handed to another model's insert. Ending with
		// false rolls back both gus and hal.
		Session session = model.beginTransaction();
		new Person("gus", 22L).insertData(session);
		model.insertData(Arrays.asList(new Person("hal", 23L)));
		model.endTransaction(false);
		assertEquals(5, TestDB.count("PERSON"));
	}

	@Test
	public void deletesByClauseListAndQuery() throws Exception {
		Person model = new Person();
		try {
			// A delete clause must start with where, in any letter case and after leading spaces.
			// Without it an EHRuntimeException is thrown and nothing is deleted.
			model.deleteData("name = 'ann'");
			fail("a clause without where is refused");
		} catch (EHRuntimeException expected) {
			assertEquals(3, TestDB.count("PERSON"));
		}
		assertTrue(model.deleteData("   WhErE name = 'ann'"));
		assertEquals("bob,cy", names(model.retrieveOrderBy("name")));

		List all = model.retrieveAll();
		// Deleting by array, and then by list, removes exactly those rows: one of the two
		// remaining leaves 1, and the rest leave 0.
		model.deleteData(new Person[] { (Person) all.get(0) });
		assertEquals(1, TestDB.count("PERSON"));
		model.deleteData(model.retrieveAll());
		assertEquals(0, TestDB.count("PERSON"));

		fillTable();
		assertTrue(model.executeUpdateQuery("update " + Person.class.getName() + " set age = 1 where name = 'cy'"));
		assertEquals(1, TestDB.query("select * from PERSON where AGE = 1").size());
		// A DAO built from a model that has only birthDate set deletes the rows matching that
		// value, here bob.
		Person bornIn1980 = new Person();
		bornIn1980.setBirthDate(new SimpleDateFormat("yyyy-MM-dd").parse("1980-01-01"));
		assertTrue(DAOFactory.getDAO(bornIn1980).delete());
		assertEquals("ann,cy", names(model.retrieveOrderBy("name")));
		assertTrue(model.deleteAllData());
		assertEquals(0, TestDB.count("PERSON"));
	}

	@Test
	public void queriesThroughModelAndDao() throws Exception {
		Person model = new Person();
		assertEquals(3, model.retrieveAll().size());
		assertEquals("bob", names(model.retrieveAll("where age = 40")));
		assertEquals("cy", names(model.searchData("where name like 'c%'")));
		assertEquals(2, model.retrieve("from " + Person.class.getName() + " where age > 35").size());
		// The argument may be the order terms alone or may begin with order by.
		assertEquals("cy,bob,ann", names(model.retrieveOrderBy("name desc, id")));
		assertEquals("ann,bob,cy", names(model.retrieveOrderBy(" order by age asc")));

		BaseDAO dao = DAOFactory.getDAO(model);
		assertEquals(3, dao.getRowCount());
		assertEquals(50, dao.getPropertyValueMax("age"));
		// Selecting name and age grouped by name gives one Object[] per name, with age as a Long.
		List grouped = dao.retrieve("name, age", "name");
		assertEquals(3, grouped.size());
		assertArrayEquals(new Object[] { "ann", 30L }, (Object[]) grouped.get(0));
		assertEquals("ann", dao.retrieveUniqueValue("select name from " + Person.class.getName() + " where age = 30"));

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("born", new SimpleDateFormat("yyyy-MM-dd").parse("1975-06-01"));
		assertEquals(2, dao.retrieveNamedParam(null, "from " + Person.class.getName() + " where birthDate > :born", params).size());

		// The start index counts from 0, so index 1 skips ann. A count of 5 is more than remain,
		// so only bob and cy come back.
		assertEquals("bob,cy", names(dao.retrieve("from " + Person.class.getName() + " order by age", 1, 5)));
		assertEquals(1, dao.retrieve(2, 1).size());
		// A negative index and a zero count are refused, and the IllegalArgumentException arrives
		// wrapped in an EHRuntimeException.
		int[][] invalid = { { -1, 1 }, { 0, 0 } };
		for (int i = 0; i < invalid.length; i++) {
			try {
				dao.retrieve(invalid[i][0], invalid[i][1]);
				fail("index " + invalid[i][0] + " and count " + invalid[i][1] + " are refused");
			} catch (EHRuntimeException expected) {
				assertTrue(expected.getCause() instanceof IllegalArgumentException);
			}
		}
	}

	@Test
	public void toStringListsTheFieldsWithGetters() {
		Person person = new Person("ann", 30L);
		person.setId(5L);
		// Each property with a getter appears as [name] = [value]. Person's own properties come
		// first, then id and parentId.
		assertEquals("[name] = [ann],[age] = [30],[score] = [null],[birthDate] = [null],[id] = [5],[parentId] = [null]",
				person.toString());
	}

	@Test
	public void inClauseSplitsEvery250ValuesAndDoublesQuotes() {
		assertArrayEquals(new String[] { " IN ('a','o''k')" }, PersonDAO.inClauses(new String[] { "a", "o'k" }));
		// 251 values split into a clause of 250 values and one of 1. Exactly 250 values still make
		// a single clause, even when every value is null.
		String[] values = new String[251];
		Arrays.fill(values, "v");
		String[] clauses = PersonDAO.inClauses(values);
		assertEquals(2, clauses.length);
		assertEquals(" IN ('v')", clauses[1]);
		assertEquals(250, clauses[0].split(",").length);
		assertEquals(1, PersonDAO.inClauses(new String[250]).length);
	}
}
