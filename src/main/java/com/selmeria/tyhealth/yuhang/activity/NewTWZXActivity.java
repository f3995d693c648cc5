/*
 * Lists departments from a remote service and opens a doctor screen for the one tapped. onCreate
 * shows a cancelable progress dialog and requests an access token with the credentials stored in
 * Config. A ret_code of "0" stores the token in Config.token, and getKeShi then requests the first
 * page of departments with it. A successful list becomes the adapter's data, and a row tap passes
 * the department id and name to NewTWZXDectorActivity.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.request.ZuojianYhhdReq;
import com.selmeria.tyhealth.yuhang.response.ZuojianDeptListInfoRes;
import com.selmeria.tyhealth.yuhang.response.ZuojianDeptListRes;
import com.selmeria.tyhealth.yuhang.response.ZuojianTokenRes;
import com.selmeria.tyhealth.yuhang.utils.HttpUtil;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.ideal2.base.gson.GsonServlet;
import com.ideal2.base.gson.GsonServlet.OnResponseEndListening;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 选择科室
 * 
 */
public class NewTWZXActivity extends FinalActivity implements OnItemClickListener {


	/**
	 * Null until the department response with ret_code "0"; the adapter and the click handler both
	 * index it by row position.
	 */
	private List<ZuojianDeptListInfoRes> list;// 存储所有科室对象
	private MyAdapter myAdapter;
	private ProgressDialog progressDialog; // 弹出滚动条
	/**
	 * A single field shared by all rows; getView reassigns it on every call before using it.
	 */
	private ItemHolder holder;
	
	/**
	 * afinal binds this button and routes its click to onMyClick by name, so renaming that method
	 * breaks the back button.
	 */
	@ViewInject(id = R.id.btn_back, click = "onMyClick")
	Button btn_back;
	
	private ListView keshi_list;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_twzx_activity);

		keshi_list = (ListView) findViewById(R.id.keshi_list);
		keshi_list.setOnItemClickListener(this);
		// The dialog is cancelable because some paths below return without dismissing it.
		progressDialog = ProgressDialog.show(this, "", "正在加载数据", true);
		progressDialog.setCancelable(true);
		getToken(Config.userName, Config.userPassword);
	}
	
	public void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 点击item显示该科室下医生
		Intent intent = new Intent(this, NewTWZXDectorActivity.class);
		// The row position indexes list directly, matching the order in which the adapter renders
		// it.
		intent.putExtra("id",list.get(position).getId());
		intent.putExtra("name",list.get(position).getName());
		startActivity(intent);
		
	}
	
	// 获取 Token
	private void getToken(String username, String password) {
		// Returning here leaves the dialog open until the user cancels it.
		if (!HttpUtil.checkNet(this)) {
			ToastUtil.show(this, "网络连接失败");
			return;
		}
		
		ZuojianYhhdReq req = new ZuojianYhhdReq();
		req.setLogin_name(username);
		req.setPassword(password);
		req.setOperType("393");
		// 业务一：token验证共通
		final GsonServlet<ZuojianYhhdReq, ZuojianTokenRes> gsServlet = new GsonServlet<ZuojianYhhdReq, ZuojianTokenRes>(this);
		gsServlet.request(req, ZuojianTokenRes.class);
		// Turns off the library's own dialog when it has one, so only the activity's dialog is
		// shown.
		if (gsServlet.getDialog() != null) {
			gsServlet.setShowDialog(false);
		}

		gsServlet
				.setOnResponseEndListening(new OnResponseEndListening<ZuojianYhhdReq, ZuojianTokenRes>() {

					@Override
					public void onResponseEnd(ZuojianYhhdReq commonReq,
							ZuojianTokenRes commonRes, boolean result,
							String errmsg, int responseCode) {

					}

					@Override
					public void onResponseEndSuccess(ZuojianYhhdReq commonReq,
							ZuojianTokenRes commonRes, String errmsg,
							int responseCode) {
						if(commonRes != null){
							// Only ret_code "0" stores the token. Any other code, or a null
							// response, stops the chain with a notice and closes the dialog.
							if("0".equals(commonRes.getRet_code())){
								// The token is kept globally in Config.token for getKeShi to read;
								// the return skips the failure notice below.
								Config.token = commonRes.getAccess_token();
								getKeShi();
								return;
							}
						}
						ToastUtil.show(NewTWZXActivity.this, "加载失败");
						progressDialog.dismiss();

					}

					@Override
					public void onResponseEndErr(ZuojianYhhdReq commonReq,
							ZuojianTokenRes commonRes, String errmsg,
							int responseCode) {
						// The library's error message is shown to the user as it is.
						ToastUtil.show(NewTWZXActivity.this, errmsg);
						progressDialog.dismiss();
					}
				});
	}


	private void getKeShi() {
		if (!HttpUtil.checkNet(this)) {
			ToastUtil.show(this, "网络连接失败");
			return;
		} else if( Config.token == null){
			Log.e("NewTWZX", "没有token");
		} else{
			
			ZuojianYhhdReq req = new ZuojianYhhdReq();
			req.setAccess_token(Config.token);
			req.setOperType("394");
			// Only page 1 is requested, with a page size of 50, both sent as strings.
			req.setPage_no("1");
			req.setPage_size("50");
			// 获取科室列表
			final GsonServlet<ZuojianYhhdReq, ZuojianDeptListRes> gsServlet = new GsonServlet<ZuojianYhhdReq, ZuojianDeptListRes>(this);
			gsServlet.request(req, ZuojianDeptListRes.class);
			if (gsServlet.getDialog() != null) {
				gsServlet.setShowDialog(false);
			}

			gsServlet
					.setOnResponseEndListening(new OnResponseEndListening<ZuojianYhhdReq, ZuojianDeptListRes>() {

						@Override
						public void onResponseEnd(ZuojianYhhdReq commonReq,
								ZuojianDeptListRes commonRes, boolean result,
								String errmsg, int responseCode) {

						}

						@Override
						public void onResponseEndSuccess(ZuojianYhhdReq commonReq,
								ZuojianDeptListRes commonRes, String errmsg,
								int responseCode) {
							
							// A null response does nothing, so the dialog stays up until the user
							// cancels it.
							if(commonRes != null){
								if("0".equals(commonRes.getRet_code())){
									list = commonRes.getList();
									myAdapter = new MyAdapter();
									keshi_list.setAdapter(myAdapter);
									progressDialog.dismiss();
								} else {
									ToastUtil.show(NewTWZXActivity.this, "加载失败");
									progressDialog.dismiss();
								}
							}

						}

						@Override
						public void onResponseEndErr(ZuojianYhhdReq commonReq,
								ZuojianDeptListRes commonRes, String errmsg,
								int responseCode) {
							ToastUtil.show(NewTWZXActivity.this, errmsg);
							progressDialog.dismiss();
						}
					});
		}
	}
	
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The adapter is attached only after list is assigned, so this reads the department
			// list from the response.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the department; callers read list directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ZuojianDeptListInfoRes item = list.get(position);
			// A new row inflates the layout and keeps its holder in the view tag; a recycled row
			// takes the holder back from that tag.
			if(convertView == null){
				convertView = LinearLayout.inflate(NewTWZXActivity.this, R.layout.new_twzx_department_item, null);
				holder = new ItemHolder();
				holder.tv_deptname = (TextView) convertView.findViewById(R.id.tv_deptname);
				convertView.setTag(holder);
			} else{
				holder = (ItemHolder) convertView.getTag();
			}
			
			holder.tv_deptname.setText(item.getName());
			return convertView;
		}
		
	}
	
	class ItemHolder{
		TextView tv_deptname;
	}

}
