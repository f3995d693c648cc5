/*
 * Hosts the guide menu: an image carousel plus five image buttons, each of which records a Baidu
 * analytics event and opens a search screen. initView fills the ViewPager with five bundled
 * drawables and starts a background thread. Every 2000 ms that thread posts the next page index to
 * the main-thread handler, which moves both the pager and the dot indicator. Clicks put an event
 * id and label in Config.EVENT_TYPE2 and Config.PASS2 and start the event; onResume ends the
 * matching event and clears both fields. Two further paths rebuild the carousel: queryPicData from
 * a hospital-info response, and handler message 1 from bitmap_web_list.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.adapter.IndicationDotList;
import com.selmeria.tyhealth.yuhang.adapter.MyViewPagerAdapter;
import com.selmeria.tyhealth.yuhang.entity.PhHospitalInfo;
import com.selmeria.tyhealth.yuhang.entity.PhHotPic;
import com.selmeria.tyhealth.yuhang.request.MobileHospitalInfoReq;
import com.selmeria.tyhealth.yuhang.response.MobileHostpitalInfoRes;
import com.selmeria.tyhealth.yuhang.utils.BitmapUtil;
import com.selmeria.wdm.tools.DataCache;
import com.ideal2.base.gson.GsonServlet;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class IntelligentGuideActivity extends FinalActivity {
	@ViewInject(click = "onMyClick", id = R.id.btn_back)
	Button btn_back;
	@ViewInject(click = "onMyClick", id = R.id.iv_zhcx)
	ImageView iv_zhcx;
	@ViewInject(click = "onMyClick", id = R.id.iv_fjyy)
	ImageView iv_fjyy;
	@ViewInject(click = "onMyClick", id = R.id.iv_rtdz)
	ImageView iv_rtdz;
	@ViewInject(click = "onMyClick", id = R.id.iv_ayyz)
	ImageView iv_ayyz;
	@ViewInject(click = "onMyClick", id = R.id.iv_ajbz)
	ImageView iv_ajbz;
	@ViewInject(id = R.id.main_viewpager_picture)
	ViewPager vp_picture;
	@ViewInject(id = R.id.main_tv_pic)
	TextView tv_pic;
	/**
	 * Its count must equal picViews.size(), so every place that rebuilds picViews resets both
	 * count and index.
	 */
	@ViewInject(id = R.id.index_indication)
	IndicationDotList index_indication;

	/**
	 * Read by the scroll thread for wrapping and rebuilt on the main thread.
	 */
	private List<View> picViews;
	private LinearLayout.LayoutParams layoutParams;
	private MyViewPagerAdapter myPicViewPagerAdapter;
	/**
	 * While true, the scroll loop continues without sleeping or posting, so auto-advance pauses.
	 */
	private boolean isTouch;
	/**
	 * Filled in response order, in parallel with pic_title.
	 */
	private List<String> pic_download_url;
	private List<String> pic_title;
	private List<Bitmap> bitmap_web_list;

	/**
	 * Built during activity construction on the main thread, so messages posted from the scroll
	 * thread are handled where views may be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			// i counts every entry, nulls included, and the title at index i is removed for a null
			// bitmap; bitmaps [A, null, C] with titles [a, b, c] give views [A, C] and titles [a,
			// c].
			case 1:
				picViews.clear();
				int i=0;
				for (Bitmap bitmap : bitmap_web_list) {
					if (bitmap != null) {
						ImageView imageView = new ImageView(getApplicationContext());
						imageView.setLayoutParams(layoutParams);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imageView.setImageBitmap(bitmap);
						picViews.add(imageView);
					}else{
						//干掉对应的标题
						if(i<pic_title.size()){
							pic_title.remove(i);
						}
					}
					i++;
				}
				// Only the first title is ever shown; page changes update the dots but not the
				// caption.
				if(pic_title.size()>0){
					tv_pic.setText(pic_title.get(0));
				}
				index_indication.setCount(picViews.size());
				index_indication.setIndex(0);
				myPicViewPagerAdapter = new MyViewPagerAdapter(picViews);
				vp_picture.setAdapter(myPicViewPagerAdapter);
				break;
			// arg1 is the target page, and message codes 2 and 3 both move the dots and the pager.
			case 2:
			case 3:
				int position = msg.arg1;
				index_indication.setIndex(position);
				vp_picture.setCurrentItem(position);
				break;

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intelligent_guide2);
		picViews = new ArrayList<View>();
		pic_title = new ArrayList<String>();
		pic_download_url = new ArrayList<String>();
		bitmap_web_list = new ArrayList<Bitmap>();
		// Baidu Mobile Stats setup: session timeout 30, no delay before logs are sent, and logs
		// sent when the app starts.
		StatService.setSessionTimeOut(30);
		StatService.setLogSenderDelayed(0);
		StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 0);
		initView();
	}

	private void initView() {
		// Swiping updates only the dots; the scroll thread keeps its own index and continues from
		// it.
		vp_picture.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				index_indication.setIndex(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
        });
		
		// One LayoutParams instance is shared by every carousel image.
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		ImageView imageView1 = new ImageView(getApplicationContext());
		imageView1.setLayoutParams(layoutParams);
		imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView1.setImageResource(R.drawable.system_gg3);
		picViews.add(imageView1);

		ImageView imageView2 = new ImageView(getApplicationContext());
		imageView2.setLayoutParams(layoutParams);
		imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView2.setImageResource(R.drawable.system_gg4);
		picViews.add(imageView2);
		
		ImageView imageView4 = new ImageView(getApplicationContext());
		imageView4.setLayoutParams(layoutParams);
		imageView4.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView4.setImageResource(R.drawable.system_gg7);
		picViews.add(imageView4);
		
		// Added after imageView4, so the display order is gg3, gg4, gg7, gg5, gg6.
		ImageView imageView3 = new ImageView(getApplicationContext());
		imageView3.setLayoutParams(layoutParams);
		imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView3.setImageResource(R.drawable.system_gg5);
		picViews.add(imageView3);
		
		ImageView imageView5 = new ImageView(getApplicationContext());
		imageView5.setLayoutParams(layoutParams);
		imageView5.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView5.setImageResource(R.drawable.system_gg6);
		picViews.add(imageView5);
		
	
		index_indication.setCount(picViews.size());
		index_indication.setIndex(0);
		myPicViewPagerAdapter = new MyViewPagerAdapter(picViews);
		vp_picture.setAdapter(myPicViewPagerAdapter);
		// A Thread can be started only once, so initView must run once per instance.
		thread.start();
	}

	/**
	 * Written only by the scroll thread; it is the next page to post.
	 */
	private int index = 0;// 记录当前pager的索引
	/**
	 * Set by onDestroy; the loop exits at its next check.
	 */
	private boolean isExit = false;// 结束循环方法的变量

	/**
	 * With five pages the thread posts 0, 1, 2, 3, 4; then index becomes 5, which exceeds 4 and
	 * resets to 0. The first post, after 2 s, repeats page 0, which is already showing.
	 */
	private Thread thread = new Thread() {
		public void run() {
			try {
				while (!isExit) {
					if (isTouch) {
						continue;
					}
					sleep(2000);
					Message msg = new Message();
					msg.arg1 = index;
					msg.what = 3;
					handler.sendMessage(msg);
					index++;
					if (index > picViews.size() - 1) {
						index = 0;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	public void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
			
			
		// Each case sets the event pair before baiduTJ reads it; onResume ends the same event when
		// the user returns.
		case R.id.iv_ayyz:  //按医院找专家
			Config.EVENT_TYPE2=Config.events[6];
			Config.PASS2="按医院找专家";
			baiduTJ();
			startActivity(new Intent(this, HospitalListActivity.class));
			break;
		case R.id.iv_ajbz:  //按疾病找专家
			Config.EVENT_TYPE2=Config.events[7];
			Config.PASS2="按疾病找专家";
			baiduTJ();
			startActivity(new Intent(this, ComplaintListActivity.class));
			break;
			
		case R.id.iv_zhcx:  //综合查询
			Config.EVENT_TYPE2=Config.events[8];
			Config.PASS2="综合查询";
			baiduTJ();
			startActivity(new Intent(this, ComprehensiveQueryActivity.class));
			break;
			
		case R.id.iv_fjyy:  //附近医院
			Config.EVENT_TYPE2=Config.events[9];
			Config.PASS2="附近医院";
			baiduTJ();
			startActivity(new Intent(this, NearbyHospitalActivity.class));
			break;
		case R.id.iv_rtdz:  //人体导诊
			Config.EVENT_TYPE2=Config.events[10];
			Config.PASS2="人体导诊";
			baiduTJ();
			startActivity(new Intent(this, HumanGuidanceActivity.class));
			break;
			
		}
	}

	/**
	 * Starts a timed event keyed by the Config pair; the matching end call is in onResume.
	 */
	private void baiduTJ() {
		StatService.onEventStart(this, Config.EVENT_TYPE2,Config.PASS2);
	}

	
	/**
	 * 查询某个医院的图片
	 */
	private void queryPicData() {
		final DataCache datacache = DataCache.getCache(this);
		datacache.setUrl(Config.url);
		MobileHospitalInfoReq req = new MobileHospitalInfoReq();
		PhHospitalInfo hospinfo = new PhHospitalInfo();
		hospinfo.setId(Config.hosId);
		req.setPhHospitalInfo(hospinfo);
		// The response is parsed as MobileHostpitalInfoRes.
		req.setOperType("325");
		GsonServlet<MobileHospitalInfoReq, MobileHostpitalInfoRes> gServlet = new GsonServlet<MobileHospitalInfoReq, MobileHostpitalInfoRes>(
				this);

		gServlet.request(req, MobileHostpitalInfoRes.class);

		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<MobileHospitalInfoReq, MobileHostpitalInfoRes>() {
							@Override
							public void onResponseEnd(
									MobileHospitalInfoReq commonReq,MobileHostpitalInfoRes commonRes,
									boolean result, String errmsg, int responseCode) {
							}

							@Override
							public void onResponseEndSuccess(
									MobileHospitalInfoReq commonReq,
									MobileHostpitalInfoRes commonRes,
									String errmsg,
									int responseCode) {
								if (commonRes != null) {
									pic_title.clear();
									pic_download_url.clear();
									picViews.clear();
									// Each picture adds a title, its path and an empty view; the
									// view, the handler and code 3 go to
									// BitmapUtil.downloadBitmap.
									for (int i = 0; i < commonRes.getPicList().size(); i++) {
										PhHotPic phHotPic = commonRes
												.getPicList().get(i);
										String path = phHotPic
												.getPicPath();
										path = path
												.replaceAll("upload/hotpic/",
														"");
										//获取图片的地址，一一对应，将其加入到pic_download_url中
										pic_download_url.add(phHotPic
												.getPicPath());
										pic_title.add(phHotPic.getPicName());
										ImageView imageView = new ImageView(
												getApplicationContext());
										imageView.setLayoutParams(layoutParams);
										imageView
												.setScaleType(ImageView.ScaleType.CENTER_CROP);
										picViews.add(imageView);
										// A null or blank path leaves the view empty but still
										// counted, so titles and pages keep the same positions.
										if (phHotPic.getPicPath() != null
												&& !phHotPic.getPicPath().trim()
														.equals("")) {
											BitmapUtil.downloadBitmap(imageView, Config.down_path+phHotPic.getPicPath(), handler, 3);
										}
									}

									if (pic_title.size() > 0) {
										tv_pic.setText(pic_title.get(0));
									}
									index_indication.setCount(picViews.size());
									index_indication.setIndex(0);
									myPicViewPagerAdapter = new MyViewPagerAdapter(
											picViews);
									vp_picture
											.setAdapter(myPicViewPagerAdapter);
								} else {
									// A null response keeps the current carousel and only shows a
									// toast.
									Toast.makeText(
											getApplicationContext(),
											"没有该医院的信息！",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onResponseEndErr(MobileHospitalInfoReq commonReq,MobileHostpitalInfoRes commonRes,
									String errmsg, int responseCode) {
								// Shows the server's error message as given.
								Toast.makeText(getApplicationContext(),errmsg, Toast.LENGTH_SHORT).show();
							}
						});

	}
	
	protected void onResume(){
		super.onResume();
		// Only events 6 to 10, the five menu buttons, are ended here; clearing the pair afterwards
		// keeps a later resume from ending an event twice.
		if(Config.events[6].contentEquals(Config.EVENT_TYPE2)){
			StatService.onEventEnd(this, Config.events[6],Config.PASS2);
		}else if(Config.events[7].equals(Config.EVENT_TYPE2)){
			StatService.onEventEnd(this, Config.events[7],Config.PASS2);
		}else if(Config.events[8].equals(Config.EVENT_TYPE2)){
			StatService.onEventEnd(this, Config.events[8],Config.PASS2);
		}else if(Config.events[9].equals(Config.EVENT_TYPE2)){
			StatService.onEventEnd(this, Config.events[9],Config.PASS2);
		}else if(Config.events[10].equals(Config.EVENT_TYPE2)){
			StatService.onEventEnd(this, Config.events[10],Config.PASS2);
		}
		Config.EVENT_TYPE2="";
		Config.PASS2="";
		// Paired with StatService.onPause for page-duration tracking.
		StatService.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy so that the scroll thread stops at its next loop check.
		isExit = true;
		super.onDestroy();
	}
	
}
