package com.selmeria.tyhealth.yuhang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Descript:候诊查询
 * 
 */
public class WaitingQueryActivity extends FinalActivity {
	@ViewInject(id = R.id.btn_mywaiting, click = "onMyClick")
	Button btnMywaiting;
	@ViewInject(id = R.id.btn_hospital_waiting, click = "onMyClick")
	Button btnHospitalwaiting;
	@ViewInject(id = R.id.ll_mywaiting)
	LinearLayout llMywaiting;

	// 卡类型
	@ViewInject(id = R.id.tv_hzcx_cardtype, click = "onMyClick")
	TextView tvHzcxCardType;
	// 卡号
	@ViewInject(id = R.id.et_hzcx_carcnumber)
	EditText etHzcxCardNumber;
	// 城市
	@ViewInject(id = R.id.tv_hzcx_city, click = "onMyClick")
	TextView tvHzcxCity;
	// 医院名称
	@ViewInject(id = R.id.tv_hzcx_hospitalname, click = "onMyClick")
	TextView tvHzcxHospitalname;
	

	@ViewInject(id = R.id.btn_submit, click = "onMyClick")
	Button btnSubmit;
	@ViewInject(id = R.id.btn_back, click = "onMyClick")
	Button btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waiting_query);

	}

	public void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_mywaiting:
			btnMywaiting
					.setBackgroundResource(R.drawable.tyhealth_tableft_down);
			btnHospitalwaiting
					.setBackgroundResource(R.drawable.tyhealth_tabright_up);
			llMywaiting.setVisibility(0);
			break;
		case R.id.btn_hospital_waiting:
			btnMywaiting.setBackgroundResource(R.drawable.tyhealth_tableft_up);
			btnHospitalwaiting
					.setBackgroundResource(R.drawable.tyhealth_tabright_down);
			llMywaiting.setVisibility(View.GONE);
			break;

		default:
			break;

		}

	}
}
