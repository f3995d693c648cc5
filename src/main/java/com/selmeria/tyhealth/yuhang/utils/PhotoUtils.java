/*
 * Decodes an image file at a reduced size, re-encodes it as JPEG with quality lowered until it
 * fits a size limit, and decodes that JPEG back into the returned Bitmap.
 */
package com.selmeria.tyhealth.yuhang.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Loading pictures picked from the gallery. */
public class PhotoUtils {

	/**
	 * The picture at path scaled down to fit width x height, then JPEG-compressed to at most
	 * maxKb kilobytes. Null when the file is no picture.
	 */
	public static Bitmap getimage(String path, float width, float height, int maxKb) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This bounds-only pass fills outWidth and outHeight without allocating pixels, so the
		// sample factor can be chosen before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// smallest whole factor that makes the picture fit
		int sample = 1;
		// Example: a 4000x3000 picture fitted into 1080x1920 gives sample 4 (1000x750), because at
		// sample 3 the width 1333 still exceeds 1080.
		while (options.outWidth / sample > width || options.outHeight / sample > height) {
			sample++;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality steps down by 10 and stops at 10, and that result is returned even if it is
		// still over maxKb. Whole kilobytes are compared, so 1535 bytes counts as 1.
		while (baos.size() / 1024 > maxKb && quality > 10) {
			baos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
	}
}
