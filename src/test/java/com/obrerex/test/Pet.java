package com.obrerex.test;

import com.obrerex.db.model.BaseModel;

/**
 * Test model with a many-to-one foreign key to Person, mapped in Pet.hbm.xml.
 */
public class Pet extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String name = null;
	private Person owner = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Person getOwner() {
		return owner;
	}

	public void setOwner(Person owner) {
		this.owner = owner;
	}
}
