/*
 * Reuses HospitalListActivity's hospital list for booking a registration. A tap stores the
 * hospital in Config and opens its registration departments with orderType "1".
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.content.Intent;
import android.os.Bundle;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.entity.PhHospitalInfo;

/**
 * 挂号预约：医院列表同按医院找专家，点选医院后进入其挂号科室。
 */
public class GHWOrderRegisterActivity extends HospitalListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// top_title and orderType are inherited. They are set after super.onCreate, once the
		// layout and views exist.
		top_title.setText("挂号预约");
		orderType = "1";
	}

	@Override
	protected void onHospitalClick(PhHospitalInfo info) {
		// The hospital is kept in the shared Config for later screens, e.g. DoctorInfoActivity
		// shows hosName.
		Config.hosId = info.getId();
		Config.hosName = info.getHospName();
		Intent intent = new Intent(this, GHWHospitalDeptListActivity.class);
		intent.putExtra("orderType", orderType);
		startActivity(intent);
	}
}
