/*
 * Lets the user pick one of their patients and one hospital from two lists, then shows the queue
 * for that pair. onCreate sends two requests through the shared request helper: patients (314) and
 * hospitals (323). Each tap marks a single row as selected, stores that row's entry and calls
 * queryCell. queryCell sends the queue query (350) only once both a patient and a hospital have
 * been chosen. All three responses return through the same listener type, which tells them apart
 * by response class and fills the matching list. Because the chosen patient and hospital persist,
 * changing either one re-queries with the other kept.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.ChooseDeptQueryAdapter;
import com.selmeria.tyhealth.yuhang.adapter.ChooseHosQueryAdapter;
import com.selmeria.tyhealth.yuhang.adapter.ChoosePatientQueryAdapter;
import com.selmeria.tyhealth.yuhang.entity.PhCommonContactInfo;
import com.selmeria.tyhealth.yuhang.entity.PhHospitalInfo;
import com.selmeria.tyhealth.yuhang.request.CellQueryReq;
import com.selmeria.tyhealth.yuhang.request.MobileHospitalInfoReq;
import com.selmeria.tyhealth.yuhang.request.MobilePhCommonContactInfoReq;
import com.selmeria.tyhealth.yuhang.response.CellQueryRes;
import com.selmeria.tyhealth.yuhang.response.MobileHospitalListRes;
import com.selmeria.tyhealth.yuhang.response.MobilePhCommonContactInfoRes;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.selmeria.wdm.tools.DataCache;
import com.ideal2.base.gson.CommonReq;
import com.ideal2.base.gson.CommonRes;
import com.ideal2.base.gson.GsonServlet;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 队列提醒：选就诊人和医院，列出其排队情况。
 */
public class MyHBVFActivity extends FinalActivity {
	@ViewInject(id = R.id.btn_back, click = "afinalClick")
	Button btn_back;
	@ViewInject(id = R.id.lv_patient)
	ListView lv_patient;
	@ViewInject(id = R.id.lv_hospital)
	ListView lv_hospital;
	@ViewInject(id = R.id.lv_queue)
	ListView lv_queue;

	/**
	 * Start empty and are replaced by the response lists; row positions index into whichever list
	 * the adapter was last built from.
	 */
	private List<PhCommonContactInfo> patients = new ArrayList<PhCommonContactInfo>();
	private List<PhHospitalInfo> hospitals = new ArrayList<PhHospitalInfo>();
	/**
	 * Both stay null until the first tap on their own list, and queryCell relies on that to hold
	 * back the queue query.
	 */
	private PhCommonContactInfo patient;
	private PhHospitalInfo hospital;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myhbvf);
		DataCache dc = new DataCache(this);
		dc.setUrl(Config.url);
		dc.commit(this);
		lv_patient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clearing every flag first means exactly one row shows as selected after the tap.
				for (PhCommonContactInfo p : patients) {
					p.setClick(false);
				}
				patient = patients.get(position);
				patient.setClick(true);
				((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
				queryCell();
			}
		});
		lv_hospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for (PhHospitalInfo h : hospitals) {
					h.setClick(false);
				}
				hospital = hospitals.get(position);
				hospital.setClick(true);
				((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
				queryCell();
			}
		});

		// 我的就诊人(314)
		MobilePhCommonContactInfoReq contactReq = new MobilePhCommonContactInfoReq();
		PhCommonContactInfo info = new PhCommonContactInfo();
		info.setUserId(Config.phUsers.getId());
		contactReq.setPhCommonContactInfo(info);
		contactReq.setOperType("314");
		request(contactReq, MobilePhCommonContactInfoRes.class);
		// 医院(323)
		MobileHospitalInfoReq hosReq = new MobileHospitalInfoReq();
		hosReq.setPhHospitalInfo(new PhHospitalInfo());
		hosReq.setOperType("323");
		request(hosReq, MobileHospitalListRes.class);
	}

	/**
	 * 已选就诊人和医院时查询排队情况(350)
	 */
	private void queryCell() {
		// The first tap on either list sends nothing; the query starts with whichever tap
		// completes the pair.
		if (patient == null || hospital == null) {
			return;
		}
		CellQueryReq req = new CellQueryReq();
		req.setHospId(hospital.getId());
		// The patient's zjNumber is sent as the card number, alongside the selected hospital's id.
		req.setCardNum(patient.getZjNumber());
		req.setOperType("350");
		request(req, CellQueryRes.class);
	}

	/**
	 * Each call builds its own servlet and listener, so the two startup requests and every queue
	 * query are handled separately.
	 */
	private <T extends CommonRes> void request(CommonReq req, Class<T> resClass) {
		GsonServlet<CommonReq, T> gServlet = new GsonServlet<CommonReq, T>(this);
		gServlet.request(req, resClass);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<CommonReq, T>() {
			@Override
			public void onResponseEndSuccess(CommonReq commonReq, T commonRes,
					String errmsg, int responseCode) {
				// T is erased at runtime, so the concrete response class chooses the list to fill.
				// A null response fails every instanceof test and changes nothing.
				if (commonRes instanceof MobilePhCommonContactInfoRes) {
					patients = ((MobilePhCommonContactInfoRes) commonRes).getContactList();
					lv_patient.setAdapter(new ChoosePatientQueryAdapter(patients,
							MyHBVFActivity.this));
				} else if (commonRes instanceof MobileHospitalListRes) {
					hospitals = ((MobileHospitalListRes) commonRes).getHostpitalInfoList();
					lv_hospital.setAdapter(new ChooseHosQueryAdapter(hospitals,
							MyHBVFActivity.this));
				} else if (commonRes instanceof CellQueryRes) {
					// Each queue response replaces the queue adapter, so the list always shows the
					// latest response to arrive.
					lv_queue.setAdapter(new ChooseDeptQueryAdapter(
							((CellQueryRes) commonRes).getCellList(), MyHBVFActivity.this));
				}
			}

			@Override
			public void onResponseEndErr(CommonReq commonReq, T commonRes,
					String errmsg, int responseCode) {
				// One message format serves all three requests, so the toast does not say which
				// request failed.
				ToastUtil.show(MyHBVFActivity.this, errmsg);
			}

			@Override
			public void onResponseEnd(CommonReq commonReq, T commonRes,
					boolean result, String errmsg, int responseCode) {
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
