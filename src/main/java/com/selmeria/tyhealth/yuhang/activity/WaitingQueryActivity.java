/*
 * Waiting-queue query screen with two tabs, a form (card type, card number, city, hospital) and a
 * result list. Every clickable view routes through onMyClick. Both the hospital picker and the
 * submit button go through the generic request helper, whose success callback tells the responses
 * apart by type. A hospital list opens a picker that stores hospId. A queue result fills lvQueue.
 * hospId is the state shared between the two calls, so a submit before any hospital is picked
 * sends a null hospId. The city comes back from ChooseCityActivity through the shared
 * Config.cityName.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ideal2.base.gson.CommonReq;
import com.ideal2.base.gson.CommonRes;
import com.ideal2.base.gson.GsonServlet;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.ChooseDeptQueryAdapter;
import com.selmeria.tyhealth.yuhang.entity.PhHospitalInfo;
import com.selmeria.tyhealth.yuhang.request.CellQueryReq;
import com.selmeria.tyhealth.yuhang.request.MobileHospitalInfoReq;
import com.selmeria.tyhealth.yuhang.response.CellQueryRes;
import com.selmeria.tyhealth.yuhang.response.MobileHospitalListRes;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.selmeria.wdm.tools.DataCache;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Descript:候诊查询
 * 
 */
public class WaitingQueryActivity extends FinalActivity {
	/**
	 * Each view wired to onMyClick needs a matching case there; an id without one hits default and
	 * does nothing.
	 */
	@ViewInject(id = R.id.btn_mywaiting, click = "onMyClick")
	Button btnMywaiting;
	@ViewInject(id = R.id.btn_hospital_waiting, click = "onMyClick")
	Button btnHospitalwaiting;
	@ViewInject(id = R.id.ll_mywaiting)
	LinearLayout llMywaiting;

	// 卡类型
	@ViewInject(id = R.id.tv_hzcx_cardtype, click = "onMyClick")
	TextView tvHzcxCardType;
	// 卡号
	@ViewInject(id = R.id.et_hzcx_carcnumber)
	EditText etHzcxCardNumber;
	// 城市
	@ViewInject(id = R.id.tv_hzcx_city, click = "onMyClick")
	TextView tvHzcxCity;
	// 医院名称
	@ViewInject(id = R.id.tv_hzcx_hospitalname, click = "onMyClick")
	TextView tvHzcxHospitalname;
	

	@ViewInject(id = R.id.btn_submit, click = "onMyClick")
	Button btnSubmit;
	@ViewInject(id = R.id.btn_back, click = "onMyClick")
	Button btnBack;
	// 候诊情况
	@ViewInject(id = R.id.lv_queue)
	ListView lvQueue;

	/**
	 * Set only when the user picks a row in chooseHospital's dialog, so it stays null until then.
	 */
	private String hospId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waiting_query);
		DataCache dc = new DataCache(this);
		dc.setUrl(Config.url);
		dc.commit(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择城市返回
		tvHzcxCity.setText(Config.cityName);
	}

	public void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		// The left tab shows llMywaiting. The right tab hides it with GONE, so it takes no layout
		// space.
		case R.id.btn_mywaiting:
			btnMywaiting
					.setBackgroundResource(R.drawable.tyhealth_tableft_down);
			btnHospitalwaiting
					.setBackgroundResource(R.drawable.tyhealth_tabright_up);
			llMywaiting.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_hospital_waiting:
			btnMywaiting.setBackgroundResource(R.drawable.tyhealth_tableft_up);
			btnHospitalwaiting
					.setBackgroundResource(R.drawable.tyhealth_tabright_down);
			llMywaiting.setVisibility(View.GONE);
			break;
		case R.id.tv_hzcx_cardtype:
			// The chosen card type is only written to the TextView; the submit case below does not
			// put it into the request.
			final String[] types = getResources().getStringArray(R.array.card_types);
			new AlertDialog.Builder(this).setItems(types, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the tapped index into the same types array shown in the dialog, so
					// the two always line up.
					tvHzcxCardType.setText(types[which]);
				}
			}).show();
			break;
		case R.id.tv_hzcx_city:
			// Request code 0 is not checked in onActivityResult, which reacts to any returning
			// activity.
			startActivityForResult(new Intent(this, ChooseCityActivity.class), 0);
			break;
		// 医院(323)
		case R.id.tv_hzcx_hospitalname:
			MobileHospitalInfoReq hosReq = new MobileHospitalInfoReq();
			// An empty PhHospitalInfo is sent, so the city and other form fields do not narrow the
			// hospital list.
			hosReq.setPhHospitalInfo(new PhHospitalInfo());
			hosReq.setOperType("323");
			request(hosReq, MobileHospitalListRes.class);
			break;
		// 候诊情况(350)
		case R.id.btn_submit:
			CellQueryReq req = new CellQueryReq();
			req.setHospId(hospId);
			// Trimmed, so a card number typed with surrounding spaces is sent without them; an
			// empty field is sent as an empty string.
			req.setCardNum(etHzcxCardNumber.getText().toString().trim());
			req.setOperType("350");
			request(req, CellQueryRes.class);
			break;

		default:
			break;

		}

	}

	/**
	 * The type parameter ties resClass to the listener's T. The callback then receives the class
	 * that was asked for, and the instanceof tests below choose the branch. A new GsonServlet is
	 * made for every call.
	 */
	private <T extends CommonRes> void request(CommonReq req, Class<T> resClass) {
		GsonServlet<CommonReq, T> gServlet = new GsonServlet<CommonReq, T>(this);
		gServlet.request(req, resClass);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<CommonReq, T>() {
			@Override
			public void onResponseEndSuccess(CommonReq commonReq, T commonRes,
					String errmsg, int responseCode) {
				if (commonRes instanceof MobileHospitalListRes) {
					chooseHospital(((MobileHospitalListRes) commonRes).getHostpitalInfoList());
				} else if (commonRes instanceof CellQueryRes) {
					lvQueue.setAdapter(new ChooseDeptQueryAdapter(
							((CellQueryRes) commonRes).getCellList(), WaitingQueryActivity.this));
					// An empty queue list shows the server's message as a toast while leaving the
					// empty adapter in place.
					if (((CellQueryRes) commonRes).getCellList().isEmpty()) {
						ToastUtil.show(WaitingQueryActivity.this, errmsg);
					}
				}
			}

			@Override
			public void onResponseEndErr(CommonReq commonReq, T commonRes,
					String errmsg, int responseCode) {
				// Failures for both request kinds show the server's message the same way.
				ToastUtil.show(WaitingQueryActivity.this, errmsg);
			}

			@Override
			public void onResponseEnd(CommonReq commonReq, T commonRes,
					boolean result, String errmsg, int responseCode) {
			}
		});
	}

	private void chooseHospital(final List<PhHospitalInfo> hospitals) {
		// names is built in the same order as hospitals so the dialog index maps straight back.
		// With hospitals [A, B], tapping the second row gives which = 1, so hospId becomes B's id
		// and B's name is shown.
		String[] names = new String[hospitals.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = hospitals.get(i).getHospName();
		}
		new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				hospId = hospitals.get(which).getId();
				tvHzcxHospitalname.setText(hospitals.get(which).getHospName());
			}
		}).show();
	}
}
