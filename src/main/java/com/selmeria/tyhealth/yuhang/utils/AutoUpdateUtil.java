/*
 * checkVersionSys sends op 408 to Config.url. In the success callback it compares the answered
 * versionName with DeviceHelper.getVersionName through isNewer, and only a higher server version
 * makes showUpdate build the dialog; the dialog's download button passes the answer's downloadUrl
 * to download. The stopped flag and the dialog field link that callback to stopService: after
 * stopService no dialog opens, and one already open is dismissed. The error and end callbacks do
 * nothing, so a failed check stays silent.
 */
package com.selmeria.tyhealth.yuhang.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import com.ideal2.base.gson.CommonReq;
import com.ideal2.base.gson.GsonServlet;
import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.response.AppVersionRes;
import com.selmeria.tyhealth.yuhang.service.PreferencesService;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Update check: asks the server for the latest version (op 408) and, when it is newer than the
 * installed one, offers to download it to <external>/TianYi/. It installs nothing.
 */
public class AutoUpdateUtil {
	private Context context;
	private AlertDialog dialog;
	/**
	 * Only stopService sets this, and it is never cleared, so the instance stays inert afterwards;
	 * a fresh check needs a new AutoUpdateUtil.
	 */
	private boolean stopped;

	/**
	 * type ("0": the check at start) and preferences are taken as the caller passes them; the
	 * check is the same for all.
	 */
	public AutoUpdateUtil(Context context, String type, PreferencesService preferences) {
		this.context = context;
	}

	public void checkVersionSys() {
		CommonReq req = new CommonReq();
		req.setOperType("408");
		GsonServlet<CommonReq, AppVersionRes> gServlet = new GsonServlet<CommonReq, AppVersionRes>(context);
		gServlet.setUrl(Config.url);
		gServlet.request(req, AppVersionRes.class);
		gServlet.setShowDialog(false);
		gServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<CommonReq, AppVersionRes>() {

			@Override
			public void onResponseEndSuccess(CommonReq commonReq, AppVersionRes commonRes, String errmsg,
					int responseCode) {
				// Example: server "1.10" against installed "1.9" compares 1 with 1, then 10 with
				// 9, so the offer opens; a plain string comparison would rank "1.9" higher.
				if (!stopped && isNewer(commonRes.getVersionName(), DeviceHelper.getVersionName(context))) {
					showUpdate(commonRes);
				}
			}

			@Override
			public void onResponseEndErr(CommonReq commonReq, AppVersionRes commonRes, String errmsg,
					int responseCode) {
			}

			@Override
			public void onResponseEnd(CommonReq commonReq, AppVersionRes commonRes, boolean result,
					String errmsg, int responseCode) {
			}
		});
	}

	/** The caller is going away: close the offer and ignore a late answer. */
	public void stopService() {
		stopped = true;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void showUpdate(final AppVersionRes version) {
		dialog = new AlertDialog.Builder(context).setTitle("发现新版本")
				.setMessage("最新版本 " + version.getVersionName() + "，是否下载更新？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						download(version.getDownloadUrl());
					}
				}).setNegativeButton("以后再说", null).create();
		dialog.show();
	}

	private void download(String path) {
		// The file name is the part after the last slash, so "apk/app.apk" gives "app.apk"; with
		// no slash lastIndexOf is -1 and the whole path is used.
		String name = path.substring(path.lastIndexOf("/") + 1);
		String target = Environment.getExternalStorageDirectory() + "/TianYi/" + name;
		ToastUtil.show(context, "正在下载...");
		// The request URL is Config.down_path followed by the path as the server sent it; only
		// onSuccess is overridden, and it reports the saved file's path.
		new FinalHttp().download(Config.down_path + path, target, new AjaxCallBack() {
			@Override
			public void onSuccess(File t) {
				ToastUtil.show(context, "下载完成：" + t.getPath());
			}
		});
	}

	/** Compares dotted version names part by part as numbers ("" or a non-number counts 0). */
	private static boolean isNewer(String server, String installed) {
		// The dot is escaped because split takes a regex, where a bare dot matches every
		// character.
		String[] s = server.split("\\.");
		String[] i = installed.split("\\.");
		for (int k = 0; k < Math.max(s.length, i.length); k++) {
			// The shorter name is padded with zeros, so "2.0" against "2" compares equal and falls
			// through to false.
			int a = k < s.length ? toInt(s[k]) : 0;
			int b = k < i.length ? toInt(i[k]) : 0;
			if (a != b) {
				return a > b;
			}
		}
		return false;
	}

	private static int toInt(String part) {
		try {
			// trim lets " 3" count as 3; anything else that cannot be parsed, such as "2-beta",
			// counts as 0 through the catch.
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
