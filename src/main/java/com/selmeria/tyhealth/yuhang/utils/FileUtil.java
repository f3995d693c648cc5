/*
 * Each getImgeHexString overload turns its input into bytes, either the file read whole in
 * 4096-byte chunks or the bitmap compressed to quality-100 JPEG, and hands them to toHex. The hex
 * text has twice as many characters as there are bytes, and the bytes and the text are both held
 * in memory at once.
 */
package com.selmeria.tyhealth.yuhang.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import android.graphics.Bitmap;

/** Files and pictures sent to the server as hex text (two upper-case digits a byte). */
public class FileUtil {

	/** the bytes of the file as hex */
	public static String getImgeHexString(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return toHex(out.toByteArray());
		} finally {
			// finally closes the stream both on success and on a read error, which still
			// propagates as IOException.
			in.close();
		}
	}

	/** the picture as JPEG, as hex */
	public static String getImgeHexString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return toHex(out.toByteArray());
	}

	private static String toHex(byte[] bytes) {
		char[] digits = "0123456789ABCDEF".toCharArray();
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The mask drops the sign extension of negative bytes: byte -1 gives 15 for both (b >>
			// 4) & 0x0f and b & 0x0f, so it becomes "FF".
			sb.append(digits[(b >> 4) & 0x0f]).append(digits[b & 0x0f]);
		}
		return sb.toString();
	}
}
