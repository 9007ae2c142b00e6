/*
 * Each helper opens a new JDBC connection from the URL, user name and password in HibernateUtils'
 * database properties, and closes it before returning, so every statement runs apart from any
 * Hibernate session.
 */
package com.obrerex.test;

import com.obrerex.db.util.HibernateUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Reads and writes the test database through plain JDBC, beside Hibernate.
 */
public class TestDB {

	public static Connection connect() throws SQLException {
		Properties props = HibernateUtils.getDatabaseProperties();
		return DriverManager.getConnection(props.getProperty("database.url"), props.getProperty("database.username"),
				props.getProperty("database.password"));
	}

	public static void execute(String sql) throws SQLException {
		Connection connection = connect();
		try {
			connection.createStatement().execute(sql);
		} finally {
			connection.close();
		}
	}

	/** The rows of the query, each an array of its column values. */
	public static List<Object[]> query(String sql) throws SQLException {
		Connection connection = connect();
		try {
			Statement statement = connection.createStatement();
			ResultSet rs = statement.executeQuery(sql);
			List<Object[]> rows = new ArrayList<Object[]>();
			while (rs.next()) {
				// Values keep the JDBC driver's types, such as Long or java.sql.Date, which the
				// tests compare against directly.
				Object[] row = new Object[rs.getMetaData().getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					row[i] = rs.getObject(i + 1);
				}
				rows.add(row);
			}
			return rows;
		} finally {
			connection.close();
		}
	}

	/**
	 * table is pasted into the SQL, so callers can append a where clause, as in "PERSON where NAME
	 * = 't'".
	 */
	public static long count(String table) throws SQLException {
		return ((Number) query("select count(*) from " + table).get(0)[0]).longValue();
	}
}
