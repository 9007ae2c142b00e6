/*
 * Holds import settings for one model, named by string: whether the source is CSV and with which
 * field separator, whether the first row holds field names, whether existing data is deleted
 * first, and an optional field mapping. Both value lookups return null here.
 */
package com.obrerex.db.util;

import com.obrerex.util.StringUtils;

import java.util.HashMap;

public class BaseDBModelHelper implements IExcelDBModelHelper{

	private String modelName = null;
	private String csvFieldSeparator = ","; 
	private boolean isCSV = false;
	private boolean firstRowHasFieldNames = true;
	private boolean isDeleteExistingData = false;
	/**
	 * Stays null unless setDefaultFieldMapping is called; the map is stored and returned as given,
	 * not copied.
	 */
	private HashMap<String, Integer> defaultFieldMapping = null; 

	public BaseDBModelHelper(String modelName){
		this.modelName = modelName;
	} 

	public BaseDBModelHelper(String modelName, boolean isCSV) {
		this(modelName);
		this.isCSV = isCSV;
	}

	/**
	 * Choosing a separator always marks the source as CSV; a separator for which
	 * StringUtils.isNull holds keeps the default comma.
	 */
	public BaseDBModelHelper(String modelName, String csvFieldSeparator) {
		this(modelName);
		isCSV = true;
		if(!StringUtils.isNull(csvFieldSeparator)){
			this.csvFieldSeparator = csvFieldSeparator;
		}
	}

	public String getColumnHeaderName(int columnIndex){
		return null;
	}

	public Object getModelFieldValue(Object[] values,String field){
		return null;
	} 

	public void setFirstRowHasFieldNames(boolean firstRowHasFieldNames) {
		this.firstRowHasFieldNames = firstRowHasFieldNames;
	}

	public boolean considerFirstRowAsFields(){
		return firstRowHasFieldNames;
	}

	public void setDeleteExistingData(boolean isDeleteExistingData) {
		this.isDeleteExistingData = isDeleteExistingData;
	}

	public boolean isDeleteExistingData() {
		return isDeleteExistingData;
	}
	
	public String getModelName() {
		return modelName;
	}

	public boolean isCSV() {
		return isCSV;
	}

	public String getCSVFieldSeparator() {
		return csvFieldSeparator;
	} 

	public void setDefaultFieldMapping(HashMap<String, Integer> defaultFieldMapping) {
		this.defaultFieldMapping = defaultFieldMapping;
	} 

	public HashMap<String, Integer> getDefaultFieldMapping() {
		return defaultFieldMapping;
	}
}
