/*
 * Shows the picture named by the "image" extra across the whole screen, and any tap on it closes
 * the screen. A relative name is resolved against down_path.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 查看大图: the picture of the "image" extra full screen; a tap closes it.
 */
public class FullScreenPicActivity extends FinalActivity {

	@ViewInject(id = R.id.iv_pic, click = "onMyClick")
	ImageView iv_pic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_screen_pic);
		String image = getIntent().getStringExtra("image");
		// Without an image extra, nothing is loaded and the view stays blank. A relative name such
		// as "a/b.jpg" becomes down_path plus "a/b.jpg".
		if (image != null) {
			// http 地址和本地路径原样使用，其余是服务器上的相对路径
			if (!image.startsWith("http") && !image.startsWith("/")) {
				image = Config.down_path + image;
			}
			FinalBitmap.create(this).display(iv_pic, image);
		}
	}

	public void onMyClick(View v) {
		finish();
	}
}
