/*
 * Runs the sign-up screen and then logs the new user in. The get-code tap builds a four-digit code
 * on the device, sends it by SMS through sendSmsMessge, and starts a Timer whose ticks go through
 * mHandler to hide the tap target for a 60-step countdown. The register tap checks the phone,
 * name, ID card, both passwords and the typed code against codeStr. It then chains three server
 * calls: registUser, then queryLoginData to log in and fill Config and the saved preferences, then
 * queryAddData to store the user as a contact before EditPersonInfoActivity opens. codeStr and
 * idCard are shared between the taps and the later callbacks, so validation must set idCard before
 * the login callback reads it.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhCommonContactInfo;
import com.selmeria.tyhealth.yuhang.request.MobilePhCommonContactInfoReq;
import com.selmeria.tyhealth.yuhang.request.SmsReq;
import com.selmeria.tyhealth.yuhang.request.UserRegisterReq;
import com.selmeria.tyhealth.yuhang.request.UserReq;
import com.selmeria.tyhealth.yuhang.response.SmsRes;
import com.selmeria.tyhealth.yuhang.response.UserRegisterRes;
import com.selmeria.tyhealth.yuhang.response.UserRes;
import com.selmeria.tyhealth.yuhang.service.PreferencesService;
import com.selmeria.tyhealth.yuhang.utils.HttpUtil;
import com.selmeria.tyhealth.yuhang.utils.IDCardUtil;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.selmeria.wdm.tools.DataCache;
import com.ideal2.base.gson.CommonRes;
import com.ideal2.base.gson.GsonServlet;

import java.security.SecureRandom;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @Title: 注册
 */
public class RegisertActivity extends FinalActivity{

	// 手机号码
	@ViewInject(id = R.id.et_regist_phone)
	EditText et_regist_phone;
	// 姓名
	@ViewInject(id = R.id.et_regist_username)
	EditText et_regist_username;
	// 身份证
	@ViewInject(id = R.id.et_id_card)
	EditText et_id_card;
	// 密码
	@ViewInject(id = R.id.et_regist_password)
	EditText et_regist_password;
	// 确认密码
	@ViewInject(id = R.id.et_regist_repwd)
	EditText et_regist_repwd;
	// 验证码
	@ViewInject(id = R.id.et_regist_yanzhengma)
	EditText et_regist_yanzhengma;
	// 获取验证码
	@ViewInject(click = "afinalClick", id = R.id.ll_get_yangzhenma)
	LinearLayout ll_get_yangzhenma;
	// 注册
	@ViewInject(click = "afinalClick", id = R.id.bt_regist)
	Button bt_regist;
	//返回
	@ViewInject(click = "afinalClick", id = R.id.btn_selectcity)
	Button btn_selectcity;
	
	// 首选项
	private PreferencesService preferencesService;
	/**
	 * Holds the normalised ID number that the register tap's validation builds; the login callback
	 * reads it again later for the sex, birthday and ID fields of the contact record.
	 */
	private String idCard;

	// ==================获取验证码时间累计=======================
	private Timer timer;
	/**
	 * Counts the countdown steps left; each code request resets it to 60 and each timer tick takes
	 * one off, so the get-code target stays hidden for about 60 seconds.
	 */
	private int time = 60;
	/**
	 * Holds the last code sent by SMS; an empty value means no code is valid, and the register tap
	 * rejects every input while it is empty.
	 */
	private String codeStr = "";
	/**
	 * The Handler is built on the main thread, so tick messages posted from the Timer thread are
	 * handled where views may be changed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					// Each what==1 message is one second. When time reaches 0 the target
					// reappears, the code is cleared and the timer stops, so registering after
					// that needs a new code.
					time--;
					if (time > 0) {
						ll_get_yangzhenma.setVisibility(View.INVISIBLE);
					} else {
						ll_get_yangzhenma.setVisibility(View.VISIBLE);
						codeStr = "";
						timer.cancel();
					}
					break;
			
				default:
					break;
			}

		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist);
		preferencesService = new PreferencesService(this);
	}
	
	public void afinalClick(View v) {
		switch (v.getId()) {
		case R.id.btn_selectcity:
			startActivity(new Intent(RegisertActivity.this,LoginActivity.class));
			finish();
			break;
		case R.id.ll_get_yangzhenma:
			/*-------------------发送验证码------------------*/
			ToastUtil.show(this, "验证码已经发送,请及时查看");
			// Each of the four digits is drawn from 0 to 9 and appended as text in order. For
			// example, the draws 3, 0, 7, 1 give codeStr "3071", and a leading zero is kept.
			Random random = new SecureRandom();
			int[] code = new int[4];
			for (int i = 0; i < code.length; i++) {
				code[i] = random.nextInt(10);
			}
			codeStr = "";
			for (int i = 0; i < code.length; i++) {
				codeStr += code[i];
			}
			String content = "您的验证码为：" + codeStr + "(天翼健康)";
			String phonenumber = et_regist_phone.getText().toString().trim();
			// With an empty phone field nothing is sent and no countdown starts, but codeStr still
			// holds the new code.
			if (!"".equals(phonenumber)) {
				SmsReq smsreq = new SmsReq();
				smsreq.setContent(content);
				smsreq.setDest_number(phonenumber);
				smsreq.setOperType("102");
				// ============发生短信=========
				sendSmsMessge(smsreq);
				// ============发生短信结束=========
				/*--------------------时间累计----------------------*/
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
					}
				};
				// Any timer left from an earlier request is cancelled first, so two tasks never
				// count time down together.
				if (timer != null) {
					timer.cancel();
				}
				time = 60;
				timer = new Timer();
				// The first tick comes after one second and then one every second; the TimerTask
				// only posts a message and never touches views itself.
				timer.schedule(task, 1000, 1000);
				
				if (time <= 0) {
					timer.cancel();
					codeStr = "";
				}
			}
			break;
		case R.id.bt_regist:
			/*---------判断手机号码---------------*/
			String user_phone = et_regist_phone.getText().toString();
			String user_name = et_regist_username.getText().toString();
			String user_pwd = et_regist_password.getText().toString();
			String user_repwd = et_regist_repwd.getText().toString();
			String user_code = et_regist_yanzhengma.getText().toString().trim();

			if (user_phone.equals("") || user_phone == null) {
				ToastUtil.show(this, "用户名不能为空");
				return;
			}

			if (!IDCardUtil.isMobileNO(user_phone)) {
				ToastUtil.show(this, "您输入的手机号码无效");
				return;
			}

			et_regist_phone.setBackgroundDrawable(null);

			if (user_name.equals("") || user_name == null) {
				ToastUtil.show(this, "姓名不能为空");
				return;
			}
			
			if (null==et_id_card.getText()||"".equals(et_id_card.getText().toString().trim())) {
				ToastUtil.show(this, "身份证不能为空");
				return;
			}

			try {
				String idNumber=et_id_card.getText().toString().trim();
				// A 15-character number is widened by putting "19" after its first six characters.
				// That gives 17 characters, so substring(17) below yields an empty check digit and
				// idCard is those 17 characters.
				if(idNumber.length()==15)
					{
					 //升级到18位
					idNumber=idNumber.substring(0, 6)+"19"+idNumber.substring(6);
					}
				// For 18-character input only the last character is upper-cased, so a trailing x
				// becomes X. Input shorter than 17 characters throws IndexOutOfBoundsException
				// here, and the catch below reports it as invalid.
				String first17 = idNumber.substring(0, 17);
				String checkDigit = idNumber.substring(17);
				checkDigit=checkDigit.toUpperCase();
				idCard=first17+checkDigit;
				
				// IDCardValidate returns an empty string when the number is valid and a message
				// otherwise. The message shown comes from validating the raw field text, not from
				// idCard.
				if (!IDCardUtil.IDCardValidate(idCard)
						.equals("")) {
					Toast.makeText(
							getApplicationContext(),
							IDCardUtil.IDCardValidate(et_id_card.getText()
									.toString().trim()), Toast.LENGTH_LONG)
							.show();
					return;
				}
			} catch (ParseException | IndexOutOfBoundsException e) {
				Toast.makeText(getApplicationContext(), "身份证无效",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				return;
			}

			// Both passwords are compared untrimmed; the first must have at least 6 characters and
			// the second must match it exactly.
			if (user_pwd.equals("") || user_pwd == null) {
				ToastUtil.show(this, "用户密码不能为空");
				return;
			} else if (user_pwd.length() < 6) {
				ToastUtil.show(this, "请输入有效密码");
				return;
			}
			
			if (user_repwd.equals("") || user_repwd == null) {
				ToastUtil.show(this, "请再次输入密码");
				return;
			} else if (!user_repwd.equals(user_pwd)) {
				ToastUtil.show(this, "两次密码输入不一致,请重新输入");
				return;
			} 

			// The typed code is trimmed and must equal the last generated code. Once the countdown
			// clears codeStr, every code fails here.
			if ("".equals(codeStr) || !codeStr.equals(user_code)) {
				ToastUtil.show(this, "验证码错误");
				return;
			}

			/*------------------------------注册------------------------------*/
			registUser(user_phone, user_name, user_pwd, idCard);
			break;
		}
	}

	/**
	 * @Description: 注册用户
	 */
	private void registUser(final String user_phone, String user_name,
			final String user_pwd, String user_zj) {
		// Returns early when HttpUtil.checkNet reports no network. Otherwise it posts an
		// operation-10 register request with an empty hospital id.
		if (HttpUtil.checkNet(this) == false) {// 网络不可用
			ToastUtil.show(this, "网络连接失败");
			return;
		} else {
			UserRegisterReq req = new UserRegisterReq();
			req.setUserAccount(user_phone);
			req.setName(user_name);
			req.setZjNumber(user_zj);
			req.setPwd(user_pwd);
			req.setHospId("");
			req.setOperType("10");// 注册操作--10

			GsonServlet<UserRegisterReq, UserRegisterRes> gsonServlet = new GsonServlet<UserRegisterReq, UserRegisterRes>(this);
			gsonServlet.request(req, UserRegisterRes.class);// 数据请求
			gsonServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<UserRegisterReq, UserRegisterRes>() {

				@Override
				public void onResponseEndSuccess(UserRegisterReq commonReq,
						UserRegisterRes commonRes, String errmsg,
						int responseCode) {
					// Only a non-null response goes on to the login step. The returned user id is
					// passed along because the login response's user object is given this id.
					if (commonRes != null) {// 注册成功
						final String use_id = commonRes.getUserId();

						queryLoginData(user_phone, user_pwd,use_id);
					}
				}

				@Override
				public void onResponseEndErr(UserRegisterReq commonReq,
						UserRegisterRes commonRes, String errmsg,
						int responseCode) {
					// Response code 200 means the server sent its own error text, which is shown;
					// any other code shows a generic busy message.
					if(responseCode==200){
					ToastUtil.show(RegisertActivity.this, errmsg);
					}else{
						ToastUtil.show(RegisertActivity.this, "系统繁忙,请稍候再试...");
					}
				}

				@Override
				public void onResponseEnd(UserRegisterReq commonReq,
						UserRegisterRes commonRes, boolean result,
						String errmsg, int responseCode) {
					
				}
			});
		}
	}

	/**
	 * @Description:注册成功后，自动登录
	 */
	private void queryLoginData(final String user_name, final String pwd,final String use_id) {
		// Points the shared DataCache at Config.url, then logs in with operation 6 using the new
		// phone and password, with the progress dialog off.
		DataCache datacache=DataCache.getCache(this);
		
		datacache.setUrl(Config.url);
		UserReq req = new UserReq();
		req.setOperType("6");
		req.setUserAccount(user_name);
		req.setPwd(pwd);

		GsonServlet<UserReq, UserRes> gServlet = new GsonServlet<UserReq, UserRes>(this);
		gServlet.request(req, UserRes.class);
		gServlet.setShowDialog(false);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<UserReq, UserRes>() {

			@Override
			public void onResponseEndSuccess(UserReq commonReq, UserRes commonRes,String errmsg, int responseCode) {
				// A successful login fills the global Config user fields and saves the credentials
				// with the server-issued id. It then builds the contact record from both the login
				// response and idCard.
				if (commonRes != null) {
					Config.phUsers = commonRes.getPhUsers();
					Config.phUsers.setId(use_id);
					Config.userName = user_name;
					Config.userPassword = pwd;
					preferencesService.saveLoginInfo(user_name, pwd, true,use_id);

					PhCommonContactInfo entity = new PhCommonContactInfo();
					entity.setUserId(Config.phUsers.getId());
					entity.setContactName(Config.phUsers.getName());
					// A result of "男" maps to Config.man, "女" maps to Config.woman, and anything
					// else maps to "0".
					String sex=IDCardUtil.getSexByIdCard(idCard);
					if(sex.equals("男")){
						entity.setContactSex(Config.man);
					}else if(sex.equals("女")){
						entity.setContactSex(Config.woman);
					}else{
						entity.setContactSex("0");
					}
					
					entity.setContactPhone(Config.phUsers.getUser_Account());
					entity.setContactBrithday(IDCardUtil.getBirthday(idCard));
					entity.setPhUserCard(new ArrayList<>());
					entity.setZjType("1");// 身份证
					entity.setMedicalCardnum("");
					entity.setIsVisit("1");
					entity.setZjNumber(idCard);
					entity.setContactPersonName(Config.phUsers.getContact_person_name());
					entity.setContactPersonPhone(Config.phUsers.getContact_person_phone());
					entity.setContactAdd(Config.phUsers.getUser_add());
					entity.setCreater(Config.phUsers.getName());
					entity.setCreateTime(new Date(System.currentTimeMillis()));

					queryAddData(entity);
				}
			}

			@Override
			public void onResponseEndErr(UserReq commonReq, UserRes commonRes,
					String errmsg, int responseCode) {
				Toast.makeText(getApplicationContext(), errmsg,Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponseEnd(UserReq commonReq, UserRes commonRes,
					boolean result, String errmsg, int responseCode) {
				
			}
		});

	}

	/**
	 * Posts the contact record as operation 315 with no dialog. Error callbacks do nothing, so the
	 * screen only closes through the success callback.
	 */
	protected void queryAddData(PhCommonContactInfo entity) {
		MobilePhCommonContactInfoReq req = new MobilePhCommonContactInfoReq();

		req.setPhCommonContactInfo(entity);
		req.setOperType("315");

		GsonServlet<MobilePhCommonContactInfoReq, CommonRes> gsServlet = new GsonServlet<MobilePhCommonContactInfoReq, CommonRes>(this);
		gsServlet.request(req, CommonRes.class);
		gsServlet.setShowDialog(false);
		gsServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<MobilePhCommonContactInfoReq, CommonRes>() {

			@Override
			public void onResponseEndSuccess(
					MobilePhCommonContactInfoReq commonReq,
					CommonRes commonRes, String errmsg, int responseCode) {
				if (commonRes != null) {
					ToastUtil.show(RegisertActivity.this,"注册成功,请完善个人信息");
				       // 跳转至完善个人信息界面
	                   Intent intent = new Intent(RegisertActivity.this,EditPersonInfoActivity.class);
	                   intent.putExtra("isFirst", true);
	                   startActivity(intent);
				} else {
					ToastUtil.show(getApplicationContext(), "失败");
				}
				// finish runs in both branches, so a null response also closes the screen after
				// its failure toast.
				finish();
			}

			@Override
			public void onResponseEndErr(
					MobilePhCommonContactInfoReq commonReq,
					CommonRes commonRes, String errmsg, int responseCode) {}

			@Override
			public void onResponseEnd(MobilePhCommonContactInfoReq commonReq,
					CommonRes commonRes, boolean result, String errmsg,
					int responseCode) {}
		});
	}
	
	//===============发生短信=========
	protected void sendSmsMessge(SmsReq smsreq) {
		// Nothing waits for the outcome: all callbacks are empty and no dialog shows, so the
		// countdown runs whether or not the SMS is delivered.
		GsonServlet<SmsReq, SmsRes> gsonServlet = new GsonServlet<SmsReq, SmsRes>(this);
		gsonServlet.request(smsreq, SmsRes.class);
		gsonServlet.setShowDialog(false);
		gsonServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<SmsReq, SmsRes>() {

			@Override
			public void onResponseEndSuccess(SmsReq commonReq,
					SmsRes commonRes, String errmsg, int responseCode) {
					
			}

			@Override
			public void onResponseEndErr(SmsReq commonReq, SmsRes commonRes,
					String errmsg, int responseCode) {}

			@Override
			public void onResponseEnd(SmsReq commonReq, SmsRes commonRes,
					boolean result, String errmsg, int responseCode) {
				
			}
		});
	}
}
