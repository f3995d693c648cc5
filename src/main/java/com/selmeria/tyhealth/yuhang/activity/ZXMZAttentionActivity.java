/*
 * Shows the free consultation terms using the shared hospita_attention layout, replacing its title
 * and clause text with this screen's wording, and closes on the back button.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.R;

public class ZXMZAttentionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospita_attention);
		initView();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.tv_hospital);
		title.setText("门诊咨询免费条款");
		TextView clauseTv = (TextView) findViewById(R.id.tv_clause);
		// Passing a resource id makes setText load the clause string resource, whereas the title
		// above is a literal written in code.
		clauseTv.setText(R.string.clause);

		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ZXMZAttentionActivity.this.finish();
			}
		});
	}

}
