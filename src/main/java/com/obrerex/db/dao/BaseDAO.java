package com.obrerex.db.dao;

import com.obrerex.db.model.BaseModel;
import com.obrerex.db.util.HibernateUtils;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.ClassField;
import com.obrerex.utils.ReflectionUtilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.exception.ConstraintViolationException;

/**
 * This is the base class for all the Data Access Objects. This class defines
 * and manages various database operations such as create, update, delete,
 * retrieve.
 * 
 */
public class BaseDAO implements Serializable {
	private static final long serialVersionUID = 2566348086171015700L;

	/*
	 * All constants are defined with-in this file
	 */
	private static final String ORDER_BY = " order by ";
	private static final String GROUP_BY = " group by ";
	public static final String UNIQUE_CONSTRAIN_ERROR = "uniqueConstrainError";

	protected static final int MAX_IN_CLAUSE_COUNT = 250;
	protected static final char SINGLE_QUOTE = '\'';
	protected static final char COMMA = ',';

	private BaseModel model;

	/**
	 * Base constructor
	 */
	public BaseDAO(BaseModel model) {
		this.model = model;
	}

	/**
	 * This method will begine the transaction.
	 * 
	 * @return
	 */
	public static org.hibernate.Session beginTransaction() {
		org.hibernate.Session session = null;
		try {
			/**
			 * Get the Hibernate session from the connection pool.
			 */
			session = HibernateUtils.getSessionFactory().getCurrentSession();
			if (session == null || !session.isOpen())
				session = HibernateUtils.getSessionFactory().openSession();
			session.beginTransaction();
		} catch (Exception ex) {
			throw new EHRuntimeException("Error while beginning the Transaction ", ex);
		}
		return session;
	}

	/**
	 * This method will end the transaction.
	 * 
	 * @param session
	 * @param transaction
	 */
	public static void endTransaction(org.hibernate.Session session, boolean transaction) {
		try {
			if (session != null) {
				if (transaction) {
					/* commit the transaction */
					session.getTransaction().commit();
				} else {
					/* rollback the transaction */
					session.getTransaction().rollback();
				}
			}
		} catch (Exception ex) {
			throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "] while ending the Transaction ", ex);
		} finally {
			/**
			 * Return the session in to the connection pool
			 */
			releaseSession(session);
		}
	}

	/**
	 * This method will close and release the session.
	 * 
	 * @param session
	 */
	public static void releaseSession(org.hibernate.Session session) {
		try {
			/* roll back a transaction that was begun only to read, then close the session */
			if (session != null && session.isOpen() && session.getTransaction().isActive())
				session.getTransaction().rollback();
			if (session != null && (session.isConnected() || session.isOpen()))
				session.close();
		} catch (Exception ex) {
			throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "]  while releasing the session ", ex);
		}
	}

	/**
	 * This method will insert the object
	 * 
	 * @param anyObj
	 * @return
	 */
	public final boolean create(BaseModel anyObj) {
		return create(null, anyObj);
	}

	/**
	 * This method will insert the object
	 * 
	 * @param session
	 * @param anyObj
	 * @return
	 */
	public final boolean create(org.hibernate.Session session, BaseModel anyObj) {
		boolean success = false;
		boolean sessionIsNotNull = session != null;
		try {
			if (!sessionIsNotNull) {
				session = beginTransaction();
			}
			/* save the object into database */
			session.save(anyObj);
			success = true;
		} catch (ConstraintViolationException cvex) {
			throw cvex;
		} catch (Exception ex) {
			throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "] while inserting the object ", ex);
		} finally {
			if (!sessionIsNotNull) {
				endTransaction(session, success);
			}
		}
		return success;
	}

	/**
	 * This method will insert and retrun primary key of created object
	 * 
	 * @param anyObj
	 * @return
	 */
	public final Serializable save(BaseModel anyObj) {
		return save(null, anyObj);
	}

	/**
	 * This method will insert and retrun primary key of created object
	 * 
	 * @param session
	 * @param anyObj
	 * @return
	 */
	public final Serializable save(org.hibernate.Session session, BaseModel anyObj) {
		boolean success = false;
		boolean sessionIsNotNull = session != null;
		Serializable serializable = null;
		try {
			if (!sessionIsNotNull) {
				session = beginTransaction();
			}
			/* save the object into database */
			serializable = session.save(anyObj);
			success = true;
		} catch (ConstraintViolationException cvex) {
			throw cvex;
		} catch (Exception ex) {
			throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "] while saving the object ", ex);
		} finally {
			if (!sessionIsNotNull) {
				endTransaction(session, success);
			}
		}
		return serializable;
	}

	/**
	 * This method will insert OR update the object
	 * 
	 * @param anyObj
	 * @return
	 */
	public final boolean createOrUpdate(BaseModel anyObj) {
		return createOrUpdate(null, anyObj);
	}

	/**
	 * This method will insert OR update the object
	 * 
	 * @param session
	 * @param anyObj
	 * @return
	 */
	public final boolean createOrUpdate(org.hibernate.Session session, BaseModel anyObj) {
		boolean success = false;
		boolean sessionIsNotNull = session != null;
		try {
			if (!sessionIsNotNull) {
				session = beginTransaction();
			}
			/* save or update the object into database */
			session.saveOrUpdate(anyObj);
			success = true;
		} catch (Exception ex) {
			throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "]  while insertig/updating the object ",
					ex);
		} finally {
			if (!sessionIsNotNull) {
				endTransaction(session, success);
			}
		}
		return success;
	}

	/**
	 * This method will update the object
	 * 
	 * @param anyObj
	 * @return
	 */
	public final boolean update(BaseModel anyObj) {
		return update(null, anyObj);
	}

	/**
	 * This method will update the object
	 * 
	 * @param session
	 * @param anyObj
	 * @return
	 */
	public final boolean update(org.hibernate.Session session, BaseModel anyObj) {
		boolean success = false;
		boolean sessionIsNotNull = session != null;
		try {
			if (!sessionIsNotNull) {
				session = beginTransaction();
			}
			/* update the object into database */
			session.update(anyObj);
			success = true;
		} catch (Exception ex) {
			throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "] while insertig the object ", ex);
		} finally {
			if (!sessionIsNotNull) {
				endTransaction(session, success);
			}
		}
		return success;
	}

	/**
	 * This method will delete the object
	 * 
	 * @param anyObj
	 * @return
	 */
	public final boolean delete(BaseModel anyObj) {
		return delete(null, anyObj);
	}

	/**
	 * This method will delete the object
	 * 
	 * @param session
	 * @param anyObj
	 * @return
	 */
	public final boolean delete(org.hibernate.Session session, BaseModel anyObj) {
		/*
		 * statement = <delete all from tablename to anyObj set>
		 */
		if (anyObj == null) {
			return false;
		} else {
			return delete(session, buildRestrictions(anyObj));
		}
	}

	/**
	 * This method will insert the array of objects
	 * 
	 * @param anyObj
	 * @return
	 */
	public final boolean create(BaseModel[] anyObj) {
		return create(null, anyObj);
	}

	/**
	 * This method will insert the array of objects
	 * 
	 * @param session
	 * @param anyObj
	 * @return
	 */
	public final boolean create(org.hibernate.Session session, BaseModel[] anyObj) {
		int length = anyObj == null ? 0 : anyObj.length;
		boolean success = false;
		boolean sessionIsNotNull = session != null;
		if (length > 0) {
			try {
				if (!sessionIsNotNull) {
					session = beginTransaction();
				}
				for (int i = 0; i < length; i++) {
					/* save the object into database */
					session.save(anyObj[i]);
				}
				success = true;
			} catch (Exception ex) {
				throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "] while insertig the object ", ex);
			} finally {
				if (!sessionIsNotNull) {
					endTransaction(session, success);
				}
			}
		}
		return success;
	}

	/**
	 * This method will insert the array of objects
	 * 
	 * @param anyObj
	 * @return
	 */
	public final boolean create(List anyObj) {
		return create(null, anyObj);
	}

	/**
	 * This method will insert the array of objects
	 * 
	 * @param session
	 * @param anyObj
	 * @return
	 */
	public final boolean create(org.hibernate.Session session, List anyObj) {
		int length = anyObj == null ? 0 : anyObj.size();
		boolean success = false;
		boolean sessionIsNotNull = session != null;
		if (length > 0) {
			try {
				if (!sessionIsNotNull) {
					session = beginTransaction();
				}
				for (int i = 0; i < length; i++) {
					/* save the object into database */
					session.save(anyObj.get(i));
				}
				success = true;
			} catch (Exception ex) {
				throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "] while insertig the object ", ex);
			} finally {
				if (!sessionIsNotNull) {
					endTransaction(session, success);
				}
			}
		}
		return success;
	}

	/**
	 * This method will insert OR update the object
	 * 
	 * @param anyObj
	 * @return
	 */
	public final boolean createOrUpdate(BaseModel[] anyObj) {
		return createOrUpdate(null, anyObj);
	}

	/**
	 * This method will insert OR update the object
	 * 
	 * @param session
	 * @param anyObj
	 * @return
	 */
	public final boolean createOrUpdate(org.hibernate.Session session, BaseModel[] anyObj) {
		int length = anyObj == null ? 0 : anyObj.length;
		boolean success = false;
		boolean sessionIsNotNull = session != null;
		if (length > 0) {
			try {
				if (!sessionIsNotNull) {
					session = beginTransaction();
				}
				for (int i = 0; i < length; i++) {
					/* save or update the object into database */
					session.saveOrUpdate(anyObj[i]);
				}
				success = true;
			} catch (Exception ex) {
				throw new EHRuntimeException(
						"Error [" + ex.getLocalizedMessage() + "] while insertig/upadting the object ", ex);
			} finally {
				if (!sessionIsNotNull) {
					endTransaction(session, success);
				}
			}
		}
		return success;
	}

	/**
	 * This method will insert OR update the object
	 * 
	 * @param anyObj
	 * @return
	 */
	public final boolean createOrUpdate(List anyObj) {
		return createOrUpdate(null, anyObj);
	}

	/**
	 * This method will insert OR update the object
	 * 
	 * @param session
	 * @param anyObj
	 * @return
	 */
	public final boolean createOrUpdate(org.hibernate.Session session, List anyObj) {
		int length = anyObj == null ? 0 : anyObj.size();
		boolean success = false;
		boolean sessionIsNotNull = session != null;
		if (length > 0) {
			try {
				if (!sessionIsNotNull) {
					session = beginTransaction();
				}
				for (int i = 0; i < length; i++) {
					/* save or update the object into database */
					session.saveOrUpdate(anyObj.get(i));
				}
				success = true;
			} catch (Exception ex) {
				throw new EHRuntimeException(
						"Error [" + ex.getLocalizedMessage() + "] while insertig/updating the object ", ex);
			} finally {
				if (!sessionIsNotNull) {
					endTransaction(session, success);
				}
			}
		}
		return success;
	}

	/**
	 * This method will update the array of the objects
	 * 
	 * @param anyObj
	 * @return
	 */
	public final boolean update(BaseModel[] anyObj) {
		return update(null, anyObj);
	}

	/**
	 * This method will update the array of the objects
	 * 
	 * @param session
	 * @param anyObj
	 * @return
	 */
	public final boolean update(org.hibernate.Session session, BaseModel[] anyObj) {
		int length = anyObj == null ? 0 : anyObj.length;
		boolean success = false;
		boolean sessionIsNotNull = session != null;
		if (length > 0) {
			try {
				if (!sessionIsNotNull) {
					session = beginTransaction();
				}
				for (int i = 0; i < length; i++) {
					/* update the object into database */
					session.update(anyObj[i]);
				}
				success = true;
			} catch (Exception ex) {
				throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "] while insertig the object ", ex);
			} finally {
				if (!sessionIsNotNull) {
					endTransaction(session, success);
				}
			}
		}
		return success;
	}

	/**
	 * This method will update the array of the objects
	 * 
	 * @param anyObj
	 * @return
	 */
	public final boolean update(List anyObj) {
		return update(null, anyObj);
	}

	/**
	 * This method will update the array of the objects
	 * 
	 * @param session
	 * @param anyObj
	 * @return
	 */
	public final boolean update(org.hibernate.Session session, List anyObj) {
		int length = anyObj == null ? 0 : anyObj.size();
		boolean success = false;
		boolean sessionIsNotNull = session != null;
		if (length > 0) {
			try {
				if (!sessionIsNotNull) {
					session = beginTransaction();
				}
				for (int i = 0; i < length; i++) {
					/* update the object into database */
					session.update(anyObj.get(i));
				}
				success = true;
			} catch (Exception ex) {
				throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "] while updating the object ", ex);
			} finally {
				if (!sessionIsNotNull) {
					endTransaction(session, success);
				}
			}
		}
		return success;
	}

	/**
	 * This method will delete the array of the objects
	 * 
	 * @param anyObj
	 * @return
	 */
	public final boolean delete(BaseModel[] anyObj) {
		return delete(null, anyObj);
	}

	/**
	 * This method will delete the array of the objects
	 * 
	 * @param session
	 * @param anyObj
	 * @return
	 */
	public final boolean delete(org.hibernate.Session session, BaseModel[] anyObj) {
		int length = anyObj == null ? 0 : anyObj.length;
		boolean success = false;
		boolean sessionIsNotNull = session != null;
		if (length > 0) {
			try {
				if (!sessionIsNotNull) {
					session = beginTransaction();
				}
				for (int i = 0; i < length; i++) {
					session.delete(anyObj[i]);
				}
				success = true;
			} catch (Exception ex) {
				throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "] while deleting the object ", ex);
			} finally {
				if (!sessionIsNotNull) {
					endTransaction(session, success);
				}
			}
		}
		return success;
	}

	/**
	 * This method will delete the array of the objects
	 * 
	 * @param anyObj
	 * @return
	 */
	public final boolean delete(List anyObj) {
		return delete(null, anyObj);
	}

	/**
	 * This method will delete the array of the objects
	 * 
	 * @param session
	 * @param anyObj
	 * @return
	 */
	public final boolean delete(org.hibernate.Session session, List anyObj) {
		int length = anyObj == null ? 0 : anyObj.size();
		boolean success = false;
		boolean sessionIsNotNull = session != null;
		if (length > 0) {
			try {
				if (!sessionIsNotNull) {
					session = beginTransaction();
				}
				for (int i = 0; i < length; i++) {
					session.delete(anyObj.get(i));
				}
				success = true;
			} catch (Exception ex) {
				throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "] while deleting the object ", ex);
			} finally {
				if (!sessionIsNotNull) {
					endTransaction(session, success);
				}
			}
		}
		return success;
	}

	/**
	 * This method will retrieve the object
	 * 
	 * @return
	 */
	public final List retrieve() {
		return retrieve((org.hibernate.Session) null);
	}

	/**
	 * This method will retrieve the object
	 * 
	 * @param session
	 * @return
	 */
	public final List retrieve(org.hibernate.Session session) {
		return retrieve(session, "", "");
	}

	/**
	 * This method will retrieve the object
	 * 
	 * @param groupBy
	 * @param orderBy
	 * @return
	 */
	public final List retrieve(String groupBy, String orderBy) {
		return retrieve(null, groupBy, orderBy);
	}

	/**
	 * This method will retrieve the object
	 * 
	 * @param session
	 * @param groupBy
	 * @param orderBy
	 * @return
	 */
	public final List retrieve(org.hibernate.Session session, String groupBy, String orderBy) {
		if (model == null) {
			return null;
		} else {
			return retrieve(session, buildRestrictions(model), buildProjections(groupBy), buildOrder(orderBy));
		}
	}

	/**
	 * This method will retrieve the object
	 * 
	 * @param model
	 * @return
	 */
	public final List retrieve(BaseModel model) {
		return retrieve(null, model);
	}

	/**
	 * This method will retrieve the object
	 * 
	 * @param session
	 * @param model
	 * @return
	 */
	public final List retrieve(org.hibernate.Session session, BaseModel model) {
		if (model == null) {
			return null;
		} else {
			return retrieve(session, buildRestrictions(model));
		}
	}

	/**
	 * This method will delete the object
	 * 
	 * @param session
	 * @param restrictions
	 * @return
	 */
	public final boolean delete(org.hibernate.Session session, Collection restrictions) {
		boolean success = false;
		List list = null;
		boolean sessionIsNotNull = session != null;
		try {
			if (!sessionIsNotNull) {
				session = beginTransaction();
			}

			Criteria criteria = session.createCriteria(model.getClass());
			if (restrictions != null) {
				Iterator iterator = restrictions.iterator();
				while (iterator.hasNext()) {
					criteria = criteria.add((Criterion) iterator.next());
				}
			}
			list = criteria.list();
			int size = list == null ? 0 : list.size();
			/* get all the records from database */
			for (int i = 0; i < size; i++) {
				/* Delete the object from database */
				session.delete(list.get(i));
			}
			success = true;
		} catch (Exception ex) {
			throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "] while deleting the object ", ex);
		} finally {
			if (!sessionIsNotNull) {
				endTransaction(session, success);
			}
		}
		return success;
	}

	/**
	 * This method will delete the object
	 * 
	 * @return
	 */
	public final boolean delete() {
		return delete((org.hibernate.Session) null);
	}

	/**
	 * This method will delete the object
	 * 
	 * @param session
	 * @return
	 */
	public final boolean delete(org.hibernate.Session session) {
		/*
		 * statement = <delete all from tablename to anyObj set>
		 */
		if (model == null) {
			return false;
		}

		StringBuffer statement = new StringBuffer();
		statement.append(" delete from ").append(getModelName());
		statement.append(buildWhereClause(model));

		boolean success = false;
		boolean sessionIsNotNull = session != null;
		try {
			if (!sessionIsNotNull) {
				session = beginTransaction();
			}
			// the dates of the where clause are bound from the model by name
			success = session.createQuery(statement.toString()).setProperties(model).executeUpdate() > 0;
		} catch (Exception ex) {
			throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "] while deleting the objects ", ex);
		} finally {
			if (!sessionIsNotNull) {
				endTransaction(session, success);
			}
		}
		return success;
	}

	/**
	 * This method will retrieve the object
	 * 
	 * @return
	 */
	public final List retrieveAll() {
		return retrieve(null, null, null, null);
	}

	/**
	 * This method will retrieve the object
	 * 
	 * @param session
	 * @return
	 */
	public final List retrieveAll(org.hibernate.Session session) {
		return retrieve(session, null, null, null);
	}

	/**
	 * This method will retrieve the object
	 * 
	 * @param condition
	 * @return
	 */
	public final List retrieveAll(String condition) {
		return retrieveAll(null, condition);
	}

	/**
	 * This method will retrieve the object
	 * 
	 * @param session
	 * @param condition
	 * @return
	 */
	public final List retrieveAll(org.hibernate.Session session, String condition) {
		return retrieve(session, " from " + getModelName() + " " + (!StringUtils.isNull(condition) ? condition : ""));
	}

	/**
	 * This method will delete all the records
	 * 
	 * @return
	 */
	public final boolean deleteAll() {
		return deleteAll(null);
	}

	/**
	 * This method will delete all the records
	 * 
	 * @param session
	 * @return
	 */
	public final boolean deleteAll(org.hibernate.Session session) {
		return delete(session, " delete from " + getModelName());
	}

	/**
	 * This method will return the model name
	 * 
	 * @return
	 */
	protected String getModelName() {
		return model == null ? null : model.getModelName();
	}

	/**
	 * This method will retrieve the object
	 * 
	 * @param statement
	 * @return
	 */
	public final List retrieve(String statement) {
		return retrieve((org.hibernate.Session) null, statement);
	}

	/**
	 * This method will retrieve the object
	 * 
	 * @param session
	 * @param statement
	 * @return
	 */
	public final List retrieve(org.hibernate.Session session, String statement) {
		boolean sessionIsNotNull = session != null;
		try {
			if (!sessionIsNotNull) {
				session = beginTransaction();
			}
			return session.createQuery(statement).list();
		} catch (Exception ex) {
			throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "] while retrieving the objects ", ex);
		} finally {
			if (!sessionIsNotNull) {
				releaseSession(session);
			}
		}
	}

	/**
	 * This method will retrive the objects based on the index
	 * 
	 * @param index
	 * @param recordCount
	 * @return
	 */
	public final List retrieve(int index, int recordCount) {
		return retrieve(" from " + getModelName(), index, recordCount);

	}

	/**
	 * This method will return the count of records in the data base
	 * 
	 * @return
	 */
	public final int getRowCount() {
		return getRowCount(model);
	}

	/**
	 * This method will return the count of records in the data base
	 * 
	 * @param session
	 * @return
	 */
	public final int getRowCount(org.hibernate.Session session) {
		return getRowCount(session, model);
	}

	/**
	 * This method will return the count of records in the data base
	 * 
	 * @param model
	 * @return
	 */
	public final int getRowCount(Class model) {
		return getRowCount(null, model);
	}

	public final int getRowCount(org.hibernate.Session session, String queryString, Map<String, Object> paramsMap) {
		boolean sessionIsNotNull = session != null;
		try {
			int rowCount = 0;

			if (model == null) {
				return -1;
			}

			if (!sessionIsNotNull) {
				session = beginTransaction();
			}

			List list = retrieveNamedParam(session, queryString, paramsMap);

			if (list != null && list.size() > 0) {
				rowCount = list.size();
			}

			return rowCount;
		} catch (Exception ex) {
			throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "] while getting the row count", ex);
		} finally {
			if (!sessionIsNotNull) {
				releaseSession(session);
			}
		}
	}

	/**
	 * This method will return the count of records in the data base
	 * 
	 * @param session
	 * @param theModel
	 * @return
	 */
	public final int getRowCount(org.hibernate.Session session, Class theModel) {
		boolean sessionIsNotNull = session != null;
		try {
			int rowCount = 0;

			if (model == null) {
				return -1;
			}

			if (!sessionIsNotNull) {
				session = beginTransaction();
			}

			List list = session.createCriteria(theModel).setProjection(Projections.rowCount()).list();

			if (list != null && list.size() > 0) {
				rowCount = StringUtils.getInt(list.get(0).toString());
			}

			return rowCount;
		} catch (Exception ex) {
			throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "] while getting the row count", ex);
		} finally {
			if (!sessionIsNotNull) {
				releaseSession(session);
			}
		}
	}

	/**
	 * This method will return the max value of the specified property
	 * 
	 * @param propertyName
	 * @return
	 */
	public final int getPropertyValueMax(String propertyName) {
		Session session = null;
		boolean sessionIsNotNull = session != null;
		try {
			int maxValue = 0;

			if (model == null) {
				return -1;
			}

			if (!sessionIsNotNull) {
				session = beginTransaction();
			}

			List list = session.createCriteria(model.getClass()).setProjection(Projections.max(propertyName))
					.list();

			if (list != null && list.size() > 0 && list.get(0) != null) {
				maxValue = StringUtils.getInt(list.get(0).toString());
			}

			return maxValue;
		} catch (Exception ex) {
			throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "] while getting the row count", ex);
		} finally {
			if (!sessionIsNotNull) {
				releaseSession(session);
			}
		}
	}

	/**
	 * This method will return the count of records in the data base
	 * 
	 * @param model
	 * @return
	 */
	public final int getRowCount(BaseModel model) {
		return getRowCount(null, model);
	}

	/**
	 * This method will return the count of records in the data base
	 * 
	 * @param session
	 * @param model
	 * @return
	 */
	public final int getRowCount(org.hibernate.Session session, BaseModel model) {
		boolean sessionIsNotNull = session != null;
		try {
			int rowCount = 0;

			if (model == null) {
				return -1;
			}

			if (!sessionIsNotNull) {
				session = beginTransaction();
			}

			List list = session.createCriteria(model.getClass()).setProjection(Projections.rowCount()).list();

			if (list != null && list.size() > 0) {
				rowCount = StringUtils.getInt(list.get(0).toString());
			}

			return rowCount;
		} catch (Exception ex) {
			throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "] while getting the row count", ex);
		} finally {
			if (!sessionIsNotNull) {
				releaseSession(session);
			}
		}
	}

	/**
	 * This method will retrive the objects based on the index
	 * 
	 * @param statement
	 * @param index
	 * @param recordCount
	 * @return
	 */
	public final List retrieve(String statement, int index, int recordCount) {
		return retrieve(null, statement, index, recordCount);
	}

	/**
	 * This method will retrive the objects based on the index
	 * 
	 * @param object
	 * @param restrictions
	 * @param index
	 * @param recordCount
	 * @return
	 */
	public final List retrieve(BaseModel object, Collection<Criterion> restrictions, int index, int recordCount) {
		return retrieve(object, null, restrictions, index, recordCount);
	}

	/**
	 * This method will retrieve the object
	 * 
	 * @param restriction
	 * @return
	 */
	public final List retrieve(Collection restriction) {
		return retrieve(null, restriction);
	}

	/**
	 * This method will retrieve the object
	 * 
	 * @param session
	 * @param restriction
	 * @return
	 */
	public final List retrieve(org.hibernate.Session session, Collection restriction) {
		return retrieve(session, restriction, null);
	}

	/**
	 * This method will retrieve the object
	 * 
	 * @param session
	 * @param restrictions
	 * @param projections
	 * @return
	 */
	public final List retrieve(org.hibernate.Session session, Collection restrictions,
			Collection<Projection> projections) {
		return retrieve(session, restrictions, projections, null);
	}

	/**
	 * This method will retrieve the object
	 * 
	 * @param session
	 * @param restrictions
	 * @param projections
	 * @param orders
	 * @return
	 */
	public final List retrieve(org.hibernate.Session session, Collection restrictions,
			Collection<Projection> projections, Collection<Order> orders) {
		boolean sessionIsNotNull = session != null;
		try {
			if (!sessionIsNotNull) {
				session = beginTransaction();
			}
			Criteria criteria = session.createCriteria(model.getClass());

			if (restrictions != null) {
				Iterator iterator = restrictions.iterator();
				while (iterator.hasNext()) {
					criteria = criteria.add((Criterion) iterator.next());
				}
			}

			// group by coulmn
			if (projections != null) {
				ProjectionList projectionList = Projections.projectionList();
				Iterator iterator = projections.iterator();
				while (iterator.hasNext()) {
					projectionList.add((Projection) iterator.next());
				}
				criteria = criteria.setProjection(projectionList);
			}

			// Order by coulmn
			if (orders != null) {
				Iterator iterator = orders.iterator();

				while (iterator.hasNext()) {
					criteria = criteria.addOrder((Order) iterator.next());
				}
			}
			return criteria.list();
		} catch (Exception ex) {
			throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "] while retrieving the objects ", ex);
		} finally {
			if (!sessionIsNotNull) {
				releaseSession(session);
			}
		}
	}

	/**
	 * This method will retrive the objects based on the index
	 * 
	 * @param statement
	 * @param index
	 * @param recordCount
	 * @param paramsMap
	 * @return
	 */
	public final List retrieveNamedParam(String statement, int index, int recordCount, Map<String, Object> paramsMap) {
		return retrieveNamedParam(null, statement, index, recordCount, paramsMap);
	}

	/**
	 * This method will retrive the objects based on the index
	 * 
	 * @param session
	 * @param statement
	 * @param index
	 * @param recordCount
	 * @param paramsMap
	 * @return
	 */
	public final List retrieveNamedParam(org.hibernate.Session session, String statement, int index, int recordCount,
			Map<String, Object> paramsMap) {
		boolean sessionIsNotNull = session != null;
		try {
			if (index < 0 || recordCount <= 0) {
				throw new IllegalArgumentException(
						"startIndex = [" + index + "], noOfRows = [" + recordCount + "]  is not valid");
			}
			if (!sessionIsNotNull) {
				session = beginTransaction();
			}
			Query theQuery = session.createQuery(statement);
			if (theQuery != null) {
				theQuery = theQuery.setFirstResult(index).setMaxResults(recordCount);

				// java.util.Date parameters are bound as dates, the others by their own type
				if (paramsMap != null) {
					for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
						if (entry.getValue().getClass().getName().equals(java.util.Date.class.getName())) {
							theQuery.setDate(entry.getKey(), (java.util.Date) entry.getValue());
						} else {
							theQuery.setParameter(entry.getKey(), entry.getValue());
						}
					}
				}
			}

			return (theQuery != null ? theQuery.list() : null);
		} catch (Exception ex) {
			throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "] while retrieving the objects ", ex);
		} finally {
			if (!sessionIsNotNull) {
				releaseSession(session);
			}
		}
	}

	/**
	 * This method will retrive the objects for the query with named parameters
	 * 
	 * @param session
	 * @param statement
	 * @param paramsMap
	 * @return
	 */
	public final List retrieveNamedParam(org.hibernate.Session session, String statement, Map<String, Object> paramsMap) {
		boolean sessionIsNotNull = session != null;
		try {
			if (!sessionIsNotNull) {
				session = beginTransaction();
			}
			Query theQuery = session.createQuery(statement);

			for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
				if (entry.getValue().getClass().getName().equals(java.util.Date.class.getName())) {
					theQuery.setDate(entry.getKey(), (java.util.Date) entry.getValue());
				} else {
					theQuery.setParameter(entry.getKey(), entry.getValue());
				}
			}

			return (theQuery != null ? theQuery.list() : null);
		} catch (Exception ex) {
			throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "] while retrieving the objects ", ex);
		} finally {
			if (!sessionIsNotNull) {
				releaseSession(session);
			}
		}
	}

	/**
	 * This method will retrive the objects based on the index
	 * 
	 * @param session
	 * @param statement
	 * @param index
	 * @param recordCount
	 * @return
	 */
	public final List retrieve(org.hibernate.Session session, String statement, int index, int recordCount) {
		boolean sessionIsNotNull = session != null;
		try {
			if (index < 0 || recordCount <= 0) {
				throw new IllegalArgumentException(
						"startIndex = [" + index + "], noOfRows = [" + recordCount + "]  is not valid");
			}
			if (!sessionIsNotNull) {
				session = beginTransaction();
			}
			Query theQuery = session.createQuery(statement);
			if (theQuery != null)
				theQuery = theQuery.setFirstResult(index).setMaxResults(recordCount);
			return (theQuery != null ? theQuery.list() : null);
		} catch (Exception ex) {
			throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "] while retrieving the objects ", ex);
		} finally {
			if (!sessionIsNotNull) {
				releaseSession(session);
			}
		}
	}

	/**
	 * This method will retrive the objects based on the index
	 * 
	 * @param object
	 * @param session
	 * @param restrictions
	 * @param index
	 * @param recordCount
	 * @return
	 */
	public final List retrieve(BaseModel object, org.hibernate.Session session, Collection<Criterion> restrictions,
			int index, int recordCount) {
		boolean sessionIsNotNull = session != null;
		try {
			if (index < 0 || recordCount <= 0) {
				throw new IllegalArgumentException(
						"startIndex = [" + index + "], noOfRows = [" + recordCount + "]  is not valid");
			}
			if (!sessionIsNotNull) {
				session = beginTransaction();
			}
			Criteria criteria = session.createCriteria(object.getClass());

			if (criteria != null) {
				criteria.setFirstResult(index).setMaxResults(recordCount);
				if (restrictions != null && restrictions.size() > 0) {
					Iterator iterator = restrictions.iterator();

					while (iterator.hasNext()) {
						criteria = criteria.add((Criterion) iterator.next());
					}
				}
			}

			return (criteria != null ? criteria.list() : null);
		} catch (Exception ex) {
			throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "] while retrieving the objects ", ex);
		} finally {
			if (!sessionIsNotNull) {
				releaseSession(session);
			}
		}
	}

	/**
	 * This method will retrive the objects based on the index
	 * 
	 * @param object
	 * @param session
	 * @param restrictions
	 * @param index
	 * @param recordCount
	 * @param orders
	 * @return
	 */
	public final List retrieve(BaseModel object, org.hibernate.Session session, Collection<Criterion> restrictions,
			int index, int recordCount, Collection<Order> orders) {
		boolean sessionIsNotNull = session != null;
		try {
			if (index < 0 || recordCount <= 0) {
				throw new IllegalArgumentException(
						"startIndex = [" + index + "], noOfRows = [" + recordCount + "]  is not valid");
			}
			if (!sessionIsNotNull) {
				session = beginTransaction();
			}
			Criteria criteria = session.createCriteria(object.getClass());

			if (criteria != null) {
				criteria.setFirstResult(index).setMaxResults(recordCount);
				if (restrictions != null && restrictions.size() > 0) {
					Iterator iterator = restrictions.iterator();
					while (iterator.hasNext()) {
						criteria = criteria.add((Criterion) iterator.next());
					}
				}

				if (orders != null) {
					Iterator iterator = orders.iterator();
					while (iterator.hasNext()) {
						criteria = criteria.addOrder((Order) iterator.next());
					}
				}
			}
			return (criteria != null ? criteria.list() : null);
		} catch (Exception ex) {
			throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "] while retrieving the objects ", ex);
		} finally {
			if (!sessionIsNotNull) {
				releaseSession(session);
			}
		}
	}

	/**
	 * This method will delete the object
	 * 
	 * @param statement
	 * @return
	 */
	public final boolean delete(String statement) {
		return delete(null, statement);
	}

	/**
	 * This method will delete the object
	 * 
	 * @param session
	 * @param statement
	 * @return
	 */
	public final boolean delete(org.hibernate.Session session, String statement) {
		return executeUpdateQuery(session, statement);
	}

	/**
	 * This method will execute the query. This is generic method that can be
	 * used to get executed any query.
	 * 
	 * @param statement
	 * @return
	 */
	public final boolean executeUpdateQuery(String statement) {
		return executeUpdateQuery(null, statement);
	}

	/**
	 * This method will execute the query. This is generic method that can be
	 * used to get executed any query.
	 * 
	 * @param session
	 * @param statement
	 * @return
	 */
	public final boolean executeUpdateQuery(org.hibernate.Session session, String statement) {
		boolean success = false;
		boolean sessionIsNotNull = session != null;
		try {
			if (!sessionIsNotNull) {
				session = beginTransaction();
			}
			success = session.createQuery(statement).executeUpdate() > 0;
		} catch (Exception ex) {
			throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "] while deleting the objects ", ex);
		} finally {
			if (!sessionIsNotNull) {
				endTransaction(session, success);
			}
		}
		return success;
	}

	/**
	 * This method will execute the query. This is generic method that can be
	 * used to get the unique value of the query.
	 * 
	 * @param statement
	 */
	public final Object retrieveUniqueValue(String statement) {
		return retrieveUniqueValue(null, statement);
	}

	/**
	 * This method will execute the query. This is generic method that can be
	 * used to get the unique value of the query.
	 * 
	 * @param session
	 * @param statement
	 * @return
	 */
	public final Object retrieveUniqueValue(org.hibernate.Session session, String statement) {
		boolean sessionIsNotNull = session != null;
		try {
			if (!sessionIsNotNull) {
				session = beginTransaction();
			}
			return session.createQuery(statement).uniqueResult();
		} catch (Exception ex) {
			throw new EHRuntimeException("Error [" + ex.getLocalizedMessage() + "] while retrieving the objects ", ex);
		} finally {
			if (!sessionIsNotNull) {
				releaseSession(session);
			}
		}
	}

	/**
	 * This is the util function to support more than 250 (based on the DB
	 * capacity) as part of IN clause in HQL. This method will prepare the IN
	 * clause string. For example if array of string is passed in, the IN clause
	 * is generated as " IN ('1','2','3',...,'250') " it may be moree than one
	 * (for more details refer the HIBERNATE QUERY LANGUAGE DOCUMENTATION)
	 * 
	 * @param arr
	 * @return
	 */
	protected static final String[] getInClauseStrings(final String[] arr) {
		ArrayList inClauses = new ArrayList();
		int currentIndexPos = 0;
		int maxEndIndex = 0;
		final int arrLength = arr == null ? 0 : arr.length;
		int endIndex = (arrLength < MAX_IN_CLAUSE_COUNT ? arrLength : MAX_IN_CLAUSE_COUNT);
		StringBuffer buf = new StringBuffer(" IN (");

		for (int i = 0; i < (arrLength / MAX_IN_CLAUSE_COUNT) + 1; i++) {
			currentIndexPos = MAX_IN_CLAUSE_COUNT * i;
			maxEndIndex = (arrLength - currentIndexPos) >= MAX_IN_CLAUSE_COUNT ? MAX_IN_CLAUSE_COUNT
					: (arrLength - currentIndexPos);
			endIndex = maxEndIndex + currentIndexPos;

			for (int j = currentIndexPos; j < endIndex; j++) {
				buf.append(SINGLE_QUOTE).append(arr[j] == null ? null : arr[j].replace("'", "''"))
						.append(SINGLE_QUOTE);

				if (j != (endIndex - 1)) {
					buf.append(COMMA);
				} else {
					buf.append(")");
					inClauses.add(buf.toString());
					buf.setLength(0);
					buf.append(" IN (");
				}
			}
		}
		return (String[]) inClauses.toArray(new String[inClauses.size()]);
	}

	/**
	 * Builds the where clause from the non-null fields of the model, skipping
	 * the primary key field. A date is written as a named parameter of the
	 * field's name.
	 * 
	 * @param model
	 * @return
	 */
	protected String buildWhereClause(BaseModel model) {
		StringBuffer whereClause = new StringBuffer();
		if (model != null) {
			ClassField fields[] = ReflectionUtilities.getPrivateFields(model);
			boolean bWhereFlag = false;
			int length = fields == null ? 0 : fields.length;
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					if ((!fields[i].getName().equalsIgnoreCase(model.getPrimaryKeyFieldName()))
							&& (fields[i].getValue() != null)) {
						if (!bWhereFlag) {
							whereClause.append(" where ");
							bWhereFlag = true;
						} else {
							whereClause.append(" and ");
						}
						whereClause.append(fields[i].getName());
						if (fields[i].getValue() instanceof String) {
							whereClause.append(" like '");
							whereClause.append(((String) fields[i].getValue()).replace("'", "''"));
							whereClause.append("'");
						} else if (fields[i].getValue() instanceof java.util.Date) {
							whereClause.append(" = :");
							whereClause.append(fields[i].getName());
						} else {
							whereClause.append(" = ");
							whereClause.append(fields[i].getValue());
						}
					}
				}
			}
		}
		return whereClause.toString();
	}

	/**
	 * Builds equality restrictions from the non-null fields of the model. A
	 * positive primary key is used as the only restriction.
	 * 
	 * @param model
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected Collection<Criterion> buildRestrictions(BaseModel model) {
		Collection restrictions = new ArrayList();
		ClassField[] fields;
		if (model != null) {
			fields = ReflectionUtilities.getPrivateFields(model, true, false);
			int length = fields == null ? 0 : fields.length;
			if (length > 0) {
				for (int i = 0; i < length; i++) {

					if (fields[i].getName().equalsIgnoreCase(model.getPrimaryKeyFieldName())) {
						Long primaryKey = (Long) fields[i].getValue();

						if (primaryKey != null && primaryKey.intValue() > 0) {
							restrictions = new ArrayList();
							restrictions.add(Restrictions.eq(fields[i].getName(), fields[i].getValue()));

							return restrictions;
						}
					}
					if (fields[i].getValue() != null) {
						restrictions.add(Restrictions.eq(fields[i].getName(), fields[i].getValue()));
					}
				}
			}
		}
		return restrictions;
	}

	/**
	 * Build the group by functionality
	 * 
	 * @param groupBy
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected Collection<Projection> buildProjections(String groupBy) {
		Collection projections = null;
		if (!StringUtils.isNull(groupBy)) {
			if (groupBy.startsWith(GROUP_BY)) {
				groupBy = groupBy.replaceAll(GROUP_BY, "");
			}
			String[] groupByColumns = groupBy.split(COMMA + "");
			projections = new ArrayList();
			for (int i = 0; i < groupByColumns.length; i++) {
				projections.add(Projections.groupProperty(groupByColumns[i].trim()));
			}
		}
		return projections;
	}

	/**
	 * Build the order by feature
	 * 
	 * @param orderBy
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected Collection<Order> buildOrder(String orderBy) {
		Collection orders = null;
		if (!StringUtils.isNull(orderBy)) {
			if (orderBy.startsWith(ORDER_BY)) {
				orderBy = orderBy.replaceAll(ORDER_BY, "");
			}
			String[] orderByColumns = orderBy.trim().split(COMMA + "");
			orders = new ArrayList();
			for (int i = 0; i < orderByColumns.length; i++) {
				String[] orderTokens = orderByColumns[i].trim().split(" ");
				if (orderTokens.length > 1 && !StringUtils.isNull(orderTokens[0])
						&& orderTokens[1].trim().equalsIgnoreCase("DESC")) {
					orders.add(Order.desc(orderTokens[0].trim()));
				} else if (!StringUtils.isNull(orderTokens[0])) {
					orders.add(Order.asc(orderTokens[0].trim()));
				}
			}
		}
		return orders;
	}

	public final List retrieveDELETE(org.hibernate.Session session, Collection<Criterion> restrictions,
			Collection<Projection> projections) {
		if (model == null) {
			return null;
		} else {
			return retrieve(session, restrictions, projections);
		}
	}

}
