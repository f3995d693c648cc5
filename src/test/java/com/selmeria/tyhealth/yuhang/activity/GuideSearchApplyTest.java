/*
 * Drives SearcherActivity from three entry points and checks where each tapped result leads: the
 * doctor list, the hospital list, and the department mode chosen by intent extras. It then checks
 * the hospital pick opened with from_order, which returns result code 1 directly or, when it goes
 * through search, sends a broadcast instead. Last, it walks FreeApplyActivity from doctor info
 * through patient pick, dialogs, picture attach and submit, and checks the rows and files stored
 * on the server. Config.hosId and deptId are static and shared by every screen, so clearChoice
 * blanks them before each test. The search and pickDialogItem helpers keep the steps in order: act
 * first, then settle or read the list.
 */
package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.AnnexImage;
import com.selmeria.tyhealth.yuhang.entity.PhFreeApply;
import com.selmeria.tyhealth.yuhang.entity.PhUser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The search screen in its three modes, the hospital pick for a result, the free application. */
public class GuideSearchApplyTest extends AppCase {

	/**
	 * Config fields are static and outlive a test, so a hospital or department chosen in one test
	 * would otherwise leak into the next; the hospital-search test relies on deptId being set only
	 * by itself.
	 */
	@Before
	public void clearChoice() {
		Config.hosId = "";
		Config.deptId = "";
	}

	/**
	 * Types the query and presses search before reading the list, so the adapter already holds the
	 * matches for that query.
	 */
	private ListView search(SearcherActivity s, String text) {
		((EditText) s.findViewById(R.id.et_seacher)).setText(text);
		click(s.findViewById(R.id.btn_searcher));
		return s.findViewById(R.id.lv_searchlist);
	}

	/**
	 * Settling after the click lets the activity's handler for the chosen item run before the
	 * caller's next step or assertion.
	 */
	private static void pickDialogItem(int i) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
		settle();
	}

	@Test
	public void searchDoctorsFromTheExpertList() {
		Config.hosId = "H1";
		PhDoctorActivity d = start(PhDoctorActivity.class);
		click(d.findViewById(R.id.btn_searcher));
		SearcherActivity s = start(SearcherActivity.class, next(d));
		ListView list = search(s, "李"); // not a provincial expert
		assertEquals(1, list.getAdapter().getCount());
		tapRow(list, 0);
		assertEquals(DoctorInfoActivity.class.getName(), next(s).getComponent().getClassName());
		// Tapping the row stores the doctor's name in static Config as well as opening
		// DoctorInfoActivity.
		assertEquals("李明", Config.docName);
	}

	@Test
	public void searchHospitalsFromTheHospitalList() {
		// deptId is set beforehand so the last assertion shows that picking a hospital from search
		// resets it to "".
		Config.deptId = "DEP12";
		HospitalListActivity h = start(HospitalListActivity.class);
		click(h.findViewById(R.id.btn_searcher));
		SearcherActivity s = start(SearcherActivity.class, next(h));
		tapRow(search(s, "中医"), 0);
		assertEquals(PhDoctorActivity.class.getName(), next(s).getComponent().getClassName());
		assertEquals("H2", Config.hosId);
		assertEquals("", Config.deptId);
	}

	@Test
	public void searchDepartmentsOfTheHospital() {
		Config.hosId = "H1";
		// Department mode comes from these extras rather than from a calling screen; of the two
		// matches, row 1 carries DEP12, which is passed on as dept_id.
		Intent intent = new Intent().putExtra("searcher_type", "dept").putExtra("fromGH", "fromGH");
		SearcherActivity s = start(SearcherActivity.class, intent);
		ListView list = search(s, "科");
		assertEquals(2, list.getAdapter().getCount());
		tapRow(list, 1);
		Intent intro = next(s);
		assertEquals(DepCityActivity.class.getName(), intro.getComponent().getClassName());
		assertEquals("DEP12", intro.getStringExtra("dept_id"));
	}

	@Test
	public void hospitalPickForAnOrderReturnsResultOneOrBroadcasts() {
		// Opened with from_order, tapping row 2 ends the pick with result code 1 and the hospital
		// id, instead of opening another screen.
		HospitalListActivity h = start(HospitalListActivity.class, new Intent().putExtra("from_order", "from_order"));
		tapRow((ListView) h.findViewById(R.id.lv_hospitallist), 2);
		assertEquals(1, shadowOf(h).getResultCode());
		assertEquals("H3", shadowOf(h).getResultIntent().getStringExtra("hos_id"));

		// The search button closes the list itself, so a search result cannot come back as an
		// activity result; it arrives instead as the last searcher_hospital broadcast, carrying
		// the same H3.
		h = start(HospitalListActivity.class, new Intent().putExtra("from_order", "from_order"));
		click(h.findViewById(R.id.btn_searcher));
		assertTrue(h.isFinishing());
		SearcherActivity s = start(SearcherActivity.class, next(h));
		tapRow(search(s, "第二"), 0);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("searcher_hospital", last.getAction());
		assertEquals("H3", last.getStringExtra("hos_id"));
		assertTrue(s.isFinishing());
	}

	@Test
	public void freeApplicationWithContactCostVisitAndPicture() {
		Config.phUsers = server.table("users", PhUser.class).get(0);
		Config.doctorId = "DOC1";
		DoctorInfoActivity info = start(DoctorInfoActivity.class);
		click(info.findViewById(R.id.btn_free_apply));
		FreeApplyActivity a = start(FreeApplyActivity.class, next(info));

		// The patient list writes the chosen patient back into the FreeApplyActivity that is still
		// open, so the same instance a is used throughout.
		click(a.findViewById(R.id.ll_patient_name));
		CommonlyPatientListActivity c = start(CommonlyPatientListActivity.class, next(a));
		tapRow((ListView) c.findViewById(R.id.lv_patientlist), 1);
		assertEquals("张小明", ((TextView) a.findViewById(R.id.tv_patient_name)).getText().toString());

		((EditText) a.findViewById(R.id.et_complaint_name)).setText("高血压");
		((EditText) a.findViewById(R.id.tv_appointment_purpose)).setText("复查用药");
		// The stored codes differ from the dialog indices: item 1 of the cost dialog is saved as
		// fees type "0", and item 0 of the visit dialog is saved as "1".
		click(a.findViewById(R.id.ll_cost_type));
		pickDialogItem(1); // 医保
		click(a.findViewById(R.id.ll_isvisit));
		pickDialogItem(0); // 是

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GridView annex = a.findViewById(R.id.gv_annex);
		float dp = a.getResources().getDisplayMetrics().density;
		// The first attach cell is 90 dp tall in pixels; at density 1.5 that is Math.round(135.0)
		// = 135.
		assertEquals(Math.round(90 * dp), annex.getAdapter().getView(0, null, annex).getLayoutParams().height);
		annex.performItemClick(null, 0, 0);
		settle();
		pickDialogItem(0); // 从库中选择
		// A gallery pick is simulated: an 8x8 PNG is registered under a content URI, then returned
		// as the data of the picker that the activity started for a result.
		Uri uri = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(uri));
		// The count is taken after attaching and before submit, so files + 1 shows that the submit
		// uploaded exactly one file.
		int files = server.files.size();

		click(a.findViewById(R.id.tv_post_message));
		assertEquals("提交成功", toast());
		List<PhFreeApply> rows = server.table("freeApplies", PhFreeApply.class);
		assertEquals(1, rows.size());
		assertEquals("C2", rows.get(0).getCciId());
		assertEquals("0", rows.get(0).getFeesType());
		assertEquals("1", rows.get(0).getIsVisit());
		assertEquals("DOC1", rows.get(0).getDocId());
		assertEquals(files + 1, server.files.size());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the start's mode: decoding a file needs java.io opened
	public void cameraFindsItsFolderAndACancelAttachesNothing() throws Exception {
		Config.phUsers = server.table("users", PhUser.class).get(0);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File("/mnt/sdcard/TianYi");
		// File.delete fails on a non-empty directory, so this removes only an empty leftover
		// folder.
		folder.delete(); // left empty by an earlier run
		// the camera's earlier photo (its /mnt/sdcard is /sdcard on a device)
		File old = new File("/sdcard/TianYi/image.png");
		old.getParentFile().mkdirs();
		FileOutputStream p = new FileOutputStream(old);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, p);
		p.close();
		// The finally block removes the file before its folders, because each directory must be
		// empty before it can be deleted, and it runs even when an assertion fails.
		try {
			FreeApplyActivity a = start(FreeApplyActivity.class, new Intent().putExtra("doctor_id", "DOC1"));
			GridView annex = a.findViewById(R.id.gv_annex);
			annex.performItemClick(null, 0, 0);
			settle();
			pickDialogItem(1); // 相机
			Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
			Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// The test deleted the folder first, so the activity itself must create the folder of
			// its EXTRA_OUTPUT before it launches the camera.
			assertTrue(new File(output.getPath()).getParentFile().isDirectory());
			// A cancel with null data leaves cell 0 without a bitmap, even though an older
			// image.png sits at the camera's path.
			shadowOf(a).receiveResult(camera, Activity.RESULT_CANCELED, null);
			assertNull(((AnnexImage) annex.getAdapter().getItem(0)).getBaseBit());
		} finally {
			old.delete();
			folder.delete();
			folder.getParentFile().delete();
		}
	}

	@Test
	public void missingPatientIsRefused() {
		// With no patient chosen, submit is refused with a toast that names the field, and no row
		// reaches freeApplies.
		Config.phUsers = server.table("users", PhUser.class).get(0);
		FreeApplyActivity a = start(FreeApplyActivity.class, new Intent().putExtra("doctor_id", "DOC1"));
		click(a.findViewById(R.id.tv_post_message));
		assertEquals("'患者姓名'不能为空", toast());
		assertEquals(0, server.table("freeApplies", PhFreeApply.class).size());
	}
}
