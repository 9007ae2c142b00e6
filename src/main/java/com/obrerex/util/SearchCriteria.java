package com.obrerex.util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Search criteria joined by and, each written by the formatter of the database in use.
 */
public class SearchCriteria {

	public static final int EQUALS = 0;
	public static final int LIKE = 2;

	private ISearchCriteriaFormatter formatter = null;
	private List<Object[]> criteria = new ArrayList<Object[]>();

	public SearchCriteria(ISearchCriteriaFormatter formatter) {
		this.formatter = formatter;
	}

	/**
	 * Adds a criterion: operator EQUALS or LIKE, the property name and its value.
	 */
	public void addCriteria(int operator, String field, Object value) {
		criteria.add(new Object[] { Integer.valueOf(operator), field, value });
	}

	/**
	 * "where " and the text of each criterion joined by " and "; "" when no criterion gives text.
	 * A Date compared with EQUALS is written through the date formatter's toDatabaseString.
	 */
	public String getDBWhereClause() {
		StringBuffer clause = new StringBuffer();
		for(int i = 0; i < criteria.size(); i++) {
			int operator = ((Integer) criteria.get(i)[0]).intValue();
			String field = (String) criteria.get(i)[1];
			Object value = criteria.get(i)[2];
			String text = null;
			if(value instanceof Date && formatter instanceof ISearchCriteriaDateFormatter) {
				if(operator == EQUALS) {
					text = field + " = " + ((ISearchCriteriaDateFormatter) formatter).toDatabaseString((Date) value);
				}
			} else {
				text = formatter.getCriteriaString(operator, field, value);
			}
			if(!StringUtils.isNull(text)) {
				clause.append(clause.length() == 0 ? "where " : " and ").append(text);
			}
		}
		return clause.toString();
	}
}
