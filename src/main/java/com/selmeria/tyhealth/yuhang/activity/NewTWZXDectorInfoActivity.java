/*
 * Shows one doctor's details and the comments left about them. onCreate reads the
 * ZuojianDoctorInfo from the "doctorInfo" extra, shows a cancelable progress dialog and calls
 * initData. initData fills the header from that object, loading the photo through BitmapUtil and
 * handler, then calls queryDoctorInfo with the doctor's user id. A success response with non-null
 * comments stores them in list and binds MyAdapter, which shows the doctor's introduction in row 0
 * and one comment in each later row. The question button opens NewTWZXQuestionActivity for the
 * same doctor.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.request.ZuojianYhhdReq;
import com.selmeria.tyhealth.yuhang.response.ZuojianDoctorInfo;
import com.selmeria.tyhealth.yuhang.response.ZuojianDoctorInfoRes;
import com.selmeria.tyhealth.yuhang.response.ZuojianGetMsgInfo;
import com.selmeria.tyhealth.yuhang.utils.BitmapUtil;
import com.selmeria.tyhealth.yuhang.utils.HttpUtil;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.ideal2.base.gson.GsonServlet;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class NewTWZXDectorInfoActivity extends FinalActivity implements
		AdapterView.OnItemClickListener
{
	/**
	 * Read from the Intent in onCreate and used without a null check, so the "doctorInfo" extra
	 * must be present.
	 */
	private ZuojianDoctorInfo doctorInfo;
	private ListView keshi_list;
	@ViewInject(id = R.id.iv_doctor_headimg)
	ImageView iv_doctor_headimg;
	@ViewInject(id = R.id.tv_doctor_name)
	TextView tv_doctor_name;
	@ViewInject(id = R.id.tv_doctor_dep)
	TextView tv_doctor_dep;
	@ViewInject(id = R.id.btn_back, click = "onMyClick")
	Button btn_back;
	@ViewInject(id = R.id.btn_question_doctor, click = "onMyClick")
	Button btn_question_doctor;
	private RatingBar ratingBar;

	private MyAdapter myAdapter;
	/**
	 * Comments from the response; the adapter adds one row before them for the introduction.
	 */
	private List<ZuojianGetMsgInfo> list;
	private ProgressDialog progressDialog;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_twzx_doctor_info_activity);

		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		keshi_list = (ListView) findViewById(R.id.keshi_list);
		keshi_list.setOnItemClickListener(this);

		doctorInfo = (ZuojianDoctorInfo) getIntent().getSerializableExtra(
				"doctorInfo");

		progressDialog = ProgressDialog.show(this, "", "正在加载数据", true);
		progressDialog.setCancelable(true);

		initData();
	}

	private void initData()
	{
		// Same photo handling as the list screen: the bitmap arrives later through handler, and a
		// null photo shows ystx.
		if (doctorInfo.getPhoto() != null)
		{
			BitmapUtil.getBitmap(iv_doctor_headimg, doctorInfo.getPhoto(),
					handler, 0, NewTWZXDectorInfoActivity.this);
		} else
		{
			iv_doctor_headimg.setImageResource(R.drawable.ystx);
		}

		tv_doctor_name.setText(doctorInfo.getName());
		tv_doctor_dep.setText(doctorInfo.getPosition());

		// The score string is parsed to a float rating; a null score hides the bar and keeps its
		// space.
		if (doctorInfo.getScore()!=null)
		{
			ratingBar.setRating(Float.valueOf(doctorInfo.getScore()));
		}else
		{
			ratingBar.setVisibility(View.INVISIBLE);
		}

		// The header is filled from the Intent data first, so it shows while the comments load.
		queryDoctorInfo(doctorInfo.getUser_id());
	}

	public void onMyClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_back:
			NewTWZXDectorInfoActivity.this.finish();
			break;
		case R.id.btn_question_doctor:
			Intent intent = new Intent(this,NewTWZXQuestionActivity.class);
			// The doctor's user_id is passed as the "id" extra.
			intent.putExtra("id", doctorInfo.getUser_id());
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Rows have no click action.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{

	}

	private void queryDoctorInfo(String doctorId)
	{

		// With no network the dialog is dismissed here, since no callback will run.
		if (!HttpUtil.checkNet(this))
		{
			ToastUtil.show(this, "网络连接失败");
			progressDialog.dismiss();
		} else
		{

			ZuojianYhhdReq req = new ZuojianYhhdReq();

			// The doctor is picked by user id, set through setDoctoroId.
			req.setDoctoroId(doctorId);

			// 添加Token
			req.setAccess_token(Config.token);

			req.setPage_no("1");
			req.setPage_size("50");
			// Requests page 1 with at most 50 comments, using operType "396".
			req.setOperType("396");

			GsonServlet<ZuojianYhhdReq, ZuojianDoctorInfoRes> gsServlet = new GsonServlet<ZuojianYhhdReq, ZuojianDoctorInfoRes>(
					this);

			gsServlet.request(req, ZuojianDoctorInfoRes.class);

			if (gsServlet.getDialog() != null)
			{
				gsServlet.setShowDialog(false);
			}

			gsServlet
					.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<ZuojianYhhdReq, ZuojianDoctorInfoRes>()
					{

						@Override
						public void onResponseEnd(ZuojianYhhdReq commonReq,
								ZuojianDoctorInfoRes commonRes, boolean result,
								String errmsg, int responseCode)
						{
						}

						@Override
						public void onResponseEndSuccess(
								ZuojianYhhdReq commonReq,
								ZuojianDoctorInfoRes commonRes, String errmsg,
								int responseCode)
						{
							// No ret_code check is made here; any response with a non-null comment
							// list is shown, and otherwise no adapter is bound.
							if (commonRes != null
									&& commonRes.getComments() != null)
							{

								list = commonRes.getComments();

								myAdapter = new MyAdapter();
								keshi_list.setAdapter(myAdapter);

							}

							progressDialog.dismiss();
						}

						@Override
						public void onResponseEndErr(ZuojianYhhdReq commonReq,
								ZuojianDoctorInfoRes commonRes, String errmsg,
								int responseCode)
						{

							ToastUtil.show(NewTWZXDectorInfoActivity.this,
									errmsg);
							progressDialog.dismiss();

						}

					});

		}
	}

	/**
	 * Draws two kinds of rows from one list: the introduction header and the comments after it.
	 */
	class MyAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			// One extra row for the introduction: three comments give four rows, the header at 0
			// and comments at 1 to 3.
			return list.size() + 1;
		}

		@Override
		public Object getItem(int position)
		{
			// Returns null for every position; getView reads list and doctorInfo directly.
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Two view types make the ListView recycle header and comment rows separately, so a
		 * convertView always has the holder type the casts below expect.
		 */
		@Override
		public int getViewTypeCount()
		{
			return 2;
		}

		// first row shows the doctor's introduction, the rest are comments
		@Override
		public int getItemViewType(int position)
		{
			return position == 0 ? 0 : 1;
		}

		/**
		 * Reassigned on each getView call, so each refers only to the row being bound.
		 */
		private Holder holder = null;
		private IntroHolder introHolder = null;

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			int type = getItemViewType(position);

			if (type == 0)
			{

				if (convertView == null)
				{
					convertView = LayoutInflater
							.from(NewTWZXDectorInfoActivity.this).inflate(
									R.layout.new_twzx_doctor_info_item2, null);
					introHolder = new IntroHolder();

					introHolder.doc_info = (TextView) convertView
							.findViewById(R.id.doc_info);

					convertView.setTag(introHolder);
				} else
				{
					introHolder = (IntroHolder) convertView.getTag();
				}
			} else
			{
				if (convertView == null)
				{
					convertView = LayoutInflater
							.from(NewTWZXDectorInfoActivity.this).inflate(
									R.layout.new_twzx_doctor_info_item, null);
					holder = new Holder();

					holder.user_name = (TextView) convertView
							.findViewById(R.id.user_name);
					holder.ratingBar = (RatingBar) convertView
							.findViewById(R.id.ratingBar);
					holder.creat_time = (TextView) convertView
							.findViewById(R.id.creat_time);
					holder.question = (TextView) convertView
							.findViewById(R.id.question);
					holder.pinjia = (TextView) convertView
							.findViewById(R.id.pinjia);

					convertView.setTag(holder);
				} else
				{
					holder = (Holder) convertView.getTag();
				}
			}

			if (type == 0)
			{
				introHolder.doc_info.setText(doctorInfo.getIntroduction());
			} else
			{
				// Shifts by one for the header row: position 1 reads list index 0.
				ZuojianGetMsgInfo item = list.get(position - 1);

				holder.user_name.setText(item.getUser_name());
				// Like the header, a comment without a score hides its bar; a scored one shows it
				// again, as rows are reused.
				if (item.getScore() != null)
				{
					holder.ratingBar.setVisibility(View.VISIBLE);
					holder.ratingBar.setRating(Float.valueOf(item.getScore()));
				} else
				{
					holder.ratingBar.setVisibility(View.INVISIBLE);
				}
				holder.creat_time.setText(item.getDate());
				holder.question.setText(item.getQuestion());
				holder.pinjia.setText(item.getContent());
			}

			return convertView;

		}

	}

	/**
	 * Same as the list screen's handler: msg.obj holds the bitmap at index 0 and the target
	 * ImageView at index 1, and a null bitmap is ignored.
	 */
	private Handler handler = new Handler()
	{
		ImageView iv_icon;
		Object[] object;

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:

				object = (Object[]) msg.obj;
				bitmap = (Bitmap) object[0];
				if (bitmap != null)
				{
					iv_icon = (ImageView) object[1];
					Bitmap roundBitmap = BitmapUtil.toRoundBitmap(bitmap);
					Drawable roundDrawable = BitmapUtil
							.bitmapToDrawable(roundBitmap);
					iv_icon.setImageDrawable(roundDrawable);
				}

				break;

			default:
				break;
			}
		};
	};

	/**
	 * Cached view for the introduction row.
	 */
	class IntroHolder
	{
		TextView doc_info;
	}

	/**
	 * Cached child views of one comment row.
	 */
	class Holder
	{
		TextView user_name;
		RatingBar ratingBar;
		TextView creat_time;
		TextView question;
		TextView pinjia;
	}

}
