/*
 * Covers the guide screen's ways to a doctor: by hospital with a paged expert list, by symptom and
 * department, by search, and by body part. The tests check the screens the entries open, the
 * extras passed on, and the choices kept in Config's static fields, which are cleared before each
 * test. scrollToEnd reports to a list's scroll listener that it has reached its last row, which
 * the paging code uses to load more.
 */
package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhDoctorInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The guide's ways to a doctor: by hospital, by disease, comprehensive search, body triage. */
public class GuideFindDoctorTest extends AppCase {

	@Before
	public void clearChoice() {
		// Config's fields are static and so outlive a test; they are reset so that a choice left
		// by one test is not read by another.
		Config.hosId = "";
		Config.hosName = "";
		Config.deptId = "";
	}

	/** the list's scroll listener told that its last row shows and scrolling stopped */
	static void scrollToEnd(ListView list) {
		AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
		int total = list.getAdapter().getCount();
		// Reports the last five rows as visible and then an idle scroll state, so the listener
		// sees the end of the list. For 15 rows this is onScroll(list, 10, 5, 15); fewer than five
		// rows would give a negative first row.
		l.onScroll(list, total - 5, 5, total);
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
	}

	@Test
	public void bannerAdvancesAndEntriesOpenTheirScreens() throws Exception {
		// Built directly rather than through start, so it is destroyed explicitly at the end of
		// the test.
		ActivityController<IntelligentGuideActivity> c = Robolectric.buildActivity(IntelligentGuideActivity.class).setup();
		IntelligentGuideActivity a = c.get();
		ViewPager vp = a.findViewById(R.id.main_viewpager_picture);
		assertEquals(5, vp.getAdapter().getCount());
		// Idles the main looper every 100 ms for up to 7 s until the banner leaves page 0; it must
		// then be on page 1.
		long end = System.currentTimeMillis() + 7000;
		while (vp.getCurrentItem() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, vp.getCurrentItem());
		// Entry ids and expected screens are paired by index; each click must start the matching
		// screen.
		int[] ids = { R.id.iv_ayyz, R.id.iv_ajbz, R.id.iv_zhcx, R.id.iv_fjyy, R.id.iv_rtdz };
		Class<?>[] screens = { HospitalListActivity.class, ComplaintListActivity.class,
				ComprehensiveQueryActivity.class, NearbyHospitalActivity.class, HumanGuidanceActivity.class };
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), next(a).getComponent().getClassName());
		}
		c.destroy();
	}

	@Test
	public void hospitalThenPagedExpertsThenDoctorWithComments() {
		Config.deptId = "DEP12"; // left by an earlier registration: the hospital pick clears it
		HospitalListActivity h = start(HospitalListActivity.class);
		ListView hospitals = h.findViewById(R.id.lv_hospitallist);
		// Four hospitals; the first row's doctor count of 21 matches the rows loaded once paging
		// is done.
		assertEquals(4, hospitals.getAdapter().getCount());
		TextView count = hospitals.getAdapter().getView(0, null, hospitals).findViewById(R.id.tv_doctor_count);
		assertEquals("21人", count.getText().toString());
		tapRow(hospitals, 0);
		assertEquals("H1", Config.hosId);

		PhDoctorActivity d = start(PhDoctorActivity.class, next(h));
		ListView doctors = d.findViewById(R.id.lv_doctorlist);
		// The first page holds 15 doctors, one scroll to the end loads the other 6, and a further
		// scroll only shows the no-more-data toast.
		assertEquals(15, doctors.getAdapter().getCount());
		scrollToEnd(doctors);
		assertEquals(21, doctors.getAdapter().getCount());
		scrollToEnd(doctors);
		assertEquals("没有更多数据了!", toast());

		// Tapping a doctor sets Config.doctorId before the detail screen opens; the detail then
		// shows two comments.
		tapRow(doctors, 0);
		Intent intent = next(d);
		assertEquals("DOC1", Config.doctorId);
		DoctorInfoActivity info = start(DoctorInfoActivity.class, intent);
		assertEquals("王建国", ((TextView) info.findViewById(R.id.tv_doctor_name)).getText().toString());
		ListView comments = info.findViewById(R.id.lv_assess);
		assertEquals(2, comments.getAdapter().getCount());
		TextView who = comments.getAdapter().getView(0, null, comments).findViewById(R.id.tv_patient_name);
		assertEquals("张三", who.getText().toString());
	}

	@Test
	public void symptomFilterThenDepartmentsThenExperts() {
		ComplaintListActivity a = start(ComplaintListActivity.class);
		ListView symptoms = a.findViewById(R.id.lv_complaintlist);
		assertEquals(7, symptoms.getAdapter().getCount());
		((EditText) a.findViewById(R.id.et_seacher)).setText("痛");
		settle();
		assertEquals(4, symptoms.getAdapter().getCount());
		tapRow(symptoms, 1); // 胃痛
		ListView depts = a.findViewById(R.id.lv_deptlist);
		assertEquals(2, depts.getAdapter().getCount());
		// Row 1 of the departments passes its id on as dept_id to the experts screen.
		tapRow(depts, 1);
		Intent intent = next(a);
		assertEquals("DEP21", intent.getStringExtra("dept_id"));
		PhDoctorActivity d = start(PhDoctorActivity.class, intent);
		ListView doctors = d.findViewById(R.id.lv_doctorlist);
		assertEquals(2, doctors.getAdapter().getCount());
		assertEquals("宋春华", ((PhDoctorInfo) doctors.getAdapter().getItem(0)).getDoctor_Name());
	}

	@Test
	public void searchOpensDoctorDetailAndDepartmentIntro() {
		ComprehensiveQueryActivity a = start(ComprehensiveQueryActivity.class);
		EditText input = a.findViewById(R.id.et_seacher);
		ListView results = a.findViewById(R.id.lv_searchlist);
		input.setText("林志远");
		click(a.findViewById(R.id.tv_search));
		// A doctor result opens DoctorInfoActivity with the doctor's deptId, and keeps the name in
		// Config.docName.
		tapRow(results, 0);
		Intent doctor = next(a);
		assertEquals(DoctorInfoActivity.class.getName(), doctor.getComponent().getClassName());
		assertEquals("林志远", Config.docName);
		assertEquals("DEP12", doctor.getStringExtra("deptId"));

		input.setText("内科");
		click(a.findViewById(R.id.tv_search));
		assertEquals(2, results.getAdapter().getCount());
		// A department result opens DepCityActivity; btn_right there opens that department's
		// experts with dept_id DEP11.
		tapRow(results, 0);
		DepCityActivity dep = start(DepCityActivity.class, next(a));
		assertEquals("内科", ((TextView) dep.findViewById(R.id.top_title)).getText().toString());
		assertEquals("王建国", ((TextView) dep.findViewById(R.id.dep_city_name)).getText().toString());
		click(dep.findViewById(R.id.btn_right));
		Intent experts = next(dep);
		assertEquals(PhDoctorActivity.class.getName(), experts.getComponent().getClassName());
		assertEquals("DEP11", experts.getStringExtra("dept_id"));
	}

	@Test
	public void searchWithNoResultsClearsTheEarlierRows() {
		ComprehensiveQueryActivity a = start(ComprehensiveQueryActivity.class);
		ListView results = a.findViewById(R.id.lv_searchlist);
		((EditText) a.findViewById(R.id.et_seacher)).setText("内科");
		click(a.findViewById(R.id.tv_search));
		// getCount is the ListView's own count, which reads from its adapter.
		assertEquals(2, results.getCount());
		((EditText) a.findViewById(R.id.et_seacher)).setText("无此项");
		click(a.findViewById(R.id.tv_search));
		// A search with no results shows a toast and must also empty the rows from the earlier
		// search.
		assertEquals("未查询到相对应的数据", toast());
		assertEquals(0, results.getCount());
	}

	@Test
	public void emptySearchAsksForInput() {
		ComprehensiveQueryActivity a = start(ComprehensiveQueryActivity.class);
		// Searching with empty input only shows the prompt toast.
		click(a.findViewById(R.id.tv_search));
		assertEquals("请输入搜索内容", toast());
	}

	@Test
	public void bodyPartThenSymptomsThenDepartmentsThenIntro() {
		HumanGuidanceActivity a = start(HumanGuidanceActivity.class);
		// Body part row 0 opens its symptom list, titled with the part's name.
		tapRow((ListView) a.findViewById(R.id.lv_bodylist), 0);
		DiagnosisListActivity s = start(DiagnosisListActivity.class, next(a));
		assertEquals("头部", ((TextView) s.findViewById(R.id.top_title)).getText().toString());
		ListView symptoms = s.findViewById(R.id.lv_diagnosislist);
		assertEquals(2, symptoms.getAdapter().getCount());
		tapRow(symptoms, 0); // 头痛 -> 内科
		HumanGuidanceDeptListActivity d = start(HumanGuidanceDeptListActivity.class, next(s));
		ListView depts = d.findViewById(R.id.lv_diagnosislist);
		assertEquals(1, depts.getAdapter().getCount());
		tapRow(depts, 0);
		Intent intro = next(d);
		assertEquals(DepCityActivity.class.getName(), intro.getComponent().getClassName());
		assertEquals("DEP11", intro.getStringExtra("dept_id"));
		// Choosing the department also sets Config.hosId to H1, and the introduction shows that
		// hospital's name.
		assertEquals("H1", Config.hosId);
		DepCityActivity dep = start(DepCityActivity.class, intro);
		TextView text = dep.findViewById(R.id.dep_city_ins);
		assertTrue(text.getText().toString().startsWith("内科诊治"));
		assertEquals("余杭区第一人民医院", ((TextView) dep.findViewById(R.id.dep_city_hos)).getText().toString());
	}
}
