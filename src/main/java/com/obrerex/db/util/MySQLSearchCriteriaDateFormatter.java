/*
 * Writes dates as quoted literals and builds case-insensitive = and like conditions; the value is
 * trimmed and lower-cased, and its backslashes and single quotes are doubled.
 */
package com.obrerex.db.util;

import java.util.Date;

public class MySQLSearchCriteriaDateFormatter extends BaseDBSearchCriteriaDateFormatter {
	public String toDatabaseString(Date date) {
		return " '"+format(date)+"' ";
	}

	protected String getStringCompare(String property, String value) {
		// A null value compares against the empty string; O'Brien becomes 'o''brien'.
		return "lower("+property+")" + " = '"+((value == null)?"":value.trim().toLowerCase().replace("\\", "\\\\").replace("'", "''"))+"'";
	}
	
	protected String getStringWildcardCompare(String property, String value) {
		return "lower("+property+")" + " like '"+((value == null)?"":value.trim().toLowerCase().replace("\\", "\\\\").replace("'", "''"))+"'";
	}
}
