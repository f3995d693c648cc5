/*
 * Home tab screen. On creation it registers a city-change receiver, starts the push client,
 * schedules an update check one second later, sets up usage statistics, requests AMap location
 * fixes, builds a one-page banner and loads the fee-type dictionary into Config.fees_types. Tile
 * taps go through ivClick: for tracked screens it stores a statistics event in Config.EVENT_TYPE1
 * and PASS1 and starts it before opening the screen, and onResume ends that event when the user
 * comes back, then clears both fields. Location fixes are copied into Config and saved to default
 * preferences, and onDestroy releases what onCreate registered.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.IndicationDotList;
import com.selmeria.tyhealth.yuhang.adapter.MyViewPagerAdapter;
import com.selmeria.tyhealth.yuhang.entity.DictionaryItem;
import com.selmeria.tyhealth.yuhang.request.SysDictionaryItemTReq;
import com.selmeria.tyhealth.yuhang.response.SysDictionaryItemTRes;
import com.selmeria.tyhealth.yuhang.service.PreferencesService;
import com.selmeria.tyhealth.yuhang.utils.AutoUpdateUtil;
import com.selmeria.tyhealth.yuhang.utils.HttpUtil;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.selmeria.wdm.tools.DataCache;
import com.ideal2.base.gson.GsonServlet;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.androidpn.client.ServiceManager;

/**
 * 首页
 * 
 */
public class SystemHomePageActivity extends FinalActivity implements
		AMapLocationListener {
	/**
	 * Created in onCreate; onDestroy calls removeUpdates on it, so the request and its removal
	 * must stay paired.
	 */
	private LocationManagerProxy aMapLocManager = null;
	/**
	 * The afinal base class resolves these ids against the layout set in onCreate, which is why
	 * setContentView comes before initView; every tile and the city label share ivClick, which
	 * switches on the view id.
	 */
	@ViewInject(click = "ivClick", id = R.id.iv_system_ghyy)
	ImageView iv_system_ghyy;
	@ViewInject(click = "ivClick", id = R.id.iv_system_dltx)
	ImageView iv_system_dltx;
	@ViewInject(click = "ivClick", id = R.id.iv_system_zndz)
	ImageView iv_system_zndz;
	@ViewInject(click = "ivClick", id = R.id.iv_system_bgcx)
	ImageView iv_system_bgcx;
	@ViewInject(click = "ivClick", id = R.id.iv_system_grzx)
	ImageView iv_system_grzx;
	@ViewInject(click = "ivClick", id = R.id.iv_system_jkzx)
	View iv_system_jkzx;
	@ViewInject(click = "ivClick", id = R.id.iv_system_twzx)
	View iv_system_twzx;
	@ViewInject(click = "ivClick", id = R.id.tv_city)
	TextView tvCity;
	/**
	 * Page list handed to the banner adapter; initView puts a single image into it.
	 */
	private List<View> picViews;
	private LinearLayout.LayoutParams layoutParams;
	private MyViewPagerAdapter myPicViewPagerAdapter;
	// 广告的ViewPager
	@ViewInject(id = R.id.systemmain_viewpager_picture)
	ViewPager viewpager;
	// 页面指示小圆点
	@ViewInject(id = R.id.index_indication)
	IndicationDotList mDotlist;
	/**
	 * Default shared preferences, used here only to store the last location string.
	 */
	private SharedPreferences sp;
	private LocationManager manager;
	private Location location;
	private PreferencesService preferencesService;
	private AutoUpdateUtil auUpdateUtil;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the city label is refreshed only
	 * while this screen exists.
	 */
	private BroadCast cityBroadCast;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_homepage2);
		picViews = new ArrayList<View>();
		preferencesService = new PreferencesService(getApplicationContext());
		sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// Listens for the "from_chooseCity" action so tvCity can show Config.cityName after a city
		// is picked on another screen.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("from_chooseCity");
		cityBroadCast = new BroadCast();
		this.registerReceiver(cityBroadCast, intentFilter);
		
		/************************推送*************************/
		// 启动推送服务
        ServiceManager serviceManager = new ServiceManager(getApplicationContext(),"203.0.113.10","8434");
        // configure the IP and port.
        
        serviceManager.setNotificationIcon(R.drawable.notification);
        // Starts the push client with the host, port and notification icon configured just above.
        serviceManager.startService();
        Log.i("i", "------------push service start--------------");
		/************************推送*************************/
		
		handler.sendEmptyMessageDelayed(2, 1 * 1000);
		//百度统计
		StatService.setSessionTimeOut(30);
		// 用户使用日志实时发送
		StatService.setLogSenderDelayed(0);
		// 发送启动日志
        StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START ,0);
		//初始化地图数据
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// Asks the "lbs" provider for fixes with a 2000 ms minimum interval and a minimum distance
		// of 10; results arrive in onLocationChanged(AMapLocation).
		aMapLocManager.requestLocationUpdates("lbs", 2000, 10, this);
		//初始化控件
		initView();
		//查询费用类型字典
		queryDictionary();
	}
	//查询费用类型字典
		private void queryDictionary(){
			// Without a connection only a toast is shown, and Config.fees_types keeps whatever it
			// already held.
			if (!HttpUtil.checkNet(this)) {
				ToastUtil.show(this, "网络连接失败");
			} else {
				// Points the data cache at Config.url before the request is built, as
				// SystemMainActivity also does.
				DataCache cache=new DataCache(this);
				cache.setUrl(Config.url);
				cache.commit(this);
				SysDictionaryItemTReq req=new SysDictionaryItemTReq();
				// Asks for the dictionary entries of the FEES_TYPE property under operation code
				// 334.
				req.setEntityProperty("FEES_TYPE");
				req.setOperType("334");
				GsonServlet<SysDictionaryItemTReq, SysDictionaryItemTRes> gsServlet = new GsonServlet<SysDictionaryItemTReq, SysDictionaryItemTRes>(this);
				gsServlet.request(req, SysDictionaryItemTRes.class);
				gsServlet.setShowDialog(false);
				// Only the success callback acts; the error and generic end callbacks do nothing,
				// so a failed load leaves Config.fees_types unchanged.
				gsServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<SysDictionaryItemTReq, SysDictionaryItemTRes>() {
					
					@Override
					public void onResponseEndSuccess(SysDictionaryItemTReq commonReq,SysDictionaryItemTRes commonRes, String errmsg, int responseCode) {
						// A null response or a null list adds nothing. Each key is turned into
						// text with +"", so item key 3 is stored under "3".
						if(commonRes!=null){
							List<DictionaryItem> items=commonRes.getList();
							if(items!=null){
								for (DictionaryItem item : items) {
									Config.fees_types.put(item.getItemKey()+"", item.getItemValue());
								}
							}
						}
					}
					
					@Override
					public void onResponseEndErr(SysDictionaryItemTReq commonReq,SysDictionaryItemTRes commonRes, String errmsg, int responseCode) {
					}
					
					@Override
					public void onResponseEnd(SysDictionaryItemTReq commonReq,SysDictionaryItemTRes commonRes, boolean result, String errmsg, int responseCode) {
						
					}
				});
			}
		}
		
	/**
	 * Message 2 is posted one second after onCreate, so the update check runs after the screen is
	 * set up; onDestroy removes it if it is still pending.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 2:
				// 获取后台设置
				preferencesService
						.getIsAutoUpdate();
				// Kept in a field so onDestroy can call stopService on it once it exists.
				auUpdateUtil = new AutoUpdateUtil(
						SystemHomePageActivity.this, "0",
						preferencesService);
				auUpdateUtil.checkVersionSys();  
				break;

			}
		}
	};
	
	/**
	 * Builds a banner of one full-size, center-cropped image and keeps the dot indicator on the
	 * selected page.
	 */
	private void initView() {
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 将小圆点的图片更新为当前被选中的页面对应的小圆点
				mDotlist.setIndex(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// 适用于ViewPager的LayoutParams
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		ImageView imageView = new ImageView(getApplicationContext());
		imageView.setLayoutParams(layoutParams);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(R.drawable.system_homepage_topbg);
		picViews.add(imageView);
		myPicViewPagerAdapter = new MyViewPagerAdapter(picViews);
		viewpager.setAdapter(myPicViewPagerAdapter);

		
	}

	/**
	 * Handles every tile tap by id. Each tracked tile first stores an event id from Config.events
	 * and a label in Config.EVENT_TYPE1 and PASS1, then calls baiduTJ; the city picker and online
	 * consultation record no event. The queue reminder, personal centre and online consultation
	 * tiles need Config.phUsers, and while it is null they open LoginActivity instead, with a
	 * logintype extra naming the tile.
	 */
	public void ivClick(View v) {
		switch (v.getId()) {
		case R.id.tv_city:
			startActivity(new Intent(v.getContext(),ChooseCityActivity.class));
			break;
		case R.id.iv_system_ghyy:
			// Each tracked tile uses its own index 0 to 5 into Config.events, and onResume checks
			// the same six indices, so a new tracked tile needs a matching branch there.
			Config.EVENT_TYPE1 = Config.events[0];
			Config.PASS1 = "挂号预约";
			baiduTJ();
			startActivity((new Intent(SystemHomePageActivity.this,
					GHWOrderRegisterActivity.class)));
			break;
		case R.id.iv_system_dltx:
			// Login gate: with no user, LoginActivity gets "hmfu" and no statistics event is
			// started.
			if (Config.phUsers == null) {
				Intent intent = new Intent(SystemHomePageActivity.this,
						LoginActivity.class);
				intent.putExtra("logintype", "hmfu");
				startActivity(intent);
			} else {
				Config.EVENT_TYPE1 = Config.events[1];
				Config.PASS1 = "队列提醒";
				baiduTJ();
				startActivity((new Intent(SystemHomePageActivity.this,
						MyHBVFActivity.class)));
			}
			break;
		case R.id.iv_system_zndz:
			Config.EVENT_TYPE1 = Config.events[2];
			Config.PASS1 = "智能导诊";
			baiduTJ();
			startActivity((new Intent(SystemHomePageActivity.this,
					IntelligentGuideActivity.class)));
			break;
		case R.id.iv_system_jkzx:
			Config.EVENT_TYPE1 = Config.events[3];
			Config.PASS1 = "健康宣教";
			baiduTJ();
			startActivity((new Intent(SystemHomePageActivity.this,
					HealthInformationActivity.class)));
			break;
		case R.id.iv_system_bgcx:
			Config.EVENT_TYPE1 = Config.events[4];
			Config.PASS1 = "报告查询";
			baiduTJ();
			startActivity((new Intent(v.getContext(),
					ReportListActivity.class)));
			break;
		case R.id.iv_system_grzx:
			if (Config.phUsers == null) {
				Intent intent = new Intent(SystemHomePageActivity.this,
						LoginActivity.class);
				intent.putExtra("logintype", "grzx");
				startActivity(intent);
			} else {
				Config.EVENT_TYPE1 = Config.events[5];
				Config.PASS1 = "个人中心";
				baiduTJ();
				startActivity((new Intent(SystemHomePageActivity.this,
						MyServerActivity.class)));
			}
			break;
		case R.id.iv_system_twzx:
			if (Config.phUsers == null) {
				Intent intent = new Intent(SystemHomePageActivity.this,
						LoginActivity.class);
				intent.putExtra("logintype", "from_home");
				startActivity(intent);
			} else {
				startActivity(new Intent(SystemHomePageActivity.this,
						NewTWZXHospitalListActivity.class));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Starts a statistics event from the values just set; onResume ends it when this screen comes
	 * back to the foreground.
	 */
	private void baiduTJ(){
		StatService.onEventStart(SystemHomePageActivity.this, Config.EVENT_TYPE1, Config.PASS1);
	}
	
	/**
	 * Time of the last back press that showed the exit hint; it is 0 until the first press.
	 */
	private long mExitTime;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Example: a first press at time T finds T − 0 > 2000, so it shows the hint and stores
			// T. A second press at T + 1500 falls within 2000 ms, so the saved login is cleared,
			// Config.phUsers is set to null and the activity finishes. A press at T + 2500 only
			// shows the hint again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				ToastUtil.show(SystemHomePageActivity.this, "再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else {
				new PreferencesService(this).clearLogin();
				Config.phUsers = null;
				finish();
			}
			// Back is consumed in both branches, so the default back handling never runs for it.
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Ends whichever of the six tile events was started before leaving; an empty or unmatched
		// value ends nothing.
		if (Config.events[0].contentEquals(Config.EVENT_TYPE1)) {
			StatService.onEventEnd(SystemHomePageActivity.this,
					Config.events[0], Config.PASS1);
		} else if (Config.events[1].equals(Config.EVENT_TYPE1)) {
			StatService.onEventEnd(SystemHomePageActivity.this,
					Config.events[1], Config.PASS1);
		} else if (Config.events[2].equals(Config.EVENT_TYPE1)) {
			StatService.onEventEnd(SystemHomePageActivity.this,
					Config.events[2], Config.PASS1);
		} else if (Config.events[3].equals(Config.EVENT_TYPE1)) {
			StatService.onEventEnd(SystemHomePageActivity.this,
					Config.events[3], Config.PASS1);
		} else if (Config.events[4].equals(Config.EVENT_TYPE1)) {
			StatService.onEventEnd(SystemHomePageActivity.this,
					Config.events[4], Config.PASS1);
		}else if (Config.events[5].equals(Config.EVENT_TYPE1)) {
			StatService.onEventEnd(SystemHomePageActivity.this,
					Config.events[5], Config.PASS1);
		}
		// Clearing both fields means a later pause and resume cannot end the same event a second
		// time.
		Config.EVENT_TYPE1 = "";
		Config.PASS1 = "";
		// The statistics resume here is paired with the pause reported in onPause.
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	

	@Override
	protected void onDestroy() {
		// Releases what onCreate registered: the city receiver, the location updates and any
		// pending update-check message.
		this.unregisterReceiver(cityBroadCast);
		aMapLocManager.removeUpdates(this);
		handler.removeMessages(2);
		super.onDestroy();
		// The update helper exists only if message 2 fired, which happens when the activity has
		// lived at least one second.
		if (auUpdateUtil != null) {
			auUpdateUtil.stopService();
		}
	}
	
	/**
	 * Reads Config.cityName at receive time, so the sender must store the value before it
	 * broadcasts.
	 */
	private class BroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("from_chooseCity")) {
				tvCity.setText(Config.cityName);
			} 
		}
	}

	/**
	 * Platform location callbacks required by the listener interface. They do nothing here; fixes
	 * are handled by the AMapLocation overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	private AMapLocation aMapLocation;

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A null fix is ignored, so the previous Config coordinates and saved string stay as they
		// were.
		if (location != null) {
			aMapLocation = location;
			Config.latitude = location.getLatitude();
			Config.longitude = location.getLongitude();
			
			// Saves "latitude-longitude" under the key "lastloaction"; for example, 30.42 and
			// 120.3 give "30.42-120.3".
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("lastloaction", Config.latitude + "-"
					+ Config.longitude);
			editor.commit();
		}
	}
}
