/*
 * Collects a free-consultation application for one doctor and sends it, with up to nine image
 * attachments. The patient comes back by broadcast after CommonlyPatientListActivity is opened.
 * Cost type and visit status come from pick-lists, and images come from the camera or gallery
 * through onActivityResult. Each picked image is stored as a hex string in an AnnexImage slot of
 * the shared images list, which also backs the grid adapter. On submit, every field is checked in
 * order, the text choices are mapped to codes, and filled slots become attachment beans. The
 * request goes through GsonServlet, and the screen closes on a zero error number.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.AnnexAdapter;
import com.selmeria.tyhealth.yuhang.entity.AnnexImage;
import com.selmeria.tyhealth.yuhang.entity.DictionaryItem;
import com.selmeria.tyhealth.yuhang.entity.PhFreeApply;
import com.selmeria.tyhealth.yuhang.request.PhFreeApplyReq;
import com.selmeria.tyhealth.yuhang.response.PhFreeApplyRes;
import com.selmeria.tyhealth.yuhang.response.PhFreeApplyResBeanRes;
import com.selmeria.tyhealth.yuhang.utils.BitmapUtil;
import com.selmeria.tyhealth.yuhang.utils.FileUtil;
import com.ideal2.base.gson.GsonServlet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class FreeApplyActivity extends FinalActivity {

	@ViewInject(click = "ivClick", id = R.id.et_complaint_name)
	EditText et_complaint_name;
	@ViewInject(click = "ivClick", id = R.id.tv_appointment_purpose)
	EditText tv_appointment_purpose;
	@ViewInject(id = R.id.et_check_report)
	EditText et_check_report;

	@ViewInject(click = "ivClick", id = R.id.ll_patient_name)
	LinearLayout ll_patient_name;
	@ViewInject(click = "ivClick", id = R.id.tv_patient_name)
	TextView tv_patient_name;
	@ViewInject(click = "ivClick", id = R.id.ll_cost_type)
	LinearLayout ll_cost_type;
	@ViewInject(click = "ivClick", id = R.id.tv_cost_type)
	TextView tv_cost_type;
	@ViewInject(click = "ivClick", id = R.id.ll_isvisit)
	LinearLayout ll_isvisit;
	@ViewInject(click = "ivClick", id = R.id.tv_isvisit)
	TextView tv_isvisit;

	@ViewInject(id = R.id.gv_annex)
	GridView gv_annex;
	@ViewInject(click = "ivClick", id = R.id.tv_post_message)
	TextView tv_post_message;
	@ViewInject(click = "ivClick", id = R.id.btn_back)
	Button btn_back;

	/**
	 * Registered in onCreate and unregistered in onDestroy; it is the only code that sets the
	 * patient name and cci_id.
	 */
	private BroadCast patientBroadCast;
	private String doctor_id;
	/**
	 * Stays null until a patient broadcast arrives, so sendFreeApply refuses to submit before a
	 * patient has been picked.
	 */
	private String cci_id;
	/**
	 * Rebuilt on every submit from the filled image slots and handed to the request by reference
	 * in queryFree.
	 */
	private List<PhFreeApplyResBeanRes> freeApplyResBeanRes = new ArrayList<PhFreeApplyResBeanRes>();
	private List<DictionaryItem> dictorItemlist;
	private AnnexAdapter adapter;
	/**
	 * The same list instance is passed to AnnexAdapter, so slot changes made here appear in the
	 * grid after notifyDataSetChanged.
	 */
	private List<AnnexImage> images = new ArrayList<AnnexImage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_apply);
		// The receiver listens only for the "free_apply" action, which is where the patient list
		// returns its choice.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("free_apply");
		patientBroadCast = new BroadCast();
		registerReceiver(patientBroadCast, intentFilter);
		// Passed through unchanged as the doctor id of the application; a missing extra leaves it
		// null and it is not checked.
		doctor_id = getIntent().getStringExtra("doctor_id");
		initData();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(patientBroadCast);
		super.onDestroy();
	}

	private void initData() {
		// The grid starts with three empty slots.
		for (int i = 0; i < 3; i++) {
			images.add(new AnnexImage());
		}
		adapter = new AnnexAdapter(this, images);
		gv_annex.setAdapter(adapter);
		gv_annex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Remembered before the picker dialog opens because the camera, gallery and remove
				// handlers all act on this slot index.
				annexIndex = position;
				// Positions 0 to 8 are usable, so at most nine attachments can be made.
				if (position >= 9) {
					Toast.makeText(FreeApplyActivity.this, "最大多只能上传9张", Toast.LENGTH_LONG)
							.show();
				} else {
					// Tapping the last slot appends a new empty one so a free slot always trails.
					// For example, with 3 slots, tapping position 2 grows the list to 4.
					if (images.size() == position + 1) {
						adapter.addImages(new AnnexImage());
						adapter.notifyDataSetChanged();
					}
					dialog();
				}
			}
		});
	}

	/**
	 * Click target named in the ViewInject annotations; it dispatches on the view id.
	 */
	public void ivClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			FreeApplyActivity.this.finish();
			break;
		case R.id.tv_post_message:
			sendFreeApply();
			break;
		case R.id.ll_patient_name:
			Intent addcontact = new Intent(this,
					CommonlyPatientListActivity.class);
			// Tells the patient list which screen opened it; the chosen patient comes back through
			// the "free_apply" broadcast, not as an activity result.
			addcontact.putExtra("freeApply", "freeApply");
			startActivity(addcontact);
			break;
		case R.id.ll_cost_type:
			// The chosen label itself is written to tv_cost_type and converted to a code only in
			// sendFreeApply.
			final String[] costlist = { "自费", "医保" };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setItems(costlist, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String cost = costlist[which];
					tv_cost_type.setText(cost);
				}
			});
			builder.create().show();
			break;
		case R.id.ll_isvisit:
			final String[] visitlist = { "是", "否" };
			AlertDialog.Builder visitbuilder = new AlertDialog.Builder(this);
			visitbuilder.setItems(visitlist,
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String visit = visitlist[which];
							tv_isvisit.setText(visit);
						}
					});
			visitbuilder.create().show();
			break;
		}
	}

	/**
	 * Reads all fields, validates them, builds the PhFreeApply and attachment list, then calls
	 * queryFree. Each failed check only shows a toast naming the empty field.
	 */
	private void sendFreeApply() {
		String feesType = "";
		String isVisit = "";
		String patentName = tv_patient_name.getText().toString();
		String disease = et_complaint_name.getText().toString();
		String intent = tv_appointment_purpose.getText().toString();
		String feesTypeStr = tv_cost_type.getText().toString();
		String isVisitStr = tv_isvisit.getText().toString();
		String disMemo = et_check_report.getText().toString();
		// Checks run in this fixed order (patient name, patient id, disease, purpose, cost type,
		// visit), so only the first empty field is reported.
		if (patentName != null && !"".equals(patentName)) {
			if (cci_id!=null && !"".equals(cci_id)) {
				if (disease!=null && !"".equals(disease)) {
					if (intent!=null && !"".equals(intent)) {
						if (feesTypeStr!=null && !"".equals(feesTypeStr)) {
							if (isVisitStr!=null && !"".equals(isVisitStr)) {
								// "自费" maps to "1" and "医保" to "0"; any other text leaves the code
								// as the empty string.
								if ("自费".equals(feesTypeStr)) {
									feesType = "1";
								} else if ("医保".equals(feesTypeStr)) {
									feesType = "0";
								}
								if ("是".equals(isVisitStr)) {
									isVisit = "1";
								} else if("否".equals(isVisitStr)){
									isVisit = "0";
								}
								
								PhFreeApply apply = new PhFreeApply();
								apply.setCciId(cci_id);
								apply.setDisease(disease);
								apply.setDocId(doctor_id);
								apply.setIntent(intent);
								apply.setIsVisit(isVisit);
								apply.setFeesType(feesType);
								apply.setDisMemo(disMemo);
								// Config.phUsers must already hold the logged-in user, or this
								// dereference throws.
								apply.setProposerId(Config.phUsers.getId());
								
								// Cleared first so that a repeated submit does not send the same
								// images twice.
								freeApplyResBeanRes.clear();
								for (AnnexImage image : images) {
									// Slots with no hex data (null or empty) are skipped,
									// including the trailing empty slot.
									if (!(image.getBaseBit()==null || "".equals(image.getBaseBit()))) {
										PhFreeApplyResBeanRes beanRes = new PhFreeApplyResBeanRes();
										beanRes.setData(image.getBaseBit());
										beanRes.setType("jpg");
										beanRes.setFileType("1");
										freeApplyResBeanRes.add(beanRes);
									}
								}
								queryFree(apply);
							} else {
								Toast.makeText(this, "'是否在其他医院就诊'不能为空", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(this, "'费用类型'不能为空", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(this, "'预约目的'不能为空", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(this, "'所属疾病'不能为空", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "'患者ID'不能为空", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "'患者姓名'不能为空", Toast.LENGTH_LONG).show();
		}
	}

	private void queryFree(PhFreeApply apply) {
		PhFreeApplyReq req = new PhFreeApplyReq();
		req.setApply(apply);
		req.setPhFreApplyRes(freeApplyResBeanRes);
		// Operation code sent with the request; its meaning is defined by the server.
		req.setOperType("337");
		GsonServlet<PhFreeApplyReq, PhFreeApplyRes> gServlet = new GsonServlet<PhFreeApplyReq, PhFreeApplyRes>(
				this);
		gServlet.request(req, PhFreeApplyRes.class);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<PhFreeApplyReq, PhFreeApplyRes>() {

			@Override
			public void onResponseEndSuccess(PhFreeApplyReq commonReq,
					PhFreeApplyRes commonRes, String errmsg, int responseCode) {
				// A null response shows nothing, so the user gets no message in that case.
				if (commonRes != null) {
					int msgNo = commonRes.getErrMsgNo();
					if (0 == msgNo) {
						// Only error number 0 counts as success; the screen finishes and the toast
						// still shows through the activity context.
						FreeApplyActivity.this.finish();
						Toast.makeText(FreeApplyActivity.this, "提交成功", Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(FreeApplyActivity.this, "提交失败", Toast.LENGTH_LONG)
								.show();
					}
				}
			}

			@Override
			public void onResponseEndErr(PhFreeApplyReq commonReq,
					PhFreeApplyRes commonRes, String errmsg, int responseCode) {
				Toast.makeText(FreeApplyActivity.this, errmsg, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onResponseEnd(PhFreeApplyReq commonReq,
					PhFreeApplyRes commonRes, boolean result, String errmsg,
					int responseCode) {
			}
		});
	}

	/**
	 * Copies the picked patient's display name and cci_id from the broadcast extras into the form.
	 */
	private class BroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("free_apply")) {
				tv_patient_name.setText(intent.getStringExtra("name"));
				cci_id = intent.getStringExtra("cci_id");
			}
		}
	}

	/**
	 * Item order matters: index 0 opens the gallery, 1 the camera and 2 clears the slot, matching
	 * the switch below.
	 */
	private void dialog() {
		final String[] items = new String[] { "从库中选择", "相机","移除" };
		AlertDialog.Builder builder = new AlertDialog.Builder(
				FreeApplyActivity.this);
		builder.setIcon(android.R.drawable.ic_delete);
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(FreeApplyActivity.this.getApplicationContext(),
						items[which], Toast.LENGTH_LONG).show();
				switch (which) {
				case 0:
					xiangce();
					break;
				case 1:
					syscamera();
					break;
				case 2:
					yichu();
					break;
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Index of the grid slot that the next image result or removal applies to; set on every grid
	 * tap.
	 */
	private int annexIndex = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed pickers change nothing, and the slot keeps its previous image.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Every picked image is re-encoded into the single file paht.png in this folder,
			// overwriting the last one, before it is read back as hex.
			File file = new File("/sdcard/TianYi/");
			file.mkdirs();// 创建文件夹
			String fileName = "/sdcard/TianYi/paht.png";

			Bitmap bitmap = null;
			FileOutputStream os = null;
			try {
				 os = new FileOutputStream(fileName);
				if (file.exists()) {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// Decodes at 1/4 width and height. For example, a 4000x3000 photo becomes
					// 1000x750, which is 1/16 of the pixels.
					opts.inSampleSize = 4;
					File paht = new File("/sdcard/TianYi/paht.png");
					// Request code 20 comes from syscamera. The photo file is decoded and rotated
					// 90 degrees before it is written as JPEG.
					if (requestCode == 20) {// 照相获取图片
						bitmap = BitmapFactory.decodeFile(
								"/sdcard/TianYi/image.png", opts);
						bitmap = BitmapUtil.rotateBitmap(bitmap, 90);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
					} else {// 相册获取图片
						ContentResolver resolver = getContentResolver();  
                        Uri originalUri = data.getData();
                        InputStream input = resolver.openInputStream(originalUri);
                        bitmap = BitmapFactory.decodeStream(input, null, opts);
                        input.close();
                        bitmap = BitmapUtil.compressImage(bitmap);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
					}
					// Both the preview bitmap and the upload data go into the slot that was
					// tapped; sendFreeApply only sends baseBit.
					images.get(annexIndex).setBitmap(bitmap);
					// The upload data is the hex text of paht.png, not of the original picture.
					images.get(annexIndex).setBaseBit(FileUtil.getImgeHexString(paht));
					adapter.notifyDataSetChanged();
				} else {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				// the stream stays null when the output file could not be opened
				if (os != null) {
					try {
						os.flush();
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		} else {
			Log.v("TestFile",
					"SD card is not avaiable/writeable right now.");
			return;
		}
	}
	
	/**
	 * Empties the current slot without removing it, so the grid keeps its size and sendFreeApply
	 * skips it.
	 */
	private void yichu() {
		adapter.getImages().get(annexIndex).setBaseBit(null);
		adapter.getImages().get(annexIndex).setBitmap(null);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Opens any image picker with request code 10, which onActivityResult handles in its gallery
	 * branch.
	 */
	private void xiangce() {
		Intent xiangcenInt = new Intent(Intent.ACTION_GET_CONTENT, null);
		xiangcenInt.setType("image/*");
		xiangcenInt.putExtra("return-data", true);
		xiangcenInt.putExtra("type", 1);
		startActivityForResult(xiangcenInt, 10);
	}

	/**
	 * The camera writes the full photo to image.png under TianYi. Request code 20 makes
	 * onActivityResult decode it from there.
	 */
	private void syscamera() {
		String Path = "/mnt/sdcard/TianYi/image.png";
		File vFile = new File(Path);
		vFile.getParentFile().mkdirs();
		Uri uri = Uri.fromFile(vFile);
		Log.v("Camera", "Uri路径创建成功。");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 20);
	}
}
