/*
 * Holds a city's name, country and population as nullable properties with a getter and setter for
 * each, so CityExample can import, search and page through cities using the methods City inherits.
 */
package com.obrerex.example;

import com.obrerex.db.model.BaseModel;

/**
 * A city, mapped in City.hbm.xml.
 */
public class City extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String name = null;
	private String country = null;
	/**
	 * Long rather than long, so a city with no population stays null instead of 0.
	 */
	private Long population = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public Long getPopulation() {
		return population;
	}

	public void setPopulation(Long population) {
		this.population = population;
	}
}
