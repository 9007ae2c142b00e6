package com.obrerex.hibernate;

import java.util.Properties;

import org.hibernate.MappingException;
import org.hibernate.dialect.Dialect;
import org.hibernate.id.SequenceGenerator;
import org.hibernate.type.Type;

/**
 * This class is a wrapper around the SequenceGenerator provided by Hibernate.
 * The wrapper allows to extract the sequence name from the target table name and
 * calling the configure method of SequenceGenerator with the correct value of
 * sequence property in Properties.
 * 
 * @see org.hibernate.id.SequenceGenerator
 */
public class TableNameSequenceGenerator extends SequenceGenerator {

	/**
	 * String of 4 chars which must be added after the table name to complete the
	 * sequence name.
	 */
	private static final String SEQUENCE_STR = "_SEQ";

	/**
	 * Maximum length of the table name part of the sequence name which will be
	 * created. The sequence name is generated with the _SEQ text added to the
	 * table name.
	 */
	private static final int MAX_NAME_LIMIT = 26;

	/**
	 * Implementation of the method configure of SequenceGenerator. This method
	 * checks the content of the properties and if the sequence property is
	 * missing, derives it from the target_table property. After this check, the
	 * sequence generator is configured with the updated Properties.
	 * 
	 * The table name is cut to MAX_NAME_LIMIT chars, so the sequence name does
	 * not exceed 30 chars of length.
	 * 
	 * @param type
	 *            Actual type of the columns created in the table
	 * @param p
	 *            Properties set by Hibernate for generation of IDs
	 * @param dialect
	 *            Current dialect used
	 * @see org.hibernate.id.IdentifierGenerator#configure(Type, Properties,
	 *      org.hibernate.dialect.Dialect)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void configure(Type type, Properties p, Dialect dialect)
			throws MappingException {
		// Check if the property "sequence" is not specified
		if (p.getProperty("sequence") == null
				|| p.getProperty("sequence").length() == 0) {
			// An empty sequence value counts as missing. Without a target_table nothing is set,
			// and the parent's own default applies.
			String targetTableName = p.getProperty("target_table");
			// To be sure we set the right value, get the target_table (field
			// created by Hibernate) and duplicate the value in the property
			// "sequence" which is needed by SequenceGenerator.
			if (targetTableName != null) { // Extract the table name
				// With 26 table characters plus 4 for the suffix, the name is at most 30
				// characters. A 35-character table keeps its first 26 characters. Tables that
				// share those 26 characters also share one sequence.
				if (targetTableName.length() > MAX_NAME_LIMIT) {
					targetTableName = targetTableName.substring(0, MAX_NAME_LIMIT);
				}
				// This writes into the caller's Properties, which hold the derived name
				// afterwards.
				p.setProperty("sequence", targetTableName + SEQUENCE_STR);
			}
		}
		// This always runs, so an explicitly given sequence passes through unchanged.
		super.configure(type, p, dialect);
	}
}
