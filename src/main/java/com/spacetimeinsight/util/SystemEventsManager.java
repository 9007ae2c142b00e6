package com.spacetimeinsight.util;

import com.obrerex.util.Logger;

/**
 * Reports system events through the Logger of their source.
 */
public class SystemEventsManager {

	private static final SystemEventsManager INSTANCE = new SystemEventsManager();

	private SystemEventsManager() {
	}

	public static SystemEventsManager getInstance() {
		return INSTANCE;
	}

	public void fireEvent(SystemEvent event) {
		Logger.error(event.toString(), event.getSource(), null);
	}
}
