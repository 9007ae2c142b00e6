/*
 * Copies every row of a database view into a Hibernate-mapped table: it reads the view over a
 * DBAccess connection, maps each column to a property of clazz, builds one model per row and
 * inserts the models in batches. The optional delete of existing rows runs before any row is read.
 */
package com.obrerex.db.util;

import com.obrerex.db.model.BaseModel;
import com.obrerex.dbutils.DBAccess;
import com.obrerex.dbutils.DBConnectionFactory;
import com.obrerex.dbutils.DBResults;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

public class DBViewUtils {

	private static final int CHUNK_SIZE = 500;
	
	public static void populateHibernateTableFromView(int dbType, String viewName, Class clazz, boolean deleteAll){
		Properties properties = HibernateUtils.getDatabaseProperties();
		String query = "SELECT * FROM " + viewName;
		DBResults dbResults = null;
		Hashtable htMap = null;
		ArrayList arrList = new ArrayList(CHUNK_SIZE);
		BaseModel model = null; 
		DBAccess dbAccess = new DBAccess(DBConnectionFactory.getDBConnectionClass(dbType, properties));
	
		try{
			dbResults = dbAccess.executeQuery(query,false); 
			htMap = HibernateUtils.getPropertyColumnMap(clazz, false);		

			model = (BaseModel)ReflectionUtils.getInstance(clazz);
			if(deleteAll){
				model.deleteAllData();
			}
			
			String[] colNames = dbResults.getColNames(); 
			int columnCount = colNames == null ? 0 : colNames.length;
			
			String propertyName = null;
			Object value = null;
			int count = 0;
			
			while(dbResults.getNextRow()){
				model = (BaseModel)ReflectionUtils.getInstance(clazz);	
								
				for(int i=0; i < columnCount; i++) {
					value =  dbResults.getValue(colNames[i]);
					// Column names are looked up upper-cased in the property map; a column without
					// a property, or whose value StringUtils.isNull rejects, leaves that property
					// unset.
					propertyName = (String)htMap.get(colNames[i].toUpperCase());
					if(!StringUtils.isNull(propertyName) && !StringUtils.isNull(value)) {
						ReflectionUtilsWrapper.getInstance().executeSetterMethod(model,propertyName, value);
					}					
				} 
				arrList.add(model); 
	
				// flush the collected rows in chunks
				if(count > 0 && (count % CHUNK_SIZE) == 0){	
					if(Logger.isInfoEnabled(DBViewUtils.class)){
						Logger.info("Inserted [" + (count + 1) + "] rows to the model " + clazz.getName(),DBViewUtils.class );
					}
					// The insert runs on the current row's model, whose session field is null
					// because beginTransaction is never called here.
					model.insertData(arrList);
					arrList.clear(); 
				} 
				count++;
			}
			
			if(arrList.size() > 0){
				model.insertData(arrList);
				arrList.clear();
				if(Logger.isInfoEnabled(DBViewUtils.class)){
					Logger.info("Inserted [" + count + "] rows to the model " + clazz.getName(),DBViewUtils.class);
				}
			}
		} catch(Exception ex){
			throw new EHRuntimeException("Error occurred while populating the table from view " + viewName,ex);
		} finally{
			// The DBAccess is closed whether the copy succeeds or fails; any error is rethrown
			// wrapped in EHRuntimeException with the view name.
			dbAccess.close();
		}
	}
}
