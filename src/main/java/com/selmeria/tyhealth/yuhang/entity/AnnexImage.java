/*
 * Holds one image as a string, baseBit, next to a Bitmap. The two are set separately, and nothing
 * here keeps them in step.
 */
package com.selmeria.tyhealth.yuhang.entity;

import android.graphics.Bitmap;

public class AnnexImage 
{
	private String baseBit;
	private Bitmap bitmap;
	
	public String getBaseBit() {
		return baseBit;
	}
	public void setBaseBit(String baseBit) {
		this.baseBit = baseBit;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	
}
