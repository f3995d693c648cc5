/*
 * Robolectric shadow for TabHost that makes tabs clickable and gives each tab a live activity.
 * addTab moves the indicator into the tab widget. setCurrentTab builds the tab's activity from its
 * content intent the first time the tab is shown, and records it in a static field that Start
 * reads.
 */
package com.selmeria.tyhealth.yuhang;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Robolectric's ShadowTabHost adds each indicator to the TabHost itself and starts no tab content
 * (the real one needs LocalActivityManager). This one moves the indicator into getTabWidget(), so
 * its children are the tabs, and starts the current tab's activity from its intent (once a tab).
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowTabHost {
	/**
	 * Static and shared by every TabHost, so it holds whichever tab was made current last.
	 */
	private static Activity current;
	/**
	 * Kept per TabHost and keyed by tab tag, so returning to a tab reuses its activity instead of
	 * building another.
	 */
	private final Map<String, Activity> started = new HashMap<String, Activity>();

	/** the activity of the current tab, last started */
	public static Activity current() {
		return current;
	}

	@Override
	@Implementation
	protected void addTab(TabHost.TabSpec spec) {
		super.addTab(spec);
		View indicator = Shadow.<ShadowTabSpec>extract(spec).getIndicatorAsView();
		if (indicator != null) {
			((ViewGroup) indicator.getParent()).removeView(indicator);
			// Zero width with weight 1 gives every tab an equal share of the widget's width.
			indicator.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			getTabWidget().addView(indicator);
		}
	}

	@Override
	@Implementation
	protected void setCurrentTab(int index) {
		super.setCurrentTab(index);
		current = started.get(getCurrentTabTag());
		if (current != null) {
			return;
		}
		Intent intent = Shadow.<ShadowTabSpec>extract(getCurrentTabSpec()).getContentAsIntent();
		Class<? extends Activity> type;
		try {
			type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			// A content intent naming an unknown class fails the run.
			throw new IllegalStateException(e);
		}
		current = Robolectric.buildActivity(type, intent).setup().get();
		started.put(getCurrentTabTag(), current);
	}
}
