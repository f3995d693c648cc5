/*
 * Stand-in for ideal2's GsonServlet, the client of the app's JSON servlet: request() POSTs the
 * request as JSON to the URL (setUrl, else the one DataCache holds) on a background thread, reads
 * the reply as JSON into the response class and reports on the main thread: HTTP 200 with
 * errMsgNo 0 -> onResponseEndSuccess, else onResponseEndErr; then onResponseEnd. A progress dialog
 * shows meanwhile unless setShowDialog(false) comes first. Callers set the listener and the dialog
 * flag after request(), so both are read only on the main thread.
 */
package com.ideal2.base.gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.selmeria.wdm.tools.DataCache;

public class GsonServlet<Q extends CommonReq, R extends CommonRes> {

	public interface OnResponseEndListening<Q extends CommonReq, R extends CommonRes> {
		void onResponseEndSuccess(Q commonReq, R commonRes, String errmsg, int responseCode);

		void onResponseEndErr(Q commonReq, R commonRes, String errmsg, int responseCode);

		void onResponseEnd(Q commonReq, R commonRes, boolean result, String errmsg, int responseCode);
	}

	private static final String NET_ERROR = "网络连接失败，请稍后再试";
	private static final ExecutorService NET = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "GsonServlet");
			t.setDaemon(true);
			return t;
		}
	});
	private static final Gson GSON = new Gson();

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private String url;
	private volatile boolean showDialog = true;
	private volatile OnResponseEndListening<Q, R> listener;
	private volatile ProgressDialog dialog;

	public GsonServlet(Context context) {
		this.context = context;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	/** The progress dialog of the last request(), made at once when request() runs on the main thread. */
	public ProgressDialog getDialog() {
		return dialog;
	}

	public void setOnResponseEndListening(OnResponseEndListening<Q, R> listener) {
		this.listener = listener;
	}

	public void request(final Q req, final Class<R> resClass) {
		final String target = url != null ? url : DataCache.getCache(context).getUrl();
		if (context instanceof Activity && Looper.myLooper() == Looper.getMainLooper()) {
			dialog = newDialog();
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				showDialog();
			}
		});
		NET.execute(new Runnable() {
			@Override
			public void run() {
				int code = -1;
				R res = null;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(target).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					try {
						out.write(GSON.toJson(req).getBytes("UTF-8"));
					} finally {
						out.close();
					}
					code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						res = GSON.fromJson(readAll(conn.getInputStream()), resClass);
					}
				} catch (Exception e) {
					// no answer: reported below as a network failure
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				final int responseCode = code;
				final R commonRes = res;
				main.post(new Runnable() {
					@Override
					public void run() {
						answer(req, commonRes, responseCode);
					}
				});
			}
		});
	}

	private ProgressDialog newDialog() {
		ProgressDialog d = new ProgressDialog(context);
		d.setMessage("正在加载...");
		return d;
	}

	private void showDialog() {
		if (!showDialog || !(context instanceof Activity)) {
			return;
		}
		Activity activity = (Activity) context;
		if (activity.isFinishing() || activity.isDestroyed()) {
			return;
		}
		if (dialog == null) {
			dialog = newDialog();
		}
		dialog.show();
	}

	private void answer(Q req, R res, int responseCode) {
		ProgressDialog d = dialog;
		if (d != null && d.isShowing() && !((Activity) context).isDestroyed()) {
			d.dismiss();
		}
		OnResponseEndListening<Q, R> l = listener;
		if (l == null) {
			return;
		}
		boolean ok = responseCode == HttpURLConnection.HTTP_OK && res != null
				&& res.getErrMsgNo() == 0;
		String errmsg;
		if (ok) {
			errmsg = res.getErrMsg();
			l.onResponseEndSuccess(req, res, errmsg, responseCode);
		} else {
			errmsg = res != null && res.getErrMsg() != null ? res.getErrMsg() : NET_ERROR;
			l.onResponseEndErr(req, res, errmsg, responseCode);
		}
		l.onResponseEnd(req, res, ok, errmsg, responseCode);
	}

	private static String readAll(InputStream in) throws java.io.IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
