/*
 * Runs SearchCriteria searches over four PERSON rows with the MySQL and Oracle date formatters,
 * which write dates into the SQL text, and checks the date text each formatter produces.
 * searchWith holds the shared cases. The Oracle run needs H2's Oracle mode for TO_DATE and
 * restores regular mode in finally.
 */
package com.obrerex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obrerex.db.dao.BaseDAO;
import com.obrerex.db.util.BaseDBSearchCriteriaDateFormatter;
import com.obrerex.db.util.MySQLSearchCriteriaDateFormatter;
import com.obrerex.db.util.OracleSearchCriteriaDateFormatter;
import com.obrerex.util.SearchCriteria;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.junit.Before;
import org.junit.Test;

public class SearchCriteriaTest {

	@Before
	public void fillTable() throws Exception {
		TestDB.execute("delete from PERSON");
		TestDB.execute("insert into PERSON (NAME, AGE, BIRTH_DATE) values ('Ann', 30, DATE '1990-01-01'), "
				+ "('bob', 40, DATE '1980-01-01'), ('o''neil', 50, DATE '1970-01-01'), ('bo', 60, DATE '1980-01-01')");
	}

	private static Date date(String text) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd").parse(text);
	}

	/**
	 * Each criteria row is {operator code, property, value}, and the code is passed to addCriteria
	 * as an int.
	 */
	private static int found(BaseDBSearchCriteriaDateFormatter formatter, Object[][] criteria) {
		SearchCriteria sc = new SearchCriteria(formatter);
		for (int i = 0; i < criteria.length; i++) {
			sc.addCriteria(((Integer) criteria[i][0]).intValue(), (String) criteria[i][1], criteria[i][2]);
		}
		return new Person().searchData(sc).size();
	}

	private static void searchWith(BaseDBSearchCriteriaDateFormatter formatter) throws Exception {
		// ' ANN ' finds Ann, so equality on name ignores case and surrounding spaces. O'Neil finds
		// o'neil, so the quote survives into the SQL.
		assertEquals(1, found(formatter, new Object[][] { { 0, "name", " ANN " } }));
		assertEquals(2, found(formatter, new Object[][] { { 2, "name", "b%" } }));
		assertEquals(1, found(formatter, new Object[][] { { 0, "name", "O'Neil" } }));
		// Two rows share the 1980 birth date, and adding the other two criteria narrows the result
		// to bo alone, so all of the criteria must hold.
		assertEquals(2, found(formatter, new Object[][] { { 0, "birthDate", date("1980-01-01") } }));
		assertEquals(1, found(formatter, new Object[][] { { 2, "name", "b%" }, { 0, "birthDate", date("1980-01-01") }, { 0, "name", "bo" } }));
		// With no criteria, all four rows match.
		assertEquals(4, found(formatter, new Object[0][]));
		assertEquals(4, found(formatter, new Object[][] { { 1, "name", "bob" }, { 0, "age", 30L } }));
	}

	@Test
	public void mySqlFormatterSearchesOrdersAndDeletes() throws Exception {
		searchWith(new MySQLSearchCriteriaDateFormatter());

		SearchCriteria sc = new SearchCriteria(new MySQLSearchCriteriaDateFormatter());
		sc.addCriteria(SearchCriteria.LIKE, "name", "%o%");
		// Sorted by name the matches are bo, bob and o'neil. Deleting with the same criteria
		// removes those three and leaves Ann.
		List sorted = new Person().searchData(sc, "order by name");
		assertEquals("bo", ((Person) sorted.get(0)).getName());
		assertEquals("o'neil", ((Person) sorted.get(2)).getName());
		new Person().deleteData(sc);
		assertEquals(1, TestDB.count("PERSON"));

		// in the caller's transaction, the search sees its insert and leaves the session open
		Session session = BaseDAO.beginTransaction();
		new Person("dan", 1L).insertData(session);
		SearchCriteria dan = new SearchCriteria(new MySQLSearchCriteriaDateFormatter());
		dan.addCriteria(SearchCriteria.EQUALS, "name", "dan");
		// Given the caller's session, the delete finds dan, whose insert in the same transaction
		// is not yet committed.
		assertTrue(new Person().deleteData(session, dan));
		BaseDAO.endTransaction(session, true);
		assertEquals(1, TestDB.count("PERSON"));
	}

	@Test
	public void oracleFormatterSearchesWithToDate() throws Exception {
		TestDB.execute("SET MODE Oracle");
		try {
			searchWith(new OracleSearchCriteriaDateFormatter());
		} finally {
			TestDB.execute("SET MODE REGULAR");
		}
	}

	@Test
	public void dateTextFollowsTheFormats() throws Exception {
		OracleSearchCriteriaDateFormatter oracle = new OracleSearchCriteriaDateFormatter();
		// By default the date text and the TO_DATE mask are both year-month-day. The two setters
		// change the Java pattern and the database mask separately.
		assertEquals(" TO_DATE('2024-01-05', 'YYYY-MM-DD')", oracle.toDatabaseString(date("2024-01-05")));
		oracle.setDateFormat("dd/MM/yyyy");
		oracle.setDbDateFormat("DD/MM/YYYY");
		assertEquals(" TO_DATE('05/01/2024', 'DD/MM/YYYY')", oracle.toDatabaseString(date("2024-01-05")));

		MySQLSearchCriteriaDateFormatter mySql = new MySQLSearchCriteriaDateFormatter();
		// The MySQL formatter writes the date in quotes with a space on each side, in whatever
		// pattern setDateFormat gives.
		assertEquals(" '2024-01-05' ", mySql.toDatabaseString(date("2024-01-05")));
		mySql.setDateFormat("yyyyMMdd");
		assertEquals(" '20240105' ", mySql.toDatabaseString(date("2024-01-05")));
	}
}
