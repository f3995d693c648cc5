/*
 * Lists the user's consultation questions, loaded by two chained requests: a login with
 * Config.userName and Config.userPassword that stores the returned access token in Config.token,
 * then a page request that uses that token. The progress dialog opened in onCreate is dismissed by
 * whichever step ends the chain, either on failure or after the list arrives. Tapping a row opens
 * the detail screen with that row's item as an extra, and onResume reloads the list with the
 * stored token on every return after the first.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.request.ZuojianYhhdReq;
import com.selmeria.tyhealth.yuhang.response.ZuojianGetMsgRes;
import com.selmeria.tyhealth.yuhang.response.ZuojianGetMstListInfoRes;
import com.selmeria.tyhealth.yuhang.response.ZuojianTokenRes;
import com.selmeria.tyhealth.yuhang.utils.HttpUtil;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.ideal2.base.gson.GsonServlet;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的咨询
 *
 */
public class NewTWZXMyQuestionActivity extends FinalActivity implements AdapterView.OnItemClickListener{


	@ViewInject(id=R.id.btn_back, click = "onMyClick")
	Button btn_back;
	private  ListView keshi_list;
	private MyAdapter myAdapter;
	/**
	 * One holder is shared as a field; getView reassigns it for each row, so it only refers to the
	 * row currently being bound.
	 */
	private Holder holder;
	/**
	 * Assigned only when the server returns a non-empty list; rows exist only after that, so
	 * onItemClick always finds it set.
	 */
	private  List<ZuojianGetMstListInfoRes> list;
	private ProgressDialog progressDialog;
	/**
	 * Keeps the first onResume from repeating the load that onCreate has already started.
	 */
	private boolean isFirst = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_twzx_my_question_activity);
		keshi_list = (ListView)findViewById(R.id.keshi_list);
		keshi_list.setOnItemClickListener(this);
		// Shown before the login request so that it covers both chained requests.
		progressDialog = ProgressDialog.show(this, "", "正在加载数据", true);
		progressDialog.setCancelable(true);
		getToken(Config.userName, Config.userPassword);
	}
	public void onMyClick(View v){
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item travels as an intent extra, so ZuojianGetMstListInfoRes has to be Serializable
		// or Parcelable for this putExtra call.
		ZuojianGetMstListInfoRes item = list.get(position);
		Intent intent = new Intent(this,NewTWZXMyQuestionInfoActivity.class);
		intent.putExtra("item",item);
		startActivity(intent);
	}

	private void getToken(String userName,String userPW) {
		if(!HttpUtil.checkNet(this)){
			ToastUtil.show(this,"网络连接失败");
			// With no network no callback will run, so the dialog is dismissed here.
			progressDialog.dismiss();
		}else{
			ZuojianYhhdReq req = new ZuojianYhhdReq();
			req.setLogin_name(userName);
			req.setPassword(userPW);
			// Operation code 393 exchanges the login name and password for an access token.
			req.setOperType("393");
			GsonServlet<ZuojianYhhdReq, ZuojianTokenRes> gsServlet = new GsonServlet<ZuojianYhhdReq, ZuojianTokenRes>(this);
			gsServlet.request(req, ZuojianTokenRes.class);
			if(gsServlet.getDialog() != null){
				gsServlet.setShowDialog(false);
			}
			gsServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<ZuojianYhhdReq, ZuojianTokenRes>() {
				@Override
				public void onResponseEnd(ZuojianYhhdReq commonReq, ZuojianTokenRes commonRes, boolean issuccess, String errmsg, int responseCode) {

				}

				@Override
				public void onResponseEndSuccess(ZuojianYhhdReq commonReq, ZuojianTokenRes commonRes, String errmsg, int responseCode) {
					// A ret_code of "0" marks a successful login; any other code, or a null body,
					// ends the chain with a toast.
					if (commonRes != null && "0".equals(commonRes.getRet_code())) {
						Config.token = commonRes.getAccess_token();
						// The token is stored globally before getQuestion reads it.
						getQuestion();
					} else {
						ToastUtil.show(NewTWZXMyQuestionActivity.this, "加载失败");
						progressDialog.dismiss();
					}
				}

				@Override
				public void onResponseEndErr(ZuojianYhhdReq commonReq, ZuojianTokenRes commonRes, String errmsg, int responseCode) {
					ToastUtil.show(NewTWZXMyQuestionActivity.this,errmsg);
					progressDialog.dismiss();
				}
			});
		}
	}
	private void getQuestion() {
		ZuojianYhhdReq req = new ZuojianYhhdReq();
		// Only the first page, with at most 50 questions, is requested; later pages are never
		// loaded.
		req.setPage_no("1");
		req.setPage_size("50");
		req.setOperType("399");
		req.setAccess_token(Config.token);
		GsonServlet<ZuojianYhhdReq, ZuojianGetMsgRes> gsServlet = new GsonServlet<ZuojianYhhdReq, ZuojianGetMsgRes>(this);
		gsServlet.request(req, ZuojianGetMsgRes.class);
		if(gsServlet.getDialog() != null){
			gsServlet.setShowDialog(false);
		}
		gsServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<ZuojianYhhdReq, ZuojianGetMsgRes>() {
			@Override
			public void onResponseEnd(ZuojianYhhdReq commonReq, ZuojianGetMsgRes commonRes, boolean issuccess, String errmsg, int responseCode) {

			}

			@Override
			public void onResponseEndSuccess(ZuojianYhhdReq commonReq, ZuojianGetMsgRes commonRes, String errmsg, int responseCode) {
				if (commonRes != null) {
					// The adapter is replaced only when at least one item came back; an empty
					// result shows a toast and leaves any earlier adapter and list in place.
					if(commonRes.getList() != null && commonRes.getList().size() > 0){
						myAdapter  = new MyAdapter();
						// The adapter reads the list field lazily, so assigning it before
						// setAdapter is enough for getCount to see it.
						list = commonRes.getList();
						keshi_list.setAdapter(myAdapter);
					}else{
						ToastUtil.show(NewTWZXMyQuestionActivity.this, "暂时没有相关信息 ");
					}
				} else {
					ToastUtil.show(NewTWZXMyQuestionActivity.this, errmsg);
				}
				// Dismissed on every success path, including empty and null results.
				progressDialog.dismiss();
			}

			@Override
			public void onResponseEndErr(ZuojianYhhdReq commonReq, ZuojianGetMsgRes commonRes, String errmsg, int responseCode) {
				ToastUtil.show(NewTWZXMyQuestionActivity.this, errmsg);
				progressDialog.dismiss();
			}
		});
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the activity's list field directly, so a later reload that reassigns it
			// changes what this adapter shows.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ZuojianGetMstListInfoRes item = list.get(position);
			if(convertView == null){
				convertView = LayoutInflater.from(NewTWZXMyQuestionActivity.this).inflate(R.layout.new_twzx_my_question_item, null);
				holder = new Holder();
				holder.doctor_name = (TextView)convertView.findViewById(R.id.doctor_name);
				holder.status = (TextView)convertView.findViewById(R.id.status);
				holder.content = (TextView)convertView.findViewById(R.id.content);
				holder.create_time = (TextView)convertView.findViewById(R.id.create_time);
				convertView.setTag(holder);
			}else{
				holder = (Holder)convertView.getTag();
			}
			holder.doctor_name.setText(item.getDoctor_name());
			// Status codes "00" and "01" show as in progress, "1" as not yet rated, "2" as rated;
			// any other code clears the text, so a recycled row never keeps an earlier label.
			if("00".equals(item.getStatus()) || "01".equals(item.getStatus())){
				holder.status.setText("进行中");
			}else if("1".equals(item.getStatus())){
				holder.status.setText("未评价");
			}else if("2".equals(item.getStatus())){
				holder.status.setText("已评价");
			}else{
				holder.status.setText("");
			}
			holder.content.setText(item.getContent());
			holder.create_time.setText(item.getCreate_time());
			return convertView;
		}
	}

	/**
	 * Caches the four text views of a question row; stored as the row view's tag.
	 */
	class Holder{
		TextView doctor_name;
		TextView status;
		TextView content;
		TextView create_time;

	}

	@Override
	protected void onResume(){
		super.onResume();
		// The first onResume follows onCreate, which already loads; later ones, such as returning
		// from the detail screen, reload using Config.token without logging in again.
		if(!isFirst){
			getQuestion();
		}
		isFirst = false;
	}
}
