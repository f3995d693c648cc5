/*
 * Drives the online consultation screens in Robolectric against the stub server from AppCase:
 * hospital list, departments, doctors, doctor detail, asking a question, my questions, a
 * question's message thread and rating. Each test checks both what the screens show and which rows
 * land in the server's tables. Most tests begin with login, which fills the static Config fields
 * the screens read. Picture tests pair picture, which writes a PNG and registers a cursor and an
 * input stream for its URI, with pick, which answers the image-source dialog with that URI. The
 * thread screen is built through a kept controller so the After method can pause it.
 */
package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhUser;
import com.selmeria.tyhealth.yuhang.request.ZuojianYhhdReq;
import com.selmeria.tyhealth.yuhang.response.ZuojianDoctorInfo;
import com.selmeria.tyhealth.yuhang.response.ZuojianGetMstListInfoRes;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;
import server.TwzxOps;

public class NewTWZXActivityTest extends AppCase {
	/**
	 * Controller of the thread screen that open builds. It stays null in tests that never call
	 * open, which is why leave() checks it before pausing.
	 */
	private ActivityController<NewTWZXMyQuestionInfoActivity> thread;

	private void login() {
		// Uses the first user of the stub's users table and fixed credentials.
		// wrongPasswordShowsServerMessage overwrites the password afterwards to get a failing
		// login.
		Config.phUsers = server.table("users", PhUser.class).get(0);
		Config.userName = "13800000000";
		Config.userPassword = "123456";
	}

	/** a started screen as the previous one asked for it */
	private <T extends Activity> T follow(Activity from, Class<T> type) {
		// next gives the intent the previous screen started. The class check fails the test here,
		// early, if a tap opened some other screen.
		Intent i = next(from);
		assertEquals(type.getName(), i.getComponent().getClassName());
		return start(type, i);
	}

	private static ListAdapter list(Activity a, int id) {
		return ((ListView) a.findViewById(id)).getAdapter();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void tap(Activity a, int id, int pos) {
		// pos is the adapter position; the tap goes through AppCase's tapRow on the list found by
		// id.
		tapRow((ListView) a.findViewById(id), pos);
	}

	/** chooses 从库中选择 in the open dialog and hands back a new picture from the gallery */
	private static void pick(Activity a, String name) throws Exception {
		// The URI only has to match what picture registers. Because the file is named after name,
		// its extension (.png or .jpg) is what the upload tests later find at the end of the file
		// address.
		Uri uri = Uri.parse("content://gallery/" + name);
		picture(a, uri, new File(a.getCacheDir(), name));
		// The camera tests click item 1 of this same dialog instead.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		// The result carries the URI as its data. settle is called so that work the result posted
		// has run before the caller asserts.
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(uri));
		settle();
	}

	/** a new picture in file f, which the provider serves under uri */
	private static void picture(Activity a, Uri uri, File f) throws Exception {
		// A 40×30 solid bitmap compressed to PNG. The same bytes go to the file and to the
		// resolver stream, so the screen gets a decodable image whichever route it reads.
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFFE53935);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Needed for paths such as the /sdcard one in cameraCancelledThenBackPollsAgain, whose
		// folder may not exist yet.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(png.toByteArray());
		out.close();
		final String path = f.getPath();
		// Any column name maps to index 0, and getString returns the file path for it. moveToFirst
		// always reports a row, so a query that resolves the URI to a path always succeeds.
		shadowOf(a.getContentResolver()).setCursor(uri, new BaseCursor() {
			public int getColumnIndexOrThrow(String column) {
				return 0;
			}

			public boolean moveToFirst() {
				return true;
			}

			public String getString(int column) {
				return path;
			}
		});
		// A second route to the same bytes, for code that opens the URI as a stream instead of
		// querying its path.
		shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
	}

	/** the thread of one of my questions, opened from my questions */
	private NewTWZXMyQuestionInfoActivity open(String id) {
		login();
		NewTWZXMyQuestionActivity mine = start(NewTWZXMyQuestionActivity.class);
		ListAdapter rows = list(mine, R.id.keshi_list);
		// The id must match a row. The thread screen is built from the intent this tap starts, and
		// without a match no tap happens.
		for (int i = 0; i < rows.getCount(); i++) {
			if (id.equals(((ZuojianGetMstListInfoRes) rows.getItem(i)).getId())) {
				tap(mine, R.id.keshi_list, i);
			}
		}
		// Built through Robolectric rather than start so the controller is kept in the field.
		// Tests can then pause and resume it, and leave() can pause it.
		thread = Robolectric.buildActivity(NewTWZXMyQuestionInfoActivity.class, next(mine)).setup();
		settle();
		return thread.get();
	}

	/** ends the thread's polling */
	@After
	public void leave() {
		if (thread != null) {
			thread.pause();
		}
	}

	private List<TwzxOps.Message> messages(String questionId) {
		// Keeps table order, so index 0 is the first message of the question.
		List<TwzxOps.Message> all = new ArrayList<TwzxOps.Message>();
		for (TwzxOps.Message m : server.table("twzxMessages", TwzxOps.Message.class)) {
			if (m.questionId.equals(questionId)) {
				all.add(m);
			}
		}
		return all;
	}

	@Test
	public void hospitalDepartmentsDoctorsAndDetail() {
		// Walks the whole browse path; each follow also checks which screen opened next.
		login();
		NewTWZXHospitalListActivity h = start(NewTWZXHospitalListActivity.class);
		ListAdapter hosps = list(h, R.id.lv_hospitallist);
		assertEquals(1, hosps.getCount());
		assertEquals("杭州市余杭区第五人民医院", text(hosps.getView(0, null, null), R.id.tv_hosp_name));
		tap(h, R.id.lv_hospitallist, 0);
		NewTWZXActivity depts = follow(h, NewTWZXActivity.class);
		// The department screen is where the login happens and the token is stored.
		// wrongPasswordShowsServerMessage covers the failing case.
		assertNotNull(Config.token);
		assertEquals(3, list(depts, R.id.keshi_list).getCount());
		tap(depts, R.id.keshi_list, 0);
		NewTWZXDectorActivity docs = follow(depts, NewTWZXDectorActivity.class);
		ListAdapter rows = list(docs, R.id.keshi_list);
		assertEquals(2, rows.getCount());
		View row = rows.getView(0, null, null);
		assertEquals("王建国", text(row, R.id.tv_doctor_name));
		// A tolerance is used because getRating returns a float.
		assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.ratingBar)).getRating(), 0.01);
		tap(docs, R.id.keshi_list, 0);
		NewTWZXDectorInfoActivity info = follow(docs, NewTWZXDectorInfoActivity.class);
		ListAdapter comments = list(info, R.id.keshi_list);
		assertEquals(3, comments.getCount());
		assertEquals("回复及时，讲解清楚", text(comments.getView(1, null, null), R.id.pinjia));
		assertTrue(((ImageView) info.findViewById(R.id.iv_doctor_headimg)).getDrawable() instanceof BitmapDrawable);
		click(info.findViewById(R.id.btn_question_doctor));
		// The ask button passes the doctor's user id on as extra "id", the same extra
		// askQuestionWithPictures starts NewTWZXQuestionActivity with.
		assertEquals("TW1", next(info).getStringExtra("id"));
	}

	@Test
	public void commentWithoutScoreHidesItsStars() {
		login();
		// Starting the department screen logs in and sets Config.token before the doctor screen is
		// opened directly.
		start(NewTWZXActivity.class);
		TwzxOps.Comment c = new TwzxOps.Comment();
		// The comment gets no score, so it ends up as the last row. Its rating bar must then be
		// invisible rather than showing empty stars.
		c.doctorId = "TW1";
		c.setContent("还没打分");
		server.table("twzxComments", TwzxOps.Comment.class).add(c);
		ZuojianDoctorInfo doctor = new ZuojianDoctorInfo();
		// Only user_id is set on the doctor passed in, and comments are loaded for that id.
		doctor.setUser_id("TW1");
		ListAdapter rows = list(start(NewTWZXDectorInfoActivity.class, new Intent().putExtra("doctorInfo", doctor)), R.id.keshi_list);
		View row = rows.getView(rows.getCount() - 1, null, null);
		assertEquals("还没打分", text(row, R.id.pinjia));
		assertEquals(View.INVISIBLE, row.findViewById(R.id.ratingBar).getVisibility());
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		login();
		Config.userPassword = "wrong";
		start(NewTWZXActivity.class);
		assertEquals("用户名或密码错误", toast());
		assertNull(Config.token);
	}

	@Test
	public void askQuestionWithPictures() throws Exception {
		login();
		start(NewTWZXActivity.class);
		NewTWZXQuestionActivity q = start(NewTWZXQuestionActivity.class, new Intent().putExtra("id", "TW3"));
		GridView grid = (GridView) q.findViewById(R.id.grid_img);
		// Position 0 is the add tile while no picture is chosen. Measuring it checks that its
		// image gets a real height instead of collapsing.
		View add = grid.getAdapter().getView(0, null, grid);
		add.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		assertTrue(add.findViewById(R.id.add_img).getMeasuredHeight() > 0);
		for (String name : new String[] { "a.png", "b.jpg" }) {
			// The add tile stays last, so each round clicks the last position. Two picks plus the
			// tile make the 3 checked below.
			grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.add_img).performClick();
			pick(q, name);
		}
		assertEquals(3, grid.getAdapter().getCount());
		((EditText) q.findViewById(R.id.question_editText)).setText("孩子发烧38度");
		click(q.findViewById(R.id.btn_submit));
		assertEquals("问题提交成功", toast());
		assertTrue(q.isFinishing());
		List<TwzxOps.Question> all = server.table("twzxQuestions", TwzxOps.Question.class);
		// The new question is the last row of the stub's table.
		TwzxOps.Question made = all.get(all.size() - 1);
		assertEquals("TW3", made.getDoctor_id());
		assertEquals("00", made.getStatus());
		// The text comes first, then one message per picture in the order picked. The jpg's
		// address must also be a key in server.files, so its bytes reached the stub.
		List<TwzxOps.Message> thread = messages(made.getId());
		assertEquals(3, thread.size());
		assertEquals("孩子发烧38度", thread.get(0).getContent());
		assertTrue(thread.get(1).getFile_address().endsWith(".png"));
		assertTrue(thread.get(2).getFile_address().endsWith(".jpg"));
		assertNotNull(server.files.get(thread.get(2).getFile_address()));
		// A freshly started my-questions screen lists the new question first.
		ListAdapter mine = list(start(NewTWZXMyQuestionActivity.class), R.id.keshi_list);
		assertEquals(made.getId(), ((ZuojianGetMstListInfoRes) mine.getItem(0)).getId());
	}

	@Test
	public void cameraShotAfterTheScreenWasRebuilt() throws Exception {
		login();
		start(NewTWZXActivity.class);
		// The camera path is only exercised with external storage reported mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<NewTWZXQuestionActivity> c = Robolectric.buildActivity(NewTWZXQuestionActivity.class,
				new Intent().putExtra("id", "TW3")).setup();
		GridView grid = (GridView) c.get().findViewById(R.id.grid_img);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.add_img).performClick();
		// Item 1 chooses the camera. The request carries the output file URI in
		// MediaStore.EXTRA_OUTPUT.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult r = shadowOf(c.get()).getNextStartedActivityForResult();
		// the system rebuilds the screen while the camera is open
		NewTWZXQuestionActivity q = c.recreate().get();
		// The shot is written to the URI the old screen asked for. The result then reaches the
		// rebuilt screen with a null data intent, so the screen must have kept that URI across
		// recreate to show the picture.
		picture(q, (Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new File(q.getCacheDir(), "d.jpg"));
		shadowOf(q).receiveResult(r.intent, Activity.RESULT_OK, null);
		// One picture plus the add tile.
		assertEquals(2, ((GridView) q.findViewById(R.id.grid_img)).getAdapter().getCount());
	}

	@Test
	public void emptyQuestionIsNotSent() {
		login();
		start(NewTWZXActivity.class);
		NewTWZXQuestionActivity q = start(NewTWZXQuestionActivity.class, new Intent().putExtra("id", "TW3"));
		click(q.findViewById(R.id.btn_submit));
		assertEquals("请输入问题", toast());
		// 3 is the stub's starting number of questions, so nothing was added.
		assertEquals(3, server.table("twzxQuestions", TwzxOps.Question.class).size());
	}

	@Test
	public void myQuestionsNewestFirstWithStatus() {
		login();
		NewTWZXMyQuestionActivity mine = start(NewTWZXMyQuestionActivity.class);
		ListAdapter rows = list(mine, R.id.keshi_list);
		assertEquals(3, rows.getCount());
		String[] status = { "进行中", "未评价", "已评价" };
		for (int i = 0; i < 3; i++) {
			// Rows come as Q1, Q2, Q3 in order, each with its own status text.
			assertEquals("Q" + (i + 1), ((ZuojianGetMstListInfoRes) rows.getItem(i)).getId());
			assertEquals(status[i], text(rows.getView(i, null, null), R.id.status));
		}
	}

	@Test
	public void threadSendTextAndPictureThenReload() throws Exception {
		NewTWZXMyQuestionInfoActivity t = open("Q1");
		ListAdapter rows = list(t, R.id.keshi_list);
		// Q1 starts with three messages in the stub.
		assertEquals(3, rows.getCount());
		((EditText) t.findViewById(R.id.ed_content)).setText("已经测了一周，都在140左右");
		click(t.findViewById(R.id.bt_submit));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// btn_camera opens the image-source dialog that pick then answers.
		click(t.findViewById(R.id.btn_camera));
		pick(t, "c.png");
		List<TwzxOps.Message> sent = messages("Q1");
		// The three seeded messages, then the text and the picture in send order.
		assertEquals(5, sent.size());
		assertEquals("已经测了一周，都在140左右", sent.get(3).getContent());
		assertNotNull(server.files.get(sent.get(4).getFile_address()));
		// The adapter taken before sending already holds both new messages.
		assertEquals(5, rows.getCount());
		// the doctor answers; the next poll shows it
		TwzxOps.Message reply = new TwzxOps.Message();
		reply.questionId = "Q1";
		reply.setIs_ask("1");
		reply.setContent("可以开始服药");
		server.table("twzxMessages", TwzxOps.Message.class).add(reply);
		// The handler field is read by reflection, and sending it what=2 runs the reload at once
		// instead of waiting for the poll.
		Field poll = NewTWZXMyQuestionInfoActivity.class.getDeclaredField("handler");
		poll.setAccessible(true);
		((Handler) poll.get(t)).sendEmptyMessage(2);
		settle();
		// The adapter is fetched again because the reload may set a new one.
		rows = list(t, R.id.keshi_list);
		assertEquals(6, rows.getCount());
		assertEquals("可以开始服药", text(rows.getView(5, null, null), R.id.tv_content));
	}

	@Test
	public void cameraCancelledThenBackPollsAgain() throws Exception {
		NewTWZXMyQuestionInfoActivity t = open("Q1");
		// A file already sits at this fixed path. After a cancelled camera result it must not be
		// uploaded.
		File old = new File("/sdcard/ImgCach/image.png"); // an earlier shot
		picture(t, Uri.fromFile(old), old);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(t.findViewById(R.id.btn_camera));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Pausing and resuming around the result is how leaving for the camera is played here. The
		// reply added in between must show after resume.
		thread.pause();
		TwzxOps.Message reply = new TwzxOps.Message();
		reply.questionId = "Q1";
		reply.setIs_ask("1");
		reply.setContent("可以开始服药");
		server.table("twzxMessages", TwzxOps.Message.class).add(reply);
		shadowOf(t).receiveResult(shadowOf(t).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		thread.resume();
		settle();
		// Deleted before the asserts so that a failing assertion does not leave the file behind
		// for other tests.
		old.delete();
		// Four is the three seeded messages plus the reply: nothing was uploaded, and the list
		// picked up the reply on resume.
		assertEquals(4, messages("Q1").size());
		assertEquals(4, list(t, R.id.keshi_list).getCount());
	}

	@Test
	public void messageSentBeforeTheListLoads() {
		// Every op 400 call fails here, leaving the thread's list unloaded. A message sent now
		// must still show, as the only row.
		server.op("400", ZuojianYhhdReq.class, req -> {
			throw new StubServer.Fail("系统繁忙");
		});
		NewTWZXMyQuestionInfoActivity t = open("Q1");
		((EditText) t.findViewById(R.id.ed_content)).setText("还是头晕");
		click(t.findViewById(R.id.bt_submit));
		ListAdapter rows = list(t, R.id.keshi_list);
		assertEquals(1, rows.getCount());
		assertEquals("还是头晕", text(rows.getView(0, null, null), R.id.tv_content));
	}

	@Test
	public void closeAndRate() {
		NewTWZXMyQuestionInfoActivity t = open("Q1");
		Button close = (Button) t.findViewById(R.id.btn_question_doctor);
		assertEquals("关闭问题", close.getText().toString());
		click(close);
		// Item 0 of the close dialog leads to the rating screen, which is started for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult r = shadowOf(t).getNextStartedActivityForResult();
		NewTWZXMakeStarActivity star = start(NewTWZXMakeStarActivity.class, r.intent);
		assertEquals(5, ((RatingBar) star.findViewById(R.id.ratingBar)).getRating(), 0); // what is sent untouched
		((RatingBar) star.findViewById(R.id.ratingBar)).setRating(3);
		((EditText) star.findViewById(R.id.question_editText)).setText("建议很实用");
		click(star.findViewById(R.id.btn_submit));
		// 101 is the result code the rating screen returns. Feeding it back to the thread below
		// hides the close button.
		assertEquals(101, shadowOf(star).getResultCode());
		assertTrue(star.isFinishing());
		// Q1 is the first stub question. Closing it sets status "2", and the comment becomes the
		// fourth row after three seeded ones, named after the logged-in user.
		assertEquals("2", server.table("twzxQuestions", TwzxOps.Question.class).get(0).getStatus());
		TwzxOps.Comment c = server.table("twzxComments", TwzxOps.Comment.class).get(3);
		assertEquals("张三", c.getUser_name());
		assertEquals("3", c.getScore());
		assertEquals("建议很实用", c.getContent());
		shadowOf(t).receiveResult(r.intent, 101, null);
		assertEquals(View.GONE, close.getVisibility());
	}

	@Test
	public void threadPictureOpensFullScreen() {
		NewTWZXMyQuestionInfoActivity t = open("Q1");
		ListView lv = (ListView) t.findViewById(R.id.keshi_list);
		// Row 2 is Q1's picture message. Its extra "image" holds a path under the stub's files.
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.iv_image).performClick();
		Intent i = next(t);
		assertTrue(i.getStringExtra("image").endsWith("/files/twzx_r1.png"));
		FullScreenPicActivity pic = start(FullScreenPicActivity.class, i);
		assertNotNull(((ImageView) pic.findViewById(R.id.iv_pic)).getDrawable());
		// A tap anywhere on the full-screen picture closes it.
		click(pic.findViewById(R.id.iv_pic));
		assertTrue(pic.isFinishing());
	}
}
