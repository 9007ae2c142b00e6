/*
 * Writes dates through TO_DATE with the base class's database date format and builds
 * case-insensitive = and like conditions; the value is trimmed and lower-cased and its single
 * quotes are doubled.
 */
package com.obrerex.db.util;

import java.util.Date;

public class OracleSearchCriteriaDateFormatter extends BaseDBSearchCriteriaDateFormatter {
	public String toDatabaseString(Date date) {
		return " TO_DATE('"+format(date)+"', '"+getDbDateFormat()+"')";
	}

	protected  String getStringCompare(String property, String value) {
		return "lower("+property+")" + " = '"+((value == null)?"":value.trim().toLowerCase().replace("'", "''"))+"'";
	}
	
	protected String getStringWildcardCompare(String property, String value) {
		return "lower("+property+")" + " like '"+((value == null)?"":value.trim().toLowerCase().replace("'", "''"))+"'";
	}
}
