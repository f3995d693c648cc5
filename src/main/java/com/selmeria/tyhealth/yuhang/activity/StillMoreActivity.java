/*
 * A menu screen with two rows, both routed through afinalClick: outpatient consultation opens
 * MZZXActivity and feedback opens UserFeedBackActivity.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.selmeria.tyhealth.yuhang.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 更多 (tab, and My services row 更多服务): outpatient consultation and feedback.
 */
public class StillMoreActivity extends FinalActivity {
	@ViewInject(click = "afinalClick", id = R.id.ll_more_mzzx)
	LinearLayout ll_more_mzzx;
	@ViewInject(click = "afinalClick", id = R.id.ll_more_feedback)
	LinearLayout ll_more_feedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stillmore);
	}

	public void afinalClick(View v) {
		switch (v.getId()) {
		case R.id.ll_more_mzzx:
			startActivity(new Intent(this, MZZXActivity.class));
			break;
		case R.id.ll_more_feedback:
			startActivity(new Intent(this, UserFeedBackActivity.class));
			break;
		}
	}
}
