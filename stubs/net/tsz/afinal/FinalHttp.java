/*
 * Stand-in for afinal's FinalHttp: download(url, target, callBack) fetches the URL with
 * HttpURLConnection on a background thread into the target file and reports progress and success
 * on the main thread. A failed download leaves no file behind and calls nothing.
 */
package net.tsz.afinal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;
import android.os.Handler;
import android.os.Looper;

public class FinalHttp {

	private final Handler main = new Handler(Looper.getMainLooper());

	/**
	 * Returns nothing, unlike afinal's download, which returns a handler that can stop the
	 * transfer, and which also calls onStart and onFailure.
	 */
	public void download(final String url, final String target, final AjaxCallBack callBack) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = new File(target);
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return;
					}
					final long count = conn.getContentLength();
					File dir = file.getParentFile();
					if (dir != null) {
						dir.mkdirs();
					}
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buf = new byte[8192];
						long current = 0;
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
							current += n;
							final long done = current;
							main.post(new Runnable() {
								@Override
								public void run() {
									callBack.onLoading(count, done);
								}
							});
						}
					} finally {
						out.close();
						in.close();
					}
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(file);
						}
					});
				} catch (Exception e) {
					file.delete();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}, "FinalHttp");
		t.setDaemon(true);
		t.start();
	}
}
