/*
 * Binds AnnexImage slots to rows that show either the slot's bitmap or the add prompt. addImages,
 * getImages and getView all work on the same list reference.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.AnnexImage;

import java.util.List;

/**
 * Picture slots of a free application: a slot with a bitmap shows it, an empty one offers
 * "+ 添加图片". The caller's list is kept, so its changes show after notifyDataSetChanged.
 */
public class AnnexAdapter extends BaseAdapter {
	private Context context;
	private List<AnnexImage> images;

	public AnnexAdapter(Context context, List<AnnexImage> images) {
		this.context = context;
		this.images = images;
	}

	public List<AnnexImage> getImages() {
		return images;
	}

	/**
	 * Appends without notifying; the caller must call notifyDataSetChanged for the new slot to
	 * appear.
	 */
	public void addImages(AnnexImage image) {
		images.add(image);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row reuses the holder kept in its tag, which skips both findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.annex_item, parent, false);
			holder.iv_annex = (ImageView) convertView.findViewById(R.id.iv_annex);
			holder.tv_annex_add = (TextView) convertView
					.findViewById(R.id.tv_annex_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AnnexImage image = images.get(position);
		if (image.getBitmap() != null) {
			holder.iv_annex.setImageBitmap(image.getBitmap());
			holder.tv_annex_add.setVisibility(View.GONE);
		} else {
			// Clearing the drawable is needed because a recycled row may still show the bitmap of
			// the slot it last held.
			holder.iv_annex.setImageDrawable(null);
			holder.tv_annex_add.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_annex;
		TextView tv_annex_add;
	}
}
