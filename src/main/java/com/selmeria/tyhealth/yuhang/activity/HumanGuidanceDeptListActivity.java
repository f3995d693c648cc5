/*
 * Shows the departments linked to one symptom and opens a department detail screen when one is
 * tapped. onCreate reads the symptom name and a department id from the launching intent. initView
 * then titles the screen and sends one query. The success callback stores the returned list and
 * builds the adapter from that same list, so row positions line up with list entries when the item
 * listener reads them. A tap copies the chosen department and hospital into Config's static fields
 * before starting DepCityActivity.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.HumanGuidanceDeptListAdapter;
import com.selmeria.tyhealth.yuhang.entity.MobileDeptInfo;
import com.selmeria.tyhealth.yuhang.request.SymptomReq;
import com.selmeria.tyhealth.yuhang.response.MobileDeptRes;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.ideal2.base.gson.GsonServlet;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 查询该症状对应科室并在这里展示，点击某一科室，再跳转到科室详细页
 *
 */
public class HumanGuidanceDeptListActivity extends FinalActivity{
	@ViewInject(id = R.id.top_title)
	TextView top_title;
	@ViewInject(id = R.id.lv_diagnosislist)
	ListView lv_diagnosislist;
	@ViewInject(click = "onMyClick",id = R.id.btn_back)
	Button btn_back;
	/**
	 * Set only in the success callback; it is the same list the adapter shows.
	 */
	private List<MobileDeptInfo> list;
	private String symptomeName;//症状名称
	private String departmentId;//科室id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diagnosis_list);
		Intent intent = getIntent();
		// Either extra may be absent; initView checks each for null before using it.
		symptomeName = intent.getStringExtra("symptomeName");
		departmentId = intent.getStringExtra("departmentId");
		initView();
	}

	private void initView() {
		if(symptomeName!=null)
			top_title.setText(symptomeName);
		// Without a department id no request is sent, and the list stays empty apart from a toast.
		if(departmentId!=null) {
			queryDept(departmentId);
		}else{
			ToastUtil.show(this, "标准科室ID为空");
		}
		// Registered even when no query is made; rows exist only after the adapter is set from
		// list, so list.get(position) always has an entry to read.
		lv_diagnosislist.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//跳转到科室详细页 
				MobileDeptInfo mobileDeptInfo = list.get(position);//跳到科室详细
				Intent intent = new Intent(HumanGuidanceDeptListActivity.this,DepCityActivity.class);
				intent.putExtra("dept_id", mobileDeptInfo.getDeptId());
				// The Config statics pass the selection to later screens; the department id also
				// travels as the "dept_id" extra.
				Config.deptId = mobileDeptInfo.getDeptId();
				Config.hosId = mobileDeptInfo.getHospId();
				Config.hosName = mobileDeptInfo.getHospName();
				HumanGuidanceDeptListActivity.this.startActivity(intent);
			}
		});
	}
	
	/**
	 * 查询症状所对应科室的网络请求
	 */
	private void queryDept(String id) {
		SymptomReq req = new SymptomReq();
		req.setId(id);
		req.setOperType("383");
		GsonServlet<SymptomReq, MobileDeptRes> gServlet = new GsonServlet<SymptomReq, MobileDeptRes>(this);
		gServlet.request(req, MobileDeptRes.class);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<SymptomReq, MobileDeptRes>() {
			@Override
			public void onResponseEnd(SymptomReq commonReq, MobileDeptRes commonRes, boolean result, String errmsg, int responseCode) {
			}
			@Override
			public void onResponseEndSuccess(SymptomReq commonReq, MobileDeptRes commonRes, String errmsg, int responseCode) {
				// A null response changes nothing on screen, while a null or empty list shows the
				// "no department" toast.
				if(commonRes!=null){
					list = commonRes.getList();
					if(list!=null && list.size()>0){
						HumanGuidanceDeptListAdapter adapter = new HumanGuidanceDeptListAdapter(HumanGuidanceDeptListActivity.this,list);
						lv_diagnosislist.setAdapter(adapter);
					}else{
						ToastUtil.show(HumanGuidanceDeptListActivity.this, "暂无相关科室信息");
					}
				}
			}
			// On error nothing is shown and the list stays empty.
			@Override
			public void onResponseEndErr(SymptomReq commonReq, MobileDeptRes commonRes, String errmsg, int responseCode) {
			}
		});
		
	}
	
	public void onMyClick(View v){
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
		}
	}
	
}
