/*
 * Shared setup for Robolectric tests. Each test gets its own stub server, all Config base URLs
 * aimed at it, and cleared static login fields, so tests leak no state into each other. The
 * helpers start activities, click and tap, then call settle, which drives the main looper until
 * background work in app code has finished, so assertions see the replies.
 */
package com.selmeria.tyhealth.yuhang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.selmeria.wdm.tools.DataCache;

import server.StubServer;

/** Base of the app's tests: a fresh stub server per test, Config pointed at it, login state cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server take a free port, and pointConfigAt reads the actual one.
		server = new StubServer().start(0);
		pointConfigAt(server);
		// screens that set no URL of their own post to the one DataCache holds
		DataCache.getCache(RuntimeEnvironment.getApplication()).setUrl(Config.url);
		// Config holds these statically, so a login from an earlier test would otherwise persist.
		Config.phUsers = null;
		Config.userName = "";
		Config.userPassword = "";
		Config.token = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Static so Start can aim the app at a server it started itself.
	 */
	public static void pointConfigAt(StubServer server) {
		String base = "http://127.0.0.1:" + server.port();
		Config.url = base + "/api";
		Config.ghw_url = base + "/api";
		Config.xmzy_url = base + "/xml/";
		Config.down_path = base + "/files/";
		Config.img = base + "/files/";
		Config.consult_url = base + "/consult/";
	}

	/** Runs the main looper until no servlet call is under way and nothing is left to run. */
	public static void settle() {
		long end = System.currentTimeMillis() + 10000;
		int quiet = 0;
		// Needs three idle rounds in a row with no busy thread, about 60 ms of quiet, and gives up
		// after ten seconds. One final idle runs whatever the last round queued.
		while (quiet < 3 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = busy() ? 0 : quiet + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** True while another thread runs the app's or a stand-in's code (a network call, a download). */
	private static boolean busy() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			// Only other threads in the RUNNABLE state count, so a waiting or blocked thread is
			// taken as idle.
			if (e.getKey() == Thread.currentThread() || e.getKey().getState() != Thread.State.RUNNABLE) {
				continue;
			}
			for (StackTraceElement f : e.getValue()) {
				String c = f.getClassName();
				if (c.startsWith("com.ideal2") || c.startsWith("net.tsz") || c.startsWith("com.selmeria")) {
					return true;
				}
			}
		}
		return false;
	}

	protected <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent());
	}

	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), type);
		// setup() creates, starts and resumes the activity, and settle then lets its first
		// requests complete.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** Clicks a view and lets the replies it asks for arrive. */
	protected static void click(View v) {
		v.performClick();
		settle();
	}

	/** Taps a list row and lets the replies it asks for arrive. */
	protected static void tapRow(AdapterView<?> list, int position) {
		// Passes no row view and uses the position as the row id.
		list.performItemClick(null, position, position);
		settle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The activity that a started one asked for last, or null. */
	protected static Intent next(Activity a) {
		// Each call removes the intent it returns.
		return shadowOf(a).getNextStartedActivity();
	}
}
