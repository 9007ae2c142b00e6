/*
 * Holds rows of field-to-value maps under a fixed header array, with values acting as a cursor on
 * one row. addNewRow must run before setFieldValue, which writes into whichever row the cursor
 * holds; getFieldValue moves the cursor to row i.
 */
package com.obrerex.db.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class GenericTable implements Serializable {

	private static final long serialVersionUID = -5797727689992787950L;

	Vector rows = new Vector();

	Map values;

	String fieldNames[];

	public GenericTable(String fieldNames[]) {
		this.fieldNames = fieldNames;
	}

	public String[] getFieldNames() {
		return fieldNames;
	}

	public void addNewRow() {
		values = new HashMap();
		rows.add(values);
	}

	public void setFieldValue(String fieldName, Object value) {
		values.put(fieldName, value);
	}

	public int getSize() {
		return rows.size();
	}

	public Object getFieldValue(int i, String fieldName) {
		values = (Map) rows.elementAt(i);
		return values.get(fieldName);
	}

}
