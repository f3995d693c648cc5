/*
 * Shows a list of hospitals fetched from the server, narrowed down to the single hospital name
 * given in a string literal, and opens the consultation screen when a row is tapped. onCreate
 * reads the optional from_order extra, then initData sends the hospital query and attaches the row
 * listener. The success callback filters the returned list in place and binds it through
 * MyAdapter. The search button opens the search screen, tagging it when this screen was opened
 * with from_order, and closes this screen.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhHospitalInfo;
import com.selmeria.tyhealth.yuhang.request.MobileHospitalInfoReq;
import com.selmeria.tyhealth.yuhang.response.MobileHospitalListRes;
import com.selmeria.tyhealth.yuhang.utils.HttpUtil;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.ideal2.base.gson.GsonServlet;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class NewTWZXHospitalListActivity extends FinalActivity{

	/**
	 * afinal injects these views by id and routes their clicks to afinalClick by name, so that
	 * method must stay public and take a single View.
	 */
	@ViewInject(id = R.id.btn_back,click = "afinalClick")
	Button btn_back;
	@ViewInject(id = R.id.btn_searcher,click = "afinalClick")
	Button btn_searcher;
	@ViewInject(id = R.id.lv_hospitallist,click = "afinalClick")
	ListView lv_hospitallist;

	/**
	 * Holds the filtered server list; the adapter is given this same list instance.
	 */
	private List<PhHospitalInfo> infoList;

	/**
	 * Read once in onCreate; only the search button uses it, to decide whether to tag the search
	 * request.
	 */
	private String from_order;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospitallist);
		// Null when the launching intent carries no such extra; afinalClick allows for that.
		from_order = getIntent().getStringExtra("from_order");
		initData();
	}
	

	private void initData() {
		queryHospData();

		// Every row opens the same screen; neither the tapped position nor the hospital is passed
		// on.
		lv_hospitallist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(NewTWZXHospitalListActivity.this,NewTWZXActivity.class));
			}
		});
		
	}
	
	public void afinalClick(View v) {
		switch(v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_searcher:
			Intent intent = new Intent(this,SearcherActivity.class);
			// The equals test alone decides here: only the exact value "from_order" adds the
			// from_where extra, and null or empty values fail it anyway.
			if(from_order != null && !"".equals(from_order) && "from_order".equals(from_order)){
				intent.putExtra("from_where", "from_order_hospital");
			}
			intent.putExtra("searcher_type", "hospital");
			startActivity(intent);
			// Finishing removes this list from the back stack, so going back from the search
			// screen does not return here.
			finish();
			break;
		}
	}
	
	/**
	 * 医院查询
	 *
	 */
	private void queryHospData() {
		// With no network only a toast is shown; the list stays empty and nothing retries.
		if(!HttpUtil.checkNet(this)){
			ToastUtil.show(this,"网络连接失败");
		}else{
			final MobileHospitalInfoReq req = new MobileHospitalInfoReq();
			PhHospitalInfo hospinfoReq = new PhHospitalInfo();
			// An empty PhHospitalInfo is sent as the query criteria, with operation code 323
			// identifying the request.
			req.setPhHospitalInfo(hospinfoReq);
			req.setOperType("323");
			GsonServlet<MobileHospitalInfoReq, MobileHospitalListRes> hospitallistServlet = new GsonServlet<MobileHospitalInfoReq, MobileHospitalListRes>(this);
			hospitallistServlet.request(req, MobileHospitalListRes.class);
			hospitallistServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<MobileHospitalInfoReq, MobileHospitalListRes>() {
				@Override
				public void onResponseEnd(MobileHospitalInfoReq commonReq, MobileHospitalListRes commonRes, boolean issuccess, String errmsg, int responseCode) {

				}

				@Override
				public void onResponseEndSuccess(MobileHospitalInfoReq commonReq, MobileHospitalListRes commonRes, String errmsg, int responseCode) {
					if (commonRes != null) {
						infoList = commonRes.getHostpitalInfoList();
						// Removes in place every entry whose name differs from the literal; i--
						// after a removal makes the loop revisit the index the next element
						// shifted into. Example: names [A, X, B] with X matching: A is removed at
						// i=0, i returns to 0, X is kept at 0, B is removed at 1, leaving [X].
						for (int i = 0; i < infoList.size(); i++) {
							if (!"杭州市余杭区第五人民医院".equals(infoList.get(i).getHospName())) {
								infoList.remove(i);
								i--;
							}
						}
						// A fresh adapter is built for each successful response instead of
						// updating an existing one.
						MyAdapter adapter = new MyAdapter(NewTWZXHospitalListActivity.this, infoList);
						lv_hospitallist.setAdapter(adapter);
					}
				}

				@Override
				public void onResponseEndErr(MobileHospitalInfoReq commonReq, MobileHospitalListRes commonRes, String errmsg, int responseCode) {
					// Any server error shows only a fixed busy message; errmsg is not shown to the
					// user.
					ToastUtil.show(NewTWZXHospitalListActivity.this,"系统繁忙,请稍候再试...");
				}
			});
		}
	}

	/**
	 * Binds PhHospitalInfo entries to the hospital_item row layout, caching each row's child views
	 * in a ViewHolder stored as the view's tag.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<PhHospitalInfo> infoList;
		private FinalBitmap fb;

		public MyAdapter(Context context, List<PhHospitalInfo> infoList) {
			this.infoList = infoList;
			this.mInflater = LayoutInflater.from(context);
			// FinalBitmap loads icons asynchronously from Config.down_path joined with the entry's
			// icon value.
			fb = FinalBitmap.create(context);
		}

		@Override
		public int getCount() {
			return infoList.size();
		}

		@Override
		public Object getItem(int position) {
			return infoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row view has its children looked up once and stored in its tag; a recycled
			// view gets the stored holder back without further lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.hospital_item, null);
				holder = new ViewHolder();
				holder.tv_hosp_name = (TextView) convertView.findViewById(R.id.tv_hosp_name);
				holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
				holder.tv_hosp_add = (TextView) convertView.findViewById(R.id.tv_hosp_add);
				holder.tv_hosp_phone = (TextView) convertView.findViewById(R.id.tv_hosp_phone);
				holder.ll_xldh = (LinearLayout) convertView.findViewById(R.id.ll_xldh);
				holder.ll_zbdh = (LinearLayout) convertView.findViewById(R.id.ll_zbdh);
				holder.iv_hosp_Icon = (ImageView) convertView.findViewById(R.id.iv_hosp_Icon);
				holder.iv_hengx = (ImageView) convertView.findViewById(R.id.iv_hengx);
				holder.tv_hosp_level = (TextView) convertView.findViewById(R.id.tv_hosp_level);
				holder.ll_condition = (LinearLayout) convertView.findViewById(R.id.ll_condition);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The condition block, divider and distance are hidden on every bind, so this screen
			// never shows them.
			holder.ll_condition.setVisibility(View.GONE);
			holder.iv_hengx.setVisibility(View.GONE);
			holder.tv_distance.setVisibility(View.GONE);
			PhHospitalInfo phHospitalInfo = infoList.get(position);
			// A null or empty icon value skips the image load.
			if(phHospitalInfo.getIcon() != null && !"".equals(phHospitalInfo.getIcon())){
				fb.display(holder.iv_hosp_Icon, Config.down_path + phHospitalInfo.getIcon());
			}
			// All text fields are set on every bind, so a recycled row never keeps an earlier
			// hospital's text.
			holder.tv_hosp_level.setText(phHospitalInfo.getHospLevel());
			holder.tv_hosp_name.setText(phHospitalInfo.getHospName());

			holder.tv_hosp_add.setText(phHospitalInfo.getHospAdd());
			holder.tv_hosp_phone.setText(phHospitalInfo.getTel1());

			return convertView;
		}

		public final class ViewHolder {
			public ImageView iv_hosp_Icon;
			public ImageView iv_hengx;
			public TextView tv_hosp_name;
			public TextView tv_hosp_add;
			public TextView tv_hosp_level;
			public TextView tv_distance;
			public TextView tv_hosp_phone;
			public LinearLayout ll_condition;
			public LinearLayout ll_xldh;
			public LinearLayout ll_zbdh;
		}
	}
}
