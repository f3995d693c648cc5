/*
 * Sends a form-encoded POST and returns the whole reply buffered in memory. Callers therefore get
 * a stream that no longer depends on the connection, which is disconnected in every case before
 * returning.
 */
package com.selmeria.tyhealth.yuhang.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/** Calls to the XML service. */
public class XmlNetUtil {

	/**
	 * POSTs the parameters form-urlencoded (UTF-8) to url. Answers the reply body, or null when
	 * the call fails or the status is not 200.
	 */
	public static InputStream postXmlByEntity(List<BasicNameValuePair> params, String url) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Pairs are joined with '&'. Example: (a, "x y") and (b, null) give "a=x+y&b=", since
			// a null value leaves only the name and '='.
			for (BasicNameValuePair pair : params) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				if (pair.getValue() != null) {
					body.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
			byte[] data = body.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten seconds to connect and twenty for each read. A timeout lands in the catch and
			// gives a null result.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			// Sends a fixed Content-Length equal to the encoded byte count.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// Any other status yields null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// read it all, so the connection can be closed here
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return new ByteArrayInputStream(reply.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
