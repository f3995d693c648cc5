/*
 * Lets the user rate a question with a star bar and a written comment, then posts both to the
 * server and closes with result code 101 on success. The rating listener keeps point in step with
 * the bar, and the id of the rated question arrives as the "id" intent extra. Submitting first
 * checks that the comment is not blank, then answerScore shows a progress dialog and sends the
 * request with the token held in Config.token.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.request.ZuojianYhhdReq;
import com.selmeria.tyhealth.yuhang.response.ZuojianCommonRes;
import com.selmeria.tyhealth.yuhang.utils.HttpUtil;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.ideal2.base.gson.GsonServlet;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 评星
 *
 */
public class NewTWZXMakeStarActivity extends FinalActivity {


	@ViewInject(id=R.id.btn_back, click = "onMyClick")
	Button btn_back;
	@ViewInject(id=R.id.btn_submit, click = "onMyClick")
	Button btn_submit;
	private RatingBar ratingBar;
	private ProgressDialog progressDialog;
	private EditText question_editText;
	private String id;
	/**
	 * Score sent to the server; it stays at 5 if the user never moves the bar.
	 */
	private  int point = 5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_twzx_make_star_activity);
		question_editText = (EditText)findViewById(R.id.question_editText);
		ratingBar = (RatingBar)findViewById(R.id.ratingBar);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The cast truncates half stars, so a rating of 3.5 is sent as 3.
				point = (int)ratingBar.getRating() ;
			}
		});

		// Sent as question_id; null if the launching intent had no such extra.
		id = getIntent().getStringExtra("id");
	}
	public void onMyClick(View v){
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			String pingyu = question_editText.getText().toString();
			// Blank or whitespace-only comments stop the submit with a toast; trim is used only
			// for this check, and the untrimmed text is what gets sent.
			if(pingyu == null || pingyu.trim().length() <= 0){
				ToastUtil.show(this,"请输入评语");
				return;
			}
			answerScore(pingyu);

			break;
		}
	}
	/**
	 * 提交评价
	 *
	 * @param content
	 */
	private void answerScore(String content) {
		if(!HttpUtil.checkNet(this)){
			ToastUtil.show(this,"网络连接失败");
		}else{
			// The dialog is created on the first submit and reused on later ones.
			if(progressDialog != null){
				progressDialog.show();
			}else{
				progressDialog = ProgressDialog.show(this, "", "正在加载数据", true);
				progressDialog.setCancelable(true);
			}
			ZuojianYhhdReq req = new ZuojianYhhdReq();
			req.setAccess_token(Config.token);
			req.setType("1");
			// The score is sent as a string, e.g. 4 becomes "4".
			req.setScore(point + "");
			req.setContent(content);
			req.setQuestion_id(id);
			req.setOperType("402");

			GsonServlet<ZuojianYhhdReq, ZuojianCommonRes> gsServlet = new GsonServlet<ZuojianYhhdReq, ZuojianCommonRes>(this);
			gsServlet.request(req, ZuojianCommonRes.class);
			// The servlet's own dialog is switched off so that only progressDialog is shown.
			if(gsServlet.getDialog() != null){
				gsServlet.setShowDialog(false);
			}
			gsServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<ZuojianYhhdReq, ZuojianCommonRes>() {
				@Override
				public void onResponseEnd(ZuojianYhhdReq commonReq, ZuojianCommonRes commonRes, boolean issuccess, String errmsg, int responseCode) {

				}

				@Override
				public void onResponseEndSuccess(ZuojianYhhdReq commonReq, ZuojianCommonRes commonRes, String errmsg, int responseCode) {
					if (commonRes != null) {
						// Reports success to the calling screen through result code 101 before
						// closing.
						setResult(101);
						progressDialog.dismiss();
						finish();
					} else {
						ToastUtil.show(NewTWZXMakeStarActivity.this,errmsg);
						progressDialog.dismiss();
					}
				}

				@Override
				public void onResponseEndErr(ZuojianYhhdReq commonReq, ZuojianCommonRes commonRes, String errmsg, int responseCode) {
					ToastUtil.show(NewTWZXMakeStarActivity.this,errmsg);
					progressDialog.dismiss();
				}
			});
		}
	}
}
