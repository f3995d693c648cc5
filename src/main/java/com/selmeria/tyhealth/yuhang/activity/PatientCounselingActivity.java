/*
 * Takes a disease name and opens PatientCounselingListActivity with it, passing on the docName and
 * userId extras this screen received.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selmeria.tyhealth.yuhang.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 病人咨询
 * 
 */
public class PatientCounselingActivity extends FinalActivity {
	@ViewInject(click = "ivClick", id = R.id.btn_back)
	Button btn_back;
	@ViewInject(click = "ivClick", id = R.id.btn_searcher)
	Button btn_searcher;
	@ViewInject(id = R.id.et_complaint_name)
	EditText et_complaint_name;

	private String docName;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_counseling);
		Intent intent = getIntent();
		docName = intent.getStringExtra("docName");
		userId = intent.getStringExtra("userId");
	}

	public void ivClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_searcher:

			// Only the empty string is rejected; whitespace such as " " passes and is searched
			// for.
			if (et_complaint_name.getText().toString() == null
					|| et_complaint_name.getText().toString().equals("")) {
				Toast.makeText(v.getContext(), "请输入疾病名称", Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent(this,
						PatientCounselingListActivity.class);
				intent.putExtra("complaintName", et_complaint_name.getText()
						.toString());
				// docName is passed on as received, null included.
				intent.putExtra("docName", docName);
				// userId is passed on only when non-empty, so the list screen gets no extra rather
				// than "".
				if (userId != null && !"".equals(userId)) {
					intent.putExtra("userId", userId);
				}
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
}
