/*
 * Manual launcher run through the test runner. It brings up the stub server, optionally logs in
 * through the login screen, boots one activity chosen by system properties, and replays a list of
 * taps and text entries. It then prints the visible texts and writes a PNG of the final screen. It
 * keeps its own stack of activities, growing it from started intents after each step and pruning
 * finished ones, and reaches tab content through TabHostShadow, which starts each tab's activity
 * separately.
 */
package com.selmeria.tyhealth.yuhang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.activity.LoginActivity;
import com.selmeria.wdm.tools.DataCache;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * The start (README "Start"): the stub server on -Dstub.port (else a free port), then the app under
 * Robolectric: -Dlogin=account:password first, -Dactivity (default SystemMainActivity) with
 * -Dextras=k=v,k:i=1,k:b=true, then -Dtaps=id,id=text,tab2 in order (tap a view by id name, type
 * text into it, tap a main tab), then the texts on screen and a PNG of it (-Dpng, default
 * target/start.png). Not a test: surefire skips it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabHostShadow.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	private final Application app = RuntimeEnvironment.getApplication();
	/** the started activities, the front one last */
	private final List<Activity> stack = new ArrayList<Activity>();

	@Test
	public void start() throws Exception {
		// An unset stub.port defaults to 0, a free port.
		StubServer server = new StubServer().start(Integer.getInteger("stub.port", 0));
		AppCase.pointConfigAt(server);
		System.out.println("stub server on http://127.0.0.1:" + server.port() + "/");
		// as SystemMainActivity does, for a screen booted by itself
		DataCache cache = new DataCache(app);
		// The app's Config is written out in full because Robolectric's Config annotation is
		// imported under the same simple name.
		cache.setUrl(com.selmeria.tyhealth.yuhang.Config.url);
		cache.commit(app);

		String login = System.getProperty("login");
		// Splits at the first ':', so the password may contain colons. A value without ':' throws
		// on the substring.
		if (login != null) {
			// through the login screen, as My services' name row does (flag_where 0: it only closes)
			Activity a = Robolectric.buildActivity(LoginActivity.class,
					new Intent(app, LoginActivity.class).putExtra("flag_where", 0)).setup().get();
			((EditText) a.findViewById(R.id.et_login_username)).setText(login.substring(0, login.indexOf(':')));
			((EditText) a.findViewById(R.id.et_login_password)).setText(login.substring(login.indexOf(':') + 1));
			a.findViewById(R.id.bt_login).performClick();
			AppCase.settle();
			// Assumes the login succeeded and set Config.phUsers.
			System.out.println("logged in: " + com.selmeria.tyhealth.yuhang.Config.phUsers.getName());
		}
		String name = System.getProperty("activity", "SystemMainActivity");
		// A name without a dot is looked up in the activity package, so LoginActivity becomes
		// com.selmeria.tyhealth.yuhang.activity.LoginActivity.
		Intent intent = new Intent().setClassName(app, name.contains(".") ? name
				: "com.selmeria.tyhealth.yuhang.activity." + name);
		for (String extra : list("extras")) {
			// Split at the first '='. A ':i' or ':b' key suffix is stripped and types the value,
			// so "age:i=3" puts the int 3 under "age", while plain keys get a String.
			String key = extra.substring(0, extra.indexOf('='));
			String value = extra.substring(extra.indexOf('=') + 1);
			if (key.endsWith(":i")) {
				intent.putExtra(key.substring(0, key.length() - 2), Integer.parseInt(value));
			} else if (key.endsWith(":b")) {
				intent.putExtra(key.substring(0, key.length() - 2), Boolean.parseBoolean(value));
			} else {
				intent.putExtra(key, value);
			}
		}
		open(intent);
		for (String tap : list("taps")) {
			System.out.println("> " + tap);
			// Takes one digit only: "tab2" clicks child 2 of the tab widget, the third tab, where
			// TabHostShadow has placed the indicators.
			if (tap.matches("tab\\d")) {
				TabHost tabs = front().findViewById(android.R.id.tabhost);
				tabs.getTabWidget().getChildAt(tap.charAt(3) - '0').performClick();
			} else if (tap.contains("=")) {
				((EditText) view(tap.substring(0, tap.indexOf('=')))).setText(tap.substring(tap.indexOf('=') + 1));
			} else {
				view(tap).performClick();
			}
			// Every step is followed by settling and intent handling, so the next tap sees any
			// screen this one opened.
			follow();
		}

		Activity front = front();
		System.out.println("== " + front.getClass().getSimpleName());
		print(front.getWindow().getDecorView());
		Activity tab = tab(front);
		if (tab != null) {
			System.out.println("== tab " + tab.getClass().getSimpleName());
			print(tab.getWindow().getDecorView());
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		// Parent folders are made from the absolute path, so a bare file name works too.
		File png = new File(System.getProperty("png", "target/start.png"));
		png.getAbsoluteFile().getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		screen(front, tab).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + png.getAbsolutePath());
		server.stop();
	}

	private static List<String> list(String property) {
		List<String> items = new ArrayList<String>();
		// Entries are comma separated, trimmed and blanks dropped, and an unset property gives an
		// empty list. Text typed by a tap therefore cannot contain a comma.
		for (String s : System.getProperty(property, "").split(",")) {
			if (s.trim().length() > 0) {
				items.add(s.trim());
			}
		}
		return items;
	}

	private void open(Intent intent) throws ClassNotFoundException {
		// The intent must name an explicit component whose class is an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		stack.add(Robolectric.buildActivity(type, intent).setup().get());
		AppCase.settle();
	}

	/** lets replies arrive, opens what was started, drops what finished */
	private void follow() throws ClassNotFoundException {
		AppCase.settle();
		Intent next;
		// Each call removes the intent it returns, so the loop ends once every queued screen is
		// opened. An intent without a component is only reported.
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			if (next.getComponent() == null) {
				System.out.println("(outside the app: " + next + ")");
			} else {
				open(next);
			}
		}
		// Walks down from the top and stops above index 0, so the first screen stays even while
		// finishing.
		for (int i = stack.size() - 1; i > 0; i--) {
			if (stack.get(i).isFinishing()) {
				stack.remove(i);
			}
		}
	}

	private Activity front() {
		return stack.get(stack.size() - 1);
	}

	private static Activity tab(Activity a) {
		return a instanceof TabActivity ? TabHostShadow.current() : null;
	}

	/** the view of that id name on the front screen or its current tab */
	private View view(String idName) {
		// Resolved by entry name in the app's package. The front window is searched before the
		// current tab's.
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		View v = front().findViewById(id);
		if (v == null && tab(front()) != null) {
			v = tab(front()).findViewById(id);
		}
		if (v == null) {
			throw new IllegalArgumentException("no view " + idName + " on the screen");
		}
		return v;
	}

	private static void print(View v) {
		// A hidden view hides its whole subtree, so the recursion stops here.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			// Views without an id print only their text.
			String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) + ": " : "";
			System.out.println("  " + id + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	/** the front window, with the current tab's window drawn into the tab content */
	private static Bitmap screen(Activity front, Activity tab) {
		View decor = front.getWindow().getDecorView();
		// The bitmap is the size of the front window's laid-out decor view.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		if (tab != null) {
			View content = front.findViewById(android.R.id.tabcontent);
			int[] at = new int[2];
			content.getLocationInWindow(at);
			View tabDecor = tab.getWindow().getDecorView();
			// The tab activity has its own window outside the front hierarchy. It is therefore
			// measured and laid out to the exact size of the tab content area, then drawn shifted
			// to that area's position in the window.
			tabDecor.measure(View.MeasureSpec.makeMeasureSpec(content.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(content.getHeight(), View.MeasureSpec.EXACTLY));
			tabDecor.layout(0, 0, content.getWidth(), content.getHeight());
			canvas.translate(at[0], at[1]);
			tabDecor.draw(canvas);
		}
		return bitmap;
	}
}
