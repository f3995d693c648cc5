/*
 * Lets the user pick a symptom and then a department, and opens the doctor list for that
 * department. On creation it loads every symptom, and each edit of the search box reloads the
 * symptom list filtered by the typed text. Tapping a symptom marks it and asks the server for that
 * symptom's departments. Tapping a department stores its hospital in Config and starts
 * PhDoctorActivity. The fields diseases and depts back the two lists, so a tap's position indexes
 * the same list that the matching adapter shows.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.ChooseComplaintAdapter;
import com.selmeria.tyhealth.yuhang.adapter.ChooseDeptAdapter;
import com.selmeria.tyhealth.yuhang.entity.PhDeptInfo;
import com.selmeria.tyhealth.yuhang.entity.PhIcd;
import com.selmeria.tyhealth.yuhang.request.MobileDiseaseReq;
import com.selmeria.tyhealth.yuhang.response.MobileDiseaseRes;
import com.selmeria.tyhealth.yuhang.utils.HttpUtil;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.selmeria.wdm.tools.DataCache;
import com.ideal2.base.gson.GsonServlet;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 选择症状
 */
public class ComplaintListActivity extends FinalActivity {
	
	@ViewInject(id = R.id.btn_back,click="afinalClick")
	Button btn_back;
	
	@ViewInject(id = R.id.et_seacher)
	EditText et_seacher;
	
	
	@ViewInject(id = R.id.lv_complaintlist)
	ListView lv_complaintlist;
	
	@ViewInject(id = R.id.lv_deptlist)
	ListView lv_deptlist;
	
	/**
	 * Replaced on each accepted symptom reply. Item clicks read it by position, so it must stay
	 * the list given to complaintAdapter.
	 */
	private List<PhIcd> diseases;
	private ChooseComplaintAdapter complaintAdapter;
	
	
	private ChooseDeptAdapter deptAdapter;
	/**
	 * Replaced on each department reply and set to null on an error reply. A null list makes the
	 * department click handler do nothing.
	 */
	private List<PhDeptInfo> depts;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaintlist);
		// initData first sends an unfiltered symptom query with an empty name. Its reply is
		// accepted because the search box starts empty, so the equality check in the success
		// callback passes.
		initData();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		//查列全部症状
		queryComplaint("");
		lv_complaintlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(diseases!=null&&diseases.size()>0){
					PhIcd icd = diseases.get(position);
					// Every entry whose name equals the tapped one is checked and all others are
					// cleared, so duplicate names leave more than one row checked. The adapter is
					// refreshed before the department query goes out.
					for(PhIcd disease:diseases){
						if(disease.getIcdName().equals(icd.getIcdName())){
							disease.setCheck(true);
						}else{
							disease.setCheck(false);
						}
					}
					complaintAdapter.notifyDataSetChanged();
					//查询科室
					queryDept(icd.getId());
				}
			}
		});
		lv_deptlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(depts!=null&&depts.size()>0){
					PhDeptInfo deptInfo = depts.get(position);
					Intent intent = new Intent(ComplaintListActivity.this,PhDoctorActivity.class);
					// The hospital id and name are written to the shared Config fields as well as
					// passed as extras, so later screens that read Config see this department's
					// hospital.
					Config.hosId = deptInfo.getHospId();
					Config.hosName = deptInfo.getHospName();
					intent.putExtra("hosId", deptInfo.getHospId());
					intent.putExtra("dept_id", deptInfo.getId());
					intent.putExtra("hosName", deptInfo.getHospName());
					startActivity(intent);
				}
			}
		});
		et_seacher.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Sends one request per change of text. Deleting back to empty sends no name
				// filter, which reloads the full list.
				queryComplaint(s.toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * 统一事件处理
	 * 
	 * @param v
	 */
	public void afinalClick(View v) {
		switch (v.getId()) {
		/* 返回 */
		case R.id.btn_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 查列全部症状
	 */
	private void queryComplaint(final String diseaseName){
		// 网络检测
		if (!HttpUtil.checkNet(this)) {
			ToastUtil.show(this, "网络连接失败");
		} else {
			// 缓存服务器地址
			DataCache dc = new DataCache(this);
			dc.setUrl(Config.url);
			dc.commit(this);
			
			MobileDiseaseReq commonReq = new MobileDiseaseReq();
			// Null or empty text leaves the name unset, so the request carries no name filter.
			// "340" is the operation code sent for symptoms here, and "341" is sent for
			// departments below.
			if(diseaseName!=null&&!"".equals(diseaseName)){
				commonReq.setDiseaseName(diseaseName);
			}
			commonReq.setOperType("340");
			// 服务器请求
			GsonServlet<MobileDiseaseReq, MobileDiseaseRes> gServlet = new GsonServlet<MobileDiseaseReq, MobileDiseaseRes>(
					this);
			
			gServlet.request(commonReq, MobileDiseaseRes.class);
			gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<MobileDiseaseReq, MobileDiseaseRes>() {

				@Override
				public void onResponseEnd(MobileDiseaseReq commonReq,
						MobileDiseaseRes commonRes, boolean result,
						String msgErr, int responseCode) {

				}

				@Override
				public void onResponseEndSuccess(MobileDiseaseReq commonReq,
						MobileDiseaseRes commonRes, String msgErr, int responseCode) {
					// A reply for text that has since changed is dropped, so a late one cannot
					// replace the list of the current search.
					if (commonRes != null && diseaseName.equals(et_seacher.getText().toString())) {
						// A null response leaves the old list and adapter in place. Otherwise a
						// new adapter is built around the new list each time.
						diseases = commonRes.getDiseaseList();
						complaintAdapter = new ChooseComplaintAdapter(diseases,ComplaintListActivity.this);
						lv_complaintlist.setAdapter(complaintAdapter);
					}
				}

				@Override
				public void onResponseEndErr(MobileDiseaseReq commonReq,
						MobileDiseaseRes commonRes, String msgErr, int responseCode) {
					ToastUtil.show(ComplaintListActivity.this, "系统繁忙,请稍候再试...");
				}
			});
		}
	}
	
	/**
	 * 查询科室
	 * @param icdId
	 */
	private void queryDept(String icdId){
		
		// No network check is made here, unlike queryComplaint. The tapped symptom's id is the
		// only filter sent.
		MobileDiseaseReq commonReq = new MobileDiseaseReq();
		commonReq.setIcdId(icdId);
		commonReq.setOperType("341");
		// 服务器请求
		GsonServlet<MobileDiseaseReq, MobileDiseaseRes> gServlet = new GsonServlet<MobileDiseaseReq, MobileDiseaseRes>(
				this);

		gServlet.request(commonReq, MobileDiseaseRes.class);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<MobileDiseaseReq, MobileDiseaseRes>() {

			@Override
			public void onResponseEnd(MobileDiseaseReq commonReq,
					MobileDiseaseRes commonRes, boolean result, String msgErr,
					int responseCode) {

			}

			@Override
			public void onResponseEndSuccess(MobileDiseaseReq commonReq,
					MobileDiseaseRes commonRes, String msgErr, int responseCode) {
				if (commonRes != null) {
					// A null response keeps the previous symptom's departments on screen.
					depts = commonRes.getDeptList();
					deptAdapter = new ChooseDeptAdapter(ComplaintListActivity.this, depts);
					lv_deptlist.setAdapter(deptAdapter);
					
				}
			}

			@Override
			public void onResponseEndErr(MobileDiseaseReq commonReq,
					MobileDiseaseRes commonRes, String msgErr, int responseCode) {
				// The previous symptom's departments are cleared, so none opens for this one.
				depts = null;
				lv_deptlist.setAdapter(null);
				ToastUtil.show(ComplaintListActivity.this, "系统繁忙,请稍候再试...");
			}
		});
	}
}
