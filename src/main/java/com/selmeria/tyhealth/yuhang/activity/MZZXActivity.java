/*
 * Builds a consultation request from a hospital, an optional department and a consultation
 * category, then opens InitiateConsultationActivity. At start it loads the category list with the
 * dictionary request "CONSULT_TYPE" (operation "334"). Hospital and department arrive either as
 * activity results (result code 1 or 2) or as the broadcasts "searcher_hospital" and
 * "searcher_dept". Both paths write the same fields and Config.hosId and Config.hosName, and
 * choosing a hospital clears the department. onDestroy unregisters the receiver and clears the
 * shared Config selection.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.DictionaryItem;
import com.selmeria.tyhealth.yuhang.request.SysDictionaryItemTReq;
import com.selmeria.tyhealth.yuhang.response.SysDictionaryItemTRes;
import com.ideal2.base.gson.GsonServlet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MZZXActivity extends FinalActivity {

	@ViewInject(click = "afinalClick", id = R.id.tv_choose_hos)
	TextView tv_choose_hos;
	@ViewInject(click = "afinalClick", id = R.id.btn_back)
	Button btn_back;
	@ViewInject(click = "afinalClick", id = R.id.tv_choose_dep)
	TextView tv_choose_dep;
	@ViewInject(click = "afinalClick", id = R.id.btn_zixun)
	Button btn_zixun;
	@ViewInject(click = "afinalClick", id = R.id.tv_choose_zixun)
	TextView tv_choose_zixun;
	@ViewInject(id = R.id.iv_zixun)
	ImageView iv_zixun;
	@ViewInject(id = R.id.iv_jianyi)
	ImageView iv_jianyi;
	@ViewInject(id = R.id.iv_tousu)
	ImageView iv_tousu;
	@ViewInject(click = "afinalClick", id = R.id.ll_zixun)
	LinearLayout ll_zixun;
	@ViewInject(click = "afinalClick", id = R.id.ll_jianyi)
	LinearLayout ll_jianyi;
	@ViewInject(click = "afinalClick", id = R.id.ll_tousu)
	LinearLayout ll_tousu;
	/**
	 * An empty string means "not chosen"; every check compares with "", so these fields must never
	 * be null when a check runs.
	 */
	private String hos_name = "";
	private String hos_id = "";
	private String dep_id = "";
	private String dep_name = "";
	private String rule = "";
	private BroadCast searcherBroadCast;
	private String zixun_type = "";
	/**
	 * consults keeps the display order for the picker dialog, and consultMaps maps each display
	 * value to its key. If two items share a display value, the list shows both but the map keeps
	 * only the later key.
	 */
	private List<String> consults = new ArrayList<String>();
	private Map<String, String> consultMaps = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mzzx);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("searcher_hospital");
		intentFilter.addAction("searcher_dept");
		searcherBroadCast = new BroadCast();
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(searcherBroadCast, intentFilter);
		queryConsulCategory();
	}

	/**
	 * 查询咨询类别
	 */
	private void queryConsulCategory() {
		SysDictionaryItemTReq req = new SysDictionaryItemTReq();
		req.setEntityProperty("CONSULT_TYPE");
		req.setOperType("334");
		GsonServlet<SysDictionaryItemTReq, SysDictionaryItemTRes> gServlet = new GsonServlet<SysDictionaryItemTReq, SysDictionaryItemTRes>(
				this);
		gServlet.request(req, SysDictionaryItemTRes.class);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<SysDictionaryItemTReq, SysDictionaryItemTRes>() {

			@Override
			public void onResponseEnd(SysDictionaryItemTReq commonReq, SysDictionaryItemTRes commonRes,
					boolean result, String errmsg, int responseCode) {

			}

			@Override
			public void onResponseEndSuccess(SysDictionaryItemTReq commonReq, SysDictionaryItemTRes commonRes,
					String errmsg, int responseCode) {
				if (commonRes != null) {
					List<DictionaryItem> dictionaryItems = commonRes.getList();
					for (DictionaryItem dictionaryItem : dictionaryItems) {
						String itemValue = dictionaryItem.getItemValue();
						consults.add(itemValue);
						// The key is turned into a string by appending "", so a numeric key such
						// as 2 is stored as "2".
						consultMaps.put(itemValue, dictionaryItem.getItemKey() + "");
					}
				}

			}

			@Override
			public void onResponseEndErr(SysDictionaryItemTReq commonReq, SysDictionaryItemTRes commonRes,
					String errmsg, int responseCode) {

			}
		});
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(searcherBroadCast);
		// Clears the shared selection so a later screen does not inherit this hospital or
		// department.
		Config.hosId = "";
		Config.deptId = "";
		Config.hosName = "";
		super.onDestroy();
	}

	@SuppressWarnings("incomplete-switch")
	public void afinalClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_choose_hos:
			// 选择医院
			Intent intent = new Intent(v.getContext(), HospitalListActivity.class);
			intent.putExtra("from_order", "from_order");
			// The request codes 1 and 2 are not what onActivityResult checks: it branches on
			// resultCode, so the picker screens must return result code 1 or 2.
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_choose_dep:
			// A department can only be chosen after a hospital, because the department list needs
			// a hospital.
			if (!hos_id.equals("")) {
				// 选择科室
				Intent choose_dept_intent = new Intent(v.getContext(), MZZXDeptListActivity.class);
				choose_dept_intent.putExtra("from_order", "from_order");
				startActivityForResult(choose_dept_intent, 2);
			} else {
				Toast.makeText(v.getContext(), "请选择医院", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case R.id.tv_choose_zixun:
			// If the category request failed or has not answered yet, the list is empty and the
			// tap does nothing.
			if (consults != null && consults.size() > 0) {
				final String[] consult = new String[consults.size()];
				consults.toArray(consult);
				AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
				builder.setTitle("请选择类别");
				builder.setItems(consult, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_choose_zixun.setText(consult[which]);
						// which indexes the same array shown in the dialog; picking the second
						// entry stores that entry's key from consultMaps in zixun_type.
						String itemKey = consultMaps.get(consult[which]);
						zixun_type = itemKey;
					}
				});
				builder.create().show();
			}
			break;
		case R.id.btn_zixun:
			// A null Config.phUsers means nobody is logged in. LoginActivity is started with
			// logintype "hmfu", which it handles by just closing, so the user returns here.
			if (Config.phUsers == null) {
				// 登录
				Intent login_intent = new Intent(v.getContext(), LoginActivity.class);
				login_intent.putExtra("logintype", "hmfu");
				startActivity(login_intent);
			} else {
				// Both checks run, so with nothing chosen two toasts appear; the department is
				// optional.
				if (hos_id.equals("") || zixun_type.equals("")) {
					if (hos_id.equals("")) {
						Toast.makeText(v.getContext(), "请选择医院", Toast.LENGTH_SHORT).show();
					}
					if (zixun_type.equals("")) {
						Toast.makeText(v.getContext(), "请选择咨询类别", Toast.LENGTH_SHORT).show();
					}
					return;
				}
				Intent submit_intent = new Intent(v.getContext(), InitiateConsultationActivity.class);
				submit_intent.putExtra("zixun_type", zixun_type);
				Config.hosId = hos_id;
				// The department name is passed only when one was chosen; otherwise Config.deptId
				// is reset so no earlier department leaks through.
				if (!dep_id.equals("")) {
					Config.deptId = dep_id;
					submit_intent.putExtra("dep_name", dep_name);
				} else {
					Config.deptId = "";
				}
				startActivity(submit_intent);
			}
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1) {
			// 来自医院
			if (data != null) {
				hos_name = data.getStringExtra("hos_name");
				hos_id = data.getStringExtra("hos_id");
				Config.hosId = hos_id;
				Config.hosName = hos_name;
				tv_choose_hos.setText(hos_name);
				// Picking a new hospital clears the department, which belonged to the previous
				// hospital.
				tv_choose_dep.setText("");
				dep_id = "";
				dep_name = "";
			}

		} else if (resultCode == 2) {
			// 科室
			if (data != null) {
				dep_name = data.getStringExtra("dep_name");
				dep_id = data.getStringExtra("dep_id");
				tv_choose_dep.setText(dep_name);
				rule = data.getStringExtra("rule");
			}
		}
	}

	/**
	 * 广播
	 */
	private class BroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The two action checks are independent ifs, but a single intent has one action, so at
			// most one branch runs.
			if (intent.getAction() != null) {
				if (intent.getAction().equals("searcher_dept")) {
					dep_name = intent.getStringExtra("dep_name");
					dep_id = intent.getStringExtra("dep_id");
					tv_choose_dep.setText(dep_name);
					rule = intent.getStringExtra("rule");
				}
				if (intent.getAction().equals("searcher_hospital")) {
					hos_name = intent.getStringExtra("hos_name");
					hos_id = intent.getStringExtra("hos_id");
					Config.hosId = hos_id;
					Config.hosName = hos_name;
					tv_choose_hos.setText(hos_name);
					tv_choose_dep.setText("");
					dep_id = "";
					dep_name = "";
				}
			}

		}
	}
}
