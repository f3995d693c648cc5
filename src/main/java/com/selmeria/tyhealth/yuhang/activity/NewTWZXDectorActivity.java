/*
 * Shows the doctors of one department, taken from the "id" Intent extra, and opens a doctor's
 * detail screen when a row is tapped. onCreate shows a cancelable progress dialog and calls
 * queryList, which sends a page-1, size-50 request with operType "395" through GsonServlet. A
 * success response whose ret_code is "0" stores the doctors in list and binds a new MyAdapter; the
 * success and error callbacks both dismiss the dialog. Photos are loaded by BitmapUtil.getBitmap
 * and come back to handler as message 0, which rounds each bitmap and sets it on the ImageView
 * carried in the message.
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
import com.selmeria.tyhealth.yuhang.response.ZuojianDoctorListRes;
import com.selmeria.tyhealth.yuhang.utils.BitmapUtil;
import com.selmeria.tyhealth.yuhang.utils.HttpUtil;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.ideal2.base.gson.GsonServlet;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class NewTWZXDectorActivity extends FinalActivity implements
		AdapterView.OnItemClickListener
{
	private ListView keshi_list;
	private MyAdapter myAdapter;
	@ViewInject(id = R.id.btn_back, click = "onMyClick")
	Button btn_back;
	/**
	 * Set only by a success response with ret_code "0"; MyAdapter and onItemClick both index into
	 * it by row position.
	 */
	private List<ZuojianDoctorInfo> list;
	private ProgressDialog progressDialog;
	/**
	 * Department id from the "id" extra, passed to queryList and sent as deptId.
	 */
	private String id;
	private String name;
	/**
	 * Holds the most recent bitmap delivered to handler.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_twzx_doctor_activity);

		keshi_list = (ListView) findViewById(R.id.keshi_list);
		keshi_list.setOnItemClickListener(this);

		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");

		// Shown before the request starts and dismissed by either response callback.
		progressDialog = ProgressDialog.show(this, "", "正在加载数据", true);
		progressDialog.setCancelable(true);

		queryList(id);
	}

	public void onMyClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_back:
			NewTWZXDectorActivity.this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Intent intent = new Intent(this,NewTWZXDectorInfoActivity.class);
		// Row positions equal list indexes because MyAdapter builds rows from list in order; the
		// doctor object travels as an extra, which the detail screen reads back with
		// getSerializableExtra.
		intent.putExtra("doctorInfo", list.get(position));
		startActivity(intent);
	}

	private void queryList(String id)
	{

		// With no network only a toast is shown and no request is sent.
		if (!HttpUtil.checkNet(this))
		{
			ToastUtil.show(this, "网络连接失败");
		} else
		{
			ZuojianYhhdReq req = new ZuojianYhhdReq();

			// 添加Token
			req.setAccess_token(Config.token);

			req.setDeptId(id);

			// Only page 1 with at most 50 entries is requested; no further pages are fetched here.
			req.setPage_no("1");
			req.setPage_size("50");
			req.setOperType("395");

			GsonServlet<ZuojianYhhdReq, ZuojianDoctorListRes> gsServlet = new GsonServlet<ZuojianYhhdReq, ZuojianDoctorListRes>(
					this);

			gsServlet.request(req, ZuojianDoctorListRes.class);

			// The activity shows its own progressDialog, so the servlet's dialog is switched off
			// when it has one.
			if (gsServlet.getDialog() != null)
			{
				gsServlet.setShowDialog(false);
			}

			gsServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<ZuojianYhhdReq, ZuojianDoctorListRes>()
			{

				// Left empty; results are handled by the success and error callbacks below.
				@Override
				public void onResponseEnd(ZuojianYhhdReq commonReq,
						ZuojianDoctorListRes commonRes, boolean result,
						String errmsg, int responseCode)
				{
				}

				@Override
				public void onResponseEndSuccess(ZuojianYhhdReq commonReq,
						ZuojianDoctorListRes commonRes, String errmsg,
						int responseCode)
				{

					// A null response or any other ret_code leaves list and the adapter unset, but
					// the dialog is still dismissed.
					if (commonRes != null
							&& "0".equals(commonRes.getRet_code()))
					{

						list = commonRes.getList();

						myAdapter = new MyAdapter();
						keshi_list.setAdapter(myAdapter);

					}
					progressDialog.dismiss();
				}

				@Override
				public void onResponseEndErr(ZuojianYhhdReq commonReq,
						ZuojianDoctorListRes commonRes, String errmsg,
						int responseCode)
				{

					ToastUtil.show(NewTWZXDectorActivity.this, errmsg);
					progressDialog.dismiss();

				}

			});

		}
	}

	/**
	 * Reads the activity's list directly; getItem returns the position rather than the doctor.
	 */
	class MyAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			ZuojianDoctorInfo item = list.get(position);

			// Rows are inflated once and reused; each recycled view carries its ItemHolder in its
			// tag.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(NewTWZXDectorActivity.this)
						.inflate(R.layout.new_twzx_doctor_item, null);
				holder = new ItemHolder();

				holder.iv_doctor_headimg = (ImageView) convertView
						.findViewById(R.id.iv_doctor_headimg);
				holder.tv_doctor_name = (TextView) convertView
						.findViewById(R.id.tv_doctor_name);
				holder.tv_doctor_dep = (TextView) convertView
						.findViewById(R.id.tv_doctor_dep);
				holder.tv_doctor_duties = (TextView) convertView
						.findViewById(R.id.tv_doctor_duties);
				holder.dector_isgood = (TextView) convertView
						.findViewById(R.id.dector_isgood);
				holder.ratingBar = (RatingBar) convertView
						.findViewById(R.id.ratingBar);

				convertView.setTag(holder);
			} else
			{
				holder = (ItemHolder) convertView.getTag();
			}

			// A photo is fetched asynchronously and set later through handler; a null photo shows
			// the ystx drawable at once.
			if (item.getPhoto() != null)
			{
				BitmapUtil
						.getBitmap(holder.iv_doctor_headimg, item.getPhoto(),
								handler, 0, NewTWZXDectorActivity.this);
			} else
			{
				holder.iv_doctor_headimg.setImageResource(R.drawable.ystx);
			}

			holder.tv_doctor_name.setText(item.getName());
			// tv_doctor_dep shows the doctor's position and tv_doctor_duties the department.
			holder.tv_doctor_dep.setText(item.getPosition());
			holder.tv_doctor_duties.setText(item.getDeptment());
			holder.dector_isgood.setText(item.getIntroduction());

			// The score string is parsed to a float, so "4.5" shows four and a half stars;
			// visibility is set in both branches because reused rows keep their previous state.
			if (item.getScore() != null)
			{
				holder.ratingBar.setRating(Float.valueOf(item.getScore()));
				holder.ratingBar.setVisibility(View.VISIBLE);
			} else
			{
				holder.ratingBar.setVisibility(View.INVISIBLE);
			}

			return convertView;

		}

	}

	/**
	 * Receives images from BitmapUtil.getBitmap: msg.obj is an Object[] with the bitmap at index 0
	 * and the target ImageView at index 1.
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
				// A null bitmap leaves the view's current image in place.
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
	 * A single field that getView reassigns on every call, so it only refers to the row being
	 * bound.
	 */
	private ItemHolder holder;

	/**
	 * Caches the child views of one doctor row so recycled rows skip findViewById.
	 */
	class ItemHolder
	{
		ImageView iv_doctor_headimg;
		TextView tv_doctor_name;
		TextView tv_doctor_dep;
		TextView tv_doctor_duties;
		TextView dector_isgood;
		RatingBar ratingBar;
	}

}
