/*
 * Holds the Hibernate connection and dialect property keys that HibernateUtils reads, and the
 * system property whose value overrides the dialect.
 */
package com.obrerex.db.util;

public interface IHibernateConstants {
	public static final String HDB_DRIVER_PROPERTY = "connection.driver_class";
	public static final String HDB_URL_PROPERTY = "connection.url";
	public static final String HDB_USERNAME_PROPERTY = "connection.username";
	public static final String HDB_PASSWORD_PROPERTY = "connection.password";
	public static final String HDB_DIALECT_PROPERTY = "hibernate.dialect";
	public static final String STI_HDB_DIALECT_PROPERTY = "sti.hibernate.dialect";
}
