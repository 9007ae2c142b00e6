/*
 * A bean with a composite id made of code and region plus a quantity. It implements Cloneable, and
 * HibernateUtilsTest uses that to pick it out by type.
 */
package com.obrerex.test;

import com.obrerex.db.model.BaseModel;

/**
 * Test model with a composite id, mapped in Stock.hbm.xml.
 */
public class Stock extends BaseModel implements Cloneable {

	private static final long serialVersionUID = 1L;

	private String code = null;
	private String region = null;
	private Long quantity = null;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public Long getQuantity() {
		return quantity;
	}

	public void setQuantity(Long quantity) {
		this.quantity = quantity;
	}
}
