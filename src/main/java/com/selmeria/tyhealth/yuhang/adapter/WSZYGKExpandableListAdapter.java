/*
 * Backs a two-level list of medical institutions. group holds "label-count" strings, and childs
 * holds parallel lists, so childs.get(i) contains the institutions under group i. Group rows split
 * the string on "-" into a label and a count with the suffix 家. Child rows show the name and
 * phone, pick a level badge and placeholder image from the institution's level code, and then ask
 * ImageLoader2 to load the remote icon into that same ImageView. Both row kinds recycle views
 * through one ViewHolder class.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.MedicalInstInfo;
import com.selmeria.tyhealth.yuhang.imagecache.ImageLoader2;

import java.util.List;

public class WSZYGKExpandableListAdapter extends BaseExpandableListAdapter{

	/**分组list集合*/
	private List<String> group;
	/**子节点list集合*/
	private List<List<MedicalInstInfo>> childs;
	private Context context;
	/**
	 * A single loader is created per adapter and shared by every child row.
	 */
	private ImageLoader2 imageLoader;
	/**
	 * childs must have an entry for every group index, or getChildrenCount and getChildView fail
	 * for the missing groups.
	 */
	public WSZYGKExpandableListAdapter(Context context,List<String> group,List<List<MedicalInstInfo>> childs){
		this.context=context;
		this.group=group;
		this.childs=childs;
		imageLoader = new ImageLoader2(context);
	}
	
	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childs.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childs.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups because only childPosition is returned; hasStableIds
		// reports false to match.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		if (convertView == null) { 
			view = View.inflate(context,	R.layout.expandable_group, null);  
			TextView wszy_list_hos_level = (TextView)view.findViewById(R.id.wszy_list_hos_level);
			TextView wszy_list_hos_count= (TextView)view.findViewById(R.id.wszy_list_hos_count);
			holder = new ViewHolder();
			holder.wszy_list_hos_level= wszy_list_hos_level;
			holder.wszy_list_hos_count =wszy_list_hos_count;
			view.setTag(holder);
		}else{
			view = convertView;
			holder=(ViewHolder) view.getTag(); 
		}
		// For example, "A-12" shows "A" and "12家". A string without "-" makes msg[1] throw, and
		// any text after a second "-" is dropped.
		String[] msg=group.get(groupPosition).split("-");
		holder.wszy_list_hos_level.setText(msg[0]);
		holder.wszy_list_hos_count.setText(msg[1]+"家");
		return view;
	}

	/**
	 * Group rows fill only the first two fields and child rows fill only the last four; the other
	 * fields stay null.
	 */
	private class ViewHolder{
		TextView wszy_list_hos_level;
		TextView wszy_list_hos_count;
		TextView  expandable_child_hos_name;
		TextView expandable_child_hos_tel;
		Button expandable_child_hos_level;
		ImageView expandable_child_hos_img;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view=null;
		ViewHolder holder;
		if(convertView==null){ 
			view = View.inflate(context, R.layout.expandable_children, null);  
			TextView  expandable_child_hos_name = (TextView) view.findViewById(R.id.expandable_child_hos_name);	
			TextView expandable_child_hos_tel = (TextView) view.findViewById(R.id.expandable_child_hos_tel);
			Button expandable_child_hos_level = (Button) view.findViewById(R.id.expandable_child_hos_level);
			ImageView expandable_child_hos_img = (ImageView) view.findViewById(R.id.expandable_child_hos_img);
			holder = new ViewHolder();
			holder.expandable_child_hos_name= expandable_child_hos_name;
			holder.expandable_child_hos_tel =expandable_child_hos_tel;
			holder.expandable_child_hos_level=expandable_child_hos_level;
			holder.expandable_child_hos_img=expandable_child_hos_img;
			view.setTag(holder);
		}else{
			view = convertView;
			holder=(ViewHolder) view.getTag(); 
		}
		
		MedicalInstInfo medicalInstInfo = childs.get(groupPosition).get(childPosition);
		holder.expandable_child_hos_name.setText(medicalInstInfo.getMechName());
		holder.expandable_child_hos_tel.setText(medicalInstInfo.getMechTel());
		// The badge is made visible first because a recycled row may have hidden it in one of the
		// branches below.
		holder.expandable_child_hos_level.setVisibility(View.VISIBLE);
		// The level must be non-null. The two-digit codes set both the badge text and a matching
		// image. Codes 4, 5 and 6 hide the badge and use their own image, and any other code hides
		// the badge and uses the default image.
		String level = medicalInstInfo.getMech_level();
		if (level.equals("21")) {
			holder.expandable_child_hos_level.setText("二级甲等");
			holder.expandable_child_hos_img.setImageResource(R.drawable.group_list_21);
		} else if (level.equals("22")) {
			holder.expandable_child_hos_level.setText("二级乙等");
			holder.expandable_child_hos_img.setImageResource(R.drawable.group_list_22);
		} else if (level.equals("23")) {
			holder.expandable_child_hos_level.setText("二级");
			holder.expandable_child_hos_img.setImageResource(R.drawable.group_list_23);
		} else if (level.equals("31")) {
			holder.expandable_child_hos_level.setText("三级甲等");
			holder.expandable_child_hos_img.setImageResource(R.drawable.group_list_31);
		} else if (level.equals("32")) {
			holder.expandable_child_hos_level.setText("三级乙等");
			holder.expandable_child_hos_img.setImageResource(R.drawable.group_list_32);
		} else if (level.equals("33")) {
			holder.expandable_child_hos_level.setText("三级");
			holder.expandable_child_hos_img.setImageResource(R.drawable.group_list_33);
		}else if (level.equals("11")) {
			holder.expandable_child_hos_level.setText("一级甲等");
			holder.expandable_child_hos_img.setImageResource(R.drawable.group_list_11);
		}else if (level.equals("12")) {
			holder.expandable_child_hos_level.setText("一级乙等");
			holder.expandable_child_hos_img.setImageResource(R.drawable.group_list_12);
		}else if (level.equals("13")) {
			holder.expandable_child_hos_level.setText("一级");
			holder.expandable_child_hos_img.setImageResource(R.drawable.group_list_13);
		} else if (level.equals("4")) {
			holder.expandable_child_hos_level.setVisibility(View.GONE);
			holder.expandable_child_hos_img.setImageResource(R.drawable.group_list_4);
		}else if (level.equals("5")) {
			holder.expandable_child_hos_level.setVisibility(View.GONE);
			holder.expandable_child_hos_img.setImageResource(R.drawable.group_list_5);
		}else if (level.equals("6")) {
			holder.expandable_child_hos_level.setVisibility(View.GONE);
			holder.expandable_child_hos_img.setImageResource(R.drawable.group_list_6);
		}else {
			holder.expandable_child_hos_level.setVisibility(View.GONE);
			holder.expandable_child_hos_img.setImageResource(R.drawable.health_resource_item_default);
		}
		// The URL is the configured download prefix followed by the institution's icon path; the
		// level image set above is what the view holds when DisplayImage is called.
		String url = Config.down_path +medicalInstInfo.getIcon();
		imageLoader.DisplayImage(url, holder.expandable_child_hos_img,this,false);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report as selectable, so the list delivers child click events for them.
		return true;
	}

}
