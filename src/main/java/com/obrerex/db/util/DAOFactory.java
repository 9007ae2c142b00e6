/*
 * Creates BaseDAO instances by reflection from a DAO class name and a model given as an object or
 * as a class name; when the DAO name fails StringUtils.isNull, BaseDAO itself is used.
 */
package com.obrerex.db.util;

import com.obrerex.db.dao.BaseDAO;
import com.obrerex.db.model.BaseModel;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;

public class DAOFactory{

	private static final String DEFAULT_DAO_NAME = "com.obrerex.db.dao.BaseDAO";

	public static BaseDAO getDAO(BaseModel model) {
		return getDAO(DEFAULT_DAO_NAME,model);
	}
	
	public static BaseDAO getDAO(String modelName) {
		return getDAO(DEFAULT_DAO_NAME,modelName);
	}

	public static BaseDAO getDAO(String daoName, String modelName) {
		BaseModel model = null;
		// If the object built from modelName is not a BaseModel, EHRuntimeException is thrown
		// naming it.
		Object obj = ReflectionUtilsWrapper.getInstance().getInstance(modelName);
		if(obj instanceof BaseModel) {
			model = (BaseModel)obj;
		} else {
			throw new EHRuntimeException("model = [" + modelName + "] is not of type com.obrerex.db.model.BaseModel");
		}
		
		return getDAO(daoName,model);
	} 

	public static BaseDAO getDAO(String daoName, BaseModel model) {
		if(StringUtils.isNull(daoName)){
			daoName = DEFAULT_DAO_NAME;
		}

		return (BaseDAO)ReflectionUtilsWrapper.getInstance().getInstance(daoName, model);
	}
}
