/*
 * Subclass of PullToRefreshListView that adds only a differently cased setter,
 * setonRefreshListener, which forwards to setOnRefreshListener. All three constructors pass
 * straight to the parent.
 */
package com.selmeria.tyhealth.yuhang.view;

import android.content.Context;
import android.util.AttributeSet;

/** The pull-to-refresh list under the name the ZXMZ doctor list uses. */
public class MsgListView extends PullToRefreshListView {

	public MsgListView(Context context) {
		super(context);
	}

	public MsgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MsgListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		setOnRefreshListener(listener);
	}
}
