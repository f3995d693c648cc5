/*
 * Covers MyServerActivity, the account hub: it shows the user's name, phone and downloaded avatar,
 * replaces the avatar with a picked bitmap, routes each row to its screen while clearing the
 * favourites badge, and deregisters the account. loggedIn gives every test a separate copy of the
 * seeded user, so what the activity writes into Config.phUsers can be compared with the server's
 * row.
 */
package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhUser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class MyServerActivityTest extends AppCase {

	/**
	 * Without the Gson round trip, Config and the server table would hold one shared object, and
	 * the photo comparisons after an upload would prove nothing.
	 */
	@Before
	public void loggedIn() {
		// the client's own copy of the seeded user
		Config.phUsers = server.gson.fromJson(server.gson.toJson(server.table("users", PhUser.class).get(0)), PhUser.class);
	}

	@Test
	public void avatarDownloadedThenUploaded() {
		MyServerActivity a = start(MyServerActivity.class);
		assertEquals("张三", ((TextView) a.findViewById(R.id.tv_myservice_user_name)).getText().toString());
		assertEquals("13800000000", ((TextView) a.findViewById(R.id.tv_myservice_user_phone)).getText().toString());
		ImageView head = a.findViewById(R.id.iv_user_head);
		// A BitmapDrawable in the head view shows that the avatar was fetched and decoded when the
		// screen opened.
		assertTrue(head.getDrawable() instanceof BitmapDrawable);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(head);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A 100x100 red bitmap comes back in the "data" extra, which is where the activity reads
		// the picked picture from.
		Bitmap picked = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		picked.eraseColor(Color.RED);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", picked));
		settle();
		assertEquals("头像修改成功", toast());
		String photo = server.table("users", PhUser.class).get(0).getUser_Photo();
		// The upload is stored under a name starting with "up"; the server row and the client's
		// copy both hold it, and the stored bytes are non-empty.
		assertTrue(photo.startsWith("up"));
		assertEquals(photo, Config.phUsers.getUser_Photo());
		assertTrue(server.files.get(photo).length > 0);
	}

	@Test
	public void avatarWithoutPictureSendsNothing() {
		String photo = server.table("users", PhUser.class).get(0).getUser_Photo();
		MyServerActivity a = start(MyServerActivity.class);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(a.findViewById(R.id.iv_user_head));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		// A null "data" bitmap must send nothing: no toast appears and the server keeps the old
		// photo name.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", (Bitmap) null));
		settle();
		assertNull(toast());
		assertEquals(photo, server.table("users", PhUser.class).get(0).getUser_Photo());
	}

	@Test
	public void rowsAndBadges() {
		// collectCount is set to 2 in the "config" preferences before start, so the favourites
		// badge opens showing 2.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt("collectCount", 2).commit();
		MyServerActivity a = start(MyServerActivity.class);
		TextView badge = a.findViewById(R.id.tv_collecting);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());
		// rows and screens are parallel arrays, where row i must open screen i; the expected text
		// is the short class name without ".activity." plus " " and order_status when that extra
		// is present, for example "QueryAppointmentActivity 1".
		int[] rows = { R.id.ll_myservice_collecting, R.id.fl_myservice_message, R.id.ll_common_patient,
				R.id.iv_myservice_edit, R.id.ll_myservice_watiing_visit, R.id.ll_myservice_watiing_assess,
				R.id.ll_wszy, R.id.ll_mzzx, R.id.ll_qbgd, R.id.ll_jkxj, R.id.ll_ycjy, R.id.ll_xgmm, R.id.ll_twzx };
		String[] screens = { "MyCollectActivity", "MessageListActvity", "CommonlyPatientListActivity",
				"EditPersonInfoActivity", "QueryAppointmentActivity 1", "QueryAppointmentActivity 2",
				"HealthResourcesActivity", "ZXMZDoctorActivity", "ReportListActivity", "HealthInformationActivity",
				"StillMoreActivity", "EditPassWordActivity", "NewTWZXMyQuestionActivity" };
		for (int i = 0; i < rows.length; i++) {
			click(a.findViewById(rows[i]));
			Intent next = next(a);
			String status = next.getStringExtra("order_status");
			assertEquals(screens[i], next.getComponent().getShortClassName().replace(".activity.", "")
					+ (status == null ? "" : " " + status));
		}
		// Opening favourites clears the badge; the stored count reads 0 rather than the -1
		// default, so the key was written and not removed.
		assertEquals(View.INVISIBLE, badge.getVisibility());
		assertEquals(0, a.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("collectCount", -1));
	}

	@Test
	public void deregisterRemovesUserAndOpensRegistration() {
		MyServerActivity a = start(MyServerActivity.class);
		click(a.findViewById(R.id.ll_zxyh));
		// The neutral button confirms: it deletes the only seeded user, clears Config.phUsers and
		// opens registration while this screen finishes.
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL));
		assertTrue(server.table("users", PhUser.class).isEmpty());
		assertEquals(RegisertActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(Config.phUsers);
		assertTrue(a.isFinishing());
	}
}
