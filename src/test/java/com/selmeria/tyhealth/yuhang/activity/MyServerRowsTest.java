/*
 * Checks the screens behind the My services rows against the server's seed data: favourites as map
 * rows, hospitals grouped by grade in an expandable list, articles read in a dialog, a password
 * change proven by a later login, and the consult web page. The web tests also fetch the consult
 * URL over HttpURLConnection, to show the page answers only to the token issued for the user. The
 * text and type helpers read or fill a field by view id.
 */
package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** The My services rows: favourites, health resources, health education, password, web page. */
public class MyServerRowsTest extends AppCase {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void favouritesOfTheUser() {
		Config.phUsers = server.table("users", PhUser.class).get(0);
		ListView list = start(MyCollectActivity.class).findViewById(R.id.lv_collect);
		assertEquals(2, list.getAdapter().getCount());
		// Favourite rows are maps keyed by "name" and "type", not entity objects.
		assertEquals("王医生", ((Map<?, ?>) list.getAdapter().getItem(0)).get("name"));
		assertEquals("医院", ((Map<?, ?>) list.getAdapter().getItem(1)).get("type"));
	}

	@Test
	public void healthResourcesByGradeWithCounts() {
		ExpandableListView list = start(HealthResourcesActivity.class).findViewById(R.id.elv_health_resources);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Four grade groups; each count label is the number of hospitals followed by "家", and both
		// group 0 and group 3 hold two.
		assertEquals(4, adapter.getGroupCount());
		View group = adapter.getGroupView(0, false, null, list);
		assertEquals("三级医院", text(group, R.id.wszy_list_hos_level));
		assertEquals("2家", text(group, R.id.wszy_list_hos_count));
		assertEquals("2家", text(adapter.getGroupView(3, false, null, list), R.id.wszy_list_hos_count));
		View child = adapter.getChildView(0, 1, false, null, list);
		// Settle runs after the child view is built and before its texts are read, so work posted
		// while filling the row has finished.
		settle();
		assertEquals("浙江省余杭区中医院", text(child, R.id.expandable_child_hos_name));
		assertEquals("0571-86181234", text(child, R.id.expandable_child_hos_tel));
		assertEquals("三级甲等", text(child, R.id.expandable_child_hos_level));
	}

	@Test
	public void healthArticlesAndReadingOne() {
		ListView list = start(HealthInformationActivity.class).findViewById(R.id.lv_health_info);
		assertEquals(3, list.getAdapter().getCount());
		// Clicking position 1 opens an alert dialog with that article's title and body.
		list.performItemClick(null, 1, 1);
		settle();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("高血压患者的日常饮食", dialog.getTitle().toString());
		assertTrue(dialog.getMessage().toString().startsWith("高血压患者每天食盐不超过5克"));
	}

	@Test
	public void changePasswordThenLogInWithIt() {
		Config.phUsers = server.table("users", PhUser.class).get(0);
		EditPassWordActivity a = start(EditPassWordActivity.class);
		type(a, R.id.et_old_password, "000000");
		type(a, R.id.et_new_password, "654321");
		type(a, R.id.et_repeat_password, "654321");
		click(a.findViewById(R.id.btn_edit_password));
		assertEquals("原密码错误", toast());

		// Only the old password is corrected; the new and repeat fields still hold 654321 from the
		// refused attempt.
		type(a, R.id.et_old_password, "123456");
		click(a.findViewById(R.id.btn_edit_password));
		assertEquals("修改成功", toast());
		assertTrue(a.isFinishing());

		// Clearing the user and logging in again with 654321 shows that the new password was
		// stored on the server and not only on the client.
		Config.phUsers = null;
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_login_username, "13800000000");
		type(login, R.id.et_login_password, "654321");
		click(login.findViewById(R.id.bt_login));
		assertEquals("U1", Config.phUsers.getId());
	}

	/**
	 * Opening the connection does not send anything; the request goes out when the response code
	 * or stream is first asked for.
	 */
	private static HttpURLConnection get(String url) throws Exception {
		return (HttpURLConnection) new URL(url).openConnection();
	}

	@Test
	public void healthConsultRowOpensThePageForTheUser() throws Exception {
		Config.phUsers = server.table("users", PhUser.class).get(0);
		MyServerActivity a = start(MyServerActivity.class);
		click(a.findViewById(R.id.ll_jkzx));
		Intent intent = next(a);
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		WebView web = start(WebViewActivity.class, intent).findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// The page is loaded as consult_url with the intent's tokenString as its token parameter.
		assertEquals(Config.consult_url + "?token=" + intent.getStringExtra("tokenString"), url);
		HttpURLConnection page = get(url);
		assertEquals(200, page.getResponseCode());
		try (InputStream in = page.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("张三"));
		}
		// An unknown token and a missing token both get 403; only the token issued to the user
		// gets 200 and a page with the user's name.
		assertEquals(403, get(Config.consult_url + "?token=T42").getResponseCode());
		assertEquals(403, get(Config.consult_url).getResponseCode());
	}

	@Test
	public void linksToOtherSitesOpenOutsideThePage() {
		WebViewActivity a = start(WebViewActivity.class, new Intent().putExtra("tokenString", "T1"));
		WebView web = a.findViewById(R.id.webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A link to another host is not loaded: the last URL stays the consult page and an
		// ACTION_VIEW intent opens the link outside, while a link under consult_url loads in the
		// WebView.
		client.shouldOverrideUrlLoading(web, "http://www.example.com/news.html");
		assertEquals(Config.consult_url + "?token=T1", shadowOf(web).getLastLoadedUrl());
		Intent out = next(a);
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("http://www.example.com/news.html", out.getDataString());
		client.shouldOverrideUrlLoading(web, Config.consult_url + "?token=T1&page=2");
		assertEquals(Config.consult_url + "?token=T1&page=2", shadowOf(web).getLastLoadedUrl());
	}
}
