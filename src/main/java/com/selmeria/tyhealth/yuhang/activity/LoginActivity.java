/*
 * Signs a user in: it checks that both fields are filled, then sends the account and password with
 * operation type "6" through GsonServlet. On success it stores the user in the static Config
 * fields and in PreferencesService, then starts two independent follow-up requests. One records a
 * login log carrying the device IMEI. The other loads the user's favorites, and only that response
 * decides where the screen goes next. The flag_where and logintype extras, and the IMEI, are read
 * in onCreate so they are ready before any response arrives.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhUserFavorate;
import com.selmeria.tyhealth.yuhang.entity.PhUserLoginLog;
import com.selmeria.tyhealth.yuhang.request.PhUserFavorateQueryReq;
import com.selmeria.tyhealth.yuhang.request.PhUserLoginLogReq;
import com.selmeria.tyhealth.yuhang.request.UserReq;
import com.selmeria.tyhealth.yuhang.response.PhUserFavorateRes;
import com.selmeria.tyhealth.yuhang.response.PhUserLoginLogRes;
import com.selmeria.tyhealth.yuhang.response.UserRes;
import com.selmeria.tyhealth.yuhang.service.PreferencesService;
import com.selmeria.tyhealth.yuhang.utils.HttpUtil;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.selmeria.wdm.tools.DataCache;
import com.ideal2.base.gson.GsonServlet;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 登录界面
 */
public class LoginActivity extends FinalActivity {

	/**
	 * The afinal ViewInject annotation binds each field to the view with that id; entries with a
	 * click attribute send taps to afinalClick.
	 */
	@ViewInject(id = R.id.et_login_username)
	EditText et_login_username;
	@ViewInject(id = R.id.et_login_password)
	EditText et_login_password;

	@ViewInject(id = R.id.bt_login, click = "afinalClick")
	Button bt_login;
	@ViewInject(id = R.id.ll_login_regist, click = "afinalClick")
	LinearLayout ll_login_regist;
	@ViewInject(id = R.id.ll_login_findpwd, click = "afinalClick")
	LinearLayout ll_login_findpwd;

	private PreferencesService preferencesService;

	/**
	 * Holds -1 when the extra is absent; 0 means simply close after login, 1 means open
	 * WebViewActivity, and any other value leaves routing to loginType.
	 */
	private int flag_where;

	private String imei;

	/**
	 * Replaced by the server's list once the favorites query succeeds, then attached to
	 * Config.phUsers.
	 */
	private List<PhUserFavorate> favorateList = new ArrayList<PhUserFavorate>();

	/**
	 * Null when the extra is absent; then, unless flag_where is 0 or 1, the screen stays open
	 * after a successful login.
	 */
	private String loginType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Kept only to be sent in the login log record built by queryloginLogInfoData.
		imei = tm.getDeviceId();
		preferencesService = new PreferencesService(this);
		flag_where = getIntent().getIntExtra("flag_where", -1);
		loginType = getIntent().getStringExtra("logintype");
		// Must run after preferencesService is created, because it reads the saved credentials
		// from it.
		intiData();
	}

	/**
	 * 初始化数据
	 */
	private void intiData() {
		// Prefills both fields from the saved login info, so a returning user can press login
		// directly.
		et_login_username.setText(preferencesService.getLoginInfo().get("loginName").toString());
		et_login_password.setText(preferencesService.getLoginInfo().get("pwd").toString());
	}
	/** UI控件监听事件 */
	@SuppressWarnings("incomplete-switch")
	public void afinalClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login:
            String username = et_login_username.getText().toString();
            String password = et_login_password.getText().toString();
            // The username is checked before the password, so when both are empty only the
            // username message is shown.
            if(username != null && !username.equals("")){
            	if(password != null && !password.equals("")){
            		queryLogin(username, password);
            	}else{
            		ToastUtil.show(this, "密码不能为空");
            	}
            }else{
            	ToastUtil.show(this, "用户名不能为空");
            }
			break;
		case R.id.ll_login_regist:
			// Registering and password recovery both close this screen, so coming back from them
			// does not return here.
			startActivity(new Intent(this, RegisertActivity.class));
			finish();
			break;
		case R.id.ll_login_findpwd:
			startActivity(new Intent(this, FindPasswordActivity.class));
			finish();
			break;
		}

	}

	private void queryLogin(final String username,final String password) {
		// Without a network no request is built; the user only sees a toast.
		if (!HttpUtil.checkNet(this)) {
			ToastUtil.show(this, "网络连接失败");
			return;
		} else {
			// Points the DataCache at Config.url and commits it before the login request is built.
			DataCache cache = new DataCache(this);
			cache.setUrl(Config.url);
			cache.commit(this);
			UserReq req = new UserReq();
			req.setUserAccount(username);
			req.setPwd(password);
			req.setOperType("6");
			GsonServlet<UserReq, UserRes> gsServlet = new GsonServlet<UserReq, UserRes>(this);
			gsServlet.request(req, UserRes.class);
			// The loading dialog is switched off only when the servlet has created one.
			if (gsServlet.getDialog() != null) {
				gsServlet.setShowDialog(false);
			}
			gsServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<UserReq, UserRes>() {

				@Override
				public void onResponseEnd(UserReq commonReq, UserRes commonRes, boolean result, String errmsg,
						int responseCode) {

				}

				@Override
				public void onResponseEndSuccess(UserReq commonReq, UserRes commonRes, String errmsg, int responseCode) {
					// A null body is ignored silently; the user stays on this screen with no
					// message.
					if (commonRes != null) {
						//保存用户信息
						Config.phUsers = commonRes.getPhUsers();
						Config.userName = username;
						Config.userPassword = password;
						// The user id comes from the freshly stored Config.phUsers, so this line
						// must stay after that assignment; the third argument is passed as true.
						preferencesService.saveLoginInfo(username, password, true, Config.phUsers.getId());
						//记录登录日志信息
						queryloginLogInfoData(Config.phUsers.getId(), Config.phUsers.getUser_Account());
						//收藏信息
						queryCollect(Config.phUsers.getId());
					}
				}

				@Override
				public void onResponseEndErr(UserReq req, UserRes res, String errmsg, int responseCode) {
					// Code 200 means the server answered but refused the login, so its own message
					// is shown; any other code gets a generic busy message.
					if (200 == responseCode) {
						ToastUtil.show(LoginActivity.this, errmsg);
					} else {
						ToastUtil.show(LoginActivity.this, "系统繁忙,请稍后再试...");
					}
				}
			});

		}
	}

	/**
	 * 查询收藏列表
	 * 
	 * @param id
	 */
	private void queryCollect(String id) {
		PhUserFavorateQueryReq req = new PhUserFavorateQueryReq();
		req.setUserId(id);
		req.setOperType("313");
		GsonServlet<PhUserFavorateQueryReq, PhUserFavorateRes> gServlet = new GsonServlet<PhUserFavorateQueryReq, PhUserFavorateRes>(
				this);
		gServlet.request(req, PhUserFavorateRes.class);
		gServlet.setShowDialog(false);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<PhUserFavorateQueryReq, PhUserFavorateRes>() {

			@Override
			public void onResponseEnd(PhUserFavorateQueryReq commonReq, PhUserFavorateRes commonRes, boolean result,
					String errmsg, int responseCode) {

			}

			@Override
			public void onResponseEndSuccess(PhUserFavorateQueryReq commonReq, PhUserFavorateRes commonRes,
					String errmsg, int responseCode) {
				if (commonRes != null) {
					favorateList = commonRes.getFavorateList();
					// Routing happens only while a logged-in user is present in Config.
					if (Config.phUsers != null) {
						Config.phUsers.setFavorateList(favorateList);
						// flag_where is tested before loginType, so 0 or 1 wins even when a
						// logintype extra was given. For example, flag_where -1 with loginType
						// "grzx" opens MyServerActivity and then closes this screen.
						if (flag_where == 0) {
							finish();
						}else if(flag_where == 1){
							Intent intent = new Intent(LoginActivity.this,WebViewActivity.class);
							intent.putExtra("from_login", "from_login");
							startActivity(intent);
							finish();
						}
						else if (loginType != null) {
							if(loginType.equals("sys_main")){
								// Instead of opening a screen, this sends a broadcast with the
								// action "sys_main" so a registered receiver can react to the
								// login.
								Intent intentsys = new Intent("sys_main");
								sendBroadcast(intentsys);
								finish();
							}
							else if (loginType.equals("grzx")) {
								startActivity(new Intent(LoginActivity.this,MyServerActivity.class));
								finish();
							} else if (loginType.equals("docinfo")) {
								// These types only close the login screen, which returns the user
								// to the screen that started it.
								finish();
							} else if (loginType.equals("hmfu")) {
								finish();
							} else if (loginType.equals("mzzx")) {
								finish();
							} else if (loginType.equals("from_home")) {
								finish();
							}
							else if(loginType.equals("fromPush")){
								startActivity(new Intent(LoginActivity.this,MessageListActvity.class));
								finish();
							}
						}
					}
				}

			}

			@Override
			public void onResponseEndErr(PhUserFavorateQueryReq commonReq, PhUserFavorateRes commonRes, String errmsg,
					int responseCode) {
				// Same split as the login error: code 200 shows the server's message, anything
				// else shows the busy text.
				if (200 == responseCode) {
					ToastUtil.show(LoginActivity.this, errmsg);
				} else {
					ToastUtil.show(LoginActivity.this, "系统繁忙,请稍后再试...");
				}
			}
		});
	}

	/**
	 * 记录登录日志信息
	 * 
	 * @param user_id
	 * @param user_name
	 */
	private void queryloginLogInfoData(String user_id, String user_name) {
		// Uses the shared cache from getCache rather than a new instance, and sets the URL without
		// calling commit.
		DataCache datacache = DataCache.getCache(this);
		datacache.setUrl(Config.url);
		PhUserLoginLog loginLogInfo = new PhUserLoginLog();
		loginLogInfo.setImei(imei);
		loginLogInfo.setMobile_type(Config.mobile_type);
		loginLogInfo.setUser_id(user_id);
		loginLogInfo.setUser_name(user_name);
		PhUserLoginLogReq req = new PhUserLoginLogReq();
		// The log request is sent with operation type "48", and every callback is empty, so its
		// outcome never reaches the user.
		req.setOperType("48");
		req.setLoginLogInfo(loginLogInfo);
		GsonServlet<PhUserLoginLogReq, PhUserLoginLogRes> gServlet = new GsonServlet<PhUserLoginLogReq, PhUserLoginLogRes>(
				this);
		gServlet.request(req, PhUserLoginLogRes.class);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<PhUserLoginLogReq, PhUserLoginLogRes>() {

			@Override
			public void onResponseEnd(PhUserLoginLogReq commonReq, PhUserLoginLogRes commonRes, boolean result,
					String errmsg, int responseCode) {

			}

			@Override
			public void onResponseEndSuccess(PhUserLoginLogReq commonReq, PhUserLoginLogRes commonRes, String errmsg,
					int responseCode) {

			}

			@Override
			public void onResponseEndErr(PhUserLoginLogReq commonReq, PhUserLoginLogRes commonRes, String errmsg,
					int responseCode) {

			}
		});
	}
}
