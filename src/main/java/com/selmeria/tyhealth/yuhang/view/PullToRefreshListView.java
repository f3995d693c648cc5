/*
 * A list view with a header row built in code and kept out of sight by a negative top padding
 * equal to its height. onTouchEvent tracks vertical drags made while the first row is visible and
 * turns the distance into a state and a padding, and changeHeaderView renders that state. The
 * state moves DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, and leaves the last only when
 * the owner calls onRefreshComplete.
 */
package com.selmeria.tyhealth.yuhang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView whose first row is a refresh header: pulled down from the top it shows 下拉刷新,
 * past its height 松开刷新; let go there, it shows 正在刷新... and calls the listener until
 * onRefreshComplete hides it again.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** finger travel per pixel of header */
	private static final int RATIO = 3;

	private LinearLayout headView;
	private TextView tipsTextview;
	private ProgressBar progressBar;
	/**
	 * The header's measured height, which is also the negative padding that hides it.
	 */
	private int headHeight;
	private int state = DONE;
	/**
	 * True once a drag has an anchor in startY. It is set only while the list shows its first row.
	 */
	private boolean recording;
	private float startY;
	private OnRefreshListener refreshListener;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/** builds the header row in code */
	private void init(Context context) {
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		headView = new LinearLayout(context);
		headView.setOrientation(LinearLayout.HORIZONTAL);
		headView.setGravity(Gravity.CENTER);
		headView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		headView.addView(progressBar);
		tipsTextview = new TextView(context);
		tipsTextview.setText("下拉刷新");
		tipsTextview.setPadding(pad, pad, pad, pad);
		headView.addView(tipsTextview);

		// The header is not attached yet, so it is measured unconstrained to learn its natural
		// height before it is hidden.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headHeight, 0, 0);
		// Added as not selectable, so the header takes no clicks or selection.
		addHeaderView(headView, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/** the refresh is over: hide the header */
	public void onRefreshComplete() {
		state = DONE;
		changeHeaderView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no listener, or during a refresh, touches only scroll the list. Every event still
		// reaches super.onTouchEvent.
		if (refreshListener != null && state != REFRESHING) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0) {
					recording = true;
					startY = event.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that began lower in the list starts recording once the list has scrolled
				// back to its first row, anchored at that point.
				if (!recording && getFirstVisiblePosition() == 0) {
					recording = true;
					startY = event.getY();
				}
				if (recording) {
					int pulled = (int) ((event.getY() - startY) / RATIO);
					if (pulled > 0) {
						state = pulled >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
						// A padding of pulled - headHeight reveals the header gradually. Beyond
						// full height the padding turns positive and opens space above the header.
						headView.setPadding(0, pulled - headHeight, 0, 0);
						changeHeaderView();
					} else if (state != DONE) {
						state = DONE;
						changeHeaderView();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				recording = false;
				// Released past full height, the refresh starts and the header stays open until
				// onRefreshComplete. Released short of it, the header hides.
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					changeHeaderView();
					refreshListener.onRefresh();
				} else if (state == PULL_TO_REFRESH) {
					state = DONE;
					changeHeaderView();
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	/** shows the header as the state says */
	private void changeHeaderView() {
		switch (state) {
		case PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText("松开刷新");
			break;
		case REFRESHING:
			// Zero padding shows exactly the header during a refresh, whatever the drag left
			// behind.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextview.setText("正在刷新...");
			break;
		default:
			headView.setPadding(0, -headHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText("下拉刷新");
			break;
		}
	}
}
