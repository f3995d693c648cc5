/*
 * Hosts four bottom tabs (query, home, my services, more) in a TabHost; each tab shows its own
 * activity, and the screen opens on the home tab. The my-services tab's indicator click is
 * replaced by a login check, and a "sys_main" broadcast switches straight to that tab while the
 * receiver is registered, from onCreate to onDestroy. The data cache is pointed at Config.url
 * before any tab is added.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.wdm.tools.DataCache;

/**
 * 主页面 显示底部的4个界面
 * 
 */
public class SystemMainActivity extends TabActivity {
	private TabHost tabHost;
	private BroadCast tabBroadCast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_main);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("sys_main");
		tabBroadCast = new BroadCast();
		this.registerReceiver(tabBroadCast, intentFilter);
		// Set before any tab is added or selected, so the tab activities start with the cache URL
		// already in place.
		DataCache cache=new DataCache(this);
		cache.setUrl(Config.url);
		cache.commit(this);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		TabWidget tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		tabWidget.setStripEnabled(false);
		// setup() must run before tabs are added when the TabHost is found with findViewById.
		tabHost.setup();
		// 查询
		TabHost.TabSpec tabSpec1 = tabHost.newTabSpec("查询");
		tabSpec1.setIndicator(getLayoutInflater().inflate(
				R.layout.system_buttom_query, null));
		tabSpec1.setContent(new Intent(this, QueryActivity.class));
		tabHost.addTab(tabSpec1);
		// 首页
		Intent intent = new Intent(this, SystemHomePageActivity.class);
		TabHost.TabSpec tabSpec2 = tabHost.newTabSpec("首页");
		tabSpec2.setIndicator(getLayoutInflater().inflate(
				R.layout.system_buttom_homepage, null));
		tabSpec2.setContent(intent);

		tabHost.addTab(tabSpec2);
		// 我的服务
		TabHost.TabSpec tabSpec3 = tabHost.newTabSpec("我的服务");
		tabSpec3.setIndicator(getLayoutInflater().inflate(
				R.layout.system_buttom_myserver, null));
		tabSpec3.setContent(new Intent(this, MyServerActivity.class));

		tabHost.addTab(tabSpec3);

		// 更多
		TabHost.TabSpec tabSpec4 = tabHost.newTabSpec("更多");
		tabSpec4.setIndicator(getLayoutInflater().inflate(
				R.layout.system_buttom_stillmore, null));
		tabSpec4.setContent(new Intent(this, StillMoreActivity.class));

		tabHost.addTab(tabSpec4);

		// Tabs are numbered in the order they were added: 0 query, 1 home, 2 my services, 3 more.
		tabHost.setCurrentTab(1);

		// Child 2 is the my-services indicator. Its listener replaces the default tab switch, so
		// with no logged-in user LoginActivity opens with logintype "sys_main" and the current tab
		// stays the same.
		tabHost.getTabWidget().getChildAt(2)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (Config.phUsers == null) {
							Intent intent = new Intent(SystemMainActivity.this,
									LoginActivity.class);
							intent.putExtra("logintype", "sys_main");
							startActivity(intent);
						} else {
							tabHost.setCurrentTab(2);
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		this.unregisterReceiver(tabBroadCast);
		super.onDestroy();
	}

	private class BroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Index 2 is the same my-services tab as above, but this path switches to it without
			// checking Config.phUsers.
			if (intent.getAction().equals("sys_main")) {
				tabHost.setCurrentTab(2);
			} 
		}
	}
}
