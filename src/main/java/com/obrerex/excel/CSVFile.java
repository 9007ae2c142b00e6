package com.obrerex.excel;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.Logger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.regex.Pattern;

/**
 * Reads a text file record by record, each line split at the separator.
 */
public class CSVFile implements Enumeration<String[]> {

	private BufferedReader reader = null;
	private String separator = null;
	private int limit = 0;
	private String nextLine = null;

	/**
	 * @param limit
	 *            the limit of String.split: -1 keeps trailing empty fields
	 */
	public CSVFile(String fileName, String separator, int limit) {
		this.separator = Pattern.quote(separator);
		this.limit = limit;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
			nextLine = reader.readLine();
		} catch (IOException ex) {
			throw new EHRuntimeException("Unable to read the file = [" + fileName + "]", ex);
		}
	}

	public boolean hasMoreElements() {
		return nextLine != null;
	}

	/**
	 * The next record; an empty line gives an empty array, and the end of the file null.
	 */
	public String[] nextElement() {
		if(nextLine == null) {
			return null;
		}
		String[] record = nextLine.length() == 0 ? new String[0] : nextLine.split(separator, limit);
		try {
			nextLine = reader.readLine();
		} catch (IOException ex) {
			throw new EHRuntimeException("Error while reading the file", ex);
		}
		return record;
	}

	public void close() {
		try {
			reader.close();
		} catch (IOException ex) {
			Logger.error("Error while closing the file", CSVFile.class, ex);
		}
	}
}
