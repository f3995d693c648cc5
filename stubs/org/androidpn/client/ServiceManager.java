/*
 * Stand-in for the Androidpn push client's ServiceManager: accepts the server address and icon and
 * opens no connection, so no push messages arrive.
 */
package org.androidpn.client;

import android.content.Context;

public class ServiceManager {

	public ServiceManager(Context context, String host, String port) {
	}

	public void setNotificationIcon(int iconId) {
	}

	public void startService() {
	}
}
