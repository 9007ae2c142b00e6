package com.obrerex.dbutils;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.Logger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Runs queries on one JDBC connection, which close() releases with everything opened on it.
 */
public class DBAccess {

	private Connection connection = null;
	private Statement statement = null;

	public DBAccess(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Runs the query. A scrollable result can move in both directions, the other only forwards.
	 */
	public DBResults executeQuery(String sql, boolean scrollable) {
		try {
			statement = connection.createStatement(scrollable ? ResultSet.TYPE_SCROLL_INSENSITIVE : ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
			return new DBResults(statement.executeQuery(sql));
		} catch (Exception ex) {
			throw new EHRuntimeException("Error while running the query [" + sql + "]", ex);
		}
	}

	public void close() {
		try {
			if(statement != null) {
				statement.close();
			}
			connection.close();
		} catch (Exception ex) {
			Logger.error("Error while closing the connection", DBAccess.class, ex);
		}
	}
}
