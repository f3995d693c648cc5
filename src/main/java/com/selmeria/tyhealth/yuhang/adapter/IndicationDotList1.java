/*
 * Page indicator variant that keeps IndicationDotList's behaviour and only replaces its selected
 * and normal dot colours after the parent constructor runs.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The page indicator for a light background (My services): blue and grey dots.
 */
public class IndicationDotList1 extends IndicationDotList {

	public IndicationDotList1(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectedColor = Color.parseColor("#2B7BC0");
		normalColor = Color.parseColor("#CCCCCC");
	}
}
