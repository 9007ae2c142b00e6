/*
 * Exercises HibernateUtils, which holds one shared session factory that is rebuilt from the
 * sti.hibernate.dialect system property, along with its metadata lookups over the mapped models.
 * Tests here change that property, so restoreFactory clears it and rebuilds after each test, which
 * leaves the default H2 dialect in place for the next one.
 */
package com.obrerex.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obrerex.db.util.HibernateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.hibernate.SessionFactory;
import org.hibernate.dialect.H2Dialect;
import org.hibernate.dialect.HSQLDialect;
import org.hibernate.type.Type;
import org.junit.After;
import org.junit.Test;

public class HibernateUtilsTest {

	@After
	public void restoreFactory() {
		System.clearProperty("sti.hibernate.dialect");
		HibernateUtils.buildSessionFactory();
	}

	@Test
	public void factoryIsRebuiltWithTheDialectProperty() {
		// The old factory is kept to check that the rebuild closes the factory it replaces.
		SessionFactory old = HibernateUtils.getSessionFactory();
		System.setProperty("sti.hibernate.dialect", HSQLDialect.class.getName());
		HibernateUtils.buildSessionFactory();
		assertTrue(old.isClosed());
		assertTrue(HibernateUtils.getSettigns().getDialect() instanceof HSQLDialect);
		System.clearProperty("sti.hibernate.dialect");
		HibernateUtils.buildSessionFactory();
		// With the property cleared, the configured default dialect is H2.
		assertTrue(HibernateUtils.getSettigns().getDialect() instanceof H2Dialect);
	}

	@Test
	public void failedBuildFiresDatasourceFailure() throws Exception {
		final List<String> logged = new ArrayList<String>();
		// Collects the messages that HibernateUtils logs, so the test can see the report the
		// failed build writes.
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		Logger logger = Logger.getLogger(HibernateUtils.class.getName());
		logger.addHandler(handler);
		assertNotNull(HibernateUtils.getSessionFactory());
		// A dialect class that can't be loaded makes the build throw ExceptionInInitializerError
		// after it logs a single message naming DATASOURCE_FAILURE and the class.
		System.setProperty("sti.hibernate.dialect", "com.example.NoSuchDialect");
		try {
			HibernateUtils.buildSessionFactory();
			fail("a dialect that doesn't exist fails the build");
		} catch (ExceptionInInitializerError expected) {
		} finally {
			// The handler is removed in finally so that messages from later tests don't reach this
			// list.
			logger.removeHandler(handler);
		}
		assertEquals(1, logged.size());
		assertTrue(logged.get(0), logged.get(0).contains("DATASOURCE_FAILURE"));
		assertTrue(logged.get(0), logged.get(0).contains("com.example.NoSuchDialect"));

		// A later rebuild with a valid dialect must recover, and the insert shows that the factory
		// works again.
		System.clearProperty("sti.hibernate.dialect");
		HibernateUtils.buildSessionFactory();
		assertTrue(new Person("ann", 1L).insertData());
	}

	@Test
	public void metadataOfTheMappedModels() {
		List<String> models = Arrays.asList(HibernateUtils.getAllModels());
		assertTrue(models.contains(Person.class.getName()));
		assertTrue(models.contains(Stock.class.getName()));
		// Stock is the only mapped model that implements Cloneable, so it is the only one
		// returned.
		assertArrayEquals(new String[] { Stock.class.getName() }, HibernateUtils.getModelsByType(Cloneable.class));

		// Person's properties come in mapping order with the id last. getProperties gives the same
		// array whether it is passed the class, the class name or the metadata.
		String[] properties = { "name", "age", "score", "birthDate", "id" };
		assertArrayEquals(properties, HibernateUtils.getProperties(Person.class));
		assertArrayEquals(properties, HibernateUtils.getProperties(Person.class.getName()));
		assertArrayEquals(properties, HibernateUtils.getProperties(HibernateUtils.getClassMetaData(Person.class)));
		assertArrayEquals(new Class[] { String.class, Long.class, Double.class, Date.class, Long.class },
				HibernateUtils.getJavaPropertyTypes(Person.class.getName()));
		Type[] types = HibernateUtils.getPropertyTypes(HibernateUtils.getClassMetaData(Person.class));
		assertEquals("string", types[0].getName());
		assertEquals("long", types[4].getName());

		// By default the map goes from property to column, and passing false reverses it to go
		// from column to property.
		Hashtable<String, String> toColumn = HibernateUtils.getPropertyColumnMap(Person.class);
		assertEquals("BIRTH_DATE", toColumn.get("birthDate"));
		assertEquals("ID", toColumn.get("id"));
		assertEquals("birthDate", HibernateUtils.getPropertyColumnMap(Person.class, false).get("BIRTH_DATE"));

		assertTrue(HibernateUtils.getDatabaseProperties().getProperty("database.url").startsWith("jdbc:h2:mem:backend"));
		assertEquals("org.h2.Driver", HibernateUtils.getDatabaseProperties().getProperty("database.driver"));
		assertNotNull(HibernateUtils.getConnectionProvider());
		// In this configuration connections come from a provider rather than a DataSource, so
		// getDataSource returns null.
		assertNull(HibernateUtils.getDataSource());
	}
}
