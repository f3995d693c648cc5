/*
 * Lists the logged-in user's common patients fetched with op 314. When opened with an
 * "appointment" or "freeApply" extra, it also acts as a picker. A tap sends the chosen person back
 * in a broadcast that the calling screen must listen for, and then closes. The click handler reads
 * contacts by position, so the list field and the adapter must always hold the same list.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.CommonlyPatientListAdapter;
import com.selmeria.tyhealth.yuhang.entity.PhCommonContactInfo;
import com.selmeria.tyhealth.yuhang.request.MobilePhCommonContactInfoReq;
import com.selmeria.tyhealth.yuhang.response.MobilePhCommonContactInfoRes;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.selmeria.wdm.tools.DataCache;
import com.ideal2.base.gson.GsonServlet;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 常用就诊人。带"appointment"(报告查询)或"freeApply"(免费申请)时点选一人，广播给调用界面后关闭。
 */
public class CommonlyPatientListActivity extends FinalActivity {
	@ViewInject(id = R.id.btn_back, click = "afinalClick")
	Button btn_back;
	@ViewInject(id = R.id.lv_patientlist)
	ListView lv_patientlist;

	/**
	 * The list starts empty and is replaced by the server list. Rows exist only after that, so a
	 * click position always indexes the list the adapter shows.
	 */
	private List<PhCommonContactInfo> contacts = new ArrayList<PhCommonContactInfo>();
	/**
	 * Picker mode is chosen by whether each extra is present, not by its value. appointment is
	 * checked first, so it wins if both are given. With neither extra, a tap does nothing.
	 */
	private String appointment;
	private String freeApply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commonly_patient_list);
		appointment = getIntent().getStringExtra("appointment");
		freeApply = getIntent().getStringExtra("freeApply");
		lv_patientlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PhCommonContactInfo info = contacts.get(position);
				if (appointment != null) {
					// The receiver must register this exact action string. The extra keys
					// contactName and ZjNumber are part of the same contract.
					Intent intent = new Intent("from_commomly");
					intent.putExtra("contactName", info.getContactName());
					intent.putExtra("ZjNumber", info.getZjNumber());
					sendBroadcast(intent);
					finish();
				} else if (freeApply != null) {
					// The free-apply caller receives the contact's name and its id under cci_id.
					Intent intent = new Intent("free_apply");
					intent.putExtra("name", info.getContactName());
					intent.putExtra("cci_id", info.getId());
					sendBroadcast(intent);
					finish();
				}
			}
		});
		queryContacts();
	}

	/**
	 * 查询我的常用就诊人(314)
	 */
	private void queryContacts() {
		// The DataCache is pointed at the API address and committed before the request is built.
		DataCache dc = new DataCache(this);
		dc.setUrl(Config.url);
		dc.commit(this);
		MobilePhCommonContactInfoReq req = new MobilePhCommonContactInfoReq();
		PhCommonContactInfo info = new PhCommonContactInfo();
		// This needs a logged-in user; Config.phUsers must not be null here.
		info.setUserId(Config.phUsers.getId());
		req.setPhCommonContactInfo(info);
		req.setOperType("314");
		GsonServlet<MobilePhCommonContactInfoReq, MobilePhCommonContactInfoRes> gServlet = new GsonServlet<MobilePhCommonContactInfoReq, MobilePhCommonContactInfoRes>(
				this);
		gServlet.request(req, MobilePhCommonContactInfoRes.class);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<MobilePhCommonContactInfoReq, MobilePhCommonContactInfoRes>() {
			@Override
			public void onResponseEndSuccess(MobilePhCommonContactInfoReq commonReq,
					MobilePhCommonContactInfoRes commonRes, String errmsg, int responseCode) {
				if (commonRes != null && commonRes.getContactList() != null) {
					// The field and the adapter get the same list object, which keeps tap
					// positions aligned with rows.
					contacts = commonRes.getContactList();
					lv_patientlist.setAdapter(new CommonlyPatientListAdapter(contacts,
							CommonlyPatientListActivity.this));
				}
			}

			@Override
			public void onResponseEndErr(MobilePhCommonContactInfoReq commonReq,
					MobilePhCommonContactInfoRes commonRes, String errmsg, int responseCode) {
				ToastUtil.show(CommonlyPatientListActivity.this, errmsg);
			}

			@Override
			public void onResponseEnd(MobilePhCommonContactInfoReq commonReq,
					MobilePhCommonContactInfoRes commonRes, boolean result, String errmsg,
					int responseCode) {
			}
		});
	}

	public void afinalClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
