/*
 * Runs a free-text search for departments or doctors and opens the chosen result. A tap on the
 * search label sends the trimmed text to the server and fills the list with the results, which are
 * kept in list so item clicks can look them up by position. A doctor result triggers a second
 * lookup for that doctor's details and then opens DoctorInfoActivity through sendDoctorDetail. A
 * department result opens DepCityActivity directly. Both paths write the hospital id and name to
 * the shared Config fields before leaving.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.ComprehensiveQueryAdapter;
import com.selmeria.tyhealth.yuhang.entity.MobileQueryDeptOrDoctorInfo;
import com.selmeria.tyhealth.yuhang.entity.PhDoctorInfo;
import com.selmeria.tyhealth.yuhang.request.MobileQueryDeptOrDoctorReq;
import com.selmeria.tyhealth.yuhang.request.PhDoctorReq;
import com.selmeria.tyhealth.yuhang.response.MobileQueryDeptOrDoctorRes;
import com.selmeria.tyhealth.yuhang.response.PhDoctorRes;
import com.selmeria.tyhealth.yuhang.utils.HttpUtil;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.ideal2.base.gson.GsonServlet;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 综合查询
 */
public class ComprehensiveQueryActivity extends FinalActivity{
	
	@ViewInject(id=R.id.btn_back,click="onMyclick")
	Button btn_back;
	
	@ViewInject(id=R.id.tv_search,click="onMyclick")
	TextView tv_search;
	
	@ViewInject(id=R.id.et_seacher)
	EditText et_seacher;
	
	@ViewInject(id=R.id.ll_condition)
	LinearLayout ll_condition;
	
	@ViewInject(id=R.id.lv_searchlist)
	ListView lv_searchlist;
	
	/**
	 * Holds the rows of the latest non-null search reply. Item clicks index into it, so it changes
	 * only together with the list's adapter.
	 */
	private List<MobileQueryDeptOrDoctorInfo> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comprehensive_query_main);
		setListener();
	}
	
	
	//设置监听
	private void setListener(){
		lv_searchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MobileQueryDeptOrDoctorInfo info = list.get(position);
				String type = info.getType();
				// Type "1" leads to a doctor lookup and "2" to a department screen. Any other type
				// value does nothing on tap.
				if(type.equals("1")){
					Config.hosId = info.getHospId();
					Config.hosName = info.getHospName();
					//查询医生详情
					queryDoctorDetail(info.getHospId(), info.getId());
				}else if(type.equals("2")){
					Intent intent = new Intent(ComprehensiveQueryActivity.this, DepCityActivity.class);
					intent.putExtra("dept_id", info.getId());
					// The department id goes both into the dept_id extra and into Config.deptId,
					// along with the hospital id and name.
					Config.deptId = info.getId();
					Config.hosId = info.getHospId();
					Config.hosName = info.getHospName();
					startActivity(intent);
				}
				
			}
		});
	}

	public void onMyclick(View v){
		switch(v.getId()){
			case R.id.btn_back:
				finish();
				break;
			case R.id.tv_search:
				// Whitespace-only text counts as empty. The same trimmed text is what
				// queryDeptOrDoctor sends.
				if(et_seacher.getText()!=null&&!"".equals(et_seacher.getText().toString().trim())){
					queryDeptOrDoctor();
				}else{
					ToastUtil.show(v.getContext(), "请输入搜索内容");
				}
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * 查询医生详情
	 * @param hosID 医院ID
	 * @param docID 医生ID
	 */
	private void queryDoctorDetail(String hosID,String docID){

		// 构造服务器请求体
		PhDoctorReq commonReq = new PhDoctorReq();
		// Sends operation "5" with the hospital and doctor ids. Only the first doctor in a
		// non-empty reply is used.
		commonReq.setHosID(hosID);
		commonReq.setDocId(docID);
		commonReq.setOperType("5");

		GsonServlet<PhDoctorReq, PhDoctorRes> gsServlet = new GsonServlet<PhDoctorReq, PhDoctorRes>(
				this);
		gsServlet.request(commonReq, PhDoctorRes.class);
		gsServlet
				.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<PhDoctorReq, PhDoctorRes>() {

					@Override
					public void onResponseEnd(PhDoctorReq commonReq,
							PhDoctorRes commonRes, boolean result, String msgErr,
							int responseCode) {


					}
					@Override
					public void onResponseEndSuccess(PhDoctorReq commonReq,
							PhDoctorRes commonRes, String msgErr, int responseCode) {
						if (commonRes != null) {
							if (commonRes.getPhDoctorInfos() != null
									&& commonRes.getPhDoctorInfos().size() > 0) {
								// The search box is cleared only when a doctor was found, just
								// before leaving for the detail screen.
								et_seacher.setText("");
								PhDoctorInfo phDoctorInfo = commonRes.getPhDoctorInfos().get(0);
								//跳转医生详情
								sendDoctorDetail(ComprehensiveQueryActivity.this, phDoctorInfo);
							}
						}
					}

					// An error reply shows nothing, so a tap on a doctor can end with no visible
					// change.
					@Override
					public void onResponseEndErr(PhDoctorReq commonReq,
							PhDoctorRes commonRes, String msgErr, int responseCode) {

					}
				});

	}
	
	/**
	 * 发送信息到医生主页
	 * @param from 发起的页面
	 * @param phDoctorInfo 医生信息
	 */
	protected static void sendDoctorDetail(Activity from, PhDoctorInfo phDoctorInfo) {
		// Static so any Activity can reuse it. The doctor id, department name, doctor name and
		// expert id go into Config, and the rest go into extras of the DoctorInfoActivity intent,
		// which is started from the given activity.
		Intent intent = new Intent(from, DoctorInfoActivity.class);
		Config.doctorId = phDoctorInfo.getId();
		Config.deptName = phDoctorInfo.getDepName();
		Config.docName = phDoctorInfo.getDoctor_Name();
		Config.expertId = phDoctorInfo.getExpert_Id();
		intent.putExtra("hospId", phDoctorInfo.getHosp_Id());
		intent.putExtra("deptId", phDoctorInfo.getDoctor_Deptid());
		// The userId key is left out entirely when the doctor has none, rather than being stored
		// as null.
		if (phDoctorInfo.getUserId() != null) {
			intent.putExtra("userId", phDoctorInfo.getUserId());
		}
		intent.putExtra("deptName", phDoctorInfo.getDepName());
		intent.putExtra("level", phDoctorInfo.getLevel());
		intent.putExtra("photo", phDoctorInfo.getPhoto());
		intent.putExtra("introduce", phDoctorInfo.getIntroduce());
		intent.putExtra("docDuties", phDoctorInfo.getJob_title());
		intent.putExtra("docSpecialties", phDoctorInfo.getExpertise());
		intent.putExtra("serviceHospId", phDoctorInfo.getServiceHospId());
		intent.putExtra("serviceDeptId", phDoctorInfo.getServiceDeptId());
		intent.putExtra("serviceExpertId", phDoctorInfo.getServiceExpertId());
		
		from.startActivity(intent);
	}
	
	/**
	 * 查询科室或医生
	 */
	private void queryDeptOrDoctor(){
		// Without a network the search is not sent and the current rows remain.
		if (!HttpUtil.checkNet(this)) {
			ToastUtil.show(this, "网络连接失败");
		} else {
			MobileQueryDeptOrDoctorReq commonReq = new MobileQueryDeptOrDoctorReq();
			// Operation "385" carries the trimmed search text as the name.
			commonReq.setName(et_seacher.getText().toString().trim());
			commonReq.setOperType("385");
			// 服务器请求
			GsonServlet<MobileQueryDeptOrDoctorReq, MobileQueryDeptOrDoctorRes> gServlet
    			= new GsonServlet<MobileQueryDeptOrDoctorReq, MobileQueryDeptOrDoctorRes>(
    					this);
    	
    		
    		gServlet.request(commonReq, MobileQueryDeptOrDoctorRes.class);
    		gServlet
    				.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<MobileQueryDeptOrDoctorReq, MobileQueryDeptOrDoctorRes>() {

    					@Override
    					public void onResponseEnd(
    							MobileQueryDeptOrDoctorReq commonReq,
    							MobileQueryDeptOrDoctorRes commonRes,
    							boolean result, String msgErr, int responseCode) {
    						
    						
    					}

    					@Override
    					public void onResponseEndSuccess(
    							MobileQueryDeptOrDoctorReq commonReq,
    							MobileQueryDeptOrDoctorRes commonRes,
    							String msgErr, int responseCode) {
    						if (commonRes != null) {
    							// list is reassigned before the size check. After an empty reply
    							// it holds that empty or null list while the adapter is removed,
    							// so no stale row can be tapped against it.
    							list = commonRes.getList();
    							// With no results the earlier rows are cleared and a toast is
    							// shown.
    							if(list!=null&&list.size()>0){
    								ComprehensiveQueryAdapter cadapter = new ComprehensiveQueryAdapter(ComprehensiveQueryActivity.this, list);
    								lv_searchlist.setAdapter(cadapter);
    							}else{
    								lv_searchlist.setAdapter(null);
    								ToastUtil.show(ComprehensiveQueryActivity.this, "未查询到相对应的数据");
    							}
    						}
    					}
    					@Override
    					public void onResponseEndErr(
    							MobileQueryDeptOrDoctorReq commonReq,
    							MobileQueryDeptOrDoctorRes commonRes,
    							String msgErr, int responseCode) {
    						// Error replies keep the previous rows and list unchanged.
    						ToastUtil
    								.show(ComprehensiveQueryActivity.this, "系统繁忙,请稍候再试...");
    					}
    				});
		}
	}
	
}
