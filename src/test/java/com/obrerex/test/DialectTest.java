/*
 * Checks the project's Oracle and SAP DB dialects and its table-named sequence generator. Schema
 * scripts from each dialect must cascade deletes on the foreign key and create one sequence per
 * table, and the generator must derive or take a sequence name. The last test switches the shared
 * session factory to the Oracle 10g dialect over H2 in Oracle mode, and it restores both the mode
 * and the factory because the other tests share them.
 */
package com.obrerex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obrerex.db.util.HibernateUtils;
import com.obrerex.dialect.Oracle10gDialect;
import com.obrerex.dialect.Oracle9Dialect;
import com.obrerex.dialect.Oracle9iDialect;
import com.obrerex.dialect.OracleDialect;
import com.obrerex.dialect.SAPDBDialect;
import com.obrerex.hibernate.TableNameSequenceGenerator;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.DefaultNamingStrategy;
import org.hibernate.cfg.NamingStrategy;
import org.hibernate.cfg.ObjectNameNormalizer;
import org.hibernate.dialect.Dialect;
import org.hibernate.id.PersistentIdentifierGenerator;
import org.hibernate.type.LongType;
import org.junit.Test;

public class DialectTest {

	@Test
	public void schemaCascadesForeignKeysAndCreatesTableSequences() {
		Configuration cfg = new Configuration().configure();
		Dialect[] dialects = { new OracleDialect(), new Oracle9Dialect(), new Oracle9iDialect(), new Oracle10gDialect(), new SAPDBDialect() };
		for (int i = 0; i < dialects.length; i++) {
			List<String> script = Arrays.asList(cfg.generateSchemaCreationScript(dialects[i]));
			int foreignKeys = 0;
			for (String statement : script) {
				// Only statements that contain "foreign key" are counted, and each of them must
				// end in the cascade clause. The count check after the loop catches a dialect that
				// drops the constraint or writes it twice.
				if (statement.contains("foreign key")) {
					foreignKeys++;
					assertTrue(statement, statement.endsWith(" ON DELETE CASCADE"));
				}
			}
			assertEquals(dialects[i].getClass().getName(), 1, foreignKeys);
			assertTrue(script.toString(), script.contains("create sequence PERSON_SEQ"));
			assertTrue(script.toString(), script.contains("create sequence PET_SEQ"));
		}
	}

	/**
	 * Configures a TableNameSequenceGenerator from params against the Oracle 10g dialect and
	 * returns the sequence name it settles on. The normalizer is put into params, which the caller
	 * owns and reuses between calls.
	 */
	private static String sequenceFor(Properties params) {
		params.put(PersistentIdentifierGenerator.IDENTIFIER_NORMALIZER, new ObjectNameNormalizer() {
			protected boolean isUseQuotedIdentifiersGlobally() {
				return false;
			}

			protected NamingStrategy getNamingStrategy() {
				return DefaultNamingStrategy.INSTANCE;
			}
		});
		TableNameSequenceGenerator generator = new TableNameSequenceGenerator();
		generator.configure(LongType.INSTANCE, params, new Oracle10gDialect());
		return generator.getSequenceName();
	}

	@Test
	public void sequenceIsNamedAfterTheTable() {
		Properties params = new Properties();
		params.setProperty("target_table", "PERSON");
		assertEquals("PERSON_SEQ", sequenceFor(params));
		// The 35-character name is cut to its first 26 letters, and with _SEQ added the name comes
		// to 30 characters.
		params.setProperty("target_table", "ABCDEFGHIJKLMNOPQRSTUVWXYZ_TOO_LONG");
		// Clears any explicit sequence name so that the name is derived from the table again.
		params.remove("sequence");
		assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ_SEQ", sequenceFor(params));
		// An explicit sequence parameter takes the place of the table-derived name.
		params.setProperty("sequence", "MY_SEQUENCE");
		assertEquals("MY_SEQUENCE", sequenceFor(params));
	}

	@Test
	public void oracleDialectRunsOnH2InOracleMode() throws Exception {
		TestDB.execute("SET MODE Oracle");
		// HibernateUtils reads this property when it builds its factory, so the rebuild below uses
		// Oracle 10g.
		System.setProperty("sti.hibernate.dialect", Oracle10gDialect.class.getName());
		try {
			HibernateUtils.buildSessionFactory();
			Person owner = new Person("ann", 30L);
			Long ownerId = (Long) owner.saveData();
			// Right after the save the sequence's next value is one above the new id, which shows
			// the id came from PERSON_SEQ; for example, id 7 gives nextval 8.
			assertEquals(ownerId.longValue() + 1, ((Number) TestDB.query("select PERSON_SEQ.nextval from dual").get(0)[0]).longValue());
			Pet pet = new Pet();
			pet.setName("rex");
			pet.setOwner(owner);
			Long petId = (Long) pet.saveData();
			assertEquals(petId.longValue() + 1, ((Number) TestDB.query("select PET_SEQ.nextval from dual").get(0)[0]).longValue());

			// Deleting the owner must take the pet with it, through the cascade checked in the
			// first test.
			owner.deleteData("where id = " + ownerId);
			assertEquals(0, TestDB.count("PET"));
		} finally {
			// This runs in finally so that a failure can't leave Oracle mode or the Oracle dialect
			// for later tests.
			TestDB.execute("SET MODE REGULAR");
			System.clearProperty("sti.hibernate.dialect");
			HibernateUtils.buildSessionFactory();
		}
	}
}
