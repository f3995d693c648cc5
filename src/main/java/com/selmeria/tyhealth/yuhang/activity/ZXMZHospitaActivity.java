/*
 * Shows an online consultation chat between the current user and one doctor, and keeps the message
 * list refreshed from a web service. onCreate reads the doctor record and user id from the
 * launching Intent, fills the header, then starts a one-shot load and a five-second polling loop.
 * Sending, scoring and closing each run as a POST on a background thread. Each of these threads
 * hands its result to mHandler on the UI thread through a numeric message code. The shared fields
 * list, count and flag are written by those threads and read on the UI thread; leaving the screen
 * stops the poll and reports the consultation as ended.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.ZXMZCommunicateAdapter;
import com.selmeria.tyhealth.yuhang.entity.Advice;
import com.selmeria.tyhealth.yuhang.entity.LeaveMsg;
import com.selmeria.tyhealth.yuhang.utils.BitmapUtil;
import com.selmeria.tyhealth.yuhang.utils.XmlNetUtil;
import com.selmeria.tyhealth.yuhang.utils.XmlParse;
import com.selmeria.tyhealth.yuhang.xml.entity.XmlLeaveMsg;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * The Intent must carry a Serializable "advice" extra and a "xmanId" string; initView and every
 * request dereference advice, so the screen cannot start without it.
 */
public class ZXMZHospitaActivity extends Activity {
	private EditText ed_content;
	private LinearLayout ll_content;
	private LinearLayout ll_name;
	private ImageView lv_content;
	private ListView lv_dialogue;
	private EditText et_score;
	private Advice advice;
	/**
	 * Sent as xmanID and also as the adviceID / advice_id parameter in AddScore, AddAdvice and
	 * UpdateAdviceStatus.
	 */
	private String xmanId;
	/**
	 * Stays null when the Base64 photo does not decode to an image, and the adapter is then built
	 * with null.
	 */
	private Bitmap bp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.zxmz_hospita_communicate);
		Intent intent = getIntent();
		advice = (Advice) intent.getSerializableExtra("advice");
		xmanId = intent.getStringExtra("xmanId");
		initView();
		GetLeaveMsg();
		GetLeaveMsgMy();
	}

	/**
	 * Loop condition of the polling thread in GetLeaveMsgMy; onDestroy clears it, and the loop
	 * then exits after finishing its current request and sleep.
	 */
	private boolean flag = true;// 没隔一段时间刷新数据
	/**
	 * Worker threads send their results here so that views and toasts are touched only on the UI
	 * thread. Codes: 0 end of consultation, 1 list refreshed, 2 message sent, 3 score submitted.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String endReply = (String) msg.obj;
				// The whole response body must equal "ok" exactly; any other text, including an
				// empty string, takes the failure branch.
				if ("ok".equals(endReply)) {
					Toast.makeText(getApplicationContext(), "咨询结束",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), "取消失败",
							Toast.LENGTH_LONG).show();
				}
				break;

			// Builds a new adapter each time rather than updating the old one, so the ListView
			// always shows the list object last assigned by a loader thread.
			case 1:
				adapter = new ZXMZCommunicateAdapter(getApplicationContext(),
						list, bp);
				lv_dialogue.setAdapter(adapter);
				// Passing a position past the last row makes the list jump to its newest messages
				// after every refresh.
				lv_dialogue.setSelection(adapter.getCount() + 1);
				break;
			case 2:
				String sendReply = (String) msg.obj;
				if ("ok".equals(sendReply)) {
					ed_content.setText("");
					// Re-fetches the first 15 messages so the text just sent appears without
					// waiting for the next poll.
					GetLeaveMsg();
				} else {
					Toast.makeText(getApplicationContext(), "系统繁忙！",
							Toast.LENGTH_LONG).show();
				}
				break;
			case 3:
				String scoreReply = (String) msg.obj;
				if ("ok".equals(scoreReply)) {
					Toast.makeText(getApplicationContext(), "评分成功！",
							Toast.LENGTH_LONG).show();
					// A successful score is the only path in this class that closes the screen
					// itself; both back controls open the score dialog instead.
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "系统繁忙！",
							Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
			}
		}

	};
	/**
	 * Total message count from the service; it is stored by both loaders but not read anywhere in
	 * this class.
	 */
	private String count;
	/**
	 * Replaced wholesale by GetLeaveMsg and by the poller, never edited in place. It is null until
	 * the first load succeeds, and the poller does nothing while it is null.
	 */
	private List<LeaveMsg> list;
	private ZXMZCommunicateAdapter adapter;
	private ProgressDialog progressDialog;// 数据加载进度对话框

	private void initView() {
		// The doctor photo arrives as a Base64 string; a string that does not decode to an image
		// gives a null headBitmap.
		byte[] b = Base64.decode(advice.getPhoto().toString(), Base64.DEFAULT);
		Bitmap headBitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
		if (headBitmap != null) {
			bp = BitmapUtil.getRoundedCornerBitmap(headBitmap);
		}
		TextView org_name = (TextView) findViewById(R.id.tv_hospital);
		TextView name = (TextView) findViewById(R.id.zxmz_doctor_name);
		TextView tech_title = (TextView) findViewById(R.id.zxmz_tech_title);
		TextView zxmz_doctor_names = (TextView) findViewById(R.id.zxmz_doctor_names);
		TextView zxmz_tech_titles = (TextView) findViewById(R.id.zxmz_tech_titles);
		TextView dept_name = (TextView) findViewById(R.id.zxmz_hospital_name);
		TextView specialty = (TextView) findViewById(R.id.ghw_expert_title);
		ImageView doctor_head = (ImageView) findViewById(R.id.doctor_head);
		doctor_head.setImageBitmap(BitmapUtil.toRoundBitmap(headBitmap));
		lv_content = (ImageView) findViewById(R.id.lv_content);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		ll_name = (LinearLayout) findViewById(R.id.ll_name);
		// Moves the details panel from 180 px above into place over one second when the collapsed
		// name bar is tapped.
		final Animation animation1 = new TranslateAnimation(0f, 0f, -180f, 0f);
		animation1.setDuration(1000);
		ll_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_name.setVisibility(View.GONE);
				ll_content.setVisibility(View.VISIBLE);
				ll_content.startAnimation(animation1);
			}
		});
		// Collapse sequence: the details panel slides up 250 px, then the listener below hides it
		// and brings the name bar in from 150 px above.
		final Animation animation2 = new TranslateAnimation(0f, 0f, 0f, -250f);
		animation2.setDuration(1000);
		final Animation animation3 = new TranslateAnimation(0f, 0f, -150f, 0f);
		animation3.setDuration(1000);
		animation2.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ll_content.setVisibility(View.GONE);
				ll_name.setAnimation(animation3);
				ll_name.setVisibility(View.VISIBLE);
			}
		});
		lv_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_content.startAnimation(animation2);
			}
		});
		ed_content = (EditText) findViewById(R.id.ed_content);
		Button bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = ed_content.getText().toString();
				// Only a completely empty field is refused; whitespace-only text is still sent.
				if ("".equals(content)) {
					Toast.makeText(getApplicationContext(), "发送内容不能为空",
							Toast.LENGTH_LONG).show();
				} else {
					AddAdvice();
				}
			}
		});

		org_name.setText(advice.getOrg_name());
		name.setText(advice.getName());
		tech_title.setText(advice.getTech_title());
		zxmz_doctor_names.setText(advice.getName());
		zxmz_tech_titles.setText(advice.getTech_title());
		// Shown as "<org>-<dept>", for example "City Hospital-Cardiology".
		dept_name.setText(advice.getOrg_name() + "-" + advice.getDept_name());
		specialty.setText(advice.getSpecialty());
		lv_dialogue = (ListView) findViewById(R.id.lv_dialogue);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		// The back button does not leave the screen; it asks for a score first, like the hardware
		// back key in onKeyDown.
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog();
			}
		});
		Button bt_attention = (Button) findViewById(R.id.bt_attention);
		bt_attention.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZXMZHospitaActivity.this,
						ZXMZAttentionActivity.class);
				startActivity(intent);
			}
		});
	}
	
	//评分对话框
	public void dialog() {
		// Inflates a fresh score layout on every call and points et_score at its field, so
		// AddScore always reads the dialog that is open.
		View view = getLayoutInflater().inflate(R.layout.score, null);
		et_score = (EditText) view.findViewById(R.id.tv_score);
		// The phone input type brings up a numeric keypad; the text is still sent as typed,
		// without range checks.
		et_score.setInputType(InputType.TYPE_CLASS_PHONE);
		et_score.setInputType(InputType.TYPE_CLASS_PHONE);
		Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
		Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
		Builder builder = new Builder(this); // 设置Diloge显示View节面
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		dialog.show();
		// The dialog is not dismissed on OK; it stays open until finish() runs after an "ok"
		// reply.
		bt_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 评分
				AddScore();
			}
		});
		bt_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取消
				dialog.dismiss();
			}
		});
	}
	//评分
	private void AddScore() {
		// Cancelable by back but not by touching outside; the worker thread dismisses it once the
		// request ends.
		progressDialog = ProgressDialog.show(this, "",
				"正在提交", true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				String path = Config.xmzy_url
						+ "IDoctorAdvice.asmx/AddScore";
				// et_score is set by dialog(), the only path that reaches AddScore, so it is filled
				// before this thread reads it.
				String score = et_score.getText().toString();
				// Apart from score, the fields match AddAdvice, which lets the service tie the
				// score to this doctor and user.
				List<BasicNameValuePair> mParams = new LinkedList<BasicNameValuePair>(); // 存放Post参数
				mParams.add(new BasicNameValuePair("org_id",advice.getOrg_id()));
				mParams.add(new BasicNameValuePair("docCode", advice
						.getDoc_code()));
				mParams.add(new BasicNameValuePair("xmanID", xmanId));
				mParams.add(new BasicNameValuePair("score", score));
				mParams.add(new BasicNameValuePair("adviceID", xmanId));
				InputStream inputStream = XmlNetUtil.postXmlByEntity(mParams,
						path);
				// A null stream means the request produced no response; no message is sent then,
				// so no toast appears and the dialog stays open.
				if (inputStream != null) {
					StringBuffer out = new StringBuffer();
					byte[] b = new byte[1024];
					try {
						// Decodes each 1024-byte chunk separately with the platform default
						// charset. A read error keeps the text read so far, and that text is still
						// posted.
						for (int n; (n = inputStream.read(b)) != -1;) {
							out.append(new String(b, 0, n));
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					String ok = out.toString(); // 得到信息的字符串
					Message msg = new Message();
					msg.what = 3;
					msg.obj = ok;
					mHandler.sendMessage(msg);
				}
				if (progressDialog != null)
					progressDialog.dismiss();
			}
		}.start();
	}
	//点击提交按钮加载数据
	private void AddAdvice() {
		// Runs in the background and reads the edit field again, so the text sent is whatever it
		// holds when the thread starts.
		new Thread() {
			public void run() {
				String path = Config.xmzy_url
						+ "IDoctorAdvice.asmx/AddAdvice";
				String content = ed_content.getText().toString();
				List<BasicNameValuePair> mParams = new LinkedList<BasicNameValuePair>(); // 存放Post参数
				mParams.add(new BasicNameValuePair("org_id",advice.getOrg_id()));
				mParams.add(new BasicNameValuePair("docCode", advice
						.getDoc_code()));
				mParams.add(new BasicNameValuePair("xmanID", xmanId));
				// Status "1" is sent both with each message here and when the screen closes in
				// UpdateAdviceStatus.
				mParams.add(new BasicNameValuePair("status", "1"));
				mParams.add(new BasicNameValuePair("content", content));
				mParams.add(new BasicNameValuePair("adviceID", xmanId));
				InputStream inputStream = XmlNetUtil.postXmlByEntity(mParams,
						path);
				if (inputStream != null) {
					StringBuffer out = new StringBuffer();
					byte[] b = new byte[1024];
					try {
						for (int n; (n = inputStream.read(b)) != -1;) {
							out.append(new String(b, 0, n));
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					String ok = out.toString(); // 得到信息的字符串
					Message msg = new Message();
					msg.what = 2;
					msg.obj = ok;
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = "";
					mHandler.sendMessage(msg);
				}
				if (progressDialog != null)
					progressDialog.dismiss();
			}
		}.start();
	}
	//没隔五秒刷新数据
	private void GetLeaveMsgMy() {
		new Thread() {
			// Kept as a field of the thread, so a poll whose XML fails to parse reuses the
			// previous poll's result.
			List<LeaveMsg> polledList;

			public void run() {
				String path = Config.xmzy_url
						+ "IDoctorAdvice.asmx/GetLeaveMsg";
				List<BasicNameValuePair> mParams = new LinkedList<BasicNameValuePair>(); // 存放Post参数
				mParams.add(new BasicNameValuePair("xmanID", xmanId));
				mParams.add(new BasicNameValuePair("docCode", advice
						.getDoc_code()));
				mParams.add(new BasicNameValuePair("orgID", advice.getOrg_id()));
				// Both loaders ask for entries 1 through 15 only.
				mParams.add(new BasicNameValuePair("startNum", "1"));
				mParams.add(new BasicNameValuePair("endNum", "15"));
				// Polls every five seconds for as long as the activity is alive. It never shows a
				// progress dialog of its own; it only dismisses whichever one is open when the
				// loop ends.
				while (flag) {
					InputStream inputStream = XmlNetUtil.postXmlByEntity(
							mParams, path);
					if (inputStream != null) {
						XmlParse xmlParse = new XmlParse();
						XmlLeaveMsg xmlObject = (XmlLeaveMsg) xmlParse
								.getXmlObject(inputStream, XmlLeaveMsg.class);
						if (xmlObject != null) {
							polledList = xmlObject.getAdvice();
							count = xmlObject.getTotal();
						}
						if (polledList != null && list != null) {
							// Compares the create time of the last entry on screen with that of
							// the first entry polled. Only when they differ is the list replaced
							// and redrawn, so unchanged polls do not reset the view.
							if (!list.get(list.size() - 1).getCreate_time()
									.equals(polledList.get(0).getCreate_time())) {
								list = polledList;
								mHandler.sendEmptyMessage(1);
							}
						}
					}
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				if (progressDialog != null)
					progressDialog.dismiss();
			}
		}.start();
	}
	//刚进页面加载留言数据
	private void GetLeaveMsg() {
		// Initial and post-send load. Unlike the poller, it always replaces the list and redraws
		// when the parse yields one.
		new Thread() {
			public void run() {
				String path = Config.xmzy_url
						+ "IDoctorAdvice.asmx/GetLeaveMsg";
				List<BasicNameValuePair> mParams = new LinkedList<BasicNameValuePair>(); // 存放Post参数
				mParams.add(new BasicNameValuePair("xmanID", xmanId));
				mParams.add(new BasicNameValuePair("docCode", advice
						.getDoc_code()));
				mParams.add(new BasicNameValuePair("orgID", advice.getOrg_id()));
				mParams.add(new BasicNameValuePair("startNum", "1"));
				mParams.add(new BasicNameValuePair("endNum", "15"));
				InputStream inputStream = XmlNetUtil.postXmlByEntity(mParams,
						path);
				if (inputStream != null) {
					XmlParse xmlParse = new XmlParse();
					XmlLeaveMsg xmlObject = (XmlLeaveMsg) xmlParse
							.getXmlObject(inputStream, XmlLeaveMsg.class);
					if (xmlObject != null) {
						list = xmlObject.getAdvice();
						count = xmlObject.getTotal();
					}
					// If the parse fails, list keeps its old value; a non-null old list is then
					// redrawn again.
					if (list != null) {
						mHandler.sendEmptyMessage(1);
					}
				}
				if (progressDialog != null)
					progressDialog.dismiss();
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the flag stops the poller, and the final status report then runs on its own
		// thread after the activity is gone.
		flag = false;
		UpdateAdviceStatus();
	}

	//退出时调用此接口
	private void UpdateAdviceStatus() {
		// The reply arrives as code 0, which shows a toast through the application context, so it
		// can still appear after the screen has closed.
		new Thread() {
			public void run() {
				String path = Config.xmzy_url
						+ "IDoctorAdvice.asmx/UpdateAdviceStatus";
				List<BasicNameValuePair> mParams = new LinkedList<BasicNameValuePair>(); // 存放Post参数
				mParams.add(new BasicNameValuePair("orgID", advice.getOrg_id()));
				mParams.add(new BasicNameValuePair("docCode", advice
						.getDoc_code()));
				mParams.add(new BasicNameValuePair("status", "1"));
				mParams.add(new BasicNameValuePair("xmanID", xmanId));
				mParams.add(new BasicNameValuePair("advice_id", xmanId));
				InputStream inputStream = XmlNetUtil.postXmlByEntity(mParams,
						path);
				if (inputStream != null) {
					StringBuffer out = new StringBuffer();
					byte[] b = new byte[1024];
					try {
						for (int n; (n = inputStream.read(b)) != -1;) {
							out.append(new String(b, 0, n));
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					String ok = out.toString(); // 得到信息的字符串
					Message msg = new Message();
					msg.what = 0;
					msg.obj = ok;
					mHandler.sendMessage(msg);
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Intercepts back so that leaving always goes through the score dialog; other keys keep
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
