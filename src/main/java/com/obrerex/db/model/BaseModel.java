/*
 * Serves as the abstract base for persistent entities: it holds an id and parent id and forwards
 * its insert, update, delete and query calls to a BaseDAO built for the instance. Most operations
 * come in pairs, one taking a Hibernate Session and one using the session stored by
 * beginTransaction. The expected order is beginTransaction, then any session-less calls, then
 * endTransaction, which hands the success flag to BaseDAO and clears the stored session.
 */
package com.obrerex.db.model;

import com.obrerex.db.dao.BaseDAO;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.Logger;
import com.obrerex.util.SearchCriteria;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.ClassField;
import com.obrerex.utils.ReflectionUtilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.Session;

public abstract class BaseModel implements Serializable {

	private static final long serialVersionUID = -7177004961908517897L; 

	private Long id = null;

	/**
	 * Set only by beginTransaction and cleared by endTransaction; every overload without a Session
	 * parameter passes this value, so it is null for calls made outside that pair.
	 */
	private Session session = null;
	/**
	 * Created in the field initializer with this, so it is bound to the instance before any
	 * subclass constructor body runs; one DAO serves every call on the model, including the batch
	 * overloads that act on other objects.
	 */
	private BaseDAO dao = new BaseDAO(this);
	private Long parentId = null; 

	public BaseModel() {
	}

	/**
	 * Returns the runtime class's fully qualified name, which the delete and search methods put
	 * straight after from in HQL; a subclass a.b.Item yields "delete from a.b.Item ...".
	 */
	public String getModelName() {
		return this.getClass().getName();
	}

	public String getPrimaryKeyFieldName() {
		return IModelConstants.ID;
	} 

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Renders each private field that ReflectionUtilities reports as [name] = [value], joined by
	 * commas with none after the last; fields a=1 and b=null give "[a] = [1],[b] = [null]", and no
	 * fields give an empty string.
	 */
	public String toString() {
		ClassField[] fields = null;
		StringBuffer buffer = new StringBuffer(); 
		int size = 0;
		fields = ReflectionUtilities.getPrivateFields(this);
		size = (fields == null) ? 0 : fields.length;
		for(int i= 0; i < size; i++) {
			buffer.append("[" + fields[i].getName() + "] = [" + fields[i].getValue() + "]");
			if(i != (size-1)) {
				buffer.append(",");
			}
		}
		return buffer.toString();
	}

	/**
	 * Stores the new session so the session-less overloads below share it until endTransaction is
	 * called.
	 */
	public Session beginTransaction() {
		this.session = BaseDAO.beginTransaction(); 
		return(this.session); 
	}

	public void endTransaction(boolean success) {
		endTransaction(this.session, success);
	}

	/**
	 * Does nothing to the store when session is null. Clears the session field, so that later calls
	 * without a session argument run in transactions of their own.
	 */
	public void endTransaction(Session session, boolean success) {
		if(session != null) {
			BaseDAO.endTransaction(session, success);
		}
		this.session = null;
	}

	public boolean insertOrUpdateData() {
		return dao.createOrUpdate(session,this);
	}

	public boolean insertOrUpdateData(Session session) {
		return dao.createOrUpdate(session,this);
	}

	public boolean insertOrUpdateData(BaseModel[] objs) {
		return dao.createOrUpdate(session,objs);
	}

	public boolean insertOrUpdateData(Session session,BaseModel[] objs) {
		return dao.createOrUpdate(session,objs);
	}

	public boolean insertOrUpdateData(List bList) {
		return dao.createOrUpdate(session,bList);
	}

	public boolean insertOrUpdateData(Session session, List bList) {
		return dao.createOrUpdate(session,bList);
	}

	public boolean insertData() {
		return dao.create(session,this);
	}

	public boolean insertData(Session session) {
		return dao.create(session,this);
	}

	public Serializable saveData() {
		return dao.save(session,this);
	}

	public Serializable saveData(Session session) {
		return dao.save(session,this);
	}

	public boolean insertData(BaseModel[] objs){
		return dao.create(session,objs);
	}
	public boolean insertData(Session session,BaseModel[] objs){
		return dao.create(session, objs);
	}
	public boolean insertData(List bList){
		return dao.create(session,bList);
	}
	public boolean insertData(Session session,List bList){
		return dao.create(session, bList);
	}

	public boolean updateData() {
		return dao.update(session,this);
	}
	public boolean updateData(Session session) {
		return dao.update(session,this);
	}
	public boolean updateData(BaseModel[] objs){
		return dao.update(session,objs);
	}
	public boolean updateData(Session session,BaseModel[] objs){
		return dao.update(session, objs);
	}
	public boolean updateData(List bList){
		return dao.update(session,bList);
	}
	public boolean updateData(Session session, List bList){
		return dao.update(session, bList);
	}

	public boolean deleteData() {
		return dao.delete(session,this);
	}

	public boolean deleteData(Session session) {
		return dao.delete(session,this);
	} 

	public boolean deleteAllData() {
		return dao.deleteAll(session);
	}
	public boolean deleteAllData(Session session) {
		return dao.deleteAll(session);
	} 
	//where clause will be of the format - where fieldName1 = 'fieldValue1' and fieldName2 = fieldValue2 and fieldName3 != fieldValue3 etc 
	public boolean deleteData(String whereClause) {
		return deleteData(session,whereClause);
	}

	/**
	 * The check trims and upper-cases only for comparison; the clause itself is appended
	 * unchanged, so " where x = 1" on a.b.Item becomes "delete from a.b.Item  where x = 1". A
	 * clause without a leading where raises EHRuntimeException, and a null clause fails on trim
	 * with a NullPointerException.
	 */
	public boolean deleteData(Session session, String whereClause) { 
		if(whereClause.trim().toUpperCase().startsWith("WHERE")) {
			return dao.delete(session,"delete from " + getModelName() + " " + whereClause);
		} else {
			throw new EHRuntimeException("whereClause should start with where ");
		}
	}

	//execute update queries 
	public boolean executeUpdateQuery(String query) {
		return executeUpdateQuery(session,query);
	} 

	public boolean executeUpdateQuery(Session session, String query) {
		return dao.executeUpdateQuery(session,query);
	} 

	public boolean deleteData(BaseModel[] objs){
		return dao.delete(session,objs);
	}
	public boolean deleteData(Session session,BaseModel[] objs){
		return dao.delete(session,objs);
	}

	/**
	 * searchData returns a List, so the List overload of deleteData is chosen over the Collection
	 * one; the matching rows are first loaded, then passed to the DAO's delete, both with the
	 * stored session.
	 */
	public boolean deleteData(SearchCriteria sc){
		return deleteData(searchData(sc));
	}
	public boolean deleteData(Collection list){
		return dao.delete(session,list);
	}
	public boolean deleteData(Session session, Collection list){
		return dao.delete(session,list);
	}
	public boolean deleteData(Session session,SearchCriteria sc){
		return deleteData(session,searchData(session,sc));
	}
	public boolean deleteData(List bList){
		return dao.delete(session, bList);
	}
	public boolean deleteData(Session session,List bList){
		return dao.delete(session, bList);
	}

	/**
	 * The cast picks retrieve(String, String) with a null groupBy; a bare null would be ambiguous
	 * against the Session and Collection overloads.
	 */
	public List retrieveOrderBy(String orderByFields) {
		return retrieve((String)null,orderByFields);
	}

	public List retrieve(String groupBy, String orderByFields){
		return(dao.retrieve(session, groupBy, orderByFields));
	}  

	public List retrieve(Session session, String groupBy, String orderByFields){
		return(dao.retrieve(session, groupBy, orderByFields));
	}  

	public List retrieve(String hqlQuery){
		return(dao.retrieve(session, hqlQuery));
	} 
	public List retrieve(Collection restrictions) {
		return(dao.retrieve(session,restrictions));
	} 
	public List retrieve(Session session, Collection restrictions) {
		return(dao.retrieve(session,restrictions));
	} 

	public List retrieve(Collection restrictions,Collection projections) {
		return(dao.retrieve(session,restrictions,projections));
	} 
	public List retrieve(Session session, Collection restrictions,Collection projections) {
		return(dao.retrieve(session,restrictions,projections));
	} 
	public List retrieve(Collection restrictions, Collection projections, Collection orders) {
		return(dao.retrieve(session, restrictions,projections,orders));
	} 
	public List retrieve(Session session,String hqlQuery){
		return(dao.retrieve(session, hqlQuery));
	}  

	public List retrieve(){
		return(dao.retrieve(session)); 
	}  
	public List retrieve(Session session){
		return(dao.retrieve(session)); 
	}  

	public List retrieveAll(){
		return(retrieveAll(session)); 
	}  
	/**
	 * Replaces a null DAO result with a new empty ArrayList, so this and the other retrieveAll and
	 * searchData methods never return null, while the retrieve overloads return the DAO's list as
	 * is.
	 */
	public List retrieveAll(Session session){
		List list = dao.retrieveAll(session); 
		return list == null ? new ArrayList() : list; 
	} 
	public List retrieveAll(String whereQuery){
		return(retrieveAll(session,whereQuery)); 
	}  

	public List retrieveAll(Session session,String whereQuery){
		List list = dao.retrieveAll(session,whereQuery); 
		return list == null ? new ArrayList() : list; 
	} 
	public List searchData(){
		return(searchData(session)); 
	}  
	/**
	 * Passes this instance itself to the DAO as the search argument, unlike searchData(Session,
	 * String), which goes through retrieveAll.
	 */
	public List searchData(Session session){
		List list = dao.retrieve(session,this); 
		return list == null ? new ArrayList() : list; 
	} 

	public List searchData(String whereQuery){
		return(searchData(session,whereQuery)); 
	}  

	public List searchData(Session session,String whereQuery){
		List list = dao.retrieveAll(session,whereQuery); 
		return list == null ? new ArrayList() : list; 
	} 
	public List searchData(SearchCriteria bsc){
		return(searchData(bsc,null)); 
	}

	public List searchData(Session session, SearchCriteria bsc){
		return(searchData(session,bsc,null)); 
	}

	public List searchData(SearchCriteria bsc,String orderBy){
		return(searchData(session,bsc,orderBy)); 
	}

	/**
	 * Builds " from <class name>", then appends the criteria's where text and orderBy, each after
	 * a space and each skipped when StringUtils.isNull holds; a.b.Item with "where x = 1" and
	 * "order by y" gives " from a.b.Item where x = 1 order by y". Both pieces go in verbatim, so
	 * they must carry their own keywords.
	 */
	public List searchData(Session session, SearchCriteria bsc, String orderBy){
		List list = null;
		StringBuffer query = new StringBuffer(" from " + this.getModelName()); 
		String fieldString = null;

		if(bsc != null) {
			fieldString = bsc.getDBWhereClause();
			if(!StringUtils.isNull(fieldString)) { 
				query.append(' ');
				query.append(fieldString);
			}
		}

		if(query != null){
			if(!StringUtils.isNull(orderBy)){
				query.append(' ');
				query.append(orderBy);
			}

			if(Logger.isDebugEnabled(BaseModel.class)) { 
				Logger.debug("hqlQuery = [" + query.toString() + "]",BaseModel.class);
			}

			list = dao.retrieve(session,query.toString());
		}

		return list == null ? new ArrayList() : list; 
	}

	public Long getParentId() {
		return parentId;
	} 

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	} 
}
