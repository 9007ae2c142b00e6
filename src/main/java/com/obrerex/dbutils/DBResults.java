/*
 * Wraps a JDBC ResultSet so that callers can read column labels, step through rows and fetch
 * values by column name. Every SQLException is rethrown as the unchecked EHRuntimeException. The
 * cursor starts before the first row, so getNextRow must return true before the first getValue.
 */
package com.obrerex.dbutils;

import com.obrerex.exception.EHRuntimeException;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * The rows of a query, read one at a time.
 */
public class DBResults {

	private ResultSet resultSet = null;

	public DBResults(ResultSet resultSet) {
		this.resultSet = resultSet;
	}

	public String[] getColNames() {
		try {
			ResultSetMetaData metaData = resultSet.getMetaData();
			String[] colNames = new String[metaData.getColumnCount()];
			for(int i = 0; i < colNames.length; i++) {
				// JDBC numbers columns from 1, so slot i holds column i + 1; getColumnLabel gives
				// the alias from "as" where the query sets one.
				colNames[i] = metaData.getColumnLabel(i + 1);
			}
			return colNames;
		} catch (SQLException ex) {
			throw new EHRuntimeException("Error while reading the column names", ex);
		}
	}

	/**
	 * Moves to the next row; false at the end.
	 */
	public boolean getNextRow() {
		try {
			return resultSet.next();
		} catch (SQLException ex) {
			throw new EHRuntimeException("Error while reading the next row", ex);
		}
	}

	public Object getValue(String colName) {
		try {
			return resultSet.getObject(colName);
		} catch (SQLException ex) {
			throw new EHRuntimeException("Error while reading the column [" + colName + "]", ex);
		}
	}
}
