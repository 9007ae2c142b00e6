package com.obrerex.db.util;

import com.obrerex.db.model.BaseModel;
import com.obrerex.excel.CSVFile;
import com.obrerex.excel.ExcelUtils;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.ReflectionUtilities;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * This is the implementation of populating the data from the Excel, Text
 * file to DB. 
 */
public class ExcelDBUtils {

	/* Number of records to be inserted to DB at a time, BULK INSERTION */
	private static final int CHUNK_SIZE = 1000;

	/**
	 * This is the implementation of populating the data from the normal
	 * excel file to DB. If you want to populate data from
	 * csv file use {@link #populateCSVData(String, IExcelDBModelHelper)}
	 * 
	 * @param fileName
	 * 			  file name including the complete path of the file to open
	 * @param modelHelper
	 * 			  Helper is needed to provide the required data for populating
	 * 			  the data
	 */
	public static void populateData(String fileName, IExcelDBModelHelper modelHelper) {

		if (modelHelper == null) {
			return;
		}

		String modelName = modelHelper.getModelName();

		if (StringUtils.isNull(fileName) || StringUtils.isNull(modelName)) {
			return;
		}

		// get the base model
		Object dbModel = ReflectionUtilsWrapper.getInstance().getInstance(modelName);
		if (dbModel == null || !(dbModel instanceof BaseModel)) {
			throw new EHRuntimeException(modelName
					+ " is not of type com.obrerex.db.model.BaseDBModel");
		}

		BaseModel baseModel = (BaseModel) dbModel;

		Object[][][] inputData = null;
		if (modelHelper.isCSV()) {
			// A CSV file is handled as a workbook with a single sheet.
			inputData = new Object[1][][];
			inputData[0] = ExcelUtils.readCSV(fileName,
					modelHelper.getCSVFieldSeparator(), -1);
		} else {
			inputData = ExcelUtils.readAllContents(fileName);
		}

		if (inputData == null) {
			throw new EHRuntimeException("Unable to load the file = [" + fileName + "]");
		}

		// If the flag of deleting all existing data is set, then do it
		if (modelHelper.isDeleteExistingData()) {
			// Existing data is deleted once the file is read, so a load failure leaves the table as
			// it was.
			baseModel.deleteAllData();
		}

		// the current row, column pointers
		int row = 0, column = 0, noOfRows = 0;

		Object cellValue = null;

		String inputRowFieldNames[] = null;

		// number of sheets in the input file
		int noOfSheets = inputData.length;

		ArrayList arrStoreModels = new ArrayList(100);

		// model field names
		String modelFields[] = ReflectionUtilities.getPrivateFieldNames(dbModel, true);

		int noOfFields = modelFields == null ? 0 : modelFields.length;

		// if there are no fields to be set on the model object then exit the method
		// as you can not create an object without properties set
		if (noOfFields == 0) {
			return;
		}

		// this is used to store the possible matching index of fields of the table from excel file
		int matchedIndexes[] = new int[noOfFields];

		// insert the records to the table
		for (int sheetNo = 0; sheetNo < noOfSheets; sheetNo++) {

			row = 0;
			column = 0;
			noOfRows = inputData[sheetNo] == null ? 0 : inputData[sheetNo].length;
			// The column count comes from the sheet's first row; a sheet whose first row is null
			// or empty is skipped entirely.
			column = noOfRows == 0 || inputData[sheetNo][row] == null ? 0
					: inputData[sheetNo][row].length;

			// if there are no columns in the file that means no data to update
			if (column == 0) {
				continue;
			}

			// Initialize the values here
			// First row (0th row in the excel) should have the Column labels
			inputRowFieldNames = new String[column];
			for (int i = 0; i < column; i++) {
				// if we treat first row as field names then get them from the file if not then get them from the 
				// helper object
				if (modelHelper.considerFirstRowAsFields()) {
					inputRowFieldNames[i] = inputData[sheetNo][row][i] != null ? inputData[sheetNo][row][i].toString() : "";
				} else {
					inputRowFieldNames[i] = modelHelper.getColumnHeaderName(i);
				}
			}

			// Put the field names of the entity model to match in later stage, in array
			// Now for each field we have to find the matching position in the input
			for (int j = 0; j < noOfFields; j++) {
				// Recomputed per sheet because each sheet can order its columns differently.
				matchedIndexes[j] = ArrayUtils
						.getMatchedIndex(inputRowFieldNames, modelFields[j], true);
			}

			// if we treat first row as fields then we have to skip the first row.
			// if not go with the 0th row
			int j = modelHelper.considerFirstRowAsFields() ? 1 : 0;

			// Just Iterate through input data and create the BaseDBModel
			// create the Model Object for each row and put it in array
			for (; j < noOfRows; j++) {

				try {

					column = (inputData[sheetNo][j] == null) ? 0
							: inputData[sheetNo][j].length;

					cellValue = null;

					// Fill the data in the POJO here,
					if (column > 0) {
						// baseModel is replaced for every row; whichever instance is current
						// performs the bulk inserts.
						baseModel = (BaseModel) ReflectionUtilsWrapper.getInstance().getInstance(modelName);

						// Now iterate through model fields and pull required data from the input
						for (int fieldId = 0; fieldId < noOfFields; fieldId++) {

							// try to get the value by first checking with the helper object
							cellValue = modelHelper.getModelFieldValue(inputData[sheetNo][j], modelFields[fieldId]);

							// if data can not be found to populate then look at the inputData to populate
							// if the helper can not populate then use the CELL value for that field
							if (cellValue != null) {
								ReflectionUtilsWrapper.getInstance().executeSetterMethod(baseModel, modelFields[fieldId], cellValue);
							} else {

								// This will be -1 if no matching field found
								if (matchedIndexes[fieldId] >= 0) {
									// Rows shorter than the matched column leave that field unset.
									cellValue = column > matchedIndexes[fieldId] ? inputData[sheetNo][j][matchedIndexes[fieldId]] : cellValue;
									if (cellValue != null) {
										ReflectionUtilsWrapper.getInstance().executeSetterMethod(baseModel, modelFields[fieldId], cellValue.toString());
									}
								}
							}
						}
						arrStoreModels.add(baseModel);
					}

				} catch (Exception exp) {
					Logger.error("Error occurred while processing record = [" + j + "] from the file = [" + fileName + "]", ExcelDBUtils.class, exp);
					// An SQL failure abandons the rest of the current sheet only; later sheets are
					// still processed. Any other error skips just that row.
					if (exp instanceof SQLException || exp.getCause() instanceof SQLException) {
						break;
					}
				}

				// The flush happens when the size is exactly CHUNK_SIZE. A failed insert ends the
				// import with an exception to the caller.
				if (arrStoreModels.size() == CHUNK_SIZE) {
					try {
						baseModel.insertData(arrStoreModels);
						arrStoreModels.clear();
						if (Logger.isInfoEnabled(ExcelDBUtils.class)) {
							// j counts rows within the current sheet, not across sheets.
							Logger.info("Inserted [" + j + "] rows to [" + modelName + "]", ExcelDBUtils.class);
						}
					} catch (Exception ex) {
						throw new EHRuntimeException("Error occurred while inserting [" + j + "] rows to [" + modelName + "]", ex);
					}
				}
			}
		}

		// Remaining models from all sheets are inserted together; noOfRows here is the row count
		// of the last sheet only.
		if (arrStoreModels.size() > 0) {
			try {
				baseModel.insertData(arrStoreModels);
				if (Logger.isInfoEnabled(ExcelDBUtils.class)) {
					Logger.info("Inserted [" + noOfRows + "] rows to [" + modelName + "]", ExcelDBUtils.class);
				}
			} catch (Exception ex) {
				throw new EHRuntimeException("Error occurred while inserting [" + noOfRows + "] rows to [" + modelName + "]", ex);
			}
		}
	}

	/**
	 * This is the implementation of populating the data from the csv
	 * file to DB. The file is read record by record.
	 * 
	 * @param fileName
	 * 			  file name including the complete path of the file to open
	 * @param modelHelper
	 * 			  Helper is needed to provide the required data for populating
	 * 			  the data
	 */
	public static void populateCSVData(String fileName, IExcelDBModelHelper modelHelper) {

		if (modelHelper == null || !modelHelper.isCSV()) {
			return;
		}

		String modelName = modelHelper.getModelName();

		if (StringUtils.isNull(fileName) || StringUtils.isNull(modelName)) {
			return;
		}

		// get the base model
		Object dbModel = ReflectionUtilsWrapper.getInstance().getInstance(modelName);
		if (dbModel == null || !(dbModel instanceof BaseModel)) {
			throw new EHRuntimeException(modelName
					+ " is not of type com.obrerex.db.model.BaseDBModel");
		}

		BaseModel baseModel = (BaseModel) dbModel;

		String inputData[] = null;

		// the current row, column pointers
		int row = 0, column = 0;

		Object cellValue = null;

		String inputRowFieldNames[] = null;

		ArrayList arrStoreModels = new ArrayList(100);

		// model field names
		String modelFields[] = ReflectionUtilities.getPrivateFieldNames(dbModel, true);

		int noOfFields = modelFields == null ? 0 : modelFields.length;

		// if there are no fields to be set on the model object then exit the method
		// as you can not create an object without properties set
		if (noOfFields == 0) {
			return;
		}

		// this is used to store the possible matching index of fields of the table from excel file
		int matchedIndexes[] = new int[noOfFields];

		// open the file
		CSVFile csvFile = new CSVFile(fileName, modelHelper.getCSVFieldSeparator(), -1);
		try {

			// If the flag of deleting all existing data is set, then do it, once the file is open
			if (modelHelper.isDeleteExistingData()) {
				baseModel.deleteAllData();
			}

			// An empty file inserts nothing, although existing data may already have been deleted.
			if (csvFile.hasMoreElements()) {

				// Initialize the values here
				// First row (0th row in the excel) should have the Column labels
				inputData = csvFile.nextElement();
				column = inputData == null ? 0 : inputData.length;

				// The first record is always read here. When it is not treated as headers, it fixes
				// how many helper header names are fetched, and is inserted as the first record below.
				if (!modelHelper.considerFirstRowAsFields()) {
					inputRowFieldNames = new String[column];
					for (int i = 0; i < column; i++) {
						inputRowFieldNames[i] = modelHelper.getColumnHeaderName(i);
					}
				} else {

					// if we treat row as field names then those are field names
					// if we do not treat row as field names then get the field names from the helper object
					inputRowFieldNames = inputData;
				}

				// Put the field names of the entity model to match in later stage, in array
				// Now for each field we have to find the matching position in the input
				for (int i = 0; i < noOfFields; i++) {
					matchedIndexes[i] = ArrayUtils.getMatchedIndex(inputRowFieldNames, modelFields[i], true);
				}

				String firstRecord[] = modelHelper.considerFirstRowAsFields() ? null : inputData;
				inputData = null;
				row = 0;
				column = 0;

				// The body runs at least once after the header. A null or empty read is skipped
				// through the column check, and that continue goes straight to the loop condition.
				do {

					try {

						// Counts every record after the header, including skipped empty ones.
						row++;

						// the first row has already been read above: it is data only without headers
						inputData = (row == 1 && firstRecord != null) ? firstRecord : csvFile.nextElement();

						column = (inputData == null) ? 0 : inputData.length;

						if (column == 0) {
							continue;
						}

						cellValue = null;

						// Fill the data in the POJO here,
						baseModel = (BaseModel) ReflectionUtilsWrapper.getInstance().getInstance(modelName);

						// Now iterate through model fields and pull required data from the input
						for (int fieldId = 0; fieldId < noOfFields; fieldId++) {

							// try to get the value by first checking with the helper object
							cellValue = modelHelper.getModelFieldValue(inputData, modelFields[fieldId]);

							// if data can not be found to populate then look at the inputData to populate
							// if the helper can not populate then use the CELL value for that field
							if (cellValue != null) {
								ReflectionUtilsWrapper.getInstance().executeSetterMethod(baseModel, modelFields[fieldId], cellValue);
							} else {

								// This will be -1 if no matching field found
								if (matchedIndexes[fieldId] >= 0) {
									// Records shorter than the matched column leave that field
									// unset.
									cellValue = column > matchedIndexes[fieldId] ? inputData[matchedIndexes[fieldId]] : cellValue;
									if (cellValue != null) {
										ReflectionUtilsWrapper.getInstance().executeSetterMethod(baseModel, modelFields[fieldId], cellValue.toString());
									}
								}
							}
						}
						arrStoreModels.add(baseModel);
					} catch (Exception exp) {
						Logger.error("Error occurred while processing record = [" + row + "] from the file = [" + fileName + "]", ExcelDBUtils.class, exp);
						if (exp instanceof SQLException || exp.getCause() instanceof SQLException) {
							// An SQL failure ends the whole import; models gathered so far still
							// reach the final insert below.
							break;
						}
					}

					// A failed insert ends the import with an exception to the caller.
					if (arrStoreModels.size() == CHUNK_SIZE) {
						try {
							baseModel.insertData(arrStoreModels);
							arrStoreModels.clear();
							if (Logger.isInfoEnabled(ExcelDBUtils.class)) {
								Logger.info("Inserted [" + row + "] rows to [" + modelName + "]", ExcelDBUtils.class);
							}
						} catch (Exception ex) {
							throw new EHRuntimeException("Error occurred while inserting [" + row + "] rows to [" + modelName + "]", ex);
						}
					}

				} while (csvFile.hasMoreElements());

				if (arrStoreModels.size() > 0) {
					try {
						baseModel.insertData(arrStoreModels);
						if (Logger.isInfoEnabled(ExcelDBUtils.class)) {
							Logger.info("Inserted [" + row + "] rows to [" + modelName + "]", ExcelDBUtils.class);
						}
					} catch (Exception ex) {
						throw new EHRuntimeException("Error occurred while inserting [" + row + "] rows to [" + modelName + "]", ex);
					}
				}
			}
		} finally {
			// close the file here
			csvFile.close();
		}
	}
}
