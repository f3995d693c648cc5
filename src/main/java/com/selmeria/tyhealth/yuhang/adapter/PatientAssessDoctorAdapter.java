/*
 * Shows patients' reviews of a doctor, one row per comment, and takes the patient's name from a
 * second list at the same position. Each row shows a star rating built from two scores, the date
 * and the comment text, which starts collapsed. MyOpenTask runs after the row is built and uses
 * the text's line count to decide whether the expand arrow is shown. MyOnClick then toggles the
 * text between three ellipsized lines and its full length. Rows are built fresh on every bind, so
 * each one starts collapsed again.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhDoctorComment;
import com.selmeria.tyhealth.yuhang.entity.PhUser;

import java.text.SimpleDateFormat;
import java.util.List;

public class PatientAssessDoctorAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<PhDoctorComment> doctorCommentList;
	private List<PhUser> patientInfoList;
	private Context context;

	/**
	 * The two lists are parallel: the comment and the patient at one index belong together. The
	 * comment list's size sets the row count, so the patient list must be at least as long.
	 */
	public PatientAssessDoctorAdapter(Context context,
			List<PhDoctorComment> doctorCommentList,
			List<PhUser> patientInfoList) {
		mInflater = LayoutInflater.from(context);
		this.doctorCommentList = doctorCommentList;
		this.patientInfoList = patientInfoList;
	}

	@Override
	public int getCount() {
		return doctorCommentList.size();
	}

	@Override
	public Object getItem(int position) {
		return doctorCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no expanded state
		// survives scrolling.
		View view = mInflater.inflate(R.layout.patient_assess_item, null);
		ViewHolder holder = new ViewHolder();
		holder.iv_patient_head = (ImageView) view
				.findViewById(R.id.iv_patient_head);
		holder.iv_assess_arrow = (ImageView) view
				.findViewById(R.id.iv_assess_arrow);
		holder.tv_patient_name = (TextView) view
				.findViewById(R.id.tv_patient_name);
		holder.tv_complaint_name = (TextView) view
				.findViewById(R.id.tv_complaint_name);
		holder.tv_assess_content = (TextView) view
				.findViewById(R.id.tv_assess_content);
		holder.tv_publish_time = (TextView) view
				.findViewById(R.id.tv_publish_time);
		holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
		view.setTag(holder);
		PhUser phUser = patientInfoList.get(position);
		PhDoctorComment phDoctorComment = doctorCommentList.get(position);
		holder.tv_patient_name.setText(phUser.getName());
		holder.tv_complaint_name.setText(phDoctorComment.getCureSymptom());
		holder.tv_assess_content.setText(phDoctorComment.getComment());
		// 取两项评分的平均值,作为评分的参考
		float asatisfy = Float.parseFloat(phDoctorComment
				.getAttitudeSatisfy());
		float csatisfy = Float
				.parseFloat(phDoctorComment.getCureSatisfy());
		int doctor_score = (int) Math.ceil((asatisfy + csatisfy) / 2);
		holder.ratingBar.setRating(doctor_score);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		holder.tv_publish_time.setText(sdf.format(phDoctorComment
				.getCreatetime()));
		// The line-count check happens in onPostExecute on the main thread, after getView has
		// returned, instead of right now. doInBackground never reads the 1000 passed in.
		MyOpenTask myopenTask = new MyOpenTask(holder.iv_assess_arrow,
				holder.tv_assess_content);
		myopenTask.execute(1000);
		// 标记评论内容显示状态，起初是折叠的
		boolean flag = false;
		// flag starts false, so the first tap expands the text and the next tap collapses it.
		MyOnClick myOnClick = new MyOnClick(holder.iv_assess_arrow,
				holder.tv_assess_content, flag);
		holder.iv_assess_arrow.setOnClickListener(myOnClick);
		return view;
	}

	private class ViewHolder {
		ImageView iv_patient_head;
		ImageView iv_assess_arrow;
		TextView tv_patient_name;
		TextView tv_complaint_name;
		TextView tv_assess_content;
		TextView tv_publish_time;
		RatingBar ratingBar;
	}

	private class MyOnClick implements android.view.View.OnClickListener {
		private TextView tv_assess_content;
		private ImageView iv_assess_arrow;
		private boolean flag;

		public MyOnClick(ImageView iv_assess_arrow,
				TextView tv_assess_content, boolean flag) {
			this.iv_assess_arrow = iv_assess_arrow;
			this.tv_assess_content = tv_assess_content;
			this.flag = flag;
		}

		@Override
		public void onClick(View v) {
			// Each row gets its own listener holding its own flag, so toggling one comment leaves
			// the others as they are.
			if (flag) {
				// 点击事件执行后flag值false，即折叠
				flag = false;
				// 1.设置展开图标背景图片
				iv_assess_arrow.setBackgroundResource(R.drawable.assess_down_arrow);
				// 2.设置评论内容折叠，即显示固定行数（可以设置）
				tv_assess_content.setLines(3);
				tv_assess_content.setEllipsize(TextUtils.TruncateAt.END);
			} else {
				// 点击事件执行后flag值true，即展开
				flag = true;
				// 1.设置展开图标背景图片
				iv_assess_arrow.setBackgroundResource(R.drawable.assess_up_arrow);
				// 2.设置评论内容展开
				tv_assess_content.setSingleLine(false);
				tv_assess_content.setEllipsize(null);
			}
		}

	}

	/**
	 * The background step only returns 1, so the task's effect is the deferred onPostExecute on
	 * the main thread.
	 */
	private class MyOpenTask extends AsyncTask<Integer, Integer, Integer> {
		private ImageView iv_assess_arrow;
		private TextView tv_assess_content;

		public MyOpenTask(ImageView iv_assess_arrow, TextView tv_assess_content) {
			this.tv_assess_content = tv_assess_content;
			this.iv_assess_arrow = iv_assess_arrow;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		public void start() {
			this.execute(0);
		}

		@Override
		protected Integer doInBackground(Integer... params) {

			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// 当前评论内容的行数达到3行时显示展开图标
			int linecount = tv_assess_content.getLineCount();
			if (linecount < 3) {
				// 行数不足3行时隐藏展开图标，按实际行数显示
				iv_assess_arrow.setVisibility(View.INVISIBLE);
				tv_assess_content.setLines(linecount);
			} else {
				iv_assess_arrow.setVisibility(View.VISIBLE);
			}
		}
	}
}
