/*
 * Drives the patient-to-doctor chat screens under Robolectric against the test server that AppCase
 * holds. It checks that typed text, recorded voice clips and pictures are stored as messages of
 * the right session, and that polling brings the doctor's replies into the list. Screens started
 * through open are recorded in opened, so close can end every one of them after each test. login
 * runs first in each test: it signs in as the first seeded user and mounts external storage, which
 * the clip and picture code writes under. Helpers read back the adapter's rows (shown), one
 * session's stored messages (stored) and the last session (newest), and waitRows polls until
 * enough rows appear.
 */
package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.PatientCounselingListAdapter;
import com.selmeria.tyhealth.yuhang.entity.PhConsultMessage;
import com.selmeria.tyhealth.yuhang.entity.PhUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import server.ConsultOps;

/** Chats with a doctor: from the doctor's detail, and from my messages. */
public class ConsultChatTest extends AppCase {
	/**
	 * Holds only controllers created by open, so a screen started any other way is not torn down
	 * by close.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void login() {
		// Every test runs as row 0 of the server's users table, set before any screen is created
		// so the screens see it on start.
		Config.phUsers = server.table("users", PhUser.class).get(0);
		// External storage is reported as mounted and its root directory is created, because the
		// voice and picture code keeps files in a TianYi folder below that root.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
	}

	/** Ends the screens' polling threads. */
	@After
	public void close() {
		for (ActivityController<?> c : opened) {
			// Steps through pause, stop and destroy in lifecycle order. A screen left running
			// would keep polling into later tests.
			c.pause().stop().destroy();
		}
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// setClass fills in the component from type, so a caller may pass an intent that carries
		// only extras, as chat does.
		intent.setClass(RuntimeEnvironment.getApplication(), type);
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened.add(c);
		// settle runs after setup so that work queued while the screen starts, such as the first
		// poll, has run before the test reads the screen.
		settle();
		return c.get();
	}

	/**
	 * Copies the adapter's items into a new list, so later polls do not change a count already
	 * taken. A list with header or footer views hands out a HeaderViewListAdapter whose positions
	 * include those views, so the wrapped adapter is read instead. Every item must be a
	 * PhConsultMessage, or the cast throws.
	 */
	private static List<PhConsultMessage> shown(ListView list) {
		ListAdapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		List<PhConsultMessage> out = new ArrayList<PhConsultMessage>();
		for (int i = 0; i < a.getCount(); i++) {
			out.add((PhConsultMessage) a.getItem(i));
		}
		return out;
	}

	/** Lets replies and polls arrive until the list shows n messages (polls come every 5 s). */
	private static void waitRows(ListView list, int n) throws InterruptedException {
		// Stops when n rows show or after 8000 ms, whichever comes first, and never fails by
		// itself: callers assert the count afterwards. Eight seconds covers one 5 s poll with
		// margin. For example, waitRows(list, 2) with one row shown sleeps 100 ms and settles, up
		// to about 80 times.
		for (long end = System.currentTimeMillis() + 8000; shown(list).size() < n
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(100);
			settle();
		}
	}

	/**
	 * Keeps the order of the consultMessages table. The tests treat that order as send order,
	 * reading the last two entries as a picture and the reply that follows it.
	 */
	private List<ConsultOps.Msg> stored(String sessionId) {
		List<ConsultOps.Msg> out = new ArrayList<ConsultOps.Msg>();
		for (ConsultOps.Msg m : server.table("consultMessages", ConsultOps.Msg.class)) {
			if (m.sessionId.equals(sessionId)) {
				out.add(m);
			}
		}
		return out;
	}

	/**
	 * Tests call this straight after a send, to get the session that send created. An empty table
	 * makes get(-1) throw.
	 */
	private ConsultOps.Session newest() {
		List<ConsultOps.Session> all = server.table("consultSessions", ConsultOps.Session.class);
		return all.get(all.size() - 1);
	}

	/** Touches the view, 10 px right of its left edge. */
	private static void touch(View v, int action) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// x is 10 px inside the view's left edge in window coordinates, taken from
		// getLocationInWindow; the down and event times and the meta state are all 0.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 10, 10000, 0));
	}

	private PatientCounselingListActivity chat() {
		// The extras are a complaint name, a doctor name and the doctor's userId DU1, with no
		// sessionId, so a session is created on the first send.
		Intent i = new Intent().putExtra("complaintName", "头痛").putExtra("docName", "王建国")
				.putExtra("userId", "DU1");
		return open(PatientCounselingListActivity.class, i);
	}

	@Test
	public void diseaseNameThenTextGetsSessionAndDoctorAnswer() throws Exception {
		PatientCounselingActivity a = start(PatientCounselingActivity.class,
				new Intent().putExtra("docName", "王建国").putExtra("userId", "DU1"));
		// With the disease name still empty, the first click must only show the prompt toast.
		click(a.findViewById(R.id.btn_searcher));
		assertEquals("请输入疾病名称", toast());
		((EditText) a.findViewById(R.id.et_complaint_name)).setText("头痛");
		click(a.findViewById(R.id.btn_searcher));
		// next returns the intent that the search click started; its userId must carry DU1 through
		// to the chat.
		Intent next = next(a);
		assertEquals("DU1", next.getStringExtra("userId"));
		PatientCounselingListActivity c = open(PatientCounselingListActivity.class, next);
		assertEquals("王建国-医生", ((TextView) c.findViewById(R.id.top_title)).getText().toString());
		((EditText) c.findViewById(R.id.ed_content)).setText("头痛两天了");
		click(c.findViewById(R.id.bt_submit));
		// The new session takes diseaseName from the complaint typed earlier and targetId from the
		// userId extra.
		ConsultOps.Session s = newest();
		assertEquals("头痛", s.diseaseName);
		assertEquals("DU1", s.targetId);
		// the first poll runs at once and shows the doctor's answer
		ListView list = (ListView) c.findViewById(R.id.lv_communicate_list);
		// Two rows are expected: the patient's message, then the doctor's reply, whose uid is DU1
		// and which echoes the sent text.
		waitRows(list, 2);
		assertEquals(2, shown(list).size());
		assertEquals("DU1", shown(list).get(1).getUid());
		assertTrue(shown(list).get(1).getMessageContent().contains("头痛两天了"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the start's mode: decoding a file needs java.io opened
	public void voiceClipAndPictureReachTheSession() throws Exception {
		PatientCounselingListActivity c = chat();
		// Switches the input to hold-to-speak; pressing btn_down_to_speak then creates the clip
		// file under TianYi.
		click(c.findViewById(R.id.btn_speech_sound));
		View speak = c.findViewById(R.id.btn_down_to_speak);
		touch(speak, MotionEvent.ACTION_DOWN);
		// the microphone: the clip being recorded
		File[] clips = new File(Environment.getExternalStorageDirectory(), "TianYi").listFiles();
		// Known bytes are written into the clip so the upload can be compared byte for byte after
		// release.
		byte[] sound = { 1, 2, 3, 4 };
		FileOutputStream out = new FileOutputStream(clips[clips.length - 1]);
		out.write(sound);
		out.close();
		touch(speak, MotionEvent.ACTION_UP);
		settle();
		String sessionId = newest().id;
		List<ConsultOps.Msg> msgs = stored(sessionId);
		// Type 1 marks a voice message; its filePath is the key of the uploaded bytes in
		// server.files.
		assertEquals(1, (int) msgs.get(0).type);
		assertArrayEquals(sound, server.files.get(msgs.get(0).filePath));

		// a picture from the gallery (the code keeps a copy under /sdcard/TianYi: removed below)
		File png = File.createTempFile("pic", ".png");
		FileOutputStream p = new FileOutputStream(png);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, p);
		p.close();
		click(c.findViewById(R.id.btn_camera));
		// Item 0 of the dialog is the gallery; the app then starts a picker for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
		Uri uri = Uri.fromFile(png);
		// Registers the file's stream for the Uri, so the app's content resolver can open the
		// picked picture.
		shadowOf(c.getContentResolver()).registerInputStream(uri, new FileInputStream(png));
		shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		settle();
		msgs = stored(sessionId);
		// A picture adds two stored messages, the type 2 image and then a text reply, so the image
		// sits second from the end.
		ConsultOps.Msg pic = msgs.get(msgs.size() - 2);
		assertEquals(2, (int) pic.type);
		assertTrue(server.files.get(pic.filePath).length > 0);
		assertEquals("图片已收到，请再说说有哪些不适。", msgs.get(msgs.size() - 1).messageContent);

		// a photo from the camera (its /mnt/sdcard is /sdcard on a device)
		click(c.findViewById(R.id.btn_camera));
		// Item 1 is the camera; the Uri in its EXTRA_OUTPUT tells where the photo is expected.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(c).getNextStartedActivityForResult().intent;
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Only a leading /mnt is removed, so the copy lands at the path the app reads back.
		File shot = new File(output.getPath().replaceFirst("^/mnt", ""));
		shot.getParentFile().mkdirs();
		Files.copy(png.toPath(), shot.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The camera result carries no data intent, because the photo is read from the output
		// file.
		shadowOf(c).receiveResult(camera, Activity.RESULT_OK, null);
		settle();
		shot.delete();
		assertEquals(msgs.size() + 2, stored(sessionId).size());
		msgs = stored(sessionId);
		pic = msgs.get(msgs.size() - 2);
		assertEquals(2, (int) pic.type);
		assertTrue(server.files.get(pic.filePath).length > 0);
		// Deletes the local copies of the pictures, found through the filePath of type 2 rows.
		for (PhConsultMessage m : shown((ListView) c.findViewById(R.id.lv_communicate_list))) {
			if (m.getType() == 2) {
				new File(m.getFilePath()).delete();
			}
		}
	}

	@Test
	public void cancelledVoiceClipIsDeletedInBothChats() {
		// Both chat screens are exercised: a new chat, and PatientCounselingListActivity2 opened
		// on the existing session S1.
		Activity[] chats = { chat(), open(PatientCounselingListActivity2.class,
				new Intent().putExtra("sessionId", "S1").putExtra("targetId", "DU1").putExtra("name", "王建国")) };
		File dir = new File(Environment.getExternalStorageDirectory(), "TianYi");
		for (Activity c : chats) {
			click(c.findViewById(R.id.btn_speech_sound));
			View speak = c.findViewById(R.id.btn_down_to_speak);
			dir.mkdirs();
			// File names are taken before the press; any name not in that list after the press is
			// the new clip. If several are new, the last one listed wins. If none is new, clip
			// stays null and clip.exists() throws.
			List<String> before = Arrays.asList(dir.list());
			touch(speak, MotionEvent.ACTION_DOWN);
			File clip = null;
			for (File f : dir.listFiles()) {
				clip = before.contains(f.getName()) ? clip : f;
			}
			assertTrue(clip.exists());
			// let go on the cancel area
			int[] cancel = new int[2];
			c.findViewById(R.id.del_re).getLocationInWindow(cancel);
			// Releases exactly at the window position of the del_re area, which must discard the
			// clip.
			speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cancel[0], cancel[1], 0));
			assertFalse(clip.exists());
		}
	}

	/** Picks a picture from the gallery (0) or the camera (1); the picker answers with result. */
	private static void pickPicture(Activity c, int item, int result) {
		click(c.findViewById(R.id.btn_camera));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// The result is delivered with null data, so RESULT_OK only makes sense for the camera
		// item, which reads its output file. The gallery item is only ever cancelled here.
		shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivityForResult().intent, result, null);
		settle();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cancelledPicksSendNothingAndPhotosAreSentTurned() throws Exception {
		Activity[] chats = { chat(), open(PatientCounselingListActivity2.class,
				new Intent().putExtra("sessionId", "S1").putExtra("targetId", "DU1").putExtra("name", "王建国")) };
		// the camera's earlier photo, wider than high
		File shot = new File("/sdcard/TianYi/image.png");
		shot.getParentFile().mkdirs();
		FileOutputStream p = new FileOutputStream(shot);
		Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, p);
		p.close();
		try {
			for (Activity c : chats) {
				// The count taken before the two cancelled picks must not change, whichever picker
				// was cancelled.
				int sent = server.table("consultMessages", ConsultOps.Msg.class).size();
				pickPicture(c, 0, Activity.RESULT_CANCELED);
				pickPicture(c, 1, Activity.RESULT_CANCELED);
				assertEquals(sent, server.table("consultMessages", ConsultOps.Msg.class).size());
				pickPicture(c, 1, Activity.RESULT_OK);
				List<ConsultOps.Msg> msgs = server.table("consultMessages", ConsultOps.Msg.class);
				ConsultOps.Msg pic = msgs.get(msgs.size() - 2);
				assertEquals(2, (int) pic.type);
				byte[] jpg = server.files.get(pic.filePath);
				Bitmap b = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
				// The failure message shows the decoded size as width x height. A 16x8 source must
				// arrive higher than it is wide.
				assertTrue(b.getWidth() + "x" + b.getHeight(), b.getHeight() > b.getWidth());
			}
		} finally {
			shot.delete();
			for (Activity c : chats) {
				for (PhConsultMessage m : shown((ListView) c.findViewById(R.id.lv_communicate_list))) {
					if (m.getType() == 2 && m.getFilePath().startsWith("/sdcard")) {
						new File(m.getFilePath()).delete();
					}
				}
			}
		}
	}

	@Test
	public void messageWithoutSenderIsShownAsText() {
		ListView list = (ListView) chat().findViewById(R.id.lv_communicate_list);
		PhConsultMessage m = new PhConsultMessage();
		m.setType(0);
		m.setMessageContent("会话已结束");
		m.setCreateDate(new Date());
		// The adapter is cast directly, with no header unwrapping as in shown, and is given a
		// single message of type 0 with no uid.
		PatientCounselingListAdapter a = (PatientCounselingListAdapter) list.getAdapter();
		a.setMessageList(new ArrayList<PhConsultMessage>(Arrays.asList(m)));
		// getView must still fill tv_content for a message that has no sender.
		View row = a.getView(0, null, list);
		assertEquals("会话已结束", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void myMessagesNameTheDoctorsChattedWith() {
		// One chat per doctor, each with a first message, so the session list holds a session for
		// DU2 and one for DU3.
		for (String[] doctor : new String[][] { { "DU2", "李明" }, { "DU3", "张伟" } }) {
			PatientCounselingListActivity c = open(PatientCounselingListActivity.class, new Intent()
					.putExtra("complaintName", "头痛").putExtra("docName", doctor[1]).putExtra("userId", doctor[0]));
			((EditText) c.findViewById(R.id.ed_content)).setText("您好");
			click(c.findViewById(R.id.bt_submit));
		}
		MessageListActvity a = start(MessageListActvity.class);
		ListView sessions = (ListView) a.findViewById(R.id.lv_communicate_list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			// A null view is passed; row i's name extra is collected from the intent the click
			// starts.
			sessions.performItemClick(null, i, i);
			names.add(next(a).getStringExtra("name"));
		}
		// containsAll accepts the two sessions in either order.
		assertTrue(names.toString(), names.containsAll(Arrays.asList("李明", "张伟")));
	}

	@Test
	public void doctorsPastCasesThenOneCase() {
		PatientCounselingListActivity c = chat();
		// btn_searcher in the chat opens the doctor's past cases, carried in the intent that next
		// returns.
		click(c.findViewById(R.id.btn_searcher));
		ConsultingCaseListActivity cases = start(ConsultingCaseListActivity.class, next(c));
		ListView list = (ListView) cases.findViewById(R.id.lv_communicate_list);
		// The doctor has two cases; row 1 shows the disease and the patient name given in the
		// asserts.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("高血压", ((TextView) row.findViewById(R.id.tv_disease)).getText().toString());
		assertEquals("李明", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
		list.performItemClick(null, 1, 1);
		settle();
		PatientDetailsListActivity one = start(PatientDetailsListActivity.class, next(cases));
		List<PhConsultMessage> m = shown((ListView) one.findViewById(R.id.lv_communicate_list));
		// The chosen case shows its two messages, in order, starting with the patient's question.
		assertEquals(2, m.size());
		assertEquals("血压150/95需要吃药吗", m.get(0).getMessageContent());
	}

	@Test
	public void myMessagesHistoryOnPullPollingAndSending() throws Exception {
		MessageListActvity a = start(MessageListActvity.class);
		ListView sessions = (ListView) a.findViewById(R.id.lv_communicate_list);
		// The seeded user has exactly one session, S1, and clicking it passes the session id and
		// the doctor's photo.
		assertEquals(1, sessions.getAdapter().getCount());
		sessions.performItemClick(null, 0, 0);
		settle();
		Intent next = next(a);
		assertEquals("S1", next.getStringExtra("sessionId"));
		assertEquals("du1.png", next.getStringExtra("docPhoto"));
		PatientCounselingListActivity2 c = open(PatientCounselingListActivity2.class, next);
		assertEquals("王建国", ((TextView) c.findViewById(R.id.top_title)).getText().toString());
		ListView list = (ListView) c.findViewById(R.id.lv_communicate_list);
		// the doctor's unread answer first, the older messages on a pull
		assertEquals(1, shown(list).size());
		// A drag from y 0 down to y 3000 fed straight to the list counts as a pull, which loads
		// the three older messages, so four rows show.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 3000, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 3000, 0));
		settle();
		assertEquals(4, shown(list).size());
		assertEquals("医生您好，我咳嗽三天了", shown(list).get(0).getMessageContent());
		((EditText) c.findViewById(R.id.ed_content)).setText("好的，谢谢医生");
		click(c.findViewById(R.id.bt_submit));
		// The new text is entry 4 of S1's stored messages, right after the four earlier ones.
		assertEquals("好的，谢谢医生", stored("S1").get(4).messageContent);
		// polling brings the doctor's answer
		waitRows(list, 6);
		assertEquals(6, shown(list).size());
		assertTrue(shown(list).get(5).getMessageContent().contains("好的，谢谢医生"));
		// the doctor's past cases
		click(c.findViewById(R.id.btn_searcher));
		Intent cases = next(c);
		assertEquals(ConsultingCaseListActivity.class.getName(), cases.getComponent().getClassName());
		// The case list is opened with targetId set to the doctor DU1.
		assertEquals("DU1", cases.getStringExtra("targetId"));
	}
}
