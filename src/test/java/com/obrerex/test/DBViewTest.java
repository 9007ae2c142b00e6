/*
 * Tests populateHibernateTableFromView copying a view's rows into PERSON. The cases are empty text
 * and nulls, numeric and date columns, appending versus replacing, a 1201-row load, and a missing
 * view. Each test starts from a freshly rebuilt source table and view and an empty PERSON table.
 */
package com.obrerex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.obrerex.db.util.DBViewUtils;
import com.obrerex.exception.EHRuntimeException;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class DBViewTest {

	@Before
	public void makeView() throws Exception {
		TestDB.execute("delete from PERSON");
		// cascade also drops PEOPLE_VIEW, which depends on the table, so the view can be created
		// again below.
		TestDB.execute("drop table if exists PEOPLE_SRC cascade");
		TestDB.execute("create table PEOPLE_SRC (NAME varchar(20), AGE decimal(10, 0), SCORE decimal(5, 2), BIRTH_DATE date, EXTRA varchar(5))");
		TestDB.execute("create view PEOPLE_VIEW as select * from PEOPLE_SRC");
		// The second row has an empty NAME and null numbers and date, to show how empty text and
		// nulls land.
		TestDB.execute("insert into PEOPLE_SRC values ('ann', 30, 1.50, DATE '1990-01-02', 'x'), ('', null, null, null, 'y')");
	}

	private static long sessions() throws Exception {
		// Counts the open sessions in the H2 database, so a test can check that a load leaves no
		// connection open.
		return ((Number) TestDB.query("select count(*) from INFORMATION_SCHEMA.SESSIONS").get(0)[0]).longValue();
	}

	@Test
	public void viewRowsLandInTheModelTable() throws Exception {
		DBViewUtils.populateHibernateTableFromView(0, "PEOPLE_VIEW", Person.class, false);
		List<Object[]> rows = TestDB.query("select NAME, AGE, SCORE, BIRTH_DATE from PERSON order by NAME");
		assertEquals(2, rows.size());
		// The empty NAME is expected to arrive as null, so that row sorts first.
		assertEquals(null, rows.get(0)[0]);
		assertEquals(null, rows.get(0)[1]);
		assertEquals("ann", rows.get(1)[0]);
		assertEquals(30L, ((Number) rows.get(1)[1]).longValue());
		assertEquals(1.5, ((Number) rows.get(1)[2]).doubleValue(), 0.0);
		// java.sql.Date prints in yyyy-mm-dd form.
		assertEquals("1990-01-02", rows.get(1)[3].toString());
	}

	@Test
	public void deleteAllChunksAndMissingView() throws Exception {
		DBViewUtils.populateHibernateTableFromView(0, "PEOPLE_VIEW", Person.class, false);
		DBViewUtils.populateHibernateTableFromView(0, "PEOPLE_VIEW", Person.class, false);
		assertEquals(4, TestDB.count("PERSON"));
		// With true the load is expected to replace PERSON's rows, leaving only the view's two.
		DBViewUtils.populateHibernateTableFromView(0, "PEOPLE_VIEW", Person.class, true);
		assertEquals(2, TestDB.count("PERSON"));

		// 'p' || X gives names p1 to p1199 with AGE equal to X, bringing the view to 1201 rows.
		TestDB.execute("insert into PEOPLE_SRC select 'p' || X, X, null, null, null from SYSTEM_RANGE(1, 1199)");
		long before = sessions();
		DBViewUtils.populateHibernateTableFromView(0, "PEOPLE_VIEW", Person.class, true);
		assertEquals(1201, TestDB.count("PERSON"));
		assertEquals(1, TestDB.query("select * from PERSON where NAME = 'p1199' and AGE = 1199").size());
		try {
			DBViewUtils.populateHibernateTableFromView(0, "NO_SUCH_VIEW", Person.class, true);
			fail("a missing view fails");
		} catch (EHRuntimeException expected) {
			// A failed load from a missing view is expected to leave the 1201 rows in place.
			assertEquals(1201, TestDB.count("PERSON"));
		}
		// The session count must come back to its earlier value, so every load, including the
		// failed one, has released its connection.
		assertEquals(before, sessions());
	}
}
