/*
 * Adds to the criterion formatter the database text for a Date.
 */
package com.obrerex.util;

import java.util.Date;

public interface ISearchCriteriaDateFormatter extends ISearchCriteriaFormatter {
	public String toDatabaseString(Date date);
}
