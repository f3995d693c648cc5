/*
 * Stand-in for the maker's DataCache: holds the JSON servlet URL that GsonServlet posts to.
 * commit() makes this cache the current one; getCache() answers the current one, so a setUrl on
 * it takes effect at once. Kept in memory for the process.
 */
package com.selmeria.wdm.tools;

import android.content.Context;

public class DataCache {

	private static DataCache current;

	private volatile String url;

	public DataCache(Context context) {
	}

	public static synchronized DataCache getCache(Context context) {
		if (current == null) {
			current = new DataCache(context);
		}
		return current;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void commit(Context context) {
		synchronized (DataCache.class) {
			current = this;
		}
	}
}
