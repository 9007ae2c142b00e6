/*
 * Pages through the ten PERSON rows inserted before each test, p0 to p9 with ages 0 to 9, using
 * ResultsPage built from a model alone, an HQL query, named parameters or criteria. It also uses
 * EntityManager, which reads and writes a model by class name from form text, and it checks that
 * DAOFactory creates a plain BaseDAO or a named subclass.
 */
package com.obrerex.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obrerex.db.dao.BaseDAO;
import com.obrerex.db.util.DAOFactory;
import com.obrerex.db.util.EntityManager;
import com.obrerex.db.util.GenericTable;
import com.obrerex.db.util.ResultsPage;
import com.obrerex.exception.EHRuntimeException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.junit.Before;
import org.junit.Test;

public class PagingAndEntityManagerTest {

	private static final String PERSON = Person.class.getName();

	@Before
	public void fillTable() throws Exception {
		TestDB.execute("delete from PERSON");
		for (int i = 0; i < 10; i++) {
			TestDB.execute("insert into PERSON (NAME, AGE, BIRTH_DATE) values ('p" + i + "', " + i + ", DATE '2000-01-0" + (i + 1) + "')");
		}
	}

	/**
	 * Returns the name of the first Person on the page, so the page must not be empty.
	 */
	private static String first(List page) {
		return ((Person) page.get(0)).getName();
	}

	@Test
	public void resultsPageMovesThroughTheModel() {
		// Ten rows at 5 per page make 2 pages. Page numbers start at 1, and moving before the
		// first page or past the last returns null instead of a list.
		ResultsPage page = new ResultsPage(new Person(), 5);
		assertEquals(10, page.getTotalNoOfRows());
		assertEquals(2, page.getNoOfPages());
		assertTrue(page.isFirstPage());
		assertFalse(page.isLastPage());
		assertNull(page.previousPage());
		assertEquals(5, page.firstPage().size());
		assertTrue(page.isFirstPage());
		assertFalse(page.isLastPage());
		assertTrue(page.hasMorePages());
		assertEquals(5, page.nextPage().size());
		assertFalse(page.hasMorePages());
		assertNull(page.nextPage());
		assertEquals("p0", first(page.previousPage()));
		assertEquals(5, page.lastPage().size());
		assertTrue(page.isLastPage());
		assertEquals(5, page.getPage(2).size());
		assertNull(page.getPage(3));
	}

	@Test
	public void resultsPageOverQueriesAndCriteria() throws Exception {
		// Ten rows at 4 per page make 3 pages of 4, 4 and 2 rows. In descending age order, page 3
		// holds p1 and p0.
		ResultsPage query = new ResultsPage(new Person(), "from " + PERSON + " order by age desc", 4);
		assertEquals(3, query.getNoOfPages());
		assertEquals("p1", first(query.getPage(3)));
		// Only ages 0, 1 and 2 are below 3, so those 3 rows at 2 per page make 2 pages.
		ResultsPage filtered = new ResultsPage(new Person(), "from " + PERSON + " where age < 3", 2);
		assertEquals(3, filtered.getTotalNoOfRows());
		assertEquals(2, filtered.getNoOfPages());

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("born", new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2000-01-04"));
		params.put("below", 9L);
		// Being born after 2000-01-04 and aged under 9 leaves p4 to p8, five rows. At 4 per page
		// the last page holds only p8.
		ResultsPage named = new ResultsPage(null, new Person(), "from " + PERSON + " where birthDate > :born and age < :below order by age", 4, params);
		assertEquals(5, named.getTotalNoOfRows());
		assertEquals(2, named.getNoOfPages());
		assertEquals("p8", first(named.lastPage()));

		List<Criterion> young = new ArrayList<Criterion>();
		young.add(Restrictions.lt("age", 3L));
		// The criteria match 3 rows, which fit on one page of 5 and need two pages of 2.
		assertEquals(3, new ResultsPage(null, new Person(), young, 5, null).firstPage().size());
		assertEquals(2, new ResultsPage(null, new Person(), young, 2, null).getNoOfPages());
		// An empty criteria list matches all 10 rows, so at 3 per page the fourth and last page
		// holds one row.
		ResultsPage none = new ResultsPage(null, new Person(), new ArrayList<Criterion>(), 3, null);
		assertEquals(3, none.firstPage().size());
		assertEquals(1, none.lastPage().size());
	}

	@Test
	public void entityManagerReadsAndPagesByModelName() {
		EntityManager manager = new EntityManager(PERSON, "where age >= 0 order by age", 4);
		// Here the id comes first, whereas HibernateUtils.getProperties puts it last.
		assertArrayEquals(new String[] { "id", "name", "age", "score", "birthDate" }, manager.getFields());
		assertEquals("id", manager.getIdName());
		GenericTable rows = manager.getRows();
		// getRows returns all 10 matching rows rather than a single page.
		assertEquals(10, rows.getSize());
		assertEquals(3, manager.getNoOfPages());
		// At 4 per page in age order, page 3 holds p8 and p9.
		GenericTable last = manager.getPage(3);
		assertEquals(2, last.getSize());
		assertEquals("p8", last.getFieldValue(0, "name"));

		Criterion young = Restrictions.lt("age", 3L);
		assertEquals(3, new EntityManager(PERSON, Collections.singletonList(young), 5).getPage(1).getSize());

		// Stock's composite id parts, code and region, are listed among its fields and again on
		// their own by getCompositeFields.
		EntityManager stock = new EntityManager(Stock.class.getName(), "", 5);
		assertArrayEquals(new String[] { "quantity", "code", "region" }, stock.getFields());
		assertArrayEquals(new String[] { "code", "region" }, stock.getCompositeFields());
	}

	@Test
	public void entityManagerWritesFromFormText() throws Exception {
		EntityManager manager = new EntityManager(PERSON, "", 5);
		Map<String, String> form = new HashMap<String, String>();
		form.put("id", "1000000");
		form.put("name", "zed");
		form.put("age", "42");
		form.put("score", "");
		form.put("birthDate", "2020-02-29");
		// Form values are text: the empty score is stored as null and the date text as a date. The
		// given id is not kept, and the check below shows that the row gets a different one.
		assertTrue(manager.createNewObject(form));
		List<Object[]> zed = TestDB.query("select ID, AGE, SCORE, BIRTH_DATE from PERSON where NAME = 'zed'");
		assertEquals(42L, ((Number) zed.get(0)[1]).longValue());
		assertNull(zed.get(0)[2]);
		assertEquals(java.sql.Date.valueOf("2020-02-29"), zed.get(0)[3]);
		String id = zed.get(0)[0].toString();
		assertFalse("1000000".equals(id));

		// With the id the row actually received, the form updates that row instead of creating
		// one.
		form.put("id", id);
		form.put("age", "43");
		assertTrue(manager.updateObject(form));
		assertEquals(1, TestDB.query("select * from PERSON where AGE = 43").size());
		form.put("name", "zoe");
		// With an id, createOrUpdateObject updates, here renaming zed to zoe. Without one it
		// creates a new row, which leaves two rows named zoe.
		assertTrue(manager.createOrUpdateObject(form));
		form.remove("id");
		assertTrue(manager.createOrUpdateObject(form));
		assertEquals(2, TestDB.query("select * from PERSON where NAME = 'zoe'").size());

		form.clear();
		form.put("id", id);
		// Deleting needs only the id. Ten rows plus two zoe rows, less one, leave 11.
		assertTrue(manager.deleteObject(form));
		assertEquals(11, TestDB.count("PERSON"));
	}

	@Test
	public void daoFactoryCreatesDaosByModelAndName() {
		// A model instance gives a DAO over its table, and a model name alone gives a plain
		// BaseDAO. A DAO class name plus a model name gives that subclass, which needs a
		// constructor that takes the model.
		assertEquals(10, DAOFactory.getDAO(new Person()).getRowCount());
		assertEquals(BaseDAO.class, DAOFactory.getDAO(PERSON).getClass());
		assertTrue(DAOFactory.getDAO(PersonDAO.class.getName(), PERSON) instanceof PersonDAO);
		try {
			DAOFactory.getDAO(String.class.getName());
			fail("a class that isn't a BaseModel is refused");
		} catch (EHRuntimeException expected) {
		}
	}
}
