/*
 * Builds one Hibernate session factory shared by the whole process, creates it when the class
 * loads and can rebuild it on demand. buildSessionFactory closes the old factory, replaces the
 * shared configuration, loads it, applies an optional dialect override and stores the settings and
 * the factory in static fields. The other static methods read those fields: the settings give the
 * connection provider and data source, the factory's class metadata gives entity names, property
 * names and types and property-column maps, and the configuration gives the raw connection
 * properties.
 */
package com.obrerex.db.util;

import com.obrerex.exception.ExceptionUtils;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;
import com.spacetimeinsight.util.ESystemEventType;
import com.spacetimeinsight.util.SystemEvent;
import com.spacetimeinsight.util.SystemEventsManager;

import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.Settings;
import org.hibernate.connection.ConnectionProvider;
import org.hibernate.connection.DatasourceConnectionProvider;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.entity.AbstractEntityPersister;
import org.hibernate.persister.entity.EntityPersister;
import org.hibernate.type.Type;

public class HibernateUtils implements IHibernateConstants {
	/**
	 * Replaced on each rebuild, and the old factory is closed, so a reference taken earlier points
	 * at a closed factory.
	 */
	private static SessionFactory sessionFactory =  null;
	private static Configuration configuration =  null;
	private static Settings settings =  null;
	
	static {
		// Runs once at class load; a failure here makes the class unusable.
		buildSessionFactory();
	}
	
	public static synchronized void buildSessionFactory() {
        try {
        	//Close the existing session factory
        	closeSessionFactory();
        	
        	//Configure settings
            Configuration cfg = configuration.configure();
            
            // A JVM system property can override the dialect from the configuration resource; a
            // value StringUtils.isNull reports as unset leaves it as configured.
            String dialect = System.getProperty(STI_HDB_DIALECT_PROPERTY);
            
            if(!StringUtils.isNull(dialect)) {
            	cfg.setProperty(HDB_DIALECT_PROPERTY, dialect);
            }
            
            settings = cfg.buildSettings();
            
            //Create session factory
            sessionFactory = cfg.buildSessionFactory();
        } catch (Throwable ex) {
        	// A failure on any build, including a later rebuild, is reported as a
        	// datasource-failure system event with the root cause message and then rethrown. By
        	// then the old factory is already closed.
        	SystemEventsManager.getInstance().fireEvent(new SystemEvent(ESystemEventType.DATASOURCE_FAILURE.toString(), 
        			"Initial SessionFactory creation failed-"+ExceptionUtils.getEHStackRootCauseMessage(ex), "SystemEventsAlert", HibernateUtils.class, new Date()));
            throw new ExceptionInInitializerError(ex);
        }
    }
	
	/**
	 * Always installs a fresh Configuration, so each build starts empty. A close failure is only
	 * logged, and the field then keeps the old factory until the build overwrites it.
	 */
	private static synchronized void closeSessionFactory() {
		if(sessionFactory != null) {
			try {
				sessionFactory.close();
				sessionFactory = null;
			} catch(Exception ex) {
				Logger.error("Error occurred while closing the session factory", HibernateUtils.class, ex);
			}
		}
		configuration = new Configuration();
	}
	
	public static SessionFactory getSessionFactory() {
        return sessionFactory;
    }
	
	public static Settings getSettigns() {
		return settings;
	}
	
	public static ConnectionProvider getConnectionProvider() {
		return (settings != null) ? settings.getConnectionProvider() : null;
	}
	
	/**
	 * Returns a data source only when Hibernate uses a datasource connection provider; other
	 * providers, or no settings yet, give null.
	 */
	public static DataSource getDataSource() {
		ConnectionProvider connProvider = getConnectionProvider();
		if(connProvider instanceof DatasourceConnectionProvider) {
			return ((DatasourceConnectionProvider) connProvider).getDataSource();
		}
		
		return null;
	}
	
	/**
	 * Gives an empty array, not null, when nothing is mapped. The order follows the metadata map's
	 * iteration.
	 */
	public static String[] getAllModels() {
		Map classMetaInfo = getSessionFactory().getAllClassMetadata();
		
		int totCount = (classMetaInfo == null) ? 0 : classMetaInfo.size();
		String[] models = new String[totCount];
		
		if(totCount > 0) {
			int index = 0;
			for(Iterator<EntityPersister> modelsIterator = classMetaInfo.values().iterator(); modelsIterator.hasNext();) {
				models[index++] = modelsIterator.next().getClassMetadata().getEntityName();
			}
		}
		
		return models;
	}
	
	/**
	 * Returns null, not an empty array, when no model implements the interface.
	 */
	public static String[] getModelsByType(Class modelInterface) {
		String[] allModels = getAllModels();
		int totCount = (allModels == null)? 0 : allModels.length;
		String[] models = null;
		
		for(int i =0; i<totCount; i++) {
			if(ReflectionUtils.implementsInterface(allModels[i], modelInterface)) models = ArrayUtils.add(models, allModels[i]);
		}
		
		return models;
	}
	
	public static ClassMetadata getClassMetaData(String modelName) {
		return getSessionFactory().getClassMetadata(modelName);
	}
	
	public static ClassMetadata getClassMetaData(Class modelClass) {
		return getSessionFactory().getClassMetadata(modelClass);
	}
	
	/**
	 * Hibernate's property names leave out the identifier, so it is added when the entity has one;
	 * getPropertyTypes builds its types from this same array, index for index.
	 */
	public static String[] getProperties(ClassMetadata classMetaData) {
		String[] props = classMetaData.getPropertyNames();
		
		if(classMetaData.hasIdentifierProperty()) {
			props = ArrayUtils.add(props, classMetaData.getIdentifierPropertyName());
		}
		
		return props;
	}
	
	public static Class[] getJavaPropertyTypes(String modelName) {
		return getJavaPropertyTypes(ReflectionUtilsWrapper.getInstance().getClass(modelName));
	}
	
	public static Class[] getJavaPropertyTypes(Class modelClass) {
		return getJavaPropertyTypes(modelClass, getProperties(modelClass));
	}
	
	/**
	 * Takes each type from the model class's field through ReflectionUtils, so entry i matches
	 * propNames[i]. A null propNames gives an empty array.
	 */
	public static Class[] getJavaPropertyTypes(Class modelClass, String[] propNames) {
		int totCount = (propNames == null) ? 0 : propNames.length;
		Class[] propTypes = new Class[totCount];
		
		for(int i =0; i<totCount; i++) {
			propTypes[i] = ReflectionUtils.getFieldType(modelClass, propNames[i]);
		}
		
		return propTypes;
	}
	
	public static Type[] getPropertyTypes(ClassMetadata classMetaData) {
		String[] props = getProperties(classMetaData);
		int totCount = (props == null) ? 0 : props.length;
		
		Type[] propTypes = new Type[totCount];
		
		for(int i=0; i<totCount; i++) {
			propTypes[i] = classMetaData.getPropertyType(props[i]);
		}
		
		return propTypes;
	}
	
	public static String[] getProperties(Class modelClass) {
		return getProperties(getClassMetaData(modelClass));
	}
	
	public static String[] getProperties(String modelName) {
		return getProperties(getClassMetaData(modelName));
	}
	
	public static Hashtable<String, String> getPropertyColumnMap(Class clz) {
		return getPropertyColumnMap(clz, true);
	}
	
	/**
	 * Maps each property, identifier included, to its first mapped column in upper case, or the
	 * reverse when propToCol is false. For example, firstName mapped to first_name gives firstName
	 * to FIRST_NAME. Properties with no column are left out; in the reverse direction the later of
	 * two properties that share a column wins.
	 */
	public static Hashtable<String, String> getPropertyColumnMap(Class clz, boolean propToCol) {
		Hashtable<String, String> propertyToColumnMap = new Hashtable<String, String>();
		
		ClassMetadata	classMetaData = getClassMetaData(clz);
		
		AbstractEntityPersister persister = null;
		String[] properties = getProperties(classMetaData);
		
		int totCount = (properties == null) ? 0 : properties.length;
		
		// Column names come only from an AbstractEntityPersister; with other metadata the map
		// stays empty.
		if(classMetaData instanceof AbstractEntityPersister) persister = (AbstractEntityPersister) classMetaData;
		
		String mappedColName = null;
		
		String identifierProperty = classMetaData.getIdentifierPropertyName();
		for(int i =0; i<totCount; i++) {
			if(properties[i].equals(identifierProperty)) {
				if(persister != null) {
					String[] colNames = persister.getIdentifierColumnNames();
					mappedColName = (colNames != null && colNames.length > 0) ? colNames[0] : null;
				}
			} else {
				if(persister != null) {
					String[] colNames = persister.getPropertyColumnNames(properties[i]);
					mappedColName = (colNames != null && colNames.length > 0) ? colNames[0] : null;
				}
			}
			
			//Key/value direction depends on propToCol (property->column or column->property)
			if(mappedColName != null) {
				mappedColName = mappedColName.toUpperCase();
				propertyToColumnMap.put(propToCol ? properties[i] : mappedColName, propToCol ? mappedColName : properties[i]);
			}
		}
		
		return propertyToColumnMap;
	}
	
	/**
	 * Copies the connection settings of the most recently built configuration under database.*
	 * keys.
	 */
	public static Properties getDatabaseProperties() {
		Properties dbProps = new Properties();
		Properties props = configuration.getProperties();
		
		//A connection property that is not configured, as with a datasource, is left out
		if(props.get(HDB_DRIVER_PROPERTY) != null) dbProps.put("database.driver", props.get(HDB_DRIVER_PROPERTY));
		if(props.get(HDB_URL_PROPERTY) != null) dbProps.put("database.url", props.get(HDB_URL_PROPERTY));
		if(props.get(HDB_USERNAME_PROPERTY) != null) dbProps.put("database.username", props.get(HDB_USERNAME_PROPERTY));	
		if(props.get(HDB_PASSWORD_PROPERTY) != null) dbProps.put("database.password", props.get(HDB_PASSWORD_PROPERTY));

		return dbProps;
	}
}
