/*
 * Follows registration from the hospital list to its department list, switching between the common
 * and featured tabs, and from a department to its introduction or its doctors. It also checks that
 * the hospital search opens that hospital's registration departments. Choosing a hospital is
 * checked through the hosId it leaves in Config.
 */
package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.DeptInfo;

import org.junit.Test;

public class GHWOrderRegisterActivityTest extends AppCase {

	/**
	 * Reads row i's department name through the adapter's item, which must be a DeptInfo.
	 */
	private static String deptName(ListView depts, int i) {
		return ((DeptInfo) depts.getAdapter().getItem(i)).getDept_Name();
	}

	@Test
	public void hospitalToRegistrationDeptsBothTabsToDoctorsIntroAndSearch() {
		GHWOrderRegisterActivity a = start(GHWOrderRegisterActivity.class);
		ListView hospitals = (ListView) a.findViewById(R.id.lv_hospitallist);
		// Row 1 is the second hospital, H2; settle lets the click's work finish before Config is
		// read.
		hospitals.performItemClick(null, 1, 1);
		settle();
		assertEquals("H2", Config.hosId);
		Intent toDepts = next(a);
		assertEquals(GHWHospitalDeptListActivity.class.getName(), toDepts.getComponent().getClassName());

		GHWHospitalDeptListActivity d = start(GHWHospitalDeptListActivity.class, toDepts);
		ListView depts = (ListView) d.findViewById(R.id.lv_deptInfo);
		assertEquals(1, depts.getAdapter().getCount()); // 普通科室
		assertEquals("针灸推拿科", deptName(depts, 0));
		depts.performItemClick(null, 0, 0);
		// A common department opens its introduction, which shows the chosen hospital's name.
		DepCityActivity intro = start(DepCityActivity.class, next(d));
		assertEquals("余杭区中医院", ((TextView) intro.findViewById(R.id.dep_city_hos)).getText().toString());

		// The featured tab swaps the same list's contents to one featured department.
		click(d.findViewById(R.id.btn_featuredept));
		assertEquals(1, depts.getAdapter().getCount());
		assertEquals("中医内科", deptName(depts, 0));
		depts.performItemClick(null, 0, 0);
		// A featured department opens PhDoctorActivity with the fromGH marker extra.
		Intent doctors = next(d);
		assertEquals(PhDoctorActivity.class.getName(), doctors.getComponent().getClassName());
		assertEquals("fromGH", doctors.getStringExtra("fromGH"));
		// Switching back restores the common department.
		click(d.findViewById(R.id.btn_commondept));
		assertEquals("针灸推拿科", deptName(depts, 0));

		click(d.findViewById(R.id.btn_searcher));
		Intent search = next(d);
		assertEquals(SearcherActivity.class.getName(), search.getComponent().getClassName());
		// The search from the department list is of type dept.
		assertEquals("dept", search.getStringExtra("searcher_type"));
	}

	@Test
	public void searchedHospitalOpensItsRegistrationDepartments() {
		GHWOrderRegisterActivity a = start(GHWOrderRegisterActivity.class);
		click(a.findViewById(R.id.btn_searcher));
		SearcherActivity s = start(SearcherActivity.class, next(a));
		((EditText) s.findViewById(R.id.et_seacher)).setText("中医");
		// Searching hospitals and tapping the first result must open registration departments with
		// orderType 1 and set hosId to H2.
		click(s.findViewById(R.id.btn_searcher));
		tapRow((ListView) s.findViewById(R.id.lv_searchlist), 0);
		Intent toDepts = next(s);
		assertEquals(GHWHospitalDeptListActivity.class.getName(), toDepts.getComponent().getClassName());
		assertEquals("1", toDepts.getStringExtra("orderType"));
		assertEquals("H2", Config.hosId);
	}
}
