/*
 * Holds a system event whose fields are set once in the constructor. toString renders the event
 * for logging, and getSource names the class whose logger reports it.
 */
package com.spacetimeinsight.util;

import java.util.Date;

/**
 * An event of the system, such as a data source failure.
 */
public class SystemEvent {

	private String type = null;
	private String message = null;
	private String category = null;
	private Class source = null;
	private Date time = null;

	public SystemEvent(String type, String message, String category, Class source, Date time) {
		this.type = type;
		this.message = message;
		this.category = category;
		this.source = source;
		this.time = time;
	}

	public Class getSource() {
		return source;
	}

	public String toString() {
		// Null fields print as "null", for example "[null] [x] at [null]: msg".
		return "[" + category + "] [" + type + "] at [" + time + "]: " + message;
	}
}
