package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhUser;

import org.junit.Test;

public class MyHBVFActivityTest extends AppCase {

	@Test
	public void contactAndHospitalListQueueRowsWithCounts() {
		Config.phUsers = server.table("users", PhUser.class).get(0);
		MyHBVFActivity a = start(MyHBVFActivity.class);
		ListView patients = (ListView) a.findViewById(R.id.lv_patient);
		ListView hospitals = (ListView) a.findViewById(R.id.lv_hospital);
		ListView queue = (ListView) a.findViewById(R.id.lv_queue);
		assertEquals(2, patients.getAdapter().getCount());
		patients.performItemClick(null, 0, 0);
		hospitals.performItemClick(null, 0, 0);
		settle();
		assertEquals(2, queue.getAdapter().getCount());
		TextView wait = (TextView) queue.getAdapter().getView(1, null, queue).findViewById(R.id.tv_wait_number);
		assertEquals("5人", wait.getText().toString());
	}
}
