/*
 * Collects a name, an ID number and a time range, then opens one of two report result screens. The
 * left and right tab buttons switch type between "check" and "checkout". The checkout tab cuts the
 * range options to two and moves a chosen third option back to the second. A broadcast with action
 * "from_commomly" can fill the name and ID fields; its receiver is registered for the activity's
 * lifetime. Picking a contact or searching needs Config.phUsers to be set, otherwise LoginActivity
 * opens with logintype "hmfu".
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.utils.IDCardUtil;

import java.text.ParseException;

/**
 * @Title: 报告单查询   选择查询条件界面 
 */
public class ReportListActivity extends Activity {

	private TextView tv_time;
	private EditText et_name,et_idcard;
	private TextView tv_common_contact;
	/**
	 * These are the options shown in the range dialog. While the checkout tab is active this array
	 * is replaced by a two-entry one.
	 */
	private String[] times = new String[] { "近一周","近一个月", "近三个月"};
	/**
	 * Stays null until a range is picked in the dialog or set by the checkout tab, and is passed
	 * on unchanged as the "cxsjd" extra.
	 */
	private String cxsjd;
	private BroadCast patientBroadCast;
	/**
	 * Chooses the result screen: "check" opens CheckReportActivity and "checkout" opens
	 * CheckOutReportListActivity.
	 */
	private String type="check";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getcheckreport);
		// The receiver registered here is unregistered in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("from_commomly");
		patientBroadCast = new BroadCast();
		registerReceiver(patientBroadCast, intentFilter);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(patientBroadCast);
		super.onDestroy();
	}

	private void initView() {
		et_name = (EditText) this.findViewById(R.id.et_name);
		et_idcard = (EditText) this.findViewById(R.id.et_idcard);
		tv_time = (TextView) this.findViewById(R.id.tv_time);
		tv_common_contact=(TextView) this.findViewById(R.id.tv_common_contact);
		tv_common_contact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 先判断用户是否登录
				if (Config.phUsers == null) {
					// 去登录
					Intent intent = new Intent(v.getContext(),LoginActivity.class);
					intent.putExtra("logintype", "hmfu");
					startActivity(intent);
				} else {
					// Contacts are picked on CommonlyPatientListActivity; the BroadCast receiver
					// below fills the fields from a "from_commomly" broadcast.
					Intent addcontact = new Intent(v.getContext(),CommonlyPatientListActivity.class);
					addcontact.putExtra("appointment", "appointment");
					startActivity(addcontact);
				}
			}
		});
		tv_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ReportListActivity.this);
				builder.setTitle("选择时间范围");
				builder.setItems(times, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_time.setText(times[which]);
						// which is 0-based, so the code is the 1-based position; for example,
						// picking the third option stores "3".
						cxsjd = (which+1)+"";
					}
				});
				Dialog dialog = builder.create();
				dialog.show();
			}
		});

		final Button btn_left_check = (Button) this
				.findViewById(R.id.btn_left_check);
		final Button btn_right_check = (Button) this
				.findViewById(R.id.btn_right_check);

		btn_left_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_left_check
						.setBackgroundResource(R.drawable.tyhealth_tableft_down);
				btn_right_check
						.setBackgroundResource(R.drawable.tyhealth_tabright_up);
				// Restores three options only if the checkout tab had cut the list; the range text
				// already shown is left as it is.
				if(times.length==2){
					times = new String[] { "近一周","近一个月", "近三个月"};
				}
				type="check";
			}

		});
		btn_right_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_left_check
						.setBackgroundResource(R.drawable.tyhealth_tableft_up);
				btn_right_check
						.setBackgroundResource(R.drawable.tyhealth_tabright_down);
				// A shown third option is moved down to the second, with cxsjd "2", because the
				// two-entry list has no third choice.
				if (times.length==3&&tv_time.getText().toString().equals(times[2])){
					tv_time.setText(times[1]);
					cxsjd="2";
				}
				if(times.length==3){
					times = new String[] { "近一周","近一个月"};
				}
				type="checkout";
			}

		});
		Button btn_sel_report = (Button) this
				.findViewById(R.id.btn_sel_report);
		Button btn_back = (Button) this.findViewById(R.id.btn_back);

		btn_sel_report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 先判断用户是否登录
				if (Config.phUsers == null) {
					// 去登录
					Intent intent = new Intent(v.getContext(),LoginActivity.class);
					intent.putExtra("logintype", "hmfu");
					startActivity(intent);
				} else {
					String name=et_name.getText().toString();
					String idcard=et_idcard.getText().toString();
					String time=tv_time.getText().toString();
					if (name==null||name.equals("")) {
						Toast.makeText(ReportListActivity.this,"请填写姓名",Toast.LENGTH_LONG).show();
						return;
					}
					if (idcard==null||idcard.equals("")) {
						Toast.makeText(ReportListActivity.this,"请填写身份证号",Toast.LENGTH_LONG).show();
						return;
					}
					
					  try {
							 // The trimmed ID must pass IDCardValidate, where an empty result
							 // means valid; a ParseException is reported as an invalid ID.
							 if (!IDCardUtil.IDCardValidate(et_idcard.getText().toString().trim()).equals("")) {
								 Toast.makeText(getApplicationContext(), IDCardUtil.IDCardValidate(et_idcard.getText().toString().trim()), Toast.LENGTH_LONG).show();
								 return;
							 }
						} catch (ParseException e) {
							Toast.makeText(getApplicationContext(), "身份证无效", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
							return;
						}
					
					// The range is read from the shown text, so this check passes once any option
					// has been picked or the checkout tab has moved it.
					if (time==null||time.equals("")) {
						Toast.makeText(ReportListActivity.this,"请选择时间范围",Toast.LENGTH_LONG).show();
						return;
					}

					Intent intent = null;
					if(type.equals("check")){
						intent = new Intent(getApplicationContext(),
								CheckReportActivity.class);
					}else if(type.equals("checkout")){
						intent = new Intent(getApplicationContext(),
								CheckOutReportListActivity.class);
					}
						
					intent.putExtra("cxsjd", cxsjd);
					// Name and ID are sent untrimmed, exactly as typed in the fields.
					intent.putExtra("name", et_name.getText().toString());
					intent.putExtra("cardNum", et_idcard.getText().toString());
					startActivity(intent);
				}
			}
		});

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void initData() {
	}

	private class BroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the "from_commomly" action is handled; the contactName and ZjNumber extras
			// overwrite both fields.
			if (intent.getAction().equals("from_commomly")) {
				String contactName = intent.getStringExtra("contactName");
				String zjNumber = intent.getStringExtra("ZjNumber");
				et_name.setText(contactName);
				et_idcard.setText(zjNumber);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
