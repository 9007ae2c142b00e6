/*
 * Kinds of system event; DATASOURCE_FAILURE is the only constant.
 */
package com.spacetimeinsight.util;

public enum ESystemEventType {
	DATASOURCE_FAILURE
}
