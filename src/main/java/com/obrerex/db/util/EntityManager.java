/*
 * Turns one Hibernate-mapped entity, chosen by its name, into generic tables and builds instances
 * of it from form maps. A constructor looks up the entity metadata. When the reflected instance is
 * a BaseModel, it also builds a ResultsPage over an HQL string or criteria. getPage and
 * getNoOfPages read through that ResultsPage, while getRows queries every row itself. getRows,
 * getPage and createPoJo all take their field list from getFields, so table columns and settable
 * properties share one order: identifier, mapped properties, then composite-key fields.
 */
package com.obrerex.db.util;

import com.obrerex.db.dao.BaseDAO;
import com.obrerex.db.model.BaseModel;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.ReflectionUtilities;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.entity.SingleTableEntityPersister;

public class EntityManager {

	/**
	 * Entity name used to reflect new instances, to look up Hibernate metadata and to build
	 * criteria, so all three must accept it.
	 */
	private String modelName;
	private ClassMetadata entityMetadata;
	private int resultsInPage;
	/**
	 * Null unless the reflected model is a BaseModel; only the paging methods read it.
	 */
	private ResultsPage	resultsPage;
	
	public EntityManager(String modelName, Collection<Criterion> criterions, int resultsInPage) {
		this(null, modelName, criterions, resultsInPage);
	}

	public EntityManager(String modelName, String where, int resultsInPage) {
		this(null, modelName, where, resultsInPage);
	}

	public EntityManager(Session hbSession, String modelName, String where, int resultsInPage, Map<String, Object> sessionMap) {
		this.modelName = modelName;
		this.resultsInPage = resultsInPage;
		Object model = null;
		model = ReflectionUtilsWrapper.getInstance().getInstance(modelName);
		if (model instanceof BaseModel) {
			String mName = ((BaseModel) model).getModelName();
			// A null where becomes empty so the indexOf check below can run on it.
			if (StringUtils.isNull(where)) {
				where = "";
			}
			// The prefix is added only when the model name appears nowhere in the string. For
			// example, name Employee with "where age > 30" gives "from Employee where age > 30",
			// and an empty where trims to "from Employee". A string that mentions the name
			// anywhere, even inside a condition, is passed on unchanged.
			if (!StringUtils.isNull(mName) && where.indexOf(mName) < 0) {
				where = "from " + mName + " " + where;
				where = where.trim();
			}
			resultsPage = new ResultsPage(hbSession, (BaseModel) model, where, this.resultsInPage, sessionMap);
		}
		// Metadata is looked up even when the model is not a BaseModel, so field listing and POJO
		// building do not depend on paging.
		entityMetadata = HibernateUtils.getSessionFactory().getClassMetadata(
				modelName);
	}
	
	public EntityManager(Session hbSession, String modelName, Collection<Criterion> criterions, int resultsInPage, Map<String, Object> sessionMap) {
		this.modelName = modelName;
		this.resultsInPage = resultsInPage;
		Object model = null;
		model = ReflectionUtilsWrapper.getInstance().getInstance(modelName);
		// Criteria are passed on as given; no HQL is built on this path.
		if (model instanceof BaseModel) {
			resultsPage = new ResultsPage(hbSession, (BaseModel) model, criterions, this.resultsInPage, sessionMap);
		}
		entityMetadata = HibernateUtils.getSessionFactory().getClassMetadata(
				modelName);
	}

	public EntityManager(Session hbSession, String modelName, String where, int resultsInPage) {
		this(hbSession, modelName, where, resultsInPage, null);
	}

	public EntityManager(Session hbSession, String modelName, Collection<Criterion> criterions, int resultsInPage) {
		this(hbSession, modelName, criterions, resultsInPage, null);
	}

	public String[] getFields() {

		// Property names exclude the identifier, so it is put in front: an id plus name and age
		// gives id, name, age before composite fields are appended.
		String[] fieldNames = entityMetadata.getPropertyNames();
		if (entityMetadata.hasIdentifierProperty()) {
			fieldNames = ArrayUtils.add(new String[] { entityMetadata
					.getIdentifierPropertyName() }, fieldNames);
		}

		// add the composite fields
		fieldNames = ArrayUtils.add(fieldNames, getCompositeFields(fieldNames));

		// When Hibernate reports no fields, the entity's private field names are used instead.
		if (fieldNames == null || fieldNames.length == 0) {
			fieldNames = ReflectionUtilities.getPrivateFieldNames(entityMetadata.getEntityName());
		}

		return fieldNames;
	}

	public String[] getCompositeFields() {
		String[] fieldNames = entityMetadata.getPropertyNames();
		return getCompositeFields(fieldNames);
	}

	/**
	 * Takes the entity's private fields after ArrayUtils.filter against fieldNames, and keeps
	 * those whose mapped columns are among the identifier columns. Returns null when nothing
	 * matches or the metadata is not a SingleTableEntityPersister. Any Throwable is logged, and
	 * whatever was collected so far is returned.
	 */
	protected String[] getCompositeFields(String[] fieldNames) {
		String[] compositeFields = null;

		try {
			if (entityMetadata instanceof SingleTableEntityPersister) {
				String[] identifierColumns = ((SingleTableEntityPersister) entityMetadata)
						.getIdentifierColumnNames();
				// check if identifier column is in other fields also
				String[] allOtherFields = ReflectionUtilities.getPrivateFieldNames(entityMetadata.getEntityName());
				allOtherFields = ArrayUtils.filter(allOtherFields, fieldNames);

				int allOtherFieldsSize = allOtherFields == null ? 0
						: allOtherFields.length;
				for (int i = 0; i < allOtherFieldsSize; i++) {
					if (ArrayUtils
							.contains(identifierColumns,
									((SingleTableEntityPersister) entityMetadata)
											.getPropertyColumnNames(allOtherFields[i]))) {
						compositeFields = ArrayUtils.add(compositeFields,
								allOtherFields[i]);
					}
				}
			}
		} catch (Throwable ex) {
			Logger.error("Error [" + ex.getLocalizedMessage()
					+ "] occurred while getting the composite fields",
					EntityManager.class, ex);
		}
		return compositeFields;
	}

	public GenericTable getRows() {
		Session session = HibernateUtils.getSessionFactory().getCurrentSession();
		// Falls back to a freshly opened session when the current one is not open, as
		// BaseDAO.beginTransaction does: a thread-bound session refuses isConnected outside a
		// transaction.
		if(session == null || !session.isOpen()){
			session = HibernateUtils.getSessionFactory().openSession();
		}
		// The transaction covers only the criteria query; values are read through getters after
		// the commit, which closes the session, or after the rollback of a failed query.
		session.beginTransaction();
		List dbRows = null;
		try {
			// If list throws, dbRows stays null, the finally block ends the transaction as failed
			// and the exception propagates, so the loop below only ever sees a list.
			dbRows = session.createCriteria(modelName).list();
		} finally {
			BaseDAO.endTransaction(session, dbRows != null);
		}
		// Each entity becomes one table row, filled by calling the getter for every field name.
		String[] fieldNames = getFields();
		GenericTable table = new GenericTable(fieldNames);
		Iterator iterator = dbRows.iterator();
		while (iterator.hasNext()) {
			table.addNewRow();
			Object model = iterator.next();
			for (int i = 0; i < fieldNames.length; i++) {
				Object value = ReflectionUtilsWrapper.getInstance()
						.executeGetterMethod(model, fieldNames[i]);
				table.setFieldValue(fieldNames[i], value);
			}
		}
		return table;
	}

	public int getNoOfPages() {
		return resultsPage.getNoOfPages();
	}

	public GenericTable getPage(int pageNumber) {
		List dbRows = resultsPage.getPage(pageNumber);
		String[] fieldNames = getFields();
		GenericTable table = new GenericTable(fieldNames);
		// A null page yields a table with headers and no rows.
		if (dbRows != null) {
			Iterator iterator = dbRows.iterator();
			while (iterator.hasNext()) {
				table.addNewRow();
				Object model = iterator.next();
				for (int i = 0; i < fieldNames.length; i++) {
					Object value = ReflectionUtilsWrapper.getInstance()
							.executeGetterMethod(model, fieldNames[i]);
					table.setFieldValue(fieldNames[i], value);
				}
			}
		}
		return table;
	}

	public String getIdName() {
		return entityMetadata.getIdentifierPropertyName();
	}

	public boolean createNewObject(Map formData) {
		return createNewObject(null, formData);
	}

	public boolean createOrUpdateObject(Map formData) {
		return createOrUpdateObject(null, formData);
	}

	public boolean updateObject(Map formData) {
		return updateObject(null, formData);
	}

	public boolean deleteObject(Map formData) {
		return deleteObject(null, formData);
	}

	/**
	 * Update, delete and insert-or-update copy the identifier from the form so its id selects the
	 * row; only createNewObject leaves the identifier unset.
	 */
	public boolean createOrUpdateObject(Session hbSession, Map formData) {
		BaseModel dbModel = (BaseModel) createPoJo(formData, true);
		return dbModel.insertOrUpdateData(hbSession);
	}

	public boolean createNewObject(Session hbSession, Map formData) {
		BaseModel dbModel = (BaseModel) createPoJo(formData, false);
		return dbModel.insertData(hbSession);
	}

	public boolean updateObject(Session hbSession, Map formData) {
		BaseModel dbModel = (BaseModel) createPoJo(formData, true);
		return dbModel.updateData(hbSession);
	}

	public boolean deleteObject(Session hbSession, Map formData) {
		BaseModel dbModel = (BaseModel) createPoJo(formData, true);
		return dbModel.deleteData(hbSession);
	}

	/**
	 * Fills a fresh instance from formData keyed by field name, passing each value to its setter
	 * as is. Null and empty-string values are skipped, so they never clear a property. For
	 * example, with setId false and {id=5, name=A, age=""}, only name is set.
	 */
	public Object createPoJo(Map formData, boolean setId) {

		Object model = ReflectionUtilsWrapper.getInstance().getInstance(
				modelName);

		String[] fieldNames = getFields();

		Object value = null;
		String idName = null;
		for (int i = 0; i < fieldNames.length; i++) {
			// if identifier id is there then do not set that value
			idName = entityMetadata.getIdentifierPropertyName();
			if (idName != null && idName.equals(fieldNames[i])) {
				if (!setId) {
					continue;
				}
			}
			value = formData.get(fieldNames[i]);
			if (value == null || value.equals("")) {
				continue;
			}
			ReflectionUtilsWrapper.getInstance().executeSetterMethod(model,
					fieldNames[i], value);
		}
		return model;

	}
}
