package com.selmeria.tyhealth.yuhang.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.selmeria.tyhealth.yuhang.AppCase;
import com.selmeria.tyhealth.yuhang.R;

import org.junit.Test;

public class WaitingQueryActivityTest extends AppCase {

	@Test
	public void switchesItsTwoTabs() {
		WaitingQueryActivity a = start(WaitingQueryActivity.class);
		View mine = a.findViewById(R.id.ll_mywaiting);
		click(a.findViewById(R.id.btn_hospital_waiting));
		assertEquals(View.GONE, mine.getVisibility());
		click(a.findViewById(R.id.btn_mywaiting));
		assertEquals(View.VISIBLE, mine.getVisibility());
	}
}
