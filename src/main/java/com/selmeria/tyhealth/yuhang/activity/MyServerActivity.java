/*
 * Shows the signed-in user's service page: name, account and a round-cropped avatar from the
 * shared Config.phUsers, badge counts from the private "config" preferences, and shortcut tiles
 * that open other screens or send server requests. Views declared with @ViewInject are bound by
 * FinalActivity and send their clicks to afinalClick, while tiles found in initView get anonymous
 * listeners in setListener. Each network action builds a request with an operation type, sends it
 * through GsonServlet and reacts in its success or error callback. Changing the avatar runs
 * dialog, then a picker or the camera, then onActivityResult, which saves a round PNG and hands
 * its hex form to queryUser. Config.phUsers must be set before onCreate, because initData reads
 * its fields without a null check.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.IndicationDotList1;
import com.selmeria.tyhealth.yuhang.entity.Myservice;
import com.selmeria.tyhealth.yuhang.entity.PhUser;
import com.selmeria.tyhealth.yuhang.entity.UserEntity;
import com.selmeria.tyhealth.yuhang.request.AlipaySignUrlReq;
import com.selmeria.tyhealth.yuhang.request.DeleteUserReq;
import com.selmeria.tyhealth.yuhang.request.TokenRequest;
import com.selmeria.tyhealth.yuhang.request.UserModifyReq;
import com.selmeria.tyhealth.yuhang.response.AlipaySignRes;
import com.selmeria.tyhealth.yuhang.response.TokenResponse;
import com.selmeria.tyhealth.yuhang.response.UserModifyRes;
import com.selmeria.tyhealth.yuhang.utils.BitmapUtil;
import com.selmeria.tyhealth.yuhang.utils.FileUtil;
import com.selmeria.tyhealth.yuhang.utils.HttpUtil;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.selmeria.wdm.tools.DataCache;
import com.ideal2.base.gson.CommonRes;
import com.ideal2.base.gson.GsonServlet;
import com.ideal2.base.gson.GsonServlet.OnResponseEndListening;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 栏目名称：我的服务
 */
public class MyServerActivity extends FinalActivity {

	private FinalBitmap fb;

	/**
	 * The click attribute names afinalClick, so FinalActivity routes taps on this view, and on
	 * every other field bound the same way, to that method, which switches on the view id.
	 */
	@ViewInject(click = "afinalClick", id = R.id.fl_myservice_message)
	FrameLayout fl_myservice_message;

	@ViewInject(click = "afinalClick", id = R.id.ll_myservice_collecting)
	FrameLayout ll_myservice_collecting;

	@ViewInject(click = "afinalClick", id = R.id.ll_common_patient)
	FrameLayout ll_common_patient;

	@ViewInject(click = "afinalClick", id = R.id.iv_myservice_edit)
	LinearLayout iv_myservice_edit;

	@ViewInject(click = "afinalClick", id = R.id.ll_myservice_watiing_assess)
	FrameLayout ll_myservice_watiing_assess;

	@ViewInject(click = "afinalClick", id = R.id.iv_user_head)
	ImageView iv_user_head;

	@ViewInject(click = "afinalClick", id = R.id.tv_myservice_user_name)
	TextView tv_myservice_user_name;
	@ViewInject(id = R.id.tv_myservice_user_phone)
	TextView tv_myservice_user_phone;

	@ViewInject(click = "afinalClick", id = R.id.ll_myservice_watiing_visit)
	FrameLayout ll_myservice_watiing_visit;
	/**
	 * Badge views for the saved counts: onStart shows them only when the count is above zero, and
	 * afinalClick hides them when their tile is tapped.
	 */
	@ViewInject(id = R.id.tv_collecting)
	TextView tv_collecting;
	@ViewInject(id = R.id.tv_message)
	TextView tv_message;

	@ViewInject(id = R.id.tv_watiing_assess)
	TextView tv_watiing_assess;
	@ViewInject(id = R.id.tv_watiing_visit)
	TextView tv_watiing_visit;

	@ViewInject(id = R.id.index_indication)
	IndicationDotList1 index_indication;

	@ViewInject(id = R.id.tv_common_patient)
	TextView tv_common_patient;

	private List<Myservice> myservices;
	private GridView gv_myservice;
	/**
	 * Receives the inflated page views in initView; of the three layouts inflated there, only
	 * myservice_henan is added.
	 */
	private List<View> views;
	private String user_photo;
	private PhUser phUsers;
	/**
	 * Holds the last bitmap delivered to the handler by the avatar download, whether or not it was
	 * null.
	 */
	private Bitmap down_bitmap;
	/**
	 * Loaded from the "collectCount" preference in onStart and also shown by handler message 0.
	 */
	private int collectCount;
	/**
	 * Private "config" preferences, read in onStart and reset in afinalClick under the keys
	 * "collectCount" and "messageCount".
	 */
	private SharedPreferences sp;
	private int messageCount;
	private long mExitTime;

	private LinearLayout ll_piesis, ll_glu, ll_sleep_quality, ll_heart_record,
			ll_wszy, ll_mzzx, ll_qbgd, ll_jkxj, ll_ycjy, ll_zxyh, ll_xgmm,
			ll_twzx, ll_qyzfb;
	/**
	 * Token from the last successful queryServiceDetail response, passed on as the "tokenString"
	 * extra.
	 */
	private String tokenString;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_myservice1);
		// Copies the shared user before the views are filled; initData itself reads Config.phUsers
		// directly, not this copy.
		phUsers = Config.phUsers;
		views = new ArrayList<View>();
		fb = FinalBitmap.create(this);
		// sp must exist before onStart runs, which happens after onCreate returns, or the badge
		// reads would throw.
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		initView();
		initData();

	}

	@Override
	protected void onRestart() {
		// Re-reads the shared user each time the screen comes back; the name, phone and photo on
		// screen are set only by initData in onCreate and are not refreshed here.
		phUsers = Config.phUsers;
		super.onRestart();
	}

	private void initView() {
		LayoutInflater lInflater = LayoutInflater.from(this);
		// The layouts are inflated with a null parent, so views taken from myservice and myhealth
		// are not part of the activity's content unless added elsewhere.
		View myservice = lInflater.inflate(R.layout.myservice, null);
		View myhealth = lInflater.inflate(R.layout.myhealth, null);
		View myservice_henan = lInflater.inflate(R.layout.myservice_henan, null);
		views.add(myservice_henan);

		gv_myservice = (GridView) myservice.findViewById(R.id.gv_myservice);

		// Hidden but still laid out, so the patient tile keeps its place while the label is not
		// shown.
		tv_common_patient.setVisibility(View.INVISIBLE);
		// These four health tiles come from the detached myhealth view, unlike ll_wszy onward,
		// which are looked up in the activity's own content view.
		ll_piesis = (LinearLayout) myhealth.findViewById(R.id.ll_piesis);
		ll_glu = (LinearLayout) myhealth.findViewById(R.id.ll_glu);
		ll_sleep_quality = (LinearLayout) myhealth
				.findViewById(R.id.ll_sleep_quality);
		ll_heart_record = (LinearLayout) myhealth
				.findViewById(R.id.ll_heart_record);
		//查看睡眠时间
		TextView tv_sleep_time = (TextView) myhealth.findViewById(R.id.tv_sleep_time);

		ll_wszy = (LinearLayout) findViewById(R.id.ll_wszy);
		ll_mzzx = (LinearLayout) findViewById(R.id.ll_mzzx);
		ll_qbgd = (LinearLayout) findViewById(R.id.ll_qbgd);
		ll_jkxj = (LinearLayout) findViewById(R.id.ll_jkxj);
		ll_ycjy = (LinearLayout) findViewById(R.id.ll_ycjy);
		ll_zxyh = (LinearLayout) findViewById(R.id.ll_zxyh);
		ll_xgmm = (LinearLayout) findViewById(R.id.ll_xgmm);
		ll_twzx = (LinearLayout) findViewById(R.id.ll_twzx);
		ll_qyzfb = (LinearLayout) findViewById(R.id.ll_qyzfb);

		// With this tile GONE, its listener in setListener, and so getUrl, cannot be reached by a
		// tap.
		ll_qyzfb.setVisibility(View.GONE);
		setListener();

	}

	private void setListener() {
		// The four health tiles only toast their own label; the other tiles below open screens or
		// send requests.
		ll_piesis.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(v.getContext(), "血压", Toast.LENGTH_LONG).show();

			}
		});
		ll_glu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(v.getContext(), "血糖", Toast.LENGTH_LONG).show();

			}
		});
		ll_sleep_quality.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(v.getContext(), "睡眠质量", Toast.LENGTH_LONG).show();
			}
		});
		ll_heart_record.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(v.getContext(), "心率记录", Toast.LENGTH_LONG).show();
			}
		});
		ll_wszy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyServerActivity.this,
						HealthResourcesActivity.class));
			}
		});
		// This tile is not kept in a field; a tap requests a token for Config.consult_product_id
		// and opens a web view on success.
		findViewById(R.id.ll_jkzx).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				queryServiceDetail(Config.consult_product_id);
			}
		});
		ll_mzzx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(v.getContext(), ZXMZDoctorActivity.class));
			}
		});
		ll_qbgd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyServerActivity.this, ReportListActivity.class));
			}
		});
		ll_jkxj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(MyServerActivity.this,
						HealthInformationActivity.class));
			}
		});
		ll_ycjy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(v.getContext(), StillMoreActivity.class));
			}
		});
		ll_xgmm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(v.getContext(),
						EditPassWordActivity.class));
			}
		});
		ll_zxyh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the neutral button calls delUser; the negative button's empty handler just
				// lets the dialog close.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MyServerActivity.this);
				builder.setTitle("确定取消注册?");
				builder.setNeutralButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								delUser();

							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				builder.create().show();
			}
		});
		ll_twzx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyServerActivity.this, NewTWZXMyQuestionActivity.class));

			}
		});
		ll_qyzfb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The user id is read when the tile is tapped, so a cleared Config.phUsers would
				// throw here.
				getUrl(Config.phUsers.getId());
			}
		});
	}

	/**
	 * 获取签约地址并在浏览器中打开
	 * 
	 * @param userId
	 */
	private void getUrl(String userId) {
		// Without a network connection the request is never built and only a toast is shown.
		if (!HttpUtil.checkNet(this)) {
			ToastUtil.show(this, "网络连接失败");
		} else {
			AlipaySignUrlReq req = new AlipaySignUrlReq();
			req.setUserId(userId);
			req.setOperType("407");

			GsonServlet<AlipaySignUrlReq, AlipaySignRes> gServlet = new GsonServlet<AlipaySignUrlReq, AlipaySignRes>(
					this);
			gServlet.request(req, AlipaySignRes.class);
			gServlet.setOnResponseEndListening(new OnResponseEndListening<AlipaySignUrlReq, AlipaySignRes>() {

				@Override
				public void onResponseEnd(AlipaySignUrlReq commonReq,
						AlipaySignRes commonRes, boolean result, String errmsg,
						int responseCode) {
				}

				@Override
				public void onResponseEndSuccess(
						AlipaySignUrlReq commonReq, AlipaySignRes commonRes,
						String errmsg, int responseCode) {
					// A response with a null URL ends without any message; otherwise the URL goes
					// to whatever app handles ACTION_VIEW.
					if (commonRes.getUrl() != null) {
						startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(commonRes.getUrl())));
					}
				}

				@Override
				public void onResponseEndErr(AlipaySignUrlReq commonReq,
						AlipaySignRes commonRes, String errmsg, int responseCode) {
					// Shows the error text passed to the callback by GsonServlet.
					ToastUtil.show(MyServerActivity.this, errmsg);
				}
			});
		}
	}

	/**
	 * On success the registration screen opens, the shared user is cleared and this screen is
	 * finished; on error only the message is shown.
	 */
	private void delUser() {
		if (!HttpUtil.checkNet(this)) {
			ToastUtil.show(this, "网络连接失败");
		} else {
			DeleteUserReq req = new DeleteUserReq();
			req.setId(Config.phUsers.getId());
			req.setOperType("387");

			GsonServlet<DeleteUserReq, CommonRes> gServlet = new GsonServlet<DeleteUserReq, CommonRes>(
					this);
			gServlet.request(req, CommonRes.class);
			gServlet.setOnResponseEndListening(new OnResponseEndListening<DeleteUserReq, CommonRes>() {

				@Override
				public void onResponseEnd(DeleteUserReq commonReq,
						CommonRes commonRes, boolean result, String errmsg,
						int responseCode) {

				}

				@Override
				public void onResponseEndSuccess(DeleteUserReq commonReq,
						CommonRes commonRes, String errmsg, int responseCode) {
					startActivity(new Intent(MyServerActivity.this, RegisertActivity.class));
					// Cleared after startActivity, so later reads of Config.phUsers.getId() in
					// this class would throw NullPointerException; finish removes this screen from
					// the back stack.
					Config.phUsers = null;
					finish();
				}

				@Override
				public void onResponseEndErr(DeleteUserReq commonReq,
						CommonRes commonRes, String errmsg, int responseCode) {
					ToastUtil.show(MyServerActivity.this, errmsg);
				}
			});
		}
	}

	@Override
	protected void onStart() {
		// Runs each time the screen becomes visible; with a stored count of 3 the badge shows "3",
		// while a count of 0 leaves the badge in whatever state it was already in.
		collectCount = sp.getInt("collectCount", 0);
		if (collectCount > 0) {
			tv_collecting.setVisibility(View.VISIBLE);
			tv_collecting.setText(collectCount + "");
		}
		messageCount = sp.getInt("messageCount", 0);
		if (messageCount > 0) {
			tv_message.setVisibility(View.VISIBLE);
			tv_message.setText(messageCount + "");
		}
		super.onStart();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		// 注册事件
		iv_myservice_edit.setClickable(true);
		// Turning clicks off here, after FinalActivity bound the listener, keeps taps on the name
		// from reaching the LoginActivity case in afinalClick.
		tv_myservice_user_name.setClickable(false);
		ll_common_patient.setClickable(true);
		iv_user_head.setClickable(true);
		ll_myservice_collecting.setClickable(true);
		fl_myservice_message.setClickable(true);
		ll_myservice_watiing_visit.setClickable(true);
		ll_myservice_watiing_assess.setClickable(true);

		// 初始化数据
		tv_myservice_user_name.setText(Config.phUsers.getName());

		tv_myservice_user_phone.setVisibility(View.VISIBLE);
		tv_myservice_user_phone.setText(Config.phUsers.getUser_Account());
		// 照片处理
		if (Config.phUsers.getUser_Photo() != null && !"".equals(Config.phUsers.getUser_Photo())) {
			BitmapUtil.getBitmap(iv_user_head,
					Config.down_path + Config.phUsers.getUser_Photo(), handler,
					1,this);
		} else {
			// 设置默认头像
			iv_user_head.setImageResource(R.drawable.pc_head);
			@SuppressWarnings("deprecation")
			Drawable drawable = iv_user_head.getDrawable();
			// Guards the bitmap conversion below against a missing or zero-sized drawable; in that
			// case the square default image stays.
			if (drawable == null || drawable.getIntrinsicHeight() <= 0
					|| drawable.getIntrinsicWidth() <= 0)
				return;
			//如果没有从接口或本地读取到头像图片，则设置默认头像
			Bitmap old_bitmap = BitmapUtil.drawableToBitmap(drawable);
			Bitmap roundBitmap = BitmapUtil.toRoundBitmap(old_bitmap);
			Drawable round_drawable = BitmapUtil.bitmapToDrawable(roundBitmap);
			iv_user_head.setImageDrawable(round_drawable);
		}
	}

	/**
	 * Created by a field initializer on the main thread, so messages are handled on the UI thread
	 * where views may be touched.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			Object[] data = null;
			switch (msg.what) {
			// Shows the collect badge from the current field value; nothing in this class sends
			// what code 0.
			case 0:
				if (collectCount > 0) {
					tv_collecting.setVisibility(View.VISIBLE);
					tv_collecting.setText(collectCount + "");
				}
				break;
			case 1:
				// Case 1 expects msg.obj to be an Object[] holding the Bitmap at index 0 and the
				// target ImageView at index 1.
				data = (Object[]) msg.obj;
				down_bitmap = (Bitmap) data[0];
				// 通过url下载图片完毕
				if (down_bitmap != null) {
					ImageView head_iv = (ImageView) data[1];

					Bitmap roundBitmap = BitmapUtil.toRoundBitmap(down_bitmap);
					Drawable drawable = BitmapUtil.bitmapToDrawable(roundBitmap);
					head_iv.setImageDrawable(drawable);
				}
				break;

			}
		};
	};

	/**
	 * afinalClick 点击事件
	 * 
	 * @param v
	 *            View
	 * @return void
	 */
	public void afinalClick(View v) {
		// Dispatch is by view id, so every view bound with click = "afinalClick" needs a case here
		// or falls into default and does nothing.
		int id = v.getId();
		switch (id) {

		case R.id.iv_user_head:
			dialog();
			break;

		case R.id.tv_myservice_user_name:
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("flag_where", 0);
			startActivity(intent);
			break;

		case R.id.iv_myservice_edit:
			Intent i = new Intent(v.getContext(), EditPersonInfoActivity.class);
			startActivity(i);
			break;

		// 待访问
		case R.id.ll_myservice_watiing_visit:
			// The badge is hidden before the appointment list opens, with order_status "1" here
			// and "2" for the waiting-assess tile.
			tv_watiing_visit.setVisibility(View.INVISIBLE);
			Intent intent1 = new Intent(v.getContext(),
					QueryAppointmentActivity.class);
			intent1.putExtra("order_status", "1");
			startActivity(intent1);
			break;

		// 待评价
		case R.id.ll_myservice_watiing_assess:
			tv_watiing_assess.setVisibility(View.INVISIBLE);
			Intent intent2 = new Intent(v.getContext(),
					QueryAppointmentActivity.class);
			intent2.putExtra("order_status", "2");
			startActivity(intent2);
			break;

		// 常用患者
		case R.id.ll_common_patient:
			Intent addcontact = new Intent(this,
					CommonlyPatientListActivity.class);
			startActivity(addcontact);

			break;
		// 我的收藏
		case R.id.ll_myservice_collecting:
			// 将收藏数量设置为0
			Editor edit = sp.edit();
			edit.putInt("collectCount", 0);
			edit.commit();
			tv_collecting.setVisibility(View.INVISIBLE);
			Intent mycollect = new Intent(v.getContext(),
					MyCollectActivity.class);

			startActivity(mycollect);

			break;

		// 我的消息
		case R.id.fl_myservice_message:
			// 将消息数量设置为0
			Editor message_edit = sp.edit();
			message_edit.putInt("messageCount", 0);
			message_edit.commit();

			tv_message.setVisibility(View.INVISIBLE);
			Intent messagelistIntent = new Intent(v.getContext(),
					MessageListActvity.class);
			startActivity(messagelistIntent);

			break;

		default:
			break;
		}
	}

	/**
	 * 头像修改
	 * 
	 */
	private void dialog() {
		// The list has two entries, so which is 0 for the gallery or 1 for the camera.
		final String items[] = { "从库中选择", "相机" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_delete);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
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
				default:
					break;
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 上传头像--相册
	 */
	private void xiangce() {
		// Asks for a square crop of 100 by 100 with return-data true, so the picked image comes
		// back as the "data" extra that onActivityResult reads; request code 0.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例

		intent.putExtra("aspectX", 1);

		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高

		intent.putExtra("outputX", 100);

		intent.putExtra("outputY", 100);

		intent.putExtra("return-data", true);

		startActivityForResult(intent, 0);

	}

	/**
	 * 上传头像--照相
	 */
	private void syscamera() {
		// No output file is given, so the camera returns only a small bitmap in the "data" extra;
		// request code 1.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, 1);
	}

	/**
	 * 移除图片
	 */
	private void Remove() {

		// Deletes the file only when it exists as a regular file; a missing file is ignored.
		File root = Environment.getExternalStorageDirectory();
		File head = new File(root, "/myImage/user_head.jpg");
		if (head.isFile()) {
			head.delete();
		}
	}

	@Override
	/**
	 * data是返回是时候返回的值
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes are handled alike; a cancelled pick or capture returns null data and
		// ends here.
		if (data == null || data.getExtras() == null)
			return;
		Bitmap photo = (Bitmap) data.getExtras().get("data");

		// 变成圆形边框的图片头像
		Bitmap bitmap = BitmapUtil.toRoundBitmap(photo);
		String sdStatus = Environment.getExternalStorageState();
		// Without mounted external storage the avatar is neither saved nor sent.
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			Log.v("TestFile", "SD card is not avaiable/writeable right now.");
			return;
		}
		File file = new File("/sdcard/myImage/");
		file.mkdirs();
		// The file name starts with the user id, so for id "42" the image is saved as
		// /sdcard/myImage/42user_head.png.
		String newName = "/sdcard/myImage/" + Config.phUsers.getId() + "user_head.png";
		;
		FileOutputStream out = null;
		String path = "";
		try {
			out = new FileOutputStream(newName);
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			File hearder_file = new File(newName);
			// What goes to the server is the hex-string form of the saved file, not a path. If
			// writing throws, nothing is sent.
			path = FileUtil.getImgeHexString(hearder_file);
			iv_user_head.setImageBitmap(bitmap);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		} finally {
			// The finally block runs even on the early returns in the catch blocks, so the stream
			// is flushed and closed in every case where it was opened.
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		// Reached only when the try block finished without an exception, so path holds the hex
		// string.
		queryUser(path);

	}

	/**
	 * Looks for a JPEG named by user id under external storage and returns null when the file does
	 * not exist.
	 */
	private Bitmap getUserHead() {
		File root = Environment.getExternalStorageDirectory();
		File head = new File(root, "/myImage/" + Config.phUsers.getId() + "user_head.jpg");
		Bitmap bitmap = null;
		if (head.isFile()) {
			String path = head.getAbsolutePath();
			bitmap = BitmapFactory.decodeFile(path);
		}
		return bitmap;
	}

	/**
	 * 头像请求
	 * 
	 * @param path
	 */
	private void queryUser(String path) {

		// Sends the user id with the hex-encoded photo; a result of 1 stores the server's photo
		// name in Config.phUsers, which initData will prefix with Config.down_path next time.
		if (!HttpUtil.checkNet(this)) {
			ToastUtil.show(this, "网络连接失败");
		} else {
			UserEntity entity = new UserEntity();
			entity.setUserId(Config.phUsers.getId());
			entity.setUserPhoto(path);
			UserModifyReq req = new UserModifyReq();
			req.setPhUser(entity);

			req.setOperType("11");

			GsonServlet<UserModifyReq, UserModifyRes> gServlet = new GsonServlet<UserModifyReq, UserModifyRes>(
					this);
			gServlet.request(req, UserModifyRes.class);
			gServlet.setOnResponseEndListening(new OnResponseEndListening<UserModifyReq, UserModifyRes>() {

				@Override
				public void onResponseEnd(UserModifyReq commonReq,
						UserModifyRes commonRes, boolean result, String errmsg,
						int responseCode) {

				}

				@Override
				public void onResponseEndSuccess(UserModifyReq commonReq,
						UserModifyRes commonRes, String errmsg, int responseCode) {
					// A null response and any result other than 1 give the same failure toast.
					if (commonRes != null) {
						if (commonRes.getResult() == 1) {
							Config.phUsers.setUser_Photo(commonRes.getUserPhoto());
							Toast.makeText(getApplicationContext(), "头像修改成功",
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getApplicationContext(), "头像修改失败",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "头像修改失败",
								Toast.LENGTH_LONG).show();
					}

				}

				@Override
				public void onResponseEndErr(UserModifyReq commonReq,
						UserModifyRes commonRes, String errmsg, int responseCode) {
					Toast.makeText(getApplicationContext(), errmsg,
							Toast.LENGTH_LONG).show();
				}
			});
		}

	}
	
	
	
	/**
	 * Stores Config.ghw_url in DataCache before requesting a token for the product; on success
	 * WebViewActivity gets the token, and failures show nothing to the user.
	 */
	private void queryServiceDetail(String productId) {
		
		DataCache cache= new DataCache(this);
		cache.setUrl(Config.ghw_url);
		cache.commit(this);
		
		
		TokenRequest req = new TokenRequest();

		req.setUser_id(Config.phUsers.getId());
		req.setProduct_id(productId);
		req.setOperType("0");

		GsonServlet<TokenRequest, TokenResponse> gServlet = new GsonServlet<TokenRequest, TokenResponse>(
				this);
		gServlet.request(req, TokenResponse.class);
		gServlet.setOnResponseEndListening(new OnResponseEndListening<TokenRequest, TokenResponse>() {

			@Override
			public void onResponseEnd(TokenRequest commonReq,
					TokenResponse commonRes, boolean result, String errmsg,
					int responseCode) {
			}

			@Override
			public void onResponseEndSuccess(TokenRequest commonReq,
					TokenResponse commonRes, String errmsg, int responseCode) {
				// A non-null response opens the web view even if its token string is null.
				if (commonRes != null) {
					
					tokenString=commonRes.getTokenString();
					
					Intent intent = new Intent(MyServerActivity.this,
							WebViewActivity.class);
					intent.putExtra("tokenString", tokenString);
					startActivity(intent);

				}

			}

			@Override
			public void onResponseEndErr(TokenRequest commonReq,
					TokenResponse commonRes, String errmsg, int responseCode) {
			}
		});
	
		
	}
}
