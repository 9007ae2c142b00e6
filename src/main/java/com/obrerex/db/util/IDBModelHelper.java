/*
 * Declares a model name, value lookup by property from a row array, and default field indexes.
 */
package com.obrerex.db.util;

import java.util.HashMap;

public interface IDBModelHelper {
	public String getModelName();
	public Object getModelFieldValue(Object[] data, String propName);
	public boolean isDeleteExistingData();
	public HashMap<String, Integer> getDefaultFieldMapping();
}
