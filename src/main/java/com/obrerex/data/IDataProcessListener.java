package com.obrerex.data;

/**
 * Told of each record that a data process fetches.
 */
public interface IDataProcessListener {
	public void recordFetched(Object record);
}
