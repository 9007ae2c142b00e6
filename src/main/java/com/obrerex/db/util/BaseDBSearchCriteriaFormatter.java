package com.obrerex.db.util;

import com.obrerex.util.ISearchCriteriaFormatter;
import com.obrerex.util.SearchCriteria;

/**
 * Only operators EQUALS and LIKE with String values produce criteria. Any other operator or value type
 * gives null.
 */
public class BaseDBSearchCriteriaFormatter implements ISearchCriteriaFormatter{
 
	public String getCriteriaString(int operator,String field,Object value) {
		String criteriaString = null; 
	
		switch(operator) {  
			case SearchCriteria.EQUALS:
				if(value instanceof String) {
					criteriaString = getStringCompare(field,(String)value);
				}
				break;

			case SearchCriteria.LIKE:
				if(value instanceof String) {
					criteriaString = getStringWildcardCompare(field,(String)value); 
				}
				break;
		} 
		return criteriaString; 
	} 

	/**
	 * The base class returns null. Subclasses supply the database-specific text.
	 */
	protected String getStringCompare(String field, String value){
		return null;
	}

	protected String getStringWildcardCompare(String field, String value){
		return null;
	}  
}
