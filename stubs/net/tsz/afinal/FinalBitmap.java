/*
 * Stand-in for afinal's FinalBitmap: display(view, uri) loads the picture on a background thread
 * (an http(s) URL with HttpURLConnection, anything else as a local file path) and sets it on the
 * view on the main thread. Nothing is cached.
 */
package net.tsz.afinal;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class FinalBitmap {

	private static final ExecutorService LOADER = Executors.newFixedThreadPool(3,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "FinalBitmap");
					t.setDaemon(true);
					return t;
				}
			});
	/** The last uri asked for each view (main thread only): a recycled list row shows its own. */
	private static final Map<View, String> WANTED = new WeakHashMap<View, String>();

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());

	private FinalBitmap(Context context) {
		this.context = context;
	}

	/**
	 * Each call builds a new instance here, whereas afinal's create hands back one shared
	 * instance.
	 */
	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	/**
	 * The whole picture is decoded at full size and no loading or failure image is set, unlike
	 * afinal's display, which can scale to a configured size and show configured placeholders.
	 */
	public void display(final View view, final String uri) {
		if (view == null || uri == null) {
			return;
		}
		WANTED.put(view, uri);
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				if (bitmap == null) {
					return;
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						if (!uri.equals(WANTED.get(view))) {
							return;
						}
						if (view instanceof ImageView) {
							((ImageView) view).setImageBitmap(bitmap);
						} else {
							view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
						}
					}
				});
			}
		});
	}

	private static Bitmap load(String uri) {
		if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
			return BitmapFactory.decodeFile(uri);
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
