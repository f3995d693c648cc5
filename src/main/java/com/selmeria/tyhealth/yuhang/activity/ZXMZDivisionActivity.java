/*
 * Lists standard departments fetched from a web service and returns the tapped one to the caller.
 * onCreate calls queryStdDept, which shows a cancelable progress dialog and fetches and parses the
 * XML on a new thread. The worker thread stores the parsed list in dictList without its first
 * entry, then posts message 0 so that mHandler sets the adapter on the main thread. A tap sends
 * back the code and code_name with result code 1 and finishes. dictList is written by the worker
 * and read on the main thread after the message arrives.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.ZXMZStdDeptAdapter;
import com.selmeria.tyhealth.yuhang.entity.StdDept;
import com.selmeria.tyhealth.yuhang.utils.XmlNetUtil;
import com.selmeria.tyhealth.yuhang.utils.XmlParse;
import com.selmeria.tyhealth.yuhang.xml.entity.XMLStdDeptList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 类描述：展示科室分类的列表
 * 
 */
public class ZXMZDivisionActivity extends Activity {
	private List<StdDept> dictList;// 科室列表
	private ListView listView;
	private ProgressDialog progressDialog;
	/**
	 * Created on the main thread as a field initializer, so handleMessage runs on the UI thread,
	 * where the list view may be changed.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 0 is the only message sent in this class; any other value is ignored.
			case 0:
				ZXMZStdDeptAdapter adapter = new ZXMZStdDeptAdapter(
						ZXMZDivisionActivity.this, dictList);
				listView.setAdapter(adapter);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.zxmz_division_list);
		initView();
		queryStdDept();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.lv_ghw_deplist);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ZXMZDivisionActivity.this.finish();
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 点击时把所选科室返回给调用页面
				Intent intent = new Intent(ZXMZDivisionActivity.this,
						ZXMZDoctorActivity.class);
				// The caller receives these extras in onActivityResult with result code 1. The
				// component set on the intent plays no part in delivering them.
				intent.putExtra("code", dictList.get(position).getCode());
				intent.putExtra("code_name", dictList.get(position).getValue());
				setResult(1, intent);
				finish();
			}
		});
	}

	/**
	 * 
	 * @Title: queryStdDept
	 * @Description: 获取标准科室类型
	 * @return void 返回类型
	 */
	private void queryStdDept() {
		progressDialog = ProgressDialog.show(this, "", "正在加载数据", true);
		progressDialog.setCanceledOnTouchOutside(false);
		// Back dismisses the dialog, but the thread keeps running and still posts its message when
		// done.
		progressDialog.setCancelable(true);
		new Thread() {
			@Override
			public void run() {
				String url = Config.xmzy_url + "IDoctorAdvice.asmx/GetStdDeptList";
				// Empty, so the service is posted to with no form fields.
				List<BasicNameValuePair> mParams = new ArrayList<BasicNameValuePair>();
				InputStream inputStream = XmlNetUtil.postXmlByEntity(mParams,
						url);
				// A null stream, null parse result or null list sends no message and leaves the
				// list blank; the dialog is dismissed in every case.
				if (inputStream != null) {
					XmlParse xmlParse = new XmlParse();
					XMLStdDeptList xmlObject = (XMLStdDeptList) xmlParse
							.getXmlObject(inputStream, XMLStdDeptList.class);
					if (xmlObject != null) {
						dictList = xmlObject.getDict();
						// 去掉列表的第一项
						if (dictList != null && !dictList.isEmpty()) {
							// For example, 5 entries from the service leave 4 rows; a single entry
							// leaves an empty list, which still gets an adapter with no rows.
							dictList.remove(0);
						}
					}
				}
				if (dictList != null) {
					mHandler.sendEmptyMessage(0);
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}.start();
	}

}
