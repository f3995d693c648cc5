/*
 * Shows the messages of one consultation as chat bubbles and picks one of four layouts for each
 * message. The choice rests on two facts: whether the message has a file address (picture) or not
 * (text), and whether it is the user's own message or the doctor's. The first position is always
 * drawn as the user's own, and every other position takes its side from is_ask, where 2 means the
 * user's. Text rows show the content, while picture rows load the image through FinalBitmap and
 * open it full screen on tap. Every row shows its creation time and hides the doctor head.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.activity.FullScreenPicActivity;
import com.selmeria.tyhealth.yuhang.response.ZuojianGetMsgInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 咨询信息内容适配器
 */
public class NewTWZXMyQuestionInfoAdapter extends BaseAdapter {
	private List<ZuojianGetMsgInfo> messageList;
	private LayoutInflater inflater;
	private FinalBitmap fb;
	/** Made on the first playMusic, so an adapter that plays nothing holds no player. */
	private MediaPlayer mMediaPlayer;
	private Context context;

	public NewTWZXMyQuestionInfoAdapter(Context context,
			List<ZuojianGetMsgInfo> messageList) {

		super();
		this.inflater = LayoutInflater.from(context);
		this.messageList = messageList;
		this.fb = FinalBitmap.create(context);
		this.context = context;

	}

	public List<ZuojianGetMsgInfo> getMessageList() {
		return messageList;
	}

	public void setMessageList(List<ZuojianGetMsgInfo> messageList) {
		this.messageList = messageList;
	}

	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SdCardPath")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused; a fresh view is inflated on each call, so a row built from
		// one of the four layouts is never filled as another.
		final ZuojianGetMsgInfo message = messageList.get(position);
		int type = 0;
		if (message.getFile_address() == null) {
			type = 0;
		} else
			type = 1;
		int isAsk = 0;
		if (position == 0) {
			isAsk = 2;
		} else {
			// is_ask must be a decimal integer string, because Integer.valueOf throws on anything
			// else, including null.
			isAsk = Integer.valueOf(message.getIs_ask());
		}
		ViewHodler hodler = new ViewHodler();
		if (type == 0) {
			if (isAsk == 2) {
				convertView = inflater.inflate(R.layout.counseling_item_my,
						null);

			} else {
				convertView = inflater.inflate(R.layout.counseling_item_doctor,
						null);

			}
			hodler.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			if (message.getContent() != null) {
				hodler.tv_content.setText(message.getContent());
			} else {
				// A null content becomes a single space instead of being passed to setText.
				hodler.tv_content.setText(" ");
			}
		} else if (type == 1) {
			if (isAsk == 2) {
				convertView = inflater.inflate(R.layout.image_item_my, null);

			} else {
				convertView = inflater.inflate(R.layout.image_item_doctor, null);

			}

			hodler.iv_image = (ImageView) convertView
					.findViewById(R.id.iv_image);

			if (message.getFile_address() != null) {
				if (isAsk == 2) {
					// For the user's own pictures, a path containing sdcard/ImgCach is shown as
					// is, and any other path gets Config.img in front. The doctor's pictures are
					// always used exactly as given.
					if (message.getFile_address().indexOf("sdcard/ImgCach") != -1) {
						fb.display(hodler.iv_image, message.getFile_address());
					} else {
						fb.display(hodler.iv_image,
								Config.img + message.getFile_address());
					}
				} else {
					fb.display(hodler.iv_image, message.getFile_address());
				}
				hodler.iv_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(context,
								FullScreenPicActivity.class);
						// The full-screen screen receives the raw file address, without the
						// Config.img prefix that may have been added above for display.
						intent.putExtra("image", message.getFile_address());
						context.startActivity(intent);
					}
				});

			}

		}
		// Each of the four layouts must contain tv_time and doctor_head, since both are looked up
		// and used whichever layout was chosen.
		hodler.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		hodler.doctor_head = (ImageView) convertView
				.findViewById(R.id.doctor_head);
		hodler.doctor_head.setVisibility(View.GONE);
		hodler.tv_time.setText(message.getCreate_time());
		return convertView;

	}

	/**
	 * Holds the looked-up views for one bind only and is never stored as a tag, since rows here
	 * are not reused.
	 */
	public class ViewHodler {
		TextView tv_time;
		TextView tv_content;
		ImageView iv_image;
		LinearLayout bofang;
		ImageView doctor_head;
	}

	private void playMusic(String name) {

		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		}
		try {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(name);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			mMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
