/*
 * Runs a patient's consultation chat with one doctor: typed text, hold-to-talk voice clips and
 * photos are sent to the server and shown at once as local bubbles in the list. The first send
 * that gets back error code 0 stores the returned session id and starts a background loop. Every
 * five seconds that loop asks the main-thread handler to fetch new messages for the session, and
 * the results are appended to the same shared list. Voice capture is a small state machine in the
 * record button's touch listener, driving SoundMeter and a volume-image poller. Photos come back
 * through onActivityResult, from the camera under request code 20 or the gallery under any other
 * code.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.PatientCounselingListAdapter;
import com.selmeria.tyhealth.yuhang.entity.PhConsultMessage;
import com.selmeria.tyhealth.yuhang.request.MobileConsultReq;
import com.selmeria.tyhealth.yuhang.response.MobileConsultMessageRes;
import com.selmeria.tyhealth.yuhang.utils.BitmapUtil;
import com.selmeria.tyhealth.yuhang.utils.FileUtil;
import com.selmeria.tyhealth.yuhang.utils.SoundMeter;
import com.ideal2.base.gson.GsonServlet;
import com.ideal2.base.gson.GsonServlet.OnResponseEndListening;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class PatientCounselingListActivity extends FinalActivity {
	@ViewInject(id = R.id.top_title)
	TextView top_title;
	@ViewInject(click = "ivClick", id = R.id.btn_back)
	Button btn_back;
	@ViewInject(click = "ivClick", id = R.id.btn_searcher)
	Button btn_searcher;
	@ViewInject(id = R.id.tv_tiems)
	TextView tv_tiems;
	@ViewInject(id = R.id.tv_complaint_name)
	TextView tv_complaint_name;
	@ViewInject(id = R.id.lv_communicate_list)
	ListView lv_communicate_list;
	@ViewInject(click = "ivClick", id = R.id.btn_speech_sound)
	Button btn_speech_sound;
	@ViewInject(click = "ivClick", id = R.id.btn_camera)
	Button btn_camera;
	@ViewInject(click = "ivClick", id = R.id.bt_submit)
	Button bt_submit;
	@ViewInject(click = "ivClick", id = R.id.btn_key_board)
	Button btn_key_board;
	@ViewInject(id = R.id.ll_speech_sound)
	LinearLayout ll_speech_sound;
	@ViewInject(id = R.id.ll_key_board)
	LinearLayout ll_key_board;
	@ViewInject(id = R.id.ed_content)
	EditText ed_content;
	@ViewInject(click = "ivClick", id = R.id.btn_down_to_speak)
	Button btn_down_to_speak;
	@ViewInject(id = R.id.voice_rcd_hint_loading)
	LinearLayout voice_rcd_hint_loading;
	@ViewInject(id = R.id.voice_rcd_hint_rcding)
	LinearLayout voice_rcd_hint_rcding;
	@ViewInject(id = R.id.voice_rcd_hint_tooshort)
	LinearLayout voice_rcd_hint_tooshort;
	@ViewInject(id = R.id.img1)
	ImageView img1;
	@ViewInject(id = R.id.sc_img1)
	ImageView sc_img1;
	@ViewInject(id = R.id.del_re)
	LinearLayout del_re;
	@ViewInject(id = R.id.rcChat_popup)
	LinearLayout rcChat_popup;

	@ViewInject(id = R.id.volume)
	ImageView volume;

	/**
	 * Created in intiData; records under the file name given to start() and reports the amplitude
	 * read by mPollTask.
	 */
	private SoundMeter mSensor;
	/**
	 * Ensures the polling thread is started only once, on the first send the server accepts.
	 */
	private boolean firstSend = true;
	/** 语音按钮和键盘输入切换 */
	private boolean isVoiceMode = false;
	private String targetId;
	/** 图库 */
	private AlertDialog.Builder builder;
	private AlertDialog dialog;
	/**
	 * Wall-clock millis at press and release; the start time also becomes the voice file name.
	 */
	private long startVoiceT, endVoiceT;
	/**
	 * Start time followed by the R.string.format text; the file is looked up under /TianYi/ on
	 * external storage when the clip is sent or discarded.
	 */
	private String voiceName;
	/**
	 * Recording state for the touch listener: 1 means idle and only a press acts, 2 means
	 * recording and only a release or cancel acts, so a stray release can't stop what never
	 * started.
	 */
	private int flag = 1;
	/**
	 * Main-thread handler for the hint delay and amplitude polling, separate from the message
	 * handler below.
	 */
	private Handler mHandler = new Handler();
	/** 是否为关闭语音 */
	private boolean isShosrt = false;
	/**
	 * Delay in ms between amplitude samples in mPollTask and before the first one.
	 */
	private static final int POLL_INTERVAL = 300;
	private PatientCounselingListAdapter adapter;
	private String uId;
	/**
	 * Empty until a send response with error code 0 supplies an id; every later send and every
	 * poll uses the current value.
	 */
	private String sessionID = "";
	/**
	 * Loop condition of the polling thread; onDestroy clears it so the loop exits after its
	 * current sleep.
	 */
	private boolean flag_stop = true;
	/**
	 * Backs the adapter directly, so local bubbles and polled server messages share one ordered
	 * list.
	 */
	private List<PhConsultMessage> messageList = new ArrayList<PhConsultMessage>();
	private String complaintName;
	private String docName;
	private Integer pageSize = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.patient_counseling_list);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		complaintName = getIntent().getStringExtra("complaintName");
		docName = getIntent().getStringExtra("docName");
		// The "userId" extra is the doctor who receives every message; uId is the logged-in user.
		targetId = getIntent().getStringExtra("userId");
		uId = Config.phUsers.getId();
		intiData();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void intiData() {

		// The adapter holds the same list instance that later code appends to, so a notify is
		// enough to refresh it.
		adapter = new PatientCounselingListAdapter(this, messageList, "");
		lv_communicate_list.setAdapter(adapter);
		mSensor = new SoundMeter();
		btn_down_to_speak.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 判断SD 是否存在
				if (!Environment.getExternalStorageDirectory().exists()) {
					Toast.makeText(PatientCounselingListActivity.this, "No SDCard", Toast.LENGTH_LONG).show();
					return false;
				}
				// 判断点击的是否是录音界面
				if (isVoiceMode == true) {
					System.out.println("1");
					// 获取录制按钮的位置
					int[] location = new int[2];
					btn_down_to_speak.getLocationInWindow(location);
					int btn_rc_Y = location[1];
					int btn_rc_X = location[0];
					int[] del_location = new int[2];
					del_re.getLocationInWindow(del_location);
					int del_Y = del_location[1];
					int del_x = del_location[0];
					// A press starts recording only when idle and inside the area below and right
					// of the button's top-left corner. For a button at (40, 1700), a press at
					// (100, 1750) starts; a press at (100, 1650) doesn't.
					if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
						if (!Environment.getExternalStorageDirectory().exists()) {
							Toast.makeText(PatientCounselingListActivity.this, "No SDCard", Toast.LENGTH_LONG).show();
							return false;
						}
						System.out.println("2");
						if (event.getRawY() > btn_rc_Y && event.getRawX() > btn_rc_X) {
							System.out.println("3");
							rcChat_popup.setVisibility(View.VISIBLE);
							voice_rcd_hint_loading.setVisibility(View.VISIBLE);
							voice_rcd_hint_rcding.setVisibility(View.GONE);
							voice_rcd_hint_tooshort.setVisibility(View.GONE);
							// After 300 ms the loading hint is swapped for the recording hint.
							mHandler.postDelayed(new Runnable() {
								public void run() {
									if (!isShosrt) {
										voice_rcd_hint_loading.setVisibility(View.GONE);
										voice_rcd_hint_rcding.setVisibility(View.VISIBLE);
									}
								}
							}, 300);
							img1.setVisibility(View.VISIBLE);
							del_re.setVisibility(View.GONE);
							startVoiceT = System.currentTimeMillis();
							System.out.println("startVoiceT--" + startVoiceT);
							// A start time of 1234567 gives a file named 1234567 followed by the
							// format string.
							voiceName = startVoiceT + PatientCounselingListActivity.this.getString(R.string.format);
							start(voiceName);
							// Marks recording so the matching release is handled.
							flag = 2;

						}

					} else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && flag == 2) {
						System.out.println("4");
						// Releasing inside the cancel area, or a gesture the system cancels, drops the
						// recording: nothing is sent and the file is deleted.
						if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getRawY() >= del_Y && event.getRawY() <= del_Y + del_re.getHeight() && event.getRawX() >= del_x
								&& event.getRawX() <= del_x + del_re.getWidth()) {
							rcChat_popup.setVisibility(View.GONE);
							img1.setVisibility(View.VISIBLE);
							del_re.setVisibility(View.GONE);
							stop();
							// Back to idle so the next press can start a new clip.
							flag = 1;
							File file = new File(Environment.getExternalStorageDirectory() + "/TianYi/" + voiceName);
							if (file.exists()) {
								file.delete();
							}
						} else {
							voice_rcd_hint_rcding.setVisibility(View.GONE);
							stop();
							endVoiceT = System.currentTimeMillis();
							flag = 1;
							// Duration in hundredths of a second (2350 ms gives 235); it is only
							// printed.
							int time = (int) ((endVoiceT - startVoiceT) / 10);
							System.out.println("endVoiceT--" + endVoiceT);
							System.out.println("time" + time);
							// 取得sdcard路径
							File file = new File(Environment.getExternalStorageDirectory() + "/TianYi/" + voiceName);
							try {
								// The clip is read into a hex string and sent as type 1 with
								// suffix "aac", and then shown locally with its file path. If
								// either call throws, the exception is printed and the popup below
								// is still hidden.
								message(FileUtil.getImgeHexString(file), uId, targetId, sessionID, 1, "aac");
								addConsult(1, null, Environment.getExternalStorageDirectory() + "/TianYi/" + voiceName, uId);
							} catch (Exception e) {
								e.printStackTrace();
							}
							rcChat_popup.setVisibility(View.GONE);

						}

					}
					// Runs for every voice-mode event, moves included: a finger above the button
					// shows the cancel area, and being inside it switches to the focused
					// background and plays the cancel animations.
					if (event.getRawY() < btn_rc_Y) {
						System.out.println("5");
						Animation mLitteAnimation = AnimationUtils.loadAnimation(PatientCounselingListActivity.this, R.anim.cancel_rc);
						Animation mBigAnimation = AnimationUtils.loadAnimation(PatientCounselingListActivity.this, R.anim.cancel_rc2);
						img1.setVisibility(View.GONE);
						del_re.setVisibility(View.VISIBLE);
						del_re.setBackgroundResource(R.drawable.voice_rcd_cancel_bg);
						if (event.getRawY() >= del_Y && event.getRawY() <= del_Y + del_re.getHeight() && event.getRawX() >= del_x
								&& event.getRawX() <= del_x + del_re.getWidth()) {
							del_re.setBackgroundResource(R.drawable.voice_rcd_cancel_bg_focused);
							sc_img1.startAnimation(mLitteAnimation);
							sc_img1.startAnimation(mBigAnimation);
						}

					} else {

						// Back at or below the button, the microphone image returns and the cancel
						// area hides.
						img1.setVisibility(View.VISIBLE);
						del_re.setVisibility(View.GONE);
						del_re.setBackgroundResource(0);
					}
				}
				// Consuming every event, the down event included, keeps the rest of the gesture
				// (moves, release) coming to this listener.
				return true;
			}
		});
		if (complaintName != null) {
			tv_complaint_name.setText(complaintName);
		}
		if (docName != null) {
			// The title is the doctor's name with a "-医生" suffix.
			top_title.setText(docName + "-医生");
		}
	}

	/**
	 * 获取新增消息的线程
	 */
	private void GetLeaveMsgMy() {
		// Each tick sends what=3 before sleeping 5 s, so queries run on the main thread; the flag
		// is only read between sleeps.
		new Thread() {
			public void run() {
				while (flag_stop) {
					try {
						handler.sendEmptyMessage(3);
						Thread.sleep(5000);

					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
				super.run();
			}
		}.start();
	}

	/**
	 * Created with the activity on the main thread, so its messages run there. What 1 follows a
	 * send the server accepted; what 3 is a poll tick.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ed_content.setText("");
				// Only the first accepted send starts the polling thread.
				if (firstSend == true) {
					GetLeaveMsgMy();
					firstSend = false;
				}
				break;

			case 3:
				// Uses whatever session id the latest accepted send stored.
				queryConsultNew(sessionID, Config.phUsers.getId());
				break;
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}

	private Runnable mSleepTask = new Runnable() {
		public void run() {
			stop();
		}
	};
	/**
	 * Reads the amplitude, updates the meter image and posts itself again every POLL_INTERVAL ms
	 * until stop() removes it.
	 */
	private Runnable mPollTask = new Runnable() {
		public void run() {
			double amp = mSensor.getAmplitude();
			updateDisplay(amp);
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);

		}
	};

	/**
	 * Truncates the amplitude to an int and maps each pair of values to one of seven images. For
	 * example, 5.7 becomes 5 and shows amp3, while 12 or more, or anything below zero after
	 * truncation, shows amp7.
	 */
	private void updateDisplay(double signalEMA) {
		switch ((int) signalEMA) {
		case 0:
		case 1:
			volume.setImageResource(R.drawable.amp1);
			break;
		case 2:
		case 3:
			volume.setImageResource(R.drawable.amp2);

			break;
		case 4:
		case 5:
			volume.setImageResource(R.drawable.amp3);
			break;
		case 6:
		case 7:
			volume.setImageResource(R.drawable.amp4);
			break;
		case 8:
		case 9:
			volume.setImageResource(R.drawable.amp5);
			break;
		case 10:
		case 11:
			volume.setImageResource(R.drawable.amp6);
			break;
		default:
			volume.setImageResource(R.drawable.amp7);
			break;
		}
	}

	/**
	 * Begins capture, then schedules the first amplitude sample.
	 */
	private void start(String name) {
		mSensor.start(name);
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	/**
	 * Pending tasks are removed before the meter stops, so no poll reads it afterwards; the meter
	 * image resets to its lowest level.
	 */
	private void stop() {
		mHandler.removeCallbacks(mSleepTask);
		mHandler.removeCallbacks(mPollTask);
		mSensor.stop();
		volume.setImageResource(R.drawable.amp1);
	}

	/**
	 * 添加到聊天对话表
	 * 
	 * @param type
	 * @param messageContent
	 * @param filePath
	 */
	private void addConsult(Integer type, String messageContent, String filePath, String uid) {
		// Builds a local bubble stamped with the current time. Callers use type 0 for text, 1 for
		// voice and 2 for image. The bubble is added whatever the server later answers.
		PhConsultMessage msg = new PhConsultMessage();
		msg.setType(type);
		msg.setMessageContent(messageContent);
		msg.setFilePath(filePath);
		msg.setCreateDate(new Date());
		msg.setUid(uid);
		messageList.add(msg);
		adapter.setMessageList(messageList);
		adapter.notifyDataSetChanged();
		lv_communicate_list.setSelection(messageList.size() + 1);
	}

	/**
	 * 发送咨询消息
	 */
	private void message(String messageContent, String uid, String targetId, String sessionId, Integer type, String suffix) {
		// Operation type "328" sends a message; the request carries the current sessionID field
		// along with the disease name from the intent.
		MobileConsultReq req = new MobileConsultReq();
		req.setMessageContent(messageContent);
		req.setType(type);
		req.setSuffix(suffix);
		req.setUid(uid);
		req.setTargetId(targetId);
		req.setSessionId(sessionID);
		req.setDeseaseName(complaintName);
		req.setOperType("328");
		GsonServlet<MobileConsultReq, MobileConsultMessageRes> gsServlet = new GsonServlet<MobileConsultReq, MobileConsultMessageRes>(this);
		gsServlet.request(req, MobileConsultMessageRes.class);
		gsServlet.setOnResponseEndListening(new OnResponseEndListening<MobileConsultReq, MobileConsultMessageRes>() {

			@Override
			public void onResponseEnd(MobileConsultReq commonReq, MobileConsultMessageRes commonRes, boolean isSuccess, String msg,
					int diyCode) {

			}

			@Override
			public void onResponseEndSuccess(MobileConsultReq commonReq, MobileConsultMessageRes commonRes, String msg, int diyCode) {
				// Only error code 0 counts: the returned session id replaces the stored one, and
				// what=1 clears the input and may start polling.
				if (commonRes != null) {
					int code = commonRes.getErrMsgNo();
					if (code == 0) {
						sessionID = commonRes.getSessionId();
						handler.sendEmptyMessage(1);
					}
				}
			}

			@Override
			public void onResponseEndErr(MobileConsultReq commonReq, MobileConsultMessageRes commonRes, String errDesc, int diyCode) {

			}

		});
	}

	/**
	 * 查询会话中的新消息
	 */
	private void queryConsultNew(String sessionId, String uid) {
		MobileConsultReq req = new MobileConsultReq();
		req.setSessionId(sessionId);
		req.setUid(uid);
		// Operation type "333" fetches new messages; the progress dialog is turned off because
		// this repeats every five seconds.
		req.setOperType("333");
		GsonServlet<MobileConsultReq, MobileConsultMessageRes> gsServlet = new GsonServlet<MobileConsultReq, MobileConsultMessageRes>(this);
		gsServlet.request(req, MobileConsultMessageRes.class);
		gsServlet.setShowDialog(false);
		gsServlet.setOnResponseEndListening(new OnResponseEndListening<MobileConsultReq, MobileConsultMessageRes>() {

			@Override
			public void onResponseEnd(MobileConsultReq commonReq, MobileConsultMessageRes commonRes, boolean isSuccess, String msg,
					int diyCode) {

			}

			@Override
			public void onResponseEndSuccess(MobileConsultReq commonReq, MobileConsultMessageRes commonRes, String msg, int diyCode) {
				if (commonRes != null) {
					List<PhConsultMessage> messageListNew = commonRes.getMessageList();
					if (messageListNew != null && adapter != null) {
						// Returned messages are appended as they are, after everything already in
						// the list.
						messageList.addAll(messageListNew);
						adapter.setMessageList(messageList);
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onResponseEndErr(MobileConsultReq commonReq, MobileConsultMessageRes commonRes, String errDesc, int diyCode) {

			}

		});
	}

	public void ivClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			PatientCounselingListActivity.this.overridePendingTransition(R.anim.outtoup_finish, R.anim.inputo_finish);
			break;

		case R.id.bt_submit:
			// Text of only spaces passes this first check, then fails the trimmed check below and
			// shows "内容不能为空" instead.
			if (ed_content.getText().toString() == null || ed_content.getText().toString().equals("")) {
				Toast.makeText(v.getContext(), "咨询信息不能为空", Toast.LENGTH_LONG).show();
			} else {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(ed_content.getWindowToken(), 0);
				if (ed_content.getText().toString().trim() != null && !"".equals(ed_content.getText().toString().trim())) {
					// Text goes as type 0 with an empty suffix and appears locally at once; the
					// input is cleared only after the server accepts it.
					message(ed_content.getText().toString().trim(), uId, targetId, sessionID, 0, "");
					addConsult(0, ed_content.getText().toString().trim(), null, uId);
				} else {
					Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.btn_searcher:
			// Opens the case list for the same doctor.
			Intent intent = new Intent(this, ConsultingCaseListActivity.class);
			intent.putExtra("targetId", targetId);
			startActivity(intent);
			break;
		case R.id.btn_speech_sound:
			ll_key_board.setVisibility(View.GONE);
			ll_speech_sound.setVisibility(View.VISIBLE);
			// Turns on the voice-mode gate that the record button's touch listener checks.
			isVoiceMode = true;
			break;
		case R.id.btn_camera:
			dialog();
			break;
		case R.id.btn_key_board:
			ll_key_board.setVisibility(View.VISIBLE);
			ll_speech_sound.setVisibility(View.GONE);
			isVoiceMode = false;
			break;
		}

	}

	/**
	 * 弹出选择图片来源的对话框
	 */
	private void dialog() {
		// Item 0 opens the gallery, item 1 the camera.
		String[] items = { "相册", "拍照" };
		builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_delete);
		builder.setItems(items, new DialogInterface.OnClickListener() {

			// 点击事件
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					xiangce();
					break;
				case 1:
					syscamera();
					break;
				}
			}
		});
		dialog = builder.create();
		dialog.show();
	}

	// 处理相册或拍照返回的图片
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick does nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			Log.v("TestFile", "SD card is not avaiable/writeable right now.");
		} else {
			// The photo is written to a new file named by the current millis under
			// /sdcard/TianYi/.
			File file = new File("/sdcard/TianYi/");
			file.mkdirs();
			long millis = System.currentTimeMillis();
			String path = "/sdcard/TianYi/" + millis + ".png";
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(path);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4; // 图片宽高都为原来的四分之一
				Bitmap bitmap = null;
				if (file.exists()) {
					// Code 20 is the camera: the full image it saved as image.png is decoded at a
					// quarter size, rotated 90 degrees and written out as JPEG.
					if (requestCode == 20) {
						bitmap = BitmapFactory.decodeFile("/sdcard/TianYi/" + "image.png", options);
						bitmap = BitmapUtil.rotateBitmap(bitmap, 90);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						// Photos are sent as type 2 with suffix "png", read back from the new
						// file, and then shown locally.
						message(FileUtil.getImgeHexString(new File(path)), uId, targetId, sessionID, 2, "png");
						addConsult(2, null, path, uId);
					} else {
						// Any other code is the gallery: the chosen content URI is decoded at a
						// quarter size and passed through BitmapUtil.compressImage before being
						// written.
						ContentResolver cr = this.getContentResolver();
						Uri uri = data.getData();
						InputStream input = cr.openInputStream(uri);
						bitmap = BitmapFactory.decodeStream(input, null, options);
						input.close();
						bitmap = BitmapUtil.compressImage(bitmap);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						message(FileUtil.getImgeHexString(new File(path)), uId, targetId, sessionID, 2, "png");
						addConsult(2, null, path, uId);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.flush();
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}
	}

	/**
	 * 系统相机
	 */
	private void syscamera() {
		// EXTRA_OUTPUT makes the camera save the full image to this fixed path, which the code-20
		// branch decodes.
		String filepath = "/mnt/sdcard/TianYi/image.png";// 照片存放本地的目录
		File file = new File(filepath);
		file.getParentFile().mkdirs();
		Uri imageuri = Uri.fromFile(file);
		Log.v("Camera", "Uri路径创建成功。");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
		startActivityForResult(intent, 20);
	}

	private void xiangce() {
		// Request code 10 reaches the gallery branch of onActivityResult, which takes any code
		// other than 20.
		Intent getImage = new Intent(Intent.ACTION_GET_CONTENT, null);
		getImage.setType("image/*");// 选择图片
		getImage.putExtra("return-data", true);// 返回数据
		startActivityForResult(getImage, 10);
	}

	private void Remove() {

		File root = Environment.getExternalStorageDirectory();// 获取SDcard根目录
		File wall = new File(root, "/myImage/user_head.jpg");
		if (wall.isFile()) {
			wall.delete();

		}

	}

	@Override
	protected void onDestroy() {
		// Ends the polling loop and releases the adapter before the activity goes away.
		flag_stop = false;
		adapter.release();
		super.onDestroy();
	}

}
