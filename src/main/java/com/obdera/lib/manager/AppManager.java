// Stand-in for the maker's library class (not in the first commit), written from its caller
// (ui/ModelApplication): the one place the running application is registered.
package com.obdera.lib.manager;

import android.app.Application;

public final class AppManager {

	private static AppManager instance;

	private Application application;

	/**
	 * Lazily makes the one instance. It is synchronized so that two first calls on different
	 * threads cannot make two.
	 */
	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * A later call replaces the earlier application.
	 */
	public void register(Application app) {
		this.application = app;
	}
}
