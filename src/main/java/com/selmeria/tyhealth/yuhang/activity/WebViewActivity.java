/*
 * Hosts the web consultation page in a WebView. It loads Config.consult_url with the token from
 * the intent and keeps same-host links inside the view, while links to other hosts go to an
 * outside viewer. After every page finishes it calls the page's tyGetClientSystemType function.
 * Two JavaScript objects, tianYiLogout and tianYiLogin, are exposed to the page. Their methods
 * post work to mHandler because bridge calls arrive on a background thread and not the UI thread.
 * Logging out and backing out both write Config.url to DataCache before finishing.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.wdm.tools.DataCache;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("JavascriptInterface")
public class WebViewActivity extends FinalActivity {

	@ViewInject(id = R.id.webview)
	WebView webView;

	private String from_login;
	private String tokenString;

	/**
	 * Built during construction on the main thread, so runnables posted from the JavaScript bridge
	 * run on the UI thread, where finish and startActivity can be called.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		tokenString = getIntent().getStringExtra("tokenString");
		String url = Config.consult_url + "?token=" + tokenString;
		webView.loadUrl(url);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// 其他网站的链接交给浏览器打开，不在带接口的 WebView 中加载
				if (Uri.parse(Config.consult_url).getHost().equals(Uri.parse(url).getHost())) {
					view.loadUrl(url);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// 向web页面注入设备类型
				webView.loadUrl("javascript:tyGetClientSystemType('ANDROID')");

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

		});
		webView.addJavascriptInterface(new Object() {
			// The page calls this as tianYiLogout.logout(); the method name and the object name
			// are the JavaScript names.
			public void logout() {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						DataCache cache = new DataCache(
								getApplicationContext());
						cache.setUrl(Config.url);
						cache.commit(WebViewActivity.this
								.getApplicationContext());
						finish();
					}
				});
			}
		}, "tianYiLogout");

		webView.addJavascriptInterface(new Object() {
			public void getToken() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(WebViewActivity.this,
								LoginActivity.class);
						// The login screen opens on top of this activity, which is not finished
						// and stays beneath it.
						intent.putExtra("flag_where", 1);
						startActivity(intent);
					}
				});

			}
		}, "tianYiLogin");
	}

	@Override
	protected void onResume() {
		from_login = getIntent().getStringExtra("from_login");
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				// An exact string match with Config.consult_url. When it matches, Back leaves the
				// screen instead of stepping back through the remaining history.
				if (webView.getUrl().equals(
						Config.consult_url)) {
					DataCache cache = new DataCache(getApplicationContext());
					cache.setUrl(Config.url);
					cache.commit(WebViewActivity.this.getApplicationContext());
					finish();
				} else {
					webView.goBack();
				}

			} else {
				DataCache cache = new DataCache(getApplicationContext());
				cache.setUrl(Config.url);
				cache.commit(WebViewActivity.this.getApplicationContext());
				finish();
			}
			return true;
		}
		// Keys other than Back return false and are not passed on to super.
		return false;
	}
}
