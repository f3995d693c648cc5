/*
 * getBitmap and downloadBitmap each start a thread that calls download, which fetches one URL and
 * decodes the picture. getBitmap hands the result to the caller's handler as a message, while
 * downloadBitmap posts setImageBitmap to the handler's thread itself. The other methods are static
 * bitmap transforms with no shared state. Most of them draw into a new ARGB_8888 bitmap and leave
 * the input as it is, but drawableToBitmap hands back a BitmapDrawable's own bitmap.
 */
package com.selmeria.tyhealth.yuhang.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/** Downloading, shaping and converting pictures. */
public class BitmapUtil {

	/**
	 * Downloads the picture on a thread and sends the caller's handler the message what with
	 * obj = Object[] { bitmap (null on failure), imageView }.
	 */
	public static void getBitmap(final ImageView imageView, final String url,
			final Handler handler, final int what, Context context) {
		// Each call starts its own thread, so the network work never runs on the caller's thread.
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = download(url);
				Message msg = handler.obtainMessage(what);
				// The handler casts obj back to Object[]: index 0 is the bitmap, which may be
				// null, and index 1 is the ImageView it was meant for.
				msg.obj = new Object[] { bitmap, imageView };
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Downloads the picture on a thread and shows it in imageView on the handler's thread.
	 * The picture is set here, so no message with the caller's code is sent.
	 */
	public static void downloadBitmap(final ImageView imageView, final String url,
			final Handler handler, int what) {
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				// On null nothing is posted, and the view keeps its current picture.
				if (bitmap != null) {
					// setImageBitmap must run on the view's thread; posting achieves that when the
					// handler belongs to the UI thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				}
			}
		}.start();
	}

	/** the picture at url, null when it cannot be fetched or decoded */
	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Both limits are 10 seconds; a timeout throws, and the catch turns that into null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200 gives null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			// decodeStream itself returns null for bytes it cannot decode.
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The finally block runs after every return, so the stream is closed and the
			// connection dropped on success, on the early return and on an exception alike.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** the centre square cropped to a circle; null for null */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int size = Math.min(width, height);
		// Example: 200 by 100 gives size 100, left 50 and top 0, so the source square spans x from
		// 50 to 150.
		int left = (width - size) / 2;
		int top = (height - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The transparent fill leaves everything outside the circle see-through.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// keep the picture only inside the circle
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size),
				new Rect(0, 0, size, size), paint);
		return output;
	}

	/** the picture with rounded corners (radius a tenth of the shorter side) */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Example: 300 by 200 gives a radius of 20 pixels.
		float radius = Math.min(width, height) / 10f;
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, width, height);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// SRC_IN keeps the picture only where the rounded rectangle was drawn, so the corners stay
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(Resources.getSystem(), bitmap);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			// The drawable's own bitmap is returned, not a copy, so changing it changes the
			// drawable.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable without an intrinsic size, such as a ColorDrawable, reports -1; max turns
		// that into 1, giving a 1 by 1 bitmap.
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// setBounds changes the drawable's own bounds, and they stay set after this call.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/** a copy turned clockwise by degrees */
	public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// The result is sized to the rotated frame, so 90 degrees turns 200 by 100 into 100 by
		// 200; the last argument smooths the pixels.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
				matrix, true);
	}

	/** lowers the JPEG quality until the picture takes at most 100 KB */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Sizes are compared in whole KB after integer division, so up to 103423 bytes still
		// counts as 100. Quality falls 100, 90 and so on down to 10, and the loop stops there even
		// if the picture is still bigger.
		while (baos.size() / 1024 > 100 && quality > 10) {
			// reset clears the previous try, so each size measured belongs to one compression
			// only.
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		// The result is decoded from the JPEG bytes, so it carries the compression loss and no
		// transparency.
		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
	}
}
