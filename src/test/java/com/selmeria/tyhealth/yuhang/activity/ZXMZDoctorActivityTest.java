/*
 * Tests the online-consultation doctor list: paging on scroll, name search, department change,
 * pull-to-refresh, and what tapping a doctor does for each status. The helpers translate doctor
 * indexes into list positions and drive scrolling and touch by hand. doc() edits the test server's
 * "xmlDoctors" rows in place, so a test can change a status or photo before the screen reads it
 * and later read the status the screen wrote back. Tests that tap a doctor first set
 * Config.phUsers to the server's first user.
 */
package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.Advice;
import com.selmeria.tyhealth.yuhang.entity.PhUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.XmlOps;

public class ZXMZDoctorActivityTest extends AppCase {

	/** doctor rows shown (the list has a refresh header and a footer) */
	private static int rows(ListView list) {
		// Example: a first page of 10 doctors gives an adapter count of 12, so 10.
		return list.getAdapter().getCount() - 2;
	}

	private static Advice row(ListView list, int i) {
		// Position 0 is the refresh header, so doctor i sits at position i + 1.
		return (Advice) list.getItemAtPosition(i + 1);
	}

	private static void tap(ListView list, int i) {
		// Same shift as row(): tap(list, 0) taps position 1, the first doctor.
		tapRow(list, i + 1);
	}

	/**
	 * Linear search by doc_code; null when no seeded doctor has that code. The rows are the
	 * server's own objects, so a setter here changes the next reply, as pullToRefreshReloads
	 * relies on.
	 */
	private static XmlOps.Doc doc(ZXMZDoctorActivityTest t, String code) {
		for (XmlOps.Doc d : t.server.table("xmlDoctors", XmlOps.Doc.class)) {
			if (d.getDoc_code().equals(code)) {
				return d;
			}
		}
		return null;
	}

	/** scrolls to the last row and lets the next page arrive */
	private static void toEnd(ListView list) {
		AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
		int total = list.getAdapter().getCount();
		// Reports every row as visible (first 0, visible and total both the adapter count), i.e.
		// the last row in view, then an idle scroll state; settle() then lets the page request
		// finish.
		l.onScroll(list, 0, total, total);
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
	}

	/** pulls the list down far enough to refresh it */
	private static void pull(ListView list) {
		// Down at y 5, then move and up at y 600, all at x 50 and 100 ms apart, fed straight to
		// onTouchEvent so no touch dispatch or intercepting runs.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 600, 0));
		settle();
	}

	private static String footer(ZXMZDoctorActivity a) {
		return ((Button) a.findViewById(R.id.loadMoreButton)).getText().toString();
	}

	@Test
	public void firstPageThenNextPageAtTheEnd() {
		ZXMZDoctorActivity a = start(ZXMZDoctorActivity.class);
		ListView list = a.getListView();
		assertEquals(10, rows(list));
		assertEquals("王建国", row(list, 0).getName());
		AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
		int total = list.getAdapter().getCount();
		l.onScroll(list, 0, total, total);
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		// The second page brings the last two doctors (rows 10 and 11), after which the footer
		// reports no more.
		assertEquals(12, rows(list));
		assertEquals("何建平", row(list, 11).getName());
		assertEquals("没有更多消息", ((Button) a.findViewById(R.id.loadMoreButton)).getText().toString());
	}

	@Test
	public void searchByName() {
		ZXMZDoctorActivity a = start(ZXMZDoctorActivity.class);
		((EditText) a.findViewById(R.id.ghw_doctorlist_edView)).setText("建");
		click(a.findViewById(R.id.select));
		ListView list = a.getListView();
		// 建 matches two names here and the count drops from 10 to 2, so a search replaces the list
		// instead of appending to it.
		assertEquals(2, rows(list));
		assertEquals("何建平", row(list, 1).getName());
	}

	@Test
	public void anotherDepartment() {
		ZXMZDoctorActivity a = start(ZXMZDoctorActivity.class);
		click(a.findViewById(R.id.bt_division));
		Intent pick = next(a);
		// The department screen runs on a copy of the intent the list sent; its result is then
		// handed back to the list by hand.
		ZXMZDivisionActivity d = start(ZXMZDivisionActivity.class, new Intent(pick));
		ListView depts = d.findViewById(R.id.lv_ghw_deplist);
		assertEquals(5, depts.getAdapter().getCount());
		depts.performItemClick(null, 0, 0);
		assertEquals(1, shadowOf(d).getResultCode());
		Intent data = shadowOf(d).getResultIntent();
		assertEquals("01", data.getStringExtra("code"));
		// Result code 1 with department "01" reloads the list for it: the button shows 外科 and two
		// doctors remain.
		shadowOf(a).receiveResult(pick, 1, data);
		settle();
		assertEquals("外科", ((Button) a.findViewById(R.id.bt_division)).getText().toString());
		assertEquals(2, rows(a.getListView()));
		assertEquals("黄振华", row(a.getListView(), 0).getName());
	}

	@Test
	public void pullToRefreshReloads() {
		ZXMZDoctorActivity a = start(ZXMZDoctorActivity.class);
		ListView list = a.getListView();
		// Z02 is row 1 and starts offline; once its server status is "1" a pull shows it online.
		assertEquals("离线", row(list, 1).getStatus());
		doc(this, "Z02").setStatus("1");
		pull(list);
		assertEquals("在线", row(a.getListView(), 1).getStatus());
	}

	@Test
	public void freeDoctorLeadsToTheChat() {
		Config.phUsers = server.table("users", PhUser.class).get(0);
		ZXMZDoctorActivity a = start(ZXMZDoctorActivity.class);
		tap(a.getListView(), 0);
		// A free doctor opens the chat with the user's guid as xmanId and the Advice row, and the
		// server then holds status "2" for Z01.
		Intent chat = next(a);
		assertEquals(ZXMZHospitaActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("6F9619FF-8B86-D011-B42D-00C04FC964FF", chat.getStringExtra("xmanId"));
		assertEquals("王建国", ((Advice) chat.getSerializableExtra("advice")).getName());
		assertEquals("2", doc(this, "Z01").getStatus());
	}

	@Test
	public void offlineAndBusyDoctorsShowTheirToasts() {
		Config.phUsers = server.table("users", PhUser.class).get(0);
		ZXMZDoctorActivity a = start(ZXMZDoctorActivity.class);
		// In the seeded data row 1 is offline and row 2 is busy; neither tap starts a screen.
		tap(a.getListView(), 1);
		assertEquals("已离线，请稍候再试...", toast());
		tap(a.getListView(), 2);
		assertEquals("正在咨询中，请稍候...", toast());
		assertNull(next(a));
	}

	@Test
	public void pagingGoesOnAfterAMissingEmptyOrUnreadablePage() {
		ZXMZDoctorActivity a = start(ZXMZDoctorActivity.class);
		ListView list = a.getListView();
		// no reply: nothing added, the spinner stops, the same page comes at the next scroll
		Config.xmzy_url = Config.down_path;
		toEnd(list);
		assertEquals(10, rows(list));
		assertEquals(View.GONE, a.findViewById(R.id.pb_sb).getVisibility());
		assertEquals("上滑查看更多...", footer(a));
		pointConfigAt(server);
		// With the server address back, the retried scroll brings the same second page, so row 11
		// is 何建平 as in the plain paging test.
		toEnd(list);
		assertEquals(12, rows(list));
		assertEquals("何建平", row(list, 11).getName());
		// an empty page ends the list until a new search, which pages again
		toEnd(list);
		assertEquals("没有更多消息", footer(a));
		click(a.findViewById(R.id.select));
		assertEquals(10, rows(list));
		toEnd(list);
		assertEquals(12, rows(list));
		// an unreadable page adds no row twice
		server.xmlOp("IDoctorAdvice.asmx/GetAdviceList", form -> "");
		toEnd(list);
		assertEquals(12, rows(list));
		assertEquals("没有更多消息", footer(a));
	}

	@Test
	public void refreshAfterAFailedFirstLoadAndTheFooterRow() {
		Config.xmzy_url = Config.down_path;
		ZXMZDoctorActivity a = start(ZXMZDoctorActivity.class);
		// With no reply to the first load the screen shows the 查无此人 toast and an empty list.
		assertEquals("查无此人", toast());
		pointConfigAt(server);
		ListView list = a.getListView();
		pull(list);
		assertEquals(10, rows(list));
		// Doctor index 10 is position 11, the load-more footer after 10 rows, so the tap must
		// start nothing.
		tap(list, 10);
		assertNull(next(a));
	}

	@Test
	public void repeatWithinFiveMinutesIsRefused() {
		Config.phUsers = server.table("users", PhUser.class).get(0);
		ZXMZDoctorActivity a = start(ZXMZDoctorActivity.class);
		tap(a.getListView(), 0);
		// the user leaves the chat at once
		Robolectric.buildActivity(ZXMZHospitaActivity.class, next(a)).setup().destroy();
		settle();
		assertEquals("1", doc(this, "Z01").getStatus());
		// A second tap now meets the five-minute repeat rule: a toast, no screen, and the status
		// stays "1".
		tap(a.getListView(), 0);
		assertEquals("五分钟之内不能再次咨询", toast());
		assertNull(next(a));
		assertEquals("1", doc(this, "Z01").getStatus());
	}

	@Test
	public void noReplyEndsTheWait() {
		Config.phUsers = server.table("users", PhUser.class).get(0);
		ZXMZDoctorActivity a = start(ZXMZDoctorActivity.class);
		for (String method : new String[] { "IDoctorAdvice.asmx/GetIsRepeatAdvice",
				"ISuggestion.asmx/IdnoToGuid", "IDoctorAdvice.asmx/GetAdviceStatus" }) {
			server.xmlOp(method, null);
			// Cleared each pass so toast() reads this pass's message. Handlers nulled in earlier
			// passes stay nulled.
			ShadowToast.reset();
			tap(a.getListView(), 0);
			assertEquals(method, "系统繁忙，请稍候...", toast());
			// The progress dialog must not be left showing after a failed step.
			assertFalse(method, ShadowDialog.getLatestDialog().isShowing());
		}
		assertNull(next(a));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // photos decode as on a device
	public void aRowWithoutAPhotoShowsNoOtherDoctorsHead() {
		// Z02 (position 2) gets an empty photo while Z01 (position 1) keeps its own.
		doc(this, "Z02").setPhoto("");
		ZXMZDoctorActivity a = start(ZXMZDoctorActivity.class);
		ListView list = a.getListView();
		// Position 1 is built fresh, then its view is reused for position 2, so the recycled
		// ImageView must drop Z01's bitmap instead of keeping it.
		View row = list.getAdapter().getView(1, null, list);
		ImageView head = row.findViewById(R.id.doctor_head);
		assertTrue(head.getDrawable() instanceof BitmapDrawable);
		list.getAdapter().getView(2, row, list);
		assertFalse(head.getDrawable() instanceof BitmapDrawable);
	}
}
