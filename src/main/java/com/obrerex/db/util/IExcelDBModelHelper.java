/*
 * Adds column header names, a first-row-as-fields option and CSV separator settings.
 */
package com.obrerex.db.util;

public interface IExcelDBModelHelper extends IDBModelHelper {
	public String getColumnHeaderName(int columnIndex);
	public boolean considerFirstRowAsFields();
	public boolean isCSV();
	public String getCSVFieldSeparator();
}
