package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.DeptInfo;

import org.junit.Test;

public class GHWOrderRegisterActivityTest extends AppCase {

	@Test
	public void hospitalToRegistrationDeptsToDoctorsIntroAndSearch() {
		GHWOrderRegisterActivity a = start(GHWOrderRegisterActivity.class);
		ListView hospitals = (ListView) a.findViewById(R.id.lv_hospitallist);
		hospitals.performItemClick(null, 1, 1);
		settle();
		assertEquals("H2", Config.hosId);
		Intent toDepts = next(a);
		assertEquals(GHWHospitalDeptListActivity.class.getName(), toDepts.getComponent().getClassName());

		GHWHospitalDeptListActivity d = start(GHWHospitalDeptListActivity.class, toDepts);
		ListView depts = (ListView) d.findViewById(R.id.lv_deptInfo);
		assertEquals(2, depts.getAdapter().getCount());
		assertEquals("中医内科", ((DeptInfo) depts.getAdapter().getItem(0)).getDept_Name());
		depts.performItemClick(null, 0, 0);
		Intent doctors = next(d);
		assertEquals(PhDoctorActivity.class.getName(), doctors.getComponent().getClassName());
		assertEquals("fromGH", doctors.getStringExtra("fromGH"));
		depts.performItemClick(null, 1, 1);
		assertEquals(DepCityActivity.class.getName(), next(d).getComponent().getClassName());
		click(d.findViewById(R.id.btn_searcher));
		Intent search = next(d);
		assertEquals(SearcherActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("dept", search.getStringExtra("searcher_type"));
	}
}
