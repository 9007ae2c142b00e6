/*
 * A plain bean for the PERSON table with name, age, score and birth date. The id and the save,
 * query and delete methods that the tests call come from BaseModel.
 */
package com.obrerex.test;

import com.obrerex.db.model.BaseModel;

import java.util.Date;

/**
 * Test model mapped in Person.hbm.xml.
 */
public class Person extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String name = null;
	private Long age = null;
	private Double score = null;
	private Date birthDate = null;

	public Person() {
	}

	/**
	 * Sets only name and age, and leaves score and birth date null.
	 */
	public Person(String name, Long age) {
		this.name = name;
		this.age = age;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getAge() {
		return age;
	}

	public void setAge(Long age) {
		this.age = age;
	}

	public Double getScore() {
		return score;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}
}
