/*
 * Shows the signed-in user's case records as a list and opens the detail screen for the tapped
 * one. onCreate calls initData, which sends one paged request and attaches the row click listener.
 * When the request succeeds, the callback stores the returned list in consultList and binds it to
 * the list view through PatientAdapter. The click listener reads that same consultList by
 * position, so rows can only be tapped after a successful response has filled the adapter.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.PatientAdapter;
import com.selmeria.tyhealth.yuhang.entity.Consult;
import com.selmeria.tyhealth.yuhang.request.MobileConsultReq;
import com.selmeria.tyhealth.yuhang.response.MobileConsultRes;
import com.selmeria.tyhealth.yuhang.utils.AnimationUtil;
import com.ideal2.base.gson.GsonServlet;
import com.ideal2.base.gson.GsonServlet.OnResponseEndListening;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 类描述：病历列表查询
 * 
 */
public class UserSearchrecordListActivity extends FinalActivity {
	/**
	 * FinalActivity finds this view by resource id, so the id must exist in the
	 * user_searchrecord_list layout set in onCreate.
	 */
	@ViewInject(id = R.id.lv_searchrecord_list)
	ListView lv_searchrecord_list;
	/**
	 * The click attribute sends taps to the public method named afinalClick, found by name, so
	 * renaming that method breaks the back button.
	 */
	@ViewInject(id = R.id.btn_back, click = "afinalClick")
	Button btn_back;
	private List<Consult> consultList;
	private long mExitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_searchrecord_list);
		// Must run after setContentView, because it uses the injected list view.
		initData();
	}

	private void initData() {

		// 病历列表进行查询
		querySearchrecord(Config.phUsers.getId(), 1, 10);

		// 条目点击事件
		lv_searchrecord_list
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(
								UserSearchrecordListActivity.this,
								ConsultationDetailActivity.class);
						// The position indexes consultList directly, because the adapter was built
						// from the same list object.
						Consult consult = consultList.get(position);
						if (consult != null) {
							intent.putExtra("title", consult.getDiseaseName());
							intent.putExtra("sessionId", consult.getSessionId());
							AnimationUtil.setAnimations(R.anim.inputo,
									R.anim.outtoup);
							startActivity(intent);
						}

					}
				});

	}

	/**
	 * 
	 * @Title: querySearchrecord
	 * @Description:查询病历列表
	 * @param userId ：userId
	 * @param pageIndex：页码
	 * @param pageSize：每页条数
	 */
	private void querySearchrecord(String userId, Integer pageIndex,
			Integer pageSize) {
		MobileConsultReq req = new MobileConsultReq();
		req.setUid(userId);
		req.setPageIndex(pageIndex);
		req.setPageSize(pageSize);
		// 332,病历列表
		req.setOperType("332");
		GsonServlet<MobileConsultReq, MobileConsultRes> gsServlet = new GsonServlet<MobileConsultReq, MobileConsultRes>(
				this);
		gsServlet.request(req, MobileConsultRes.class);
		gsServlet
				.setOnResponseEndListening(new OnResponseEndListening<MobileConsultReq, MobileConsultRes>() {

					@Override
					public void onResponseEnd(MobileConsultReq commonReq,
							MobileConsultRes commonRes, boolean result,
							String errmsg, int responseCode) {

					}

					@Override
					public void onResponseEndSuccess(MobileConsultReq commonReq,
							MobileConsultRes commonRes, String errmsg,
							int responseCode) {
						// A null body or null list leaves the view with no adapter. The empty
						// error callback below also means a failed request shows nothing on
						// screen.
						if (commonRes != null) {
							consultList = commonRes.getConsultList();
							if (consultList != null) {
								PatientAdapter adapter = new PatientAdapter(
										UserSearchrecordListActivity.this,
										consultList);
								lv_searchrecord_list.setAdapter(adapter);
							}
						}
					}

					@Override
					public void onResponseEndErr(MobileConsultReq commonReq,
							MobileConsultRes commonRes, String errmsg,
							int responseCode) {

					}
				});

	}

	/** afinal控件的点击事件监听方法 **/
	public void afinalClick(View v) {
		// Only btn_back names this method in its annotation; any other id falls through to
		// default.
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;

		default:
			break;
		}
	}


}
