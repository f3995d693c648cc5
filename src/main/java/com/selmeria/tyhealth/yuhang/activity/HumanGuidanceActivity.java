/*
 * Shows body part names from a string-array resource and, on tap, opens DiagnosisListActivity with
 * the matching part's id and name. Names and ids come from two separate resource arrays read at
 * the same position. Both arrays must therefore list the parts in the same order, and ids must
 * have at least as many entries as names.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.selmeria.tyhealth.yuhang.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 人体导诊：选择身体部位，再看该部位的症状。
 */
public class HumanGuidanceActivity extends FinalActivity {
	@ViewInject(id = R.id.btn_back, click = "onMyClick")
	Button btn_back;
	@ViewInject(id = R.id.lv_bodylist)
	ListView lv_bodylist;

	private String[] buwei_names;
	private String[] buwei_ids;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.human_guidance);
		buwei_names = getResources().getStringArray(R.array.body_part_names);
		buwei_ids = getResources().getStringArray(R.array.body_part_ids);
		lv_bodylist.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, buwei_names));
		lv_bodylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(HumanGuidanceActivity.this,
						DiagnosisListActivity.class);
				// The list position indexes both arrays. If names is longer than ids, tapping a
				// row past the end of ids throws ArrayIndexOutOfBoundsException.
				intent.putExtra("buwei_id", buwei_ids[position]);
				intent.putExtra("buwei_name", buwei_names[position]);
				startActivity(intent);
			}
		});
	}

	public void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
