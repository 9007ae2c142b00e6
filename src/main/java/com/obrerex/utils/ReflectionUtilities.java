package com.obrerex.utils;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.ReflectionUtilsWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the private, non-static fields of objects and classes.
 */
public class ReflectionUtilities {

	/**
	 * The object's private fields that have a getter, its superclasses' included, with their values.
	 */
	public static ClassField[] getPrivateFields(Object obj) {
		return getPrivateFields(obj, true, false);
	}

	/**
	 * The object's private fields with their values.
	 * 
	 * @param includeSuperClasses
	 *            also the fields that the superclasses declare
	 * @param includeFieldsWithoutGetter
	 *            also the fields that have no getter
	 */
	public static ClassField[] getPrivateFields(Object obj, boolean includeSuperClasses, boolean includeFieldsWithoutGetter) {
		List<Field> fields = getFields(obj.getClass(), includeSuperClasses, includeFieldsWithoutGetter);
		ClassField[] classFields = new ClassField[fields.size()];
		for(int i = 0; i < classFields.length; i++) {
			try {
				fields.get(i).setAccessible(true);
				classFields[i] = new ClassField(fields.get(i).getName(), fields.get(i).get(obj));
			} catch (IllegalAccessException ex) {
				throw new EHRuntimeException("Unable to read the field [" + fields.get(i).getName() + "]", ex);
			}
		}
		return classFields;
	}

	/**
	 * The names of the object's private fields that have a getter.
	 * 
	 * @param includeSuperClasses
	 *            also the fields that the superclasses declare
	 */
	public static String[] getPrivateFieldNames(Object obj, boolean includeSuperClasses) {
		return getNames(getFields(obj.getClass(), includeSuperClasses, false));
	}

	/**
	 * The names of the private fields with a getter that the named class itself declares.
	 */
	public static String[] getPrivateFieldNames(String className) {
		return getNames(getFields(ReflectionUtilsWrapper.getInstance().getClass(className), false, false));
	}

	private static String[] getNames(List<Field> fields) {
		String[] names = new String[fields.size()];
		for(int i = 0; i < names.length; i++) {
			names[i] = fields.get(i).getName();
		}
		return names;
	}

	private static List<Field> getFields(Class clazz, boolean includeSuperClasses, boolean includeFieldsWithoutGetter) {
		List<Field> fields = new ArrayList<Field>();
		for(Class current = clazz; current != null; current = includeSuperClasses ? current.getSuperclass() : null) {
			Field[] declared = current.getDeclaredFields();
			for(int i = 0; i < declared.length; i++) {
				int modifiers = declared[i].getModifiers();
				if(Modifier.isPrivate(modifiers) && !Modifier.isStatic(modifiers)
						&& (includeFieldsWithoutGetter || hasGetter(clazz, declared[i].getName()))) {
					fields.add(declared[i]);
				}
			}
		}
		return fields;
	}

	private static boolean hasGetter(Class clazz, String fieldName) {
		String suffix = Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
		try {
			clazz.getMethod("get" + suffix);
			return true;
		} catch (NoSuchMethodException ex) {
			try {
				clazz.getMethod("is" + suffix);
				return true;
			} catch (NoSuchMethodException nex) {
				return false;
			}
		}
	}
}
