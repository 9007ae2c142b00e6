/*
 * Holds shared string constants: model property names, among them the id that BaseModel reports as
 * its primary key field, the Y and N flag values, and a date-time pattern string.
 */
package com.obrerex.db.model;

public interface IModelConstants {

	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String PASSWORD = "password";
	public static final String GROUP_ID = "groupId";
	public static final String DOMAIN_ID = "domainId";
	public static final String USER_ID = "userId";
	public static final String MODULE_ID = "moduleId";
	public static final String LANGUAGE_ID = "languageId";
	public static final String CREATED_DATE = "createdDate";
	public static final String MODIFIED_DATE = "modifiedDate";
	public static final String YES = "Y"; 
	public static final String NO = "N";
	public static final String DATE_FORMAT_TIMESTAMP = "yyyy-MM-dd-HH:mm:ss";
}
