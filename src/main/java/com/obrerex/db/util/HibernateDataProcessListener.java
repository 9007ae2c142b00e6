package com.obrerex.db.util;

import com.obrerex.data.IDataProcessListener;
import com.obrerex.db.model.BaseModel;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.process.ICommonProcessExecuteListener;
import com.obrerex.process.IProcess;
import com.obrerex.util.Logger;
import com.obrerex.util.Null;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.ReflectionUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Listener that builds model objects from the fetched records and
 * inserts them to DB in chunks.
 */
public class HibernateDataProcessListener implements IDataProcessListener, ICommonProcessExecuteListener {

	/* Number of records to be inserted to DB at a time, BULK INSERTION */
	private static final int CHUNK_SIZE = 1000;

	private IDBModelHelper modelHelper = null;
	private String fieldNames[] = null;
	private int noOfFields = 0;
	private HashMap<String, Integer> defaultFieldMappings;
	private List modelsList = null;
	private BaseModel dataModel = null;
	private long startTime = 0;

	/**
	 * Constructor
	 * 
	 * @param modelHelper
	 * 			  Helper is needed to provide the required data for populating
	 * 			  the data
	 */
	public HibernateDataProcessListener(IDBModelHelper modelHelper) {
		if(modelHelper == null) {
			throw new IllegalArgumentException("modelHeler can not be null");
		}

		this.modelHelper = modelHelper;

		initialize(modelHelper);

		startTime = System.currentTimeMillis();
	}

	private void initialize(IDBModelHelper modelHelper) {
		if(StringUtils.isNull(modelHelper.getModelName())) {
			throw new EHRuntimeException("modelName can not be null in modelHelper");
		}

		// initialize the bean objects, fields from the method
		Object dbModel = ReflectionUtilsWrapper.getInstance().getInstance(modelHelper.getModelName());
		if (!(dbModel instanceof BaseModel)) {
			throw new EHRuntimeException("model is not of type BaseModel");
		}

		this.dataModel = (BaseModel) dbModel;

		// If the flag of deleting all existing data is set, then do it
		if (modelHelper.isDeleteExistingData()) {
			// Deletion happens at construction, before any record is fetched.
			dataModel.deleteAllData();
		}

		// get the fieldNames
		this.fieldNames = ReflectionUtilities.getPrivateFieldNames(dbModel, true);
		this.noOfFields = fieldNames == null ? 0 : fieldNames.length;

		// Get the default mapping, if the field is not present in the resultset collected
		this.defaultFieldMappings = modelHelper.getDefaultFieldMapping();

		// create a synchronized list to add all the values
		this.modelsList = Collections.synchronizedList(new ArrayList(100));
	}

	/**
	 * Inserts the collected models to DB and clears the list.
	 */
	private synchronized void insertData() {
		// insert the records to the table
		if(this.modelsList.size() > 0) {
			dataModel.insertData(modelsList);
			modelsList.clear();
			if(Logger.isInfoEnabled(HibernateDataProcessListener.class)) {
				Logger.info("Inserting records for [" + modelHelper.getModelName() + "]", HibernateDataProcessListener.class);
			}
		}
	}

	public synchronized void recordFetched(Object record) {

		// Flushing happens before adding, whenever the size is a multiple of CHUNK_SIZE; at size 0
		// insertData does nothing. So 1000 models are written when the 1001st record arrives.
		if(this.modelsList.size() % CHUNK_SIZE == 0) {
			insertData();
		}

		// Non-array records are ignored, and empty arrays add no model.
		if(record instanceof Object[]) {
			Object values[] = (Object[]) record;
			Object cellValue = null;
			int noOfColumns = values.length;
			if(noOfColumns > 0) {

				// Fill the data in the POJO here,
				BaseModel baseModel = (BaseModel) ReflectionUtilsWrapper.getInstance().getInstance(modelHelper.getModelName());
				int index = 0;

				int fieldId = 0;
				// Now iterate through model fields and pull required data from the input
				for (fieldId = 0; fieldId < this.noOfFields; fieldId++) {

					// try to get the value by first checking with the helper object
					cellValue = modelHelper.getModelFieldValue(values, this.fieldNames[fieldId]);

					// if the helper can not populate then use the CELL value for that field
					if(cellValue == null && this.defaultFieldMappings != null && this.defaultFieldMappings.containsKey(this.fieldNames[fieldId])) {
						index = this.defaultFieldMappings.get(this.fieldNames[fieldId]).intValue();
						if(index >= 0 && index < noOfColumns) {
							cellValue = values[index];
						}
					}

					// set the value on the model if one was found
					if (cellValue != null && !cellValue.equals(Null.NULL)){
						ReflectionUtilsWrapper.getInstance().executeSetterMethod(baseModel, this.fieldNames[fieldId], cellValue);
					}
				}
				this.modelsList.add(baseModel);
			}
		}
	}

	public void afterExecute(IProcess task) {
	}

	public void beforeExecute(IProcess task) {
	}

	public void errorExecute(IProcess task, Throwable throwable) {
	}

	public void executedAll() {
		// Models collected since the last chunk flush are written only here.
		insertData();
		if(Logger.isInfoEnabled(HibernateDataProcessListener.class)) {
			// Elapsed time is measured from the end of construction; for example, 2500 ms logs
			// 2.5.
			Logger.info("Finished inserting all records for [" + modelHelper.getModelName() +"], time take in seconds = [" + (System.currentTimeMillis() - startTime) / 1000.00 + "]", HibernateDataProcessListener.class);
		}
	}
}
