package com.obrerex.util;

/**
 * Gives the database text of one search criterion, or null when it can't.
 */
public interface ISearchCriteriaFormatter {
	public String getCriteriaString(int operator, String field, Object value);
}
