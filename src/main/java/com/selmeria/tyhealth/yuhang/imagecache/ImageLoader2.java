/*
 * Serves list-row pictures through two caches: a static LruCache shared by every instance, and one
 * file per URL in the app's cache folder. DisplayImage runs on the caller's thread; on a memory
 * miss it starts one thread per new URL. That thread calls load, may round the bitmap, puts it in
 * memory, then posts an adapter refresh to the main looper. The tried set belongs to one instance,
 * so a second instance can start its own fetch of the same URL.
 */
package com.selmeria.tyhealth.yuhang.imagecache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.selmeria.tyhealth.yuhang.utils.BitmapUtil;

/**
 * Pictures for list rows, kept in memory and in the app's cache folder. A picture not yet
 * loaded is fetched on a thread; once it is in memory the adapter is told to redraw, and the
 * row then gets it. Until then (or when it fails) the row keeps the image it has.
 */
public class ImageLoader2 {

	/**
	 * LruCache's default sizeOf counts each entry as 1, so this holds at most 40 bitmaps whatever
	 * their byte size; the least recently used one is evicted first.
	 */
	private static LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(40);
	private File cacheDir;
	/**
	 * Bound to the main looper, so its posted Runnables run on the UI thread even though the fetch
	 * runs elsewhere.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/** urls being fetched or that failed, not fetched again */
	private Set<String> tried = Collections.synchronizedSet(new HashSet<String>());

	public ImageLoader2(Context context) {
		// One subfolder of the app's cache directory; mkdirs returns false without error when the
		// folder already exists.
		cacheDir = new File(context.getCacheDir(), "imagecache");
		cacheDir.mkdirs();
	}

	/** shows the picture at url in imageView, cropped to a circle when round */
	public void DisplayImage(final String url, ImageView imageView,
			final BaseExpandableListAdapter adapter, final boolean round) {
		// A memory hit is shown at once and nothing else runs.
		Bitmap bitmap = memory.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// add returns false when the URL is already present, so a second call during a fetch
		// starts no thread. A URL whose load returned null is never removed and is not fetched
		// again by this instance.
		if (!tried.add(url)) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				Bitmap loaded = load(url);
				// Rounding runs on the background thread, and the cache holds the rounded bitmap
				// under the plain URL. The same URL asked for later with round false therefore
				// gets the round one.
				if (loaded != null && round) {
					loaded = BitmapUtil.toRoundBitmap(loaded);
				}
				if (loaded != null) {
					// put comes before remove: in the reverse order, a DisplayImage call between
					// the two lines would find the URL in neither place and start a second fetch.
					memory.put(url, loaded);
					tried.remove(url);
					// notifyDataSetChanged must run on the UI thread, hence the post. On that
					// redraw the row's next DisplayImage call finds the bitmap in memory.
					handler.post(new Runnable() {
						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				}
			}
		}.start();
	}

	/** from the cache folder, else downloaded into it; null on failure */
	private Bitmap load(String url) {
		// The file name is the decimal form of String.hashCode and may start with a minus sign,
		// for example "-1234567".
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		// A file that exists but fails to decode falls through to a fresh download, which
		// overwrites it.
		if (file.isFile()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap != null) {
				return bitmap;
			}
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Both limits are 10000 ms, so a stalled connect or read throws after ten seconds and
			// ends in the catch.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// On any non-200 status nothing is written and null comes back; the finally block
			// still disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			// FileOutputStream truncates any earlier file of the same name before the copy starts.
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			// Decoding the saved file rather than the stream keeps one code path for cached and
			// fresh data. If the bytes are not an image this returns null, and the file stays on
			// disk.
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			// Removes a partly written file so a later load does not find and decode a truncated
			// copy.
			file.delete();
			return null;
		} finally {
			// Runs on every return, including the early null after a bad status.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
