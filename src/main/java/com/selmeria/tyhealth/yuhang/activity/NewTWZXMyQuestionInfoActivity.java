/*
 * Shows one consultation question with a doctor as a message list, and lets the user send text or
 * a photo into it, close the question and then rate it. The doctor record arrives as the
 * serializable intent extra "item". Its status chooses the bottom button and whether the input bar
 * appears. An open question, status "00" or "01", is refreshed by a background thread that posts
 * message 2 to the main-thread handler every 30 seconds, and the handler reloads the list; other
 * statuses load it once. Sent messages are appended locally to the same consult list that a reload
 * replaces, and the camera, gallery and rating screens report back through onActivityResult.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.NewTWZXMyQuestionInfoAdapter;
import com.selmeria.tyhealth.yuhang.request.ZuojianFileReq;
import com.selmeria.tyhealth.yuhang.request.ZuojianYhhdReq;
import com.selmeria.tyhealth.yuhang.response.ZuojianCommonRes;
import com.selmeria.tyhealth.yuhang.response.ZuojianGetMsgInfo;
import com.selmeria.tyhealth.yuhang.response.ZuojianGetMsgInfoRes;
import com.selmeria.tyhealth.yuhang.response.ZuojianGetMstListInfoRes;
import com.selmeria.tyhealth.yuhang.utils.BitmapUtil;
import com.selmeria.tyhealth.yuhang.utils.DataUtils;
import com.selmeria.tyhealth.yuhang.utils.FileUtil;
import com.selmeria.tyhealth.yuhang.utils.HttpUtil;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.ideal2.base.gson.GsonServlet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的问题详情
 * 
 */

public class NewTWZXMyQuestionInfoActivity extends FinalActivity {
	/**
	 * The adapter is given this list. queryData replaces it with the server's list and addConsult
	 * appends to it, so appends show after notifyDataSetChanged.
	 */
	private List<ZuojianGetMsgInfo> consult;
	@ViewInject(id = R.id.tv_doctor_name)
	TextView tv_doctor_name;
	@ViewInject(id = R.id.tv_doctor_dep)
	TextView tv_doctor_dep;
	/**
	 * Its visible text acts as the state: onMyClick closes the question when it reads 关闭问题 and
	 * opens rating when it reads 评价.
	 */
	@ViewInject(click = "onMyClick", id = R.id.btn_question_doctor)
	Button btn_question_doctor;
	@ViewInject(id = R.id.iv_doctor_headimg)
	ImageView iv_doctor_headimg;
	@ViewInject(click = "onMyClick", id = R.id.bt_submit)
	Button bt_submit;
	@ViewInject(click = "onMyClick", id = R.id.btn_back)
	Button btn_back;
	// 相机
	@ViewInject(click = "onMyClick", id = R.id.btn_camera)
	Button btn_camera;

	private ListView keshi_list;
	private NewTWZXMyQuestionInfoAdapter myAdapter;
	private RatingBar ratingBar;
	private EditText ed_content;
	private LinearLayout ll_key_board;// 输入框所在的布局
	/**
	 * 点击下面相机弹出dialog
	 */
	private AlertDialog.Builder builder;// 弹出dialog
	private AlertDialog dialog;// 弹出dialog

	/**
	 * Path of the last image saved by onActivityResult, a millisecond-stamped file under
	 * /sdcard/ImgCach/. addConsult stores it as the file address of a sent picture.
	 */
	private String fileName;

	private ProgressDialog progressDialog;
	/**
	 * Question and doctor record from the intent. Its status, id and doctor_id feed every request,
	 * and queryData fills in the doctor fields when doctor_id is missing.
	 */
	private ZuojianGetMstListInfoRes doctorInfo;
	/**
	 * Last avatar bitmap delivered through handler message 0.
	 */
	private Bitmap bitmap;

	/**
	 * Polling may run only while this is true. onDestroy and result code 101 set it false, which
	 * also stops onResume from restarting polling.
	 */
	private boolean flag_stop = true;
	/** The running polling thread; onPause clears it, and a thread that is no longer this one ends. */
	private volatile Thread poll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyboard stays hidden when the screen opens, even though ed_content can take focus.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.new_twzx_my_question_info_activity);

		keshi_list = (ListView) findViewById(R.id.keshi_list);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		ed_content = (EditText) findViewById(R.id.ed_content);
		ll_key_board = (LinearLayout) findViewById(R.id.ll_key_board);

		// Must not be null, because initData dereferences it straight away.
		doctorInfo = (ZuojianGetMstListInfoRes) this.getIntent()
				.getSerializableExtra("item");

		// Shown at once and dismissed by the queryData callbacks; sendMessage and colseQuestion
		// show it again for their own requests.
		progressDialog = ProgressDialog.show(this, "", "正在加载数据", true);
		progressDialog.setCancelable(true);
		initData();
	}

	private void initData() {
		tv_doctor_name.setText(doctorInfo.getDoctor_name());// 医生姓名
		tv_doctor_dep.setText(doctorInfo.getDoctor_position());// 医生职位

		// 设置星星的个数
		if (doctorInfo.getPoint() != null) {
			// The point is text parsed as a float, so "4.5" gives 4.5 stars; text that is not a
			// number throws NumberFormatException.
			ratingBar.setRating(Float.valueOf(doctorInfo.getPoint()));
		} else {
			ratingBar.setVisibility(View.INVISIBLE);
		}
		// Hidden by default and shown again only for the open statuses just below.
		ll_key_board.setVisibility(View.GONE);

		// Status "00" or "01" gives a close button and the input bar, "1" gives a rating button,
		// and any other value hides the button.
		if ("00".equals(doctorInfo.getStatus())
				|| "01".equals(doctorInfo.getStatus())) {
			btn_question_doctor.setText("关闭问题");
			ll_key_board.setVisibility(View.VISIBLE);
		} else {
			if ("1".equals(doctorInfo.getStatus())) {
				btn_question_doctor.setText("评价");
			} else if ("2".equals(doctorInfo.getStatus())) {
				btn_question_doctor.setVisibility(View.GONE);
			} else {
				btn_question_doctor.setVisibility(View.GONE);
			}
		}

		// Only open questions are polled; every other status gets a single load.
		if ("00".equals(doctorInfo.getStatus())
				|| "01".equals(doctorInfo.getStatus())) {
			GetLeaveMsgMy();
		} else {
			queryData(doctorInfo.getId());
		}
	}

	public void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.bt_submit:
			String content = ed_content.getText().toString();
			// Input that is only whitespace is rejected, because "   " trims to length 0 and shows
			// the toast instead.
			if (content != null && content.trim().length() > 0) {
				sendMessage("1", content);
			} else {
				ToastUtil.show(NewTWZXMyQuestionInfoActivity.this, "请输入内容");
			}
			break;
		case R.id.btn_question_doctor:
			// The action is chosen from the button's current text, which initData and showDialog
			// set.
			String btnStr = btn_question_doctor.getText().toString();
			if ("关闭问题".equals(btnStr)) {
				colseQuestion();
			} else if ("评价".equals(btnStr)) {
				MakeStar();
			}
			break;
		case R.id.btn_camera:
			dialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 查询列表
	 * 
	 * @param id
	 */
	private void queryData(String id) {
		// With no network the method only shows a toast and sends no request.
		if (!HttpUtil.checkNet(this)) {
			ToastUtil.show(this, "网络连接失败");
		} else {
			ZuojianYhhdReq req = new ZuojianYhhdReq();
			req.setQuestion_id(id);
			req.setAccess_token(Config.token);
			// Only page 1 with size 50 is requested.
			req.setPage_no("1");
			req.setPage_size("50");
			req.setOperType("400");

			GsonServlet<ZuojianYhhdReq, ZuojianGetMsgInfoRes> gsServlet = new GsonServlet<ZuojianYhhdReq, ZuojianGetMsgInfoRes>(
					this);
			gsServlet.request(req, ZuojianGetMsgInfoRes.class);
			// Keeps the servlet from showing its own dialog, so progressDialog is the only
			// progress indicator.
			if (gsServlet.getDialog() != null) {
				gsServlet.setShowDialog(false);
			}
			gsServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<ZuojianYhhdReq, ZuojianGetMsgInfoRes>() {

				@Override
				public void onResponseEndSuccess(ZuojianYhhdReq commonReq,
						ZuojianGetMsgInfoRes commonRes, String errmsg,
						int responseCode) {
					if (commonRes != null && commonRes.getConsult() != null) {
						// The whole list is replaced, so entries that addConsult appended locally
						// give way to the server's copy on the next load.
						consult = commonRes.getConsult();
						// The adapter is created on the first successful response, unless a message
						// sent before it already made one.
						if (myAdapter == null) {
							myAdapter = new NewTWZXMyQuestionInfoAdapter(
									NewTWZXMyQuestionInfoActivity.this, consult);
							keshi_list.setAdapter(myAdapter);
						} else {
							myAdapter.setMessageList(consult);
							myAdapter.notifyDataSetChanged();
						}
						// The doctor fields are filled only while doctor_id is missing, so this
						// runs at most once per successful fill; sendMessage sends the doctor_id
						// obtained here.
						if (doctorInfo.getDoctor_id() == null) {
							doctorInfo
									.setDoctor_id(commonRes.getData().getDoctor_id());
							doctorInfo.setDoctor_photo(commonRes.getData().getDoctor_photo());
							doctorInfo.setPoint(commonRes.getData().getPoint());
							doctorInfo.setDoctor_position(commonRes.getData().getDoctor_position());
							// 设置星星的个数
							if (doctorInfo.getPoint() != null) {
								ratingBar.setRating(Float.valueOf(doctorInfo.getPoint()));
							} else {
								ratingBar.setVisibility(View.INVISIBLE);
							}
							
							if(doctorInfo.getDoctor_photo()!=null){
								// The avatar loads asynchronously and comes back as handler
								// message 0, which carries this ImageView.
								BitmapUtil.getBitmap(iv_doctor_headimg,
										doctorInfo.getDoctor_photo(),
									NewTWZXMyQuestionInfoActivity.this.handler, 0,
									NewTWZXMyQuestionInfoActivity.this);
							}else{
								iv_doctor_headimg.setImageResource(R.drawable.ystx);
							}
							
							if (doctorInfo.getDoctor_position() != null) {
								tv_doctor_dep.setText(doctorInfo.getDoctor_position());
							}	
						}
					} else if (commonRes != null
							&& commonRes.getRet_info() != null) {
						ToastUtil.show(NewTWZXMyQuestionInfoActivity.this,
								commonRes.getRet_info());
					}
					// The dialog is dismissed on every success path, including a response with
					// neither a consult list nor ret_info.
					progressDialog.dismiss();
				}

				@Override
				public void onResponseEndErr(ZuojianYhhdReq commonReq,
						ZuojianGetMsgInfoRes commonRes, String errmsg,
						int responseCode) {
					ToastUtil.show(NewTWZXMyQuestionInfoActivity.this, errmsg);
					progressDialog.dismiss();
				}

				@Override
				public void onResponseEnd(ZuojianYhhdReq commonReq, ZuojianGetMsgInfoRes commonRes,
						boolean result, String errmsg, int responseCode) {
				}
			});
		}
	}

	// ______________________________________● 相机 相册 ● ________________________________________
	/**
	 * 点击下相机按钮弹出dialog
	 */
	private void dialog() {
		// Two items, so which is 0 for the gallery or 1 for the camera.
		String[] items = { "从库中选择", "相机" };
		builder = new AlertDialog.Builder(NewTWZXMyQuestionInfoActivity.this);
		builder.setIcon(android.R.drawable.ic_delete);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					xiangce(); // 相册
					break;
				case 1:
					syscamera(); // 打开系统相机
					break;
				case 2:
					Remove(); // 删除缓存的头像文件
					break;
				default:
					break;
				}
			}

		});

		dialog = builder.create();
		dialog.show();
	}

	/**
	 * 调用系统相机
	 */
	private void syscamera() {
		// The camera writes its photo to this fixed path, and each capture overwrites it; the
		// request-20 branch of onActivityResult reads image.png back from ImgCach.
		String filepath = "/mnt/sdcard/" + "ImgCach" + "/" + "image.png";
		File file = new File(filepath);
		// The camera cannot write into a folder that does not exist yet.
		file.getParentFile().mkdirs();
		Uri imageuri = Uri.fromFile(file);
		Log.v("Camera", "Uri路径创建成功。");

		Intent intent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageuri);
		// Request code 20 selects the camera branch in onActivityResult.
		startActivityForResult(intent, 20);
	}

	/**
	 * 删除缓存的头像文件
	 */
	private void Remove() {
		// Deletes user_head.jpg under ImgCach in external storage when it is a regular file, and
		// does nothing when it is absent.
		File root = Environment.getExternalStorageDirectory();
		File wall = new File(root, "/" + "ImgCach" + "/" + "user_head.jpg");
		if (wall.isFile()) {
			wall.delete();
		}
	}

	private void xiangce() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("return-data", true);
		// Request code 10; onActivityResult handles every code other than 20 as a gallery pick and
		// reads the Uri from data.getData().
		startActivityForResult(intent, 10);
	}

	/**
	 * 相机、相册回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 101 hides the rating button and stops polling. Only RESULT_OK, which the
		// camera and the gallery give with a picture, goes on to the image-saving steps below.
		if (resultCode == 101) {
			btn_question_doctor.setText("");
			btn_question_doctor.setVisibility(View.GONE);
			flag_stop=false;
		}
		if (resultCode != RESULT_OK) {
			return;
		}

		// Nothing is saved or sent unless external storage is mounted.
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
			Log.v("TestFile", "SD card is not avaiable/writeable right now.");
			return;
		}
		File f = new File("/sdcard/ImgCach/");
		f.mkdirs();
		// The millisecond clock names the file, so a value of 1234567890123 gives
		// "1234567890123.png" and each save gets a fresh name.
		long nameTime = System.currentTimeMillis();
		String name = nameTime + ".png";

		fileName = "/sdcard/ImgCach/" + name;

		FileOutputStream out = null;
		try {
			// Opening the stream creates the target file before any bitmap is decoded.
			out = new FileOutputStream(fileName); // 用来输出到一个给定地址的文件
			/*
			 * inSampleSize表示缩略图大小 为原始图片大小的几分之一,即如果这个值为2
			 * 则取出的缩略图的宽和高都是原始图片的1/2，图片大小就为原始大小的1/4
			 */
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A value of 4 divides each side by 4 and the pixel count by 16, so a 4000×3000 photo
			// decodes as 1000×750.
			options.inSampleSize = 4;
			File tempFile = new File(fileName);
			if (f.exists()) {
				// Code 20 is the camera; every other code, 10 included, takes the gallery branch.
				if (requestCode == 20) {
					Bitmap cameraBitmap = BitmapFactory.decodeFile(
							"/sdcard/ImgCach/" + "image.png", options);
					float degrees = 90;
					BitmapUtil.rotateBitmap(cameraBitmap, degrees);
					// 设置截取后的图片需要压缩
					cameraBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
					// The picture is sent as type "2", with the saved file's bytes turned into a
					// hex string as the message content.
					sendMessage("2", FileUtil.getImgeHexString(new File(fileName)));
				} else {
					ContentResolver resolver = getContentResolver();
					// This branch needs a result Intent that carries the picked image's Uri.
					Uri originalUri = data.getData();
					InputStream in = resolver.openInputStream(originalUri);
					Bitmap galleryBitmap = BitmapFactory.decodeStream(in, null,
							options); // 把流转换成图片
					in.close();
					galleryBitmap = BitmapUtil.compressImage(galleryBitmap);
					// PNG is lossless, so Bitmap.compress ignores the quality value 80 here.
					galleryBitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
					// 发送图片
					sendMessage("2", FileUtil.getImgeHexString(new File(fileName)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is flushed and closed on every path once it has been opened.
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

	/**
	 * 提交
	 * 
	 * @param type
	 */
	private void sendMessage(String type,String content) {
		// Without a network the method only shows a toast; no request is sent and nothing is
		// appended.
		if (!HttpUtil.checkNet(NewTWZXMyQuestionInfoActivity.this)) {
			ToastUtil.show(this, "网络连接失败");
		} else {
			if (progressDialog != null) {
				progressDialog.show();
			}
			ZuojianYhhdReq req = new ZuojianYhhdReq();
			req.setAccess_token(Config.token);
			req.setDoctoroId(doctorInfo.getDoctor_id());
			// type 1 文字； 2 图片
			if ("1".equals(type)) {
				req.setQuestion(content);// 如果文字
				req.setFile_count("0");
			} else if ("2".equals(type)) {
				List<ZuojianFileReq> file = new ArrayList<ZuojianFileReq>();
				ZuojianFileReq fileReq = new ZuojianFileReq();
				fileReq.setType("png");
				fileReq.setPic(content);
				file.add(fileReq);
				req.setFile(file);// 如果图片
				req.setFile_count("1");
			}
			// The request type is always "1"; text and picture messages differ only in question
			// versus file and file_count.
			req.setType("1");
			req.setQuestion_id(doctorInfo.getId());
			// Operation 398 posts a message to the question identified by doctorInfo's id.
			req.setOperType("398");

			GsonServlet<ZuojianYhhdReq, ZuojianCommonRes> gsServlet = new GsonServlet<ZuojianYhhdReq, ZuojianCommonRes>(
					this);
			gsServlet.request(req, ZuojianCommonRes.class);
			if (gsServlet.getDialog() != null) {
				gsServlet.setShowDialog(false);
			}
			gsServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<ZuojianYhhdReq, ZuojianCommonRes>() {

				@Override
				public void onResponseEndSuccess(ZuojianYhhdReq commonReq,
						ZuojianCommonRes commonRes, String errmsg,
						int responseCode) {
					if (commonRes != null) {
						// A non-null response appends the message locally without reloading; the
						// server's copy replaces it on the next load.
						addConsult(type,content);// 添加进adapter
					} else {
						ToastUtil
								.show(NewTWZXMyQuestionInfoActivity.this, errmsg);
					}
					progressDialog.dismiss();
				}

				@Override
				public void onResponseEndErr(ZuojianYhhdReq commonReq,
						ZuojianCommonRes commonRes, String errmsg,
						int responseCode) {
					ToastUtil.show(NewTWZXMyQuestionInfoActivity.this, errmsg);
					progressDialog.dismiss();
				}

				@Override
				public void onResponseEnd(ZuojianYhhdReq commonReq, ZuojianCommonRes commonRes,
						boolean result, String errmsg, int responseCode) {
				}
			});
		}

	}

	/**
	 * 添加到集合进行数据更新
	 * 
	 * @param type
	 * @param content
	 */
	private void addConsult(String type,String content) {
		// Before the first list load succeeds there is no list yet, so the adapter is made here.
		if (myAdapter == null) {
			// The new list is shared with the adapter, so later adds and queryData's
			// setMessageList both reach the view.
			consult = new ArrayList<ZuojianGetMsgInfo>();
			myAdapter = new NewTWZXMyQuestionInfoAdapter(this, consult);
			keshi_list.setAdapter(myAdapter);
		}
		ZuojianGetMsgInfo getMsgInfo = new ZuojianGetMsgInfo();
		// 1 文字； 2 图片
		if ("1".equals(type)) {
			getMsgInfo.setContent(content);
		}else if("2".equals(type)){
			// A picture entry gets the local path in fileName, not a server address.
			getMsgInfo.setFile_address(fileName);
		}
		
		getMsgInfo.setCreate_time(DataUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
		// Every locally added entry gets is_ask "2" and the current time formatted as yyyy-MM-dd
		// HH:mm:ss.
		getMsgInfo.setIs_ask("2");
		consult.add(getMsgInfo);
		myAdapter.notifyDataSetChanged();
		// The input is cleared after a picture send as well as after a text send.
		ed_content.setText("");
		// Scrolls to the newest entry, so a list of size 3 selects position 2.
		keshi_list.setSelection(consult.size() - 1);
	}

	/**
	 * 异步请求数据，
	 */
	private void GetLeaveMsgMy() {
		(poll = new Thread() {
			@Override
			public void run() {
				// The first refresh is posted immediately, then one every 30 seconds, until
				// flag_stop becomes false or this is no longer the current poll. Polling is started
				// from initData, and again from onResume after onPause stopped it.
				while (flag_stop && poll == this) {
					try {
						// The refresh message goes out before the sleep, so the first reload
						// happens right away.
						handler.sendEmptyMessage(2);
						Thread.sleep(30000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				super.run();
			}
		}).start();
	}

	/**
	 * The Handler is created together with the activity on its thread, so queryData and the view
	 * updates in handleMessage run there rather than on the polling thread.
	 */
	private Handler handler = new Handler() {
		Object[] object;
		ImageView iv_icon;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message 0 carries an Object[] with the Bitmap first and its target ImageView
				// second.
				object = (Object[]) msg.obj;
				bitmap = (Bitmap) object[0];
				if (bitmap != null) {
					iv_icon = (ImageView) object[1];
					// A null bitmap leaves the ImageView as it was; otherwise it is shown rounded.
					Bitmap roundBitmap = BitmapUtil.toRoundBitmap(bitmap);
					Drawable drawable = BitmapUtil.bitmapToDrawable(roundBitmap);
					iv_icon.setImageDrawable(drawable);
				}
				break;
			case 2:
				// Message 2 comes from the polling thread and reloads the list.
				queryData(doctorInfo.getId());
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		// The polling loop sees this at its next check, up to 30 seconds later, and ends.
		flag_stop=false;
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Polling stops as soon as the screen leaves the foreground; onResume starts it again.
		poll = null;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Polling restarts only if no thread is current, polling has not been stopped, and the
		// question is still open in doctorInfo.
		if (poll == null && flag_stop && ("00".equals(doctorInfo.getStatus())
				|| "01".equals(doctorInfo.getStatus()))) {
			GetLeaveMsgMy();
		}
	}

	/**
	 * 关闭问题
	 */
	private void colseQuestion() {
		// With no network the method only shows a toast and closes nothing.
		if (!HttpUtil.checkNet(NewTWZXMyQuestionInfoActivity.this)) {
			ToastUtil.show(this, "网络连接失败");
		} else {

			if (progressDialog != null) {
				progressDialog.show();
			}
			ZuojianYhhdReq req = new ZuojianYhhdReq();
			req.setAccess_token(Config.token);
			req.setPage_no("1");
			req.setPage_size("20");
			req.setQuestion_id(doctorInfo.getId());
			// Operation 401 closes the question identified by doctorInfo's id.
			req.setOperType("401");

			GsonServlet<ZuojianYhhdReq, ZuojianCommonRes> gsServlet = new GsonServlet<ZuojianYhhdReq, ZuojianCommonRes>(
					this);
			gsServlet.request(req, ZuojianCommonRes.class);
			if (gsServlet.getDialog() != null) {
				gsServlet.setShowDialog(false);
			}
			gsServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<ZuojianYhhdReq, ZuojianCommonRes>() {

				@Override
				public void onResponseEndSuccess(ZuojianYhhdReq commonReq,
						ZuojianCommonRes commonRes, String errmsg,
						int responseCode) {
					// A null response shows errmsg; a non-null one asks whether to rate now.
					if (commonRes == null) {
						ToastUtil
								.show(NewTWZXMyQuestionInfoActivity.this, errmsg);
					} else {

						showDialog();
					}
					progressDialog.dismiss();
				}

				@Override
				public void onResponseEndErr(ZuojianYhhdReq commonReq,
						ZuojianCommonRes commonRes, String errmsg,
						int responseCode) {
					ToastUtil.show(NewTWZXMyQuestionInfoActivity.this, errmsg);
					progressDialog.dismiss();
				}

				@Override
				public void onResponseEnd(ZuojianYhhdReq commonReq, ZuojianCommonRes commonRes,
						boolean result, String errmsg, int responseCode) {
				}

			});
		}
	}

	/**
	 * 请求成功弹出dialog 是否去评价
	 */
	private void showDialog() {
		// Two items, so which is 0 to rate now or 1 to rate later.
		String[] items = { "现在去评价", "以后再去评价" };
		builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_delete);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0: // 现在去评价
					MakeStar();
					break;
				case 1:
					// Rating later turns the button into 评价, so the next tap opens rating through
					// onMyClick.
					btn_question_doctor.setText("评价");
					break;
				default:
					break;
				}
			}

		});
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * 开始评价
	 */
	private void MakeStar() {
		// The rating screen gets the question id and runs under request code 100; its result comes
		// back through onActivityResult, where result code 101 hides the button and stops polling.
		Intent intent = new Intent(this,NewTWZXMakeStarActivity.class);
		intent.putExtra("id", doctorInfo.getId());
		startActivityForResult(intent, 100);
	}
}
