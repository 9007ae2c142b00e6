package com.obrerex.dbutils;

import com.obrerex.exception.EHRuntimeException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

public class DBConnectionFactory {

	/**
	 * Opens a connection to the database that the properties database.driver, database.url,
	 * database.username and database.password name. The driver named there decides the kind of
	 * database, whatever dbType is.
	 */
	public static Connection getDBConnectionClass(int dbType, Properties properties) {
		try {
			Class.forName(properties.getProperty("database.driver"));
			return DriverManager.getConnection(properties.getProperty("database.url"),
					properties.getProperty("database.username"), properties.getProperty("database.password"));
		} catch (Exception ex) {
			throw new EHRuntimeException("Unable to connect to [" + properties.getProperty("database.url") + "]", ex);
		}
	}
}
