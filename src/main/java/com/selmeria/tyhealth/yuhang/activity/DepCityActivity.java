/*
 * Shows a department's details for the id in the "dept_id" extra. The owning hospital name comes
 * from the "hos_name" extra or, when that is absent, from Config.hosName. initView wires the
 * views: two tab headers switch the ViewAnimator between child 0 and child 1 and mirror the choice
 * with the triangle markers and text colours, while the right-hand button opens the doctor list.
 * queryData then fetches the details with operation code 7. Its success callback fills the title
 * and text fields and stores the result in deptInfo, which the doctor-list button needs before it
 * does anything.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.DeptInfoDetail;
import com.selmeria.tyhealth.yuhang.request.PhDeptDetailReq;
import com.selmeria.tyhealth.yuhang.response.DeptInfoDetailRes;
import com.ideal2.base.gson.GsonServlet;

/**
 * 科室简介界面
 *
 */
public class DepCityActivity extends Activity {
	/**
	 * Null until the detail request succeeds; the doctor-list button checks it, so taps before
	 * then are ignored.
	 */
	private DeptInfoDetail deptInfo;//科室信息
	private ViewAnimator viewAnimator;
	private TextView dep_city_ins;//科室介绍
	private TextView dep_city_hos;//隶属医院
	private TextView dep_city_floor;//科室地点
	private TextView dep_city_name;//科室责任人
	private TextView dep_city_tel;//科室电话
	private TextView top_title;
	/**
	 * The "" default is replaced in onCreate by getStringExtra, which returns null when the extra
	 * is missing; the button check covers both null and empty.
	 */
	private String dep_id = "";//科室id
	private String hos_name = "";//隶属医院name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dep_city);
		dep_id = getIntent().getStringExtra("dept_id");
		hos_name = getIntent().getStringExtra("hos_name");
		// Falls back to the configured hospital name so the hospital field always gets a value.
		if (hos_name == null) {
			hos_name = Config.hosName;
		}
		// initView must run after hos_name is resolved, since it writes hos_name into dep_city_hos
		// once and never updates it.
		initView();
		queryData();
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		//科室简介
		dep_city_ins = (TextView) findViewById(R.id.dep_city_ins);
		//科室所属
		dep_city_hos = (TextView) findViewById(R.id.dep_city_hos);
		dep_city_hos.setText(hos_name);
		//科室地点
		dep_city_floor = (TextView) findViewById(R.id.dep_city_floor);
		//科室责任人
		dep_city_name = (TextView) findViewById(R.id.dep_city_name);
		//科室联系电话
		dep_city_tel = (TextView) findViewById(R.id.dep_city_tel);
		
		viewAnimator = (ViewAnimator)findViewById(R.id.contanct_ll_changeId);
		//首页显示科室简介模块
		viewAnimator.setDisplayedChild(0);
		final ImageView dep_city_sanjiao_left = (ImageView)findViewById(R.id.dep_city_sanjiao_left);
		final ImageView dep_city_sanjiao_right = (ImageView)findViewById(R.id.dep_city_sanjiao_right);
		final TextView dep_city_tv_left = (TextView)findViewById(R.id.dep_city_tv_left);
		final TextView dep_city_tv_right = (TextView)findViewById(R.id.dep_city_tv_right);
		//两个按钮监听器
		LinearLayout dep_city_ll_left = (LinearLayout)findViewById(R.id.dep_city_ll_left);
		// The left and right listeners set opposite states: exactly one triangle marker is visible
		// and one label is white while the other is #999999. Left shows child 0, right shows child
		// 1.
		dep_city_ll_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//设置隐藏还是显示
				dep_city_sanjiao_left.setVisibility(View.VISIBLE);
				dep_city_sanjiao_right.setVisibility(View.INVISIBLE);
				//设置颜色的变化
				dep_city_tv_left.setTextColor(Color.WHITE);
				dep_city_tv_right.setTextColor(Color.parseColor("#999999"));
				//设置显示
				viewAnimator.setDisplayedChild(0);
			}
		});
		LinearLayout dep_city_ll_right = (LinearLayout)findViewById(R.id.dep_city_ll_right);
		dep_city_ll_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//设置隐藏还是显示
				dep_city_sanjiao_left.setVisibility(View.INVISIBLE);
				dep_city_sanjiao_right.setVisibility(View.VISIBLE);
				//设置颜色的变化
				dep_city_tv_left.setTextColor(Color.parseColor("#999999"));
				dep_city_tv_right.setTextColor(Color.WHITE);
				//设置显示
				viewAnimator.setDisplayedChild(1);
			}
		});
		//返回按钮退出当前界面
		Button btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//点击进入医生列表界面
		Button btn_right = (Button)findViewById(R.id.btn_right);
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Navigation needs both a non-empty department id and a loaded, non-empty
				// department name, since both are passed on to PhDoctorActivity.
				if(deptInfo!=null && dep_id!=null && !"".equals(dep_id)
						&& deptInfo.getDept_Name()!=null && !"".equals(deptInfo.getDept_Name())){
					Intent intent = new Intent(DepCityActivity.this,PhDoctorActivity.class);
					intent.putExtra("dept_id", dep_id);
					intent.putExtra("dept_name", deptInfo.getDept_Name());
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * 解析得,到科室信息
	 */
	private void queryData() {
		PhDeptDetailReq req = new PhDeptDetailReq();
		req.setId(dep_id);
		//查询科室详情操作参数
		req.setOperType("7");
		GsonServlet<PhDeptDetailReq,DeptInfoDetailRes> gServlet = new GsonServlet<PhDeptDetailReq,DeptInfoDetailRes>(this);
		gServlet.request(req,DeptInfoDetailRes.class);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<PhDeptDetailReq, DeptInfoDetailRes>() {

			@Override
			public void onResponseEnd(PhDeptDetailReq commonReq,
					DeptInfoDetailRes commonRes, boolean rst, String errMsg,
					int retcode) {
				
			}

			@Override
			public void onResponseEndSuccess(PhDeptDetailReq commonReq,
					DeptInfoDetailRes commonRes, String errMsg, int retcode) {
				// A null response leaves deptInfo null and the text fields at their layout
				// defaults.
				if(commonRes!=null){
					deptInfo = commonRes.getDeptInfos();
					//科室名
					top_title.setText(deptInfo.getDept_Name());
					//科室简介
					dep_city_ins.setText(deptInfo.getDept_Introduce());
					//科室责任人
					dep_city_name.setText(deptInfo.getDept_head());
					//科室电话
					dep_city_tel.setText(deptInfo.getDept_Phone());
				}
				
			}

			// Failures are not reported; the screen keeps its layout defaults and the doctor-list
			// button does nothing because deptInfo stays null.
			@Override
			public void onResponseEndErr(PhDeptDetailReq commonReq,
					DeptInfoDetailRes commonRes, String errMsg, int retcode) {
				
			}
		});
	}
}
