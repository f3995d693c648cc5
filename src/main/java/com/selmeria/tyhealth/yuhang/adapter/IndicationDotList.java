/*
 * Draws count filled circles in one row: the circle at index uses selectedColor and the rest
 * normalColor. setCount changes the size, so it asks for a new layout; setIndex only redraws.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator: a row of count dots, the one at index in the selected colour.
 */
public class IndicationDotList extends View {
	/**
	 * Protected so a subclass can change the colours; they have no setter.
	 */
	protected int selectedColor = Color.WHITE;
	protected int normalColor = Color.parseColor("#99888888");
	private int count;
	private int index;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float gap;

	public IndicationDotList(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Sizes scale with screen density. At a density of 2, the radius is 8 pixels and the gap
		// 16.
		radius = 4 * density;
		gap = 8 * density;
	}

	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	public void setIndex(int index) {
		this.index = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: count 3, radius 8 and gap 16 give 3*16 + 2*16 = 80 pixels plus padding. Count 0
		// gives only the padding, because the gap term is clamped to zero.
		int width = (int) (count * 2 * radius + Math.max(count - 1, 0) * gap)
				+ getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Dots are centred vertically but start at the left padding rather than being centred
		// horizontally.
		float cy = getHeight() / 2f;
		float cx = getPaddingLeft() + radius;
		for (int i = 0; i < count; i++) {
			// An index outside 0 to count-1 leaves every dot in normalColor.
			paint.setColor(i == index ? selectedColor : normalColor);
			canvas.drawCircle(cx, cy, radius, paint);
			cx += 2 * radius + gap;
		}
	}
}
