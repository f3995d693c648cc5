/*
 * Stand-in for afinal's AjaxCallBack: the callbacks of FinalHttp.download, called on the main
 * thread. Override what is needed.
 */
package net.tsz.afinal.http;

import java.io.File;

/**
 * Not generic here, unlike afinal's AjaxCallBack<T>.
 */
public abstract class AjaxCallBack {

	/** Bytes received so far (current) of count (-1 when the size is unknown). */
	public void onLoading(long count, long current) {
	}

	/** The download is complete in this file. */
	public void onSuccess(File t) {
	}
}
