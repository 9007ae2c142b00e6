package com.obrerex.db.util;

import com.obrerex.util.ISearchCriteriaFormatter;

/**
 * Only operators 0 and 2 with String values produce criteria. Any other operator or value type
 * gives null.
 */
public class BaseDBSearchCriteriaFormatter implements ISearchCriteriaFormatter{
 
	public String getCriteriaString(int operator,String field,Object value) {
		String vStr = null; 
	
		switch(operator) {  
			case 0:
				if(value instanceof String) {
					vStr = getStringCompare(field,(String)value);
				}
				break;

			case 2:
				if(value instanceof String) {
					vStr = getStringWildcardCompare(field,(String)value); 
				}
				break;
		} 
		return vStr; 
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
