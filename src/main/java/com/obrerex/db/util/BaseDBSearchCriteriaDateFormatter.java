package com.obrerex.db.util;

import com.obrerex.util.ISearchCriteriaDateFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Defaults are "yyyy-MM-dd" for Java formatting and "YYYY-MM-DD" for the database format text when
 * none is set.
 */
public abstract class BaseDBSearchCriteriaDateFormatter extends BaseDBSearchCriteriaFormatter implements ISearchCriteriaDateFormatter{
	
	private SimpleDateFormat sdf = null;
	private String dateFormat = null;
	private String dbDateFormat = null; 

	private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";
	private static final String DEFAULT_DB_DATE_FORMAT = "YYYY-MM-DD";
	
	public String getDateFormat() {
		return dateFormat == null ? DEFAULT_DATE_FORMAT : dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
		this.sdf = null;
	}

	public String getDbDateFormat() {
		return dbDateFormat == null ? DEFAULT_DB_DATE_FORMAT : dbDateFormat;
	}

	public void setDbDateFormat(String dbDateFormat) {
		this.dbDateFormat = dbDateFormat;
	}
	
	/**
	 * The formatter is built at the first call after each setDateFormat, from the format set then.
	 * The cached SimpleDateFormat is shared by every caller of this instance.
	 */
	protected String format(Date date){
		if(sdf == null){
			sdf = new SimpleDateFormat(getDateFormat());
		}
		
		return sdf.format(date);
	}	
	
}
