/*
 * Tests the consultation chat screen, opened with the extras the doctor list would send: the
 * doctor card from the Advice extra, the two seeded messages plus replies found by polling,
 * sending a message, the score dialog on back, and the terms page. open() marks doctor Z01 busy
 * ("2") and passes the user's guid as xmanId. leave() destroys the screen after each test so its
 * polling stops; a test that destroys it itself sets chat to null first.
 */
package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.LeaveMsg;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import server.XmlOps;

public class ZXMZHospitaActivityTest extends AppCase {
	/**
	 * The xmanId the chat runs under; the reply in the polling test carries it so that a poll for
	 * this user returns it.
	 */
	private static final String GUID = "6F9619FF-8B86-D011-B42D-00C04FC964FF";
	private ActivityController<ZXMZHospitaActivity> chat;
	private XmlOps.Doc doc;

	/** the chat of the seeded user with 王建国, as the doctor list opens it */
	private ZXMZHospitaActivity open() {
		// The first seeded doctor, Z01 (王建国), is the server's own object, so the status set here
		// is what both the screen and the server see.
		doc = server.table("xmlDoctors", XmlOps.Doc.class).get(0);
		doc.setStatus("2");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ZXMZHospitaActivity.class);
		i.putExtra("advice", doc);
		i.putExtra("xmanId", GUID);
		chat = Robolectric.buildActivity(ZXMZHospitaActivity.class, i).setup();
		settle();
		return chat.get();
	}

	/** ends the screen's polling */
	@After
	public void leave() {
		if (chat != null) {
			chat.destroy();
			settle();
		}
	}

	private static String text(ZXMZHospitaActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int shown(ZXMZHospitaActivity a) {
		return ((ListView) a.findViewById(R.id.lv_dialogue)).getAdapter().getCount();
	}

	@Test
	public void doctorCardMessagesAndPolling() throws Exception {
		ZXMZHospitaActivity a = open();
		assertEquals("王建国", text(a, R.id.zxmz_doctor_name));
		assertEquals("余杭区中医院-内科", text(a, R.id.zxmz_hospital_name));
		assertEquals("高血压、冠心病", text(a, R.id.ghw_expert_title));
		assertNotNull(((ImageView) a.findViewById(R.id.doctor_head)).getDrawable());
		assertEquals(2, shown(a));
		XmlOps.Msg reply = new XmlOps.Msg();
		reply.xmanID = GUID;
		reply.docCode = "Z01";
		reply.orgID = "H2";
		reply.setContent("血压记录看过了，药量不变。");
		reply.setStatus("2");
		reply.setCreate_time("2024-05-07 10:00:00");
		server.table("leaveMsgs", XmlOps.Msg.class).add(reply);
		// Real time has to pass because the polling is timed; this test allows 5.5 s for one poll
		// to pick up the added reply.
		Thread.sleep(5500);
		settle();
		assertEquals(3, shown(a));
	}

	@Test
	public void sendMessage() {
		ZXMZHospitaActivity a = open();
		click(a.findViewById(R.id.bt_submit));
		assertEquals("发送内容不能为空", toast());
		EditText content = a.findViewById(R.id.ed_content);
		content.setText("好的，谢谢医生");
		click(a.findViewById(R.id.bt_submit));
		List<XmlOps.Msg> kept = server.table("leaveMsgs", XmlOps.Msg.class);
		assertEquals(3, kept.size());
		// Index 2 is the new message, since the two seeded ones come first.
		LeaveMsg sent = kept.get(2);
		assertEquals("好的，谢谢医生", sent.getContent());
		assertEquals("1", sent.getStatus());
		assertEquals("", content.getText().toString());
		assertEquals(3, shown(a));
	}

	@Test
	public void backAsksForAScoreAndLeavingFreesTheDoctor() {
		ZXMZHospitaActivity a = open();
		// Back goes straight to onKeyDown, which must raise the score dialog instead of leaving at
		// once.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.tv_score)).setText("5");
		click(d.findViewById(R.id.bt_ok));
		assertEquals("评分成功！", toast());
		assertTrue(a.isFinishing());
		XmlOps.Score score = server.table("xmlScores", XmlOps.Score.class).get(0);
		assertEquals("Z01", score.docCode);
		assertEquals(5, score.score);
		// Destroying the chat is what frees the doctor (status 2 back to 1); chat is nulled so
		// that leave() does not destroy it a second time.
		chat.destroy();
		chat = null;
		settle();
		assertEquals("1", doc.getStatus());
	}

	@Test
	public void termsPageShowsTheClause() {
		ZXMZHospitaActivity a = open();
		click(a.findViewById(R.id.bt_attention));
		// The terms screen runs on a copy of the intent the chat sent.
		ZXMZAttentionActivity t = start(ZXMZAttentionActivity.class, new Intent(next(a)));
		assertEquals(t.getString(R.string.clause), ((TextView) t.findViewById(R.id.tv_clause)).getText().toString());
	}
}
