/*
 * Opens MyHBVFActivity as the seeded user and walks its three linked lists: choosing a contact and
 * then a hospital fills the queue list. The test then builds queue row 1 and checks its wait count
 * and the label placed beside the number view.
 */
package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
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
		// Both choices are made before settle, and the queue is read only after the hospital click
		// has been processed.
		patients.performItemClick(null, 0, 0);
		hospitals.performItemClick(null, 0, 0);
		settle();
		assertEquals(2, queue.getAdapter().getCount());
		View row = queue.getAdapter().getView(1, null, queue);
		assertEquals("5人", ((TextView) row.findViewById(R.id.tv_wait_number)).getText().toString());
		// each label names the value beside it: the queue's current number, not mine
		View number = row.findViewById(R.id.tv_xuhao);
		// The label is found by position, as the sibling just before tv_xuhao in the same parent,
		// so reordering that layout breaks this check.
		ViewGroup line = (ViewGroup) number.getParent();
		assertEquals("当前号：", ((TextView) line.getChildAt(line.indexOfChild(number) - 1)).getText().toString());
	}
}
