/*
 * Stand-in for Baidu Mobile Statistics' StatService: accepts the calls and records nothing (no
 * statistics are sent).
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void setSessionTimeOut(int seconds) {
	}

	public static void setLogSenderDelayed(int seconds) {
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval) {
	}

	public static void onEventStart(Context context, String eventId, String label) {
	}

	public static void onEventEnd(Context context, String eventId, String label) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
