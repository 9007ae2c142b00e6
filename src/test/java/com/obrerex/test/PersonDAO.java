package com.obrerex.test;

import com.obrerex.db.dao.BaseDAO;

/**
 * A DAO subclass, as DAOFactory creates them by class name.
 */
public class PersonDAO extends BaseDAO {

	private static final long serialVersionUID = 1L;

	public PersonDAO(Person model) {
		super(model);
	}

	static String[] inClauses(String[] values) {
		return getInClauseStrings(values);
	}
}
