/*
 * Runs one patient-to-doctor consultation chat screen that sends typed text, press-to-record voice
 * clips and camera or gallery pictures, and shows the conversation in a pull-to-refresh list.
 * Every send goes to the server through message() and is also added to the local list by
 * addConsult() so it shows at once. Loading starts in onCreate with queryConsultNew("1"), falls
 * back to a first page from queryConsult, and then starts a background loop that asks for new
 * messages every five seconds. Server callbacks and the loop reach the UI only through the
 * handler's numbered messages, and all of them update the shared messageList and its adapter.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.app.Activity;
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.PatientCounselingListAdapter;
import com.selmeria.tyhealth.yuhang.entity.PhConsultMessage;
import com.selmeria.tyhealth.yuhang.request.MobileConsultReq;
import com.selmeria.tyhealth.yuhang.response.BaseRes;
import com.selmeria.tyhealth.yuhang.response.MobileConsultMessageRes;
import com.selmeria.tyhealth.yuhang.utils.BitmapUtil;
import com.selmeria.tyhealth.yuhang.utils.FileUtil;
import com.selmeria.tyhealth.yuhang.utils.SoundMeter;
import com.selmeria.tyhealth.yuhang.view.PullToRefreshListView;
import com.selmeria.tyhealth.yuhang.view.PullToRefreshListView.OnRefreshListener;
import com.ideal2.base.gson.GsonServlet;
import com.ideal2.base.gson.GsonServlet.OnResponseEndListening;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PatientCounselingListActivity2 extends Activity implements
		OnClickListener {

	private TextView tv_tiems;
	private Button btn_searcher, btn_back, bt_submit, btn_speech_sound,
			btn_camera, btn_key_board, btn_down_to_speak;
	private PatientCounselingListAdapter adapter;
	private PullToRefreshListView lv_communicate_list;
	/**
	 * Backing list for the adapter; queryConsult and queryConsultHistory replace the reference,
	 * while addConsult and queryConsultNew append to it, so code should read the field fresh
	 * rather than keep a copy.
	 */
	private List<PhConsultMessage> messageList = new ArrayList<PhConsultMessage>();
	private EditText ed_content;
	/**
	 * Session id from the launching intent; every request on this screen is scoped to it.
	 */
	private String sessionId = "";
	private LinearLayout ll_key_board, ll_speech_sound;
	/**
	 * Set by the speech/keyboard toggle buttons; the record button's touch listener does nothing
	 * except return true while this is false.
	 */
	private boolean isVoiceMode = false;
	/**
	 * Recording state for the touch listener: 1 means idle and a press may start recording, 2
	 * means recording and a release or cancel ends it.
	 */
	private int flag = 1;
	private String uId,targetId, name,docPhoto;
	private TextView top_title;
	private ImageView iamge;
	private AlertDialog dialog;
	private AlertDialog.Builder builder;

	private ImageView volume;
	private ImageView sc_img1;
	private LinearLayout del_re;
	private ImageView img1;
	private SoundMeter mSensor;
	private View rcChat_popup;
	private LinearLayout voice_rcd_hint_loading, voice_rcd_hint_rcding,
			voice_rcd_hint_tooshort;
	/**
	 * Drives the 300 ms hint swap and the amplitude polling while recording, separate from the
	 * message handler below.
	 */
	private Handler mHandler = new Handler();
	private long startVoiceT, endVoiceT;
	private String voiceName;
	private boolean isShosrt = false;
	/**
	 * Milliseconds between amplitude reads in mPollTask.
	 */
	private static final int POLL_INTERVAL = 300;
	/**
	 * Keeps the polling thread in GetLeaveMsgMy looping; onDestroy clears it.
	 */
	private boolean flag_stop = true;
	
	/**
	 * Page size used both for the first full load and for each pull-to-refresh history request.
	 */
	private Integer pageSize = 7;
	
	/**
	 * Created on the main thread during construction, so its messages run on the UI thread: 1
	 * clears the input box, 2 starts polling, 3 is one poll, 4 ends the pull-to-refresh animation,
	 * 5 loads the first page.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ed_content.setText("");
				break;
			case 2:
				GetLeaveMsgMy();
				break;
			case 3:
				queryConsultNew(sessionId, Config.phUsers.getId(), "2");
				break;
			case 4:
				lv_communicate_list.onRefreshComplete();
				break;
			case 5:
				queryConsult(sessionId, 0, pageSize);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Reads the session, target, title name and doctor photo extras, then builds the views before
	 * the first query, since the query callbacks use the adapter that initView creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_counseling_list2);
		// Keeps the keyboard closed when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		uId = Config.phUsers.getId();
		sessionId = getIntent().getStringExtra("sessionId");
		targetId = getIntent().getStringExtra("targetId");
		name = getIntent().getStringExtra("name");
		docPhoto = getIntent().getStringExtra("docPhoto");
		initView();
		// The "1" marks the first load: an empty result falls back to queryConsult, and a
		// non-empty one starts polling directly.
		queryConsultNew(sessionId, uId, "1");
	}

	/**
	 * Binds all views, wires the buttons to onClick, sets up pull-to-refresh history loading and
	 * the adapter, and installs the press-to-record touch logic on btn_down_to_speak.
	 */
	public void initView() {
		tv_tiems = (TextView) findViewById(R.id.tv_tiems);
		btn_searcher = (Button) findViewById(R.id.btn_searcher);
		btn_back = (Button) findViewById(R.id.btn_back);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		btn_speech_sound = (Button) findViewById(R.id.btn_speech_sound);
		btn_camera = (Button) findViewById(R.id.btn_camera);
		btn_key_board = (Button) findViewById(R.id.btn_key_board);
		btn_down_to_speak = (Button) findViewById(R.id.btn_down_to_speak);
		btn_searcher.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		btn_speech_sound.setOnClickListener(this);
		btn_camera.setOnClickListener(this);
		btn_key_board.setOnClickListener(this);
		lv_communicate_list = (PullToRefreshListView) findViewById(R.id.lv_communicate_list);
		ed_content = (EditText) findViewById(R.id.ed_content);
		top_title = (TextView) findViewById(R.id.top_title);
		ll_key_board = (LinearLayout) findViewById(R.id.ll_key_board);
		ll_speech_sound = (LinearLayout) findViewById(R.id.ll_speech_sound);

		if (name != null && !"".equals(name)) {
			top_title.setText(name);
		}
		volume = (ImageView) findViewById(R.id.volume);
		sc_img1 = (ImageView) findViewById(R.id.sc_img1);
		img1 = (ImageView) findViewById(R.id.img1);
		del_re = (LinearLayout) findViewById(R.id.del_re);
		rcChat_popup = findViewById(R.id.rcChat_popup);
		voice_rcd_hint_loading = (LinearLayout) findViewById(R.id.voice_rcd_hint_loading);
		voice_rcd_hint_rcding = (LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);
		voice_rcd_hint_tooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
		
		//刷新
		lv_communicate_list.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Asks for a page of older messages, passing the count already loaded as the
				// offset; for example with 7 loaded it sends messageListSize 7 and pageSize 7.
				queryConsultHistory(sessionId,  messageList.size(),pageSize);
			}
		});
		
		// The adapter holds the current list; every later change passes the list to setMessageList
		// before notifyDataSetChanged.
		adapter = new PatientCounselingListAdapter(this, messageList,docPhoto);
		lv_communicate_list.setAdapter(adapter);

		mSensor = new SoundMeter();
		btn_down_to_speak.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Without external storage the event is not consumed, so no recording starts and
				// no later events of this gesture reach the listener.
				if (!Environment.getExternalStorageDirectory().exists()) {
					Toast.makeText(PatientCounselingListActivity2.this,
							"No SDCard", Toast.LENGTH_LONG).show();
					return false;

				}
				if (isVoiceMode) {
					System.out.println("1");
					int[] btnrc_location = new int[2];
					// Window coordinates of the button and the cancel box are compared below with
					// raw screen coordinates from the event.
					btn_down_to_speak.getLocationInWindow(btnrc_location);// 获取在当前窗口内的绝对坐标
					int btn_rc_Y = btnrc_location[1];
					int btn_rc_X = btnrc_location[0];
					int[] del_location = new int[2];
					del_re.getLocationInWindow(del_location);
					int del_Y = del_location[1];
					int del_x = del_location[0];
					// A press starts recording only when idle; the flag check stops a second DOWN
					// from starting a new clip while one is running.
					if (event.getAction() == MotionEvent.ACTION_DOWN
							&& flag == 1) {
						if (!Environment.getExternalStorageDirectory().exists()) {
							Toast.makeText(PatientCounselingListActivity2.this,
									"No SDCard", Toast.LENGTH_LONG).show();
							return false;
						}
						System.out.println("2");
						// Only presses below and to the right of the button's top-left corner
						// start a recording.
						if (event.getRawY() > btn_rc_Y && event.getRawX() > btn_rc_X) {// 判断手势按下的位置是否是语音录制按钮的范围内
							System.out.println("3");
							rcChat_popup.setVisibility(View.VISIBLE);
							voice_rcd_hint_loading.setVisibility(View.VISIBLE);
							voice_rcd_hint_rcding.setVisibility(View.GONE);
							voice_rcd_hint_tooshort.setVisibility(View.GONE);
							// After 300 ms the loading hint is swapped for the recording hint,
							// unless isShosrt is set.
							mHandler.postDelayed(new Runnable() {
								public void run() {
									if (!isShosrt) {
										voice_rcd_hint_loading
												.setVisibility(View.GONE);
										voice_rcd_hint_rcding
												.setVisibility(View.VISIBLE);
									}
								}
							}, 300);
							img1.setVisibility(View.VISIBLE);
							del_re.setVisibility(View.GONE);
							startVoiceT = System.currentTimeMillis();
							System.out.println("startVoiceT--" + startVoiceT);
							// Clip name is the start time in milliseconds plus the format string
							// resource, and the same name later builds the path under /TianYi/ on
							// external storage.
							voiceName = startVoiceT
									+ getString(R.string.format);
							start(voiceName);
							// Moves to the recording state so that only a later UP or CANCEL is
							// handled.
							flag = 2;
						}
					} else if ((event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL)
							&& flag == 2) {// 松开手势时执行录制完成

						System.out.println("4");
						// Letting go inside the del_re box, or a gesture the system cancels, cancels
						// the recording. The recording is stopped and not sent.
						if (event.getAction() == MotionEvent.ACTION_CANCEL
								|| event.getRawY() >= del_Y
								&& event.getRawY() <= del_Y
										+ del_re.getHeight()
								&& event.getRawX() >= del_x
								&& event.getRawX() <= del_x
										+ del_re.getWidth()) {
							rcChat_popup.setVisibility(View.GONE);
							img1.setVisibility(View.VISIBLE);
							del_re.setVisibility(View.GONE);
							stop();
							flag = 1;
							// Removes the discarded clip from /TianYi/ if it was written.
							File file = new File(
									Environment.getExternalStorageDirectory()
											+ "/TianYi/" + voiceName);
							if (file.exists()) {
								file.delete();
							}

						} else {

							voice_rcd_hint_rcding.setVisibility(View.GONE);
							stop();
							endVoiceT = System.currentTimeMillis();
							flag = 1;
							// Length in tens of milliseconds; a 2500 ms press gives 250. It is
							// only printed.
							int time = (int) ((endVoiceT - startVoiceT) / 10);
							System.out.println("endVoiceT--" + endVoiceT);
							System.out.println("time" + time);
							File file = new File(
									Environment.getExternalStorageDirectory()
											+ "/TianYi/" + voiceName);
							// The clip is sent as a hex string of the file with type 1 and suffix
							// "aac", then echoed locally with its file path; any failure is only
							// printed, and the popup is hidden either way.
							try {
								message(FileUtil.getImgeHexString(file), uId,
										sessionId, 1, "aac");
								addConsult(1,
										null,
										Environment
												.getExternalStorageDirectory()
												+ "/TianYi/" + voiceName, uId);
							} catch (Exception e) {
								e.printStackTrace();
							}
							rcChat_popup.setVisibility(View.GONE);
						}
					}
					// Runs for every event while in voice mode: a finger above the button's top
					// shows the cancel box, and being inside that box highlights it and plays the
					// cancel animations; otherwise the normal icon returns.
					if (event.getRawY() < btn_rc_Y) {
						System.out.println("5");
						Animation mLitteAnimation = AnimationUtils
								.loadAnimation(PatientCounselingListActivity2.this,
										R.anim.cancel_rc);
						Animation mBigAnimation = AnimationUtils.loadAnimation(
								PatientCounselingListActivity2.this, R.anim.cancel_rc2);
						img1.setVisibility(View.GONE);
						del_re.setVisibility(View.VISIBLE);
						del_re.setBackgroundResource(R.drawable.voice_rcd_cancel_bg);
						if (event.getRawY() >= del_Y
								&& event.getRawY() <= del_Y
										+ del_re.getHeight()
								&& event.getRawX() >= del_x
								&& event.getRawX() <= del_x
										+ del_re.getWidth()) {
							del_re.setBackgroundResource(R.drawable.voice_rcd_cancel_bg_focused);
							sc_img1.startAnimation(mLitteAnimation);
							sc_img1.startAnimation(mBigAnimation);
						}
					} else {
						img1.setVisibility(View.VISIBLE);
						del_re.setVisibility(View.GONE);
						del_re.setBackgroundResource(0);
					}
				}
				// Consuming every event, including DOWN, is what lets this listener receive the
				// MOVE, UP and CANCEL events of the same gesture.
				return true;
			}
		});
	}

	/**
	 * Routes the toolbar and input buttons: back, send text, open the case list, switch between
	 * voice and keyboard input, and choose a picture.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			overridePendingTransition(R.anim.outtoup_finish,
					R.anim.inputo_finish);
			break;

		case R.id.bt_submit:
			// The keyboard is hidden before the text is checked, so it closes even when the send
			// is refused.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(ed_content.getWindowToken(), 0);
			// Only non-blank text is sent; it goes out trimmed with type 0 and no suffix, and is
			// echoed locally at once. Blank text shows a toast and returns without sending.
			if (ed_content != null
					&& !"".equals(ed_content.getText().toString().trim())) {
				message(ed_content.getText().toString().trim(), uId, sessionId,
						0, null);
				addConsult(0, ed_content.getText().toString().trim(), null, uId);
			} else {
				Toast.makeText(PatientCounselingListActivity2.this, "内容不能为空", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			break;
		case R.id.btn_searcher:
			// Opens the case list for the same target passed into this screen.
			Intent intent = new Intent(this, ConsultingCaseListActivity.class);
			intent.putExtra("targetId", targetId);
			startActivity(intent);
			break;
		case R.id.btn_speech_sound:
			ll_key_board.setVisibility(View.GONE);
			ll_speech_sound.setVisibility(View.VISIBLE);
			// Voice mode hides the keyboard row and shows the press-to-speak row; btn_key_board
			// reverses both.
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
		default:
			break;
		}
	}

	/**
	 * 图片选择
	 */

	private void dialog() {
		// Index 0 opens the gallery and index 1 the camera, matching the switch below.
		final String[] items = { "从库中选择", "相机" };
		builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_delete);

		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Shows the chosen item's label as a toast before acting on it.
				Toast.makeText(PatientCounselingListActivity2.this.getApplicationContext(),
						items[which], Toast.LENGTH_LONG).show();
				switch (which) {
				case 0:
					xiangce();
					break;
				case 1:
					syscamera();
					break;
				case 2:
					Remove();
					break;
				}
			}

		});

		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Tells the camera app to write the full picture to a fixed file, creating its folder first;
	 * onActivityResult reads that file back when the request code is 20.
	 */
	private void syscamera() {
		String filepath = "/mnt/sdcard/TianYi/image.png";
		File file = new File(filepath);
		file.getParentFile().mkdirs();
		Uri imageuri = Uri.fromFile(file);
		Log.v("Camera", "Uri路径创建成功。");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
		startActivityForResult(intent, 20);
	}

	/**
	 * Deletes myImage/user_head.jpg under external storage when it exists as a file.
	 */
	private void Remove() {
		File root = Environment.getExternalStorageDirectory();
		File wall = new File(root, "/myImage/user_head.jpg");
		if (wall.isFile()) {
			wall.delete();
		}
	}

	/**
	 * 选择相册
	 */
	private void xiangce() {
		// Lets the user pick any image; the result comes back with request code 10 and is read
		// from the returned URI in the gallery branch of onActivityResult.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 10);
	}

	/**
	 * Turns a camera or gallery result into a smaller JPEG-compressed file named with the current
	 * milliseconds under /sdcard/TianYi/, sends it as type 2 with suffix "png", and echoes it
	 * locally with that path.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// A cancelled camera or gallery brings nothing to save or send.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Stops before writing anything if external storage is not mounted.
		String sdStatus = Environment.getExternalStorageState();
		/**
		 * 检测sd是否可用
		 */
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			Log.v("TestFile",
					"SD card is not avaiable/writeable right now.");
			return;
		}
		/**
		 * 文件命名
		 */
		File dirFile = new File("/sdcard/TianYi/");
		dirFile.mkdirs();
		long millis = System.currentTimeMillis();
		String fileName = "/sdcard/TianYi/" + millis + ".png";

		FileOutputStream out = null;
		try {
			// The output file is opened before decoding, so a failed decode can leave an empty
			// file behind; the finally block always flushes and closes it.
			out = new FileOutputStream(fileName);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Decodes at a quarter of each side, so a 4000x3000 picture is read as 1000x750, which
			// keeps memory and upload size down.
			opts.inSampleSize = 4;
			File imageFile = new File(fileName);
			if (dirFile.exists()) {

				// Request code 20 is the camera, which wrote to the fixed file set up in
				// syscamera; any other code is treated as a gallery pick.
				if (requestCode == 20) {
					Bitmap bitmap;
					bitmap = BitmapFactory.decodeFile(
							"/sdcard/TianYi/image.png", opts);
					// The camera picture is turned 90 degrees before it is saved.
					bitmap = BitmapUtil.rotateBitmap(bitmap, 90);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					message(FileUtil.getImgeHexString(imageFile), uId,
							sessionId, 2, "png");
					addConsult(2, null, fileName, uId);

				} else {
					// A gallery pick is read through the content resolver from the returned URI,
					// then shrunk with BitmapUtil.compressImage before writing.
					ContentResolver resolver = getContentResolver();
					Uri originalUri = data.getData();
					InputStream input = resolver.openInputStream(originalUri);
					Bitmap newbitmap = BitmapFactory.decodeStream(input, null,
							opts);
					input.close();
					newbitmap = BitmapUtil.compressImage(newbitmap);
					newbitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					message(FileUtil.getImgeHexString(imageFile), uId,
							sessionId, 2, "png");
					addConsult(2, null, fileName, uId);
					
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

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Starts the meter writing to the given clip name and begins polling its amplitude every
	 * POLL_INTERVAL.
	 */
	private void start(String name) {
		mSensor.start(name);
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	/**
	 * Cancels the pending callbacks before stopping the meter, so no poll runs against a stopped
	 * meter, then resets the volume icon to the lowest level.
	 */
	private void stop() {
		mHandler.removeCallbacks(mSleepTask);
		mHandler.removeCallbacks(mPollTask);
		mSensor.stop();
		volume.setImageResource(R.drawable.amp1);
	}

	/**
	 * Maps the amplitude to one of seven icons in steps of two after truncating to int; for
	 * example 3.7 becomes 3 and shows amp2, and 12 or more shows amp7.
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

	private Runnable mSleepTask = new Runnable() {
		public void run() {
			stop();
		}
	};
	/**
	 * Reads the current amplitude, updates the icon and reposts itself, so it repeats every 300 ms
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
	 * 轮询新消息
	 */

	private void GetLeaveMsgMy() {
		// Background loop that posts message 3 every five seconds, so each poll runs
		// queryConsultNew on the UI thread; it ends after onDestroy clears flag_stop and the
		// current sleep finishes.
		new Thread() {
			public void run() {
				while (flag_stop) {
					try {
						handler.sendEmptyMessage(3);
						Thread.sleep(1000 * 5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				super.run();
			}
		}.start();
	}
	
	/**
	 * Appends a locally built message of the given type (0 text, 1 voice, 2 picture at the call
	 * sites) with the current time, refreshes the adapter and scrolls to the end.
	 */
	private void addConsult(Integer type,String messageContent,String filePath,String uid){
		PhConsultMessage msg = new PhConsultMessage();
		msg.setType(type);
		msg.setMessageContent(messageContent);
		msg.setFilePath(filePath);
		msg.setCreateDate(new Date());
		msg.setUid(uid);
		messageList.add(msg);
		adapter.setMessageList(messageList);
		adapter.notifyDataSetChanged();
		lv_communicate_list.setSelection(messageList.size()+1);
	}
	
	/**
	 * 查询所有消息
	 * @param sessionId
	 * @param messageListSize
	 */
	private void queryConsult(String sessionId,Integer messageListSize,Integer pageSize){
		// Loads the first page from offset messageListSize with a progress dialog; on success it
		// replaces the list and always sends message 2 to start polling, while the error callbacks
		// do nothing.
		MobileConsultReq req = new MobileConsultReq();
		req.setSessionId(sessionId);
		req.setMessageListSize(messageListSize);
		req.setPageSize(pageSize);
		req.setOperType("333");
		GsonServlet<MobileConsultReq, MobileConsultMessageRes> gsServlet = new GsonServlet<MobileConsultReq, MobileConsultMessageRes>(this);
		gsServlet.request(req, MobileConsultMessageRes.class);
		gsServlet.setOnResponseEndListening(new OnResponseEndListening<MobileConsultReq, MobileConsultMessageRes>() {

			@Override
			public void onResponseEndErr(MobileConsultReq commonReq,
					MobileConsultMessageRes commonRes, String errmsg, int responseCode) {
				
			}

			@Override
			public void onResponseEndSuccess(MobileConsultReq commonReq,
					MobileConsultMessageRes commonRes, String errmsg, int responseCode) {
				if (commonRes != null){
					// messageList is replaced by the list from the server, when it sends one, so
					// later appends and history prepends work on that list.
					if (commonRes.getMessageList() != null){
						messageList = commonRes.getMessageList();
						adapter.setMessageList(messageList);
						adapter.notifyDataSetChanged();
						lv_communicate_list.setSelection(messageList.size()+1);
					}
				}
				// Reached only on success, so polling does not start after a failed first page.
				handler.sendEmptyMessage(2);
			}

			@Override
			public void onResponseEnd(MobileConsultReq commonReq,
					MobileConsultMessageRes commonRes, boolean result, String errmsg,
					int responseCode) {
				
			}
		});
	}
	
	/**
	 * 查询历史消息
	 * @param sessionId
	 * @param messageListSize
	 */
	private void queryConsultHistory(String sessionId,Integer messageListSize,Integer pageSize){
		// Same request shape as queryConsult but without a dialog, since the pull-to-refresh
		// header shows progress; older messages go in front of the current ones.
		MobileConsultReq req = new MobileConsultReq();
		req.setSessionId(sessionId);
		req.setMessageListSize(messageListSize);
		req.setPageSize(pageSize);
		req.setOperType("333");
		GsonServlet<MobileConsultReq, MobileConsultMessageRes> gsServlet = new GsonServlet<MobileConsultReq, MobileConsultMessageRes>(this);
		gsServlet.request(req, MobileConsultMessageRes.class);
		gsServlet.setShowDialog(false);
		gsServlet.setOnResponseEndListening(new OnResponseEndListening<MobileConsultReq, MobileConsultMessageRes>() {

			@Override
			public void onResponseEndErr(MobileConsultReq commonReq,
					MobileConsultMessageRes commonRes, String errmsg, int responseCode) {
				
			}

			@Override
			public void onResponseEndSuccess(MobileConsultReq commonReq,
					MobileConsultMessageRes commonRes, String errmsg, int responseCode) {
				if (commonRes != null){
					List<PhConsultMessage> messagesHistory = commonRes.getMessageList();
					if (messagesHistory != null){
						int olderCount = messagesHistory.size();
						messagesHistory.addAll(messageList);
						adapter.setMessageList(messagesHistory);
						adapter.notifyDataSetChanged();
						// Selecting olderCount+1 keeps the view
						// near the point where the old messages end and the current ones begin.
						lv_communicate_list.setSelection(olderCount+1);
						messageList = messagesHistory;
					}
				}
				// Ends the pull-to-refresh animation; this is sent from the success path only.
				handler.sendEmptyMessage(4);
			}

			@Override
			public void onResponseEnd(MobileConsultReq commonReq,
					MobileConsultMessageRes commonRes, boolean result, String errmsg,
					int responseCode) {
				
			}
		});
	}
	
	
	/**
	 * 查询消息
	 * @param sessionId
	 * @param uid
	 * @param diyici
	 */
	private void queryConsultNew(String sessionId,String uid,final String diyici){
		// Asks for the session's new messages for this user without a dialog; the first call ("1")
		// decides how loading continues, and later poll calls ("2") only append.
		MobileConsultReq req = new MobileConsultReq();
		req.setSessionId(sessionId);
		req.setUid(uid);
		req.setOperType("333");
		GsonServlet<MobileConsultReq, MobileConsultMessageRes> gsServlet = new GsonServlet<MobileConsultReq, MobileConsultMessageRes>(this);
		gsServlet.request(req, MobileConsultMessageRes.class);
		gsServlet.setShowDialog(false);
		gsServlet.setOnResponseEndListening(new OnResponseEndListening<MobileConsultReq, MobileConsultMessageRes>() {

			@Override
			public void onResponseEndErr(MobileConsultReq commonReq,
					MobileConsultMessageRes commonRes, String errmsg, int responseCode) {
				
			}

			@Override
			public void onResponseEndSuccess(MobileConsultReq commonReq,
					MobileConsultMessageRes commonRes, String errmsg, int responseCode) {
				if (commonRes != null){
					// On the first call a non-empty result is appended and polling starts; an
					// empty or missing result sends 5 so a normal first page is loaded instead.
					if("1".equals(diyici)){
						List<PhConsultMessage> messageListNew = commonRes.getMessageList();
						if (messageListNew != null && adapter != null && messageListNew.size() != 0){
							messageList.addAll(messageListNew);
							adapter.setMessageList(messageList);
							adapter.notifyDataSetChanged();
							handler.sendEmptyMessage(2);
						}else{
							handler.sendEmptyMessage(5);
						}
					}else{
						// Poll results are appended as they arrive, with no check against messages
						// already in the list.
						List<PhConsultMessage> messageListNew = commonRes.getMessageList();
						if (messageListNew != null && adapter != null){
							messageList.addAll(messageListNew);
							adapter.setMessageList(messageList);
							adapter.notifyDataSetChanged();
						}
					}
					
				}
			}

			@Override
			public void onResponseEnd(MobileConsultReq commonReq,
					MobileConsultMessageRes commonRes, boolean result, String errmsg,
					int responseCode) {
				
			}
		});
	}
	
	
	

	/**
	 * 发送消息给医生
	 */
	private void message(String messageContent,String uid,String sessionId,Integer type,String suffix){
		// Sends one text, voice or picture message for this session; voice and picture content is
		// the file as a hex string, and suffix names its format.
		MobileConsultReq req = new MobileConsultReq();
		req.setMessageContent(messageContent);
		req.setType(type);
		req.setSuffix(suffix);
		req.setUid(uid);
		req.setSessionId(sessionId);
		req.setOperType("328");  // 患者给医生发送消息
		GsonServlet<MobileConsultReq, BaseRes> gsServlet = new GsonServlet<MobileConsultReq, BaseRes>(this);
		gsServlet.request(req, BaseRes.class);
		gsServlet.setOnResponseEndListening(new OnResponseEndListening<MobileConsultReq, BaseRes>() {

			@Override
			public void onResponseEndErr(MobileConsultReq commonReq,
					BaseRes commonRes, String errmsg, int responseCode) {
				
			}

			@Override
			public void onResponseEndSuccess(MobileConsultReq commonReq,
					BaseRes commonRes, String errmsg, int responseCode) {
				// An error number of 0 counts as success and clears the input box through message
				// 1, for every message type.
				int msgNo = commonRes.getErrMsgNo();
				if (msgNo == 0){
					handler.sendEmptyMessage(1);
				}
			}

			@Override
			public void onResponseEnd(MobileConsultReq commonReq,
					BaseRes commonRes, boolean result, String errmsg,
					int responseCode) {
				
			}
		});
	}
	
	/**
	 * The back key finishes with the same exit animation as the back button, and the event is
	 * still passed to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.outtoup_finish,
					R.anim.inputo_finish);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Ends the polling loop and releases the adapter before the activity is torn down.
		flag_stop = false;
		adapter.release();
		super.onDestroy();
	}
}
