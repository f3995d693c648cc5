/*
 * Binds the appointment list rows and lets the user cancel an appointment from a row. For each
 * order, getView fills the booking details. It then builds a cutoff time from the shift date and
 * the time section, and shows the cancel control only while the current time is before that
 * cutoff. A click runs cancleOrder, which checks the network and sends a CancelOrderReq through
 * GsonServlet. On a "0" response code it shows a dialog whose confirm button posts a message to
 * the Handler passed in by the owner. initmPopupWindowView is a second route into cancleOrder: it
 * sets up the popupwindow field and the dialog TextView fields.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhOrderRes;
import com.selmeria.tyhealth.yuhang.request.CancelOrderReq;
import com.selmeria.tyhealth.yuhang.response.CancelOrderRes;
import com.selmeria.tyhealth.yuhang.utils.DataUtils;
import com.selmeria.tyhealth.yuhang.utils.HttpUtil;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.ideal2.base.gson.GsonServlet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class QueryAppointmentVisitAdapter extends BaseAdapter {
	private Context context;
	private TextView tv_cancle_appointment; 
	private TextView tv_appointment_detail;
	private TextView tv_cancle_dialog;
	/**
	 * Backs getCount and getView; setOrderInfos only swaps the reference, so the list must be
	 * refreshed separately for rows to change.
	 */
	private List<PhOrderRes> orderInfos;
	/**
	 * Created by initmPopupWindowView and set back to null whenever it is dismissed, either on a
	 * touch or after the cancel tap.
	 */
	private PopupWindow popupwindow;
	/**
	 * Receives the message with what 3 and obj "1" once the user confirms the success dialog; the
	 * owner must handle what 3.
	 */
	private Handler  mHandler;

	public QueryAppointmentVisitAdapter(List<PhOrderRes> orderInfos,Context context,Handler mHandler){
		this.orderInfos=orderInfos;
		this.context=context;
		this.mHandler=mHandler;
	}
	public void setOrderInfos(List<PhOrderRes> orderInfos) {
		this.orderInfos = orderInfos;
	}

	@Override
	public int getCount() {
		return orderInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the PhOrderRes; callers needing the order must
		// index orderInfos themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so each row's
		// listeners and visibility start from the layout defaults.
		View view = LayoutInflater.from(context).inflate(
				R.layout.appointment_item, null);
		
		final FrameLayout layout=(FrameLayout) view.findViewById(R.id.fl_appointment_bg);
		
		TextView tv_level_or_name = (TextView) view.findViewById(R.id.tv_level_or_name);
		TextView tv_appointment_number=(TextView) view.findViewById(R.id.tv_appointment_number);
		TextView  tv_patient_name = (TextView) view.findViewById(R.id.tv_patient_name);
		TextView  tv_section_name = (TextView)view.findViewById(R.id.tv_section_name);
		TextView tv_hospital_name=(TextView) view.findViewById(R.id.tv_hospital_name);
		TextView tv_dept_name = (TextView) view.findViewById(R.id.tv_dept_name);
		TextView tv_cliniNo = (TextView) view.findViewById(R.id.tv_cliniNo);
		TextView tv_visit_time = (TextView) view.findViewById(R.id.tv_visit_time);
		TextView tv_order_type=(TextView) view.findViewById(R.id.tv_order_type);
		final TextView iv_appointment_operation=(TextView) view.findViewById(R.id.iv_appointment_operation);
		ImageView iv_appointment_state=(ImageView) view.findViewById(R.id.iv_appointment_state);
		
		final PhOrderRes queryOrder = orderInfos.get(position);
		tv_hospital_name.setText(queryOrder.getHospName());
		// A null external order id shows blank.
		if(queryOrder.getExtOrderId()==null)
		{
			tv_appointment_number.setText("");
		}else {
			tv_appointment_number.setText(queryOrder.getExtOrderId());
		}
		// Both a null and an empty expert id count as a general clinic.
		String expertId = queryOrder.getExpertId();
		if (expertId != null && !expertId.equals("")) {
			tv_order_type.setText("专家门诊");
		}else {
			tv_order_type.setText("普通门诊");
		}
		tv_patient_name.setText(queryOrder.getPatientName());
		tv_level_or_name.setText(queryOrder.getExpertName());
		// When the shift date is null, the visit time keeps whatever text the layout gives it.
		if (queryOrder.getShiftDate() != null) {
			tv_visit_time.setText(DataUtils.getStringByFormat(
					queryOrder.getShiftDate(), "yyyy-MM-dd")
					+ " "
					+ queryOrder.getTimeSection());
		}
		try {
			String timeSection = queryOrder.getTimeSection();
			String lastTime = "";
			// Derives the cutoff time: "上午" gives 11:30, "下午" gives 16:00, and anything else gives
			// the text before the last "-", e.g. "08:00-08:30" gives "08:00", or the whole section
			// when it has no "-".
			if (timeSection != null && !"".equals(timeSection)) {
				if (timeSection.equals("上午")) {
					lastTime = "11:30";
				} else if (timeSection.equals("下午")) {
					lastTime = "16:00";
				} else {
					lastTime = timeSection.lastIndexOf("-") < 0 ? timeSection
							: timeSection.substring(0, timeSection.lastIndexOf("-"));
				}
			}
			// For a shift on day D with section "08:00-08:30", lastTime is "08:00", so this builds
			// "D 08:00:00". An empty section leaves lastTime as "", giving "D :00".
			final String orderDateStr = DataUtils.getStringByFormat(
					queryOrder.getShiftDate(), "yyyy-MM-dd")
					+ " " + lastTime + ":00";

			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			final Date orderDate = format.parse(orderDateStr);
			
			// The control is visible only while now is strictly before the cutoff; a cutoff equal
			// to now hides it.
			if (new Date(System.currentTimeMillis()).before(orderDate)) {
				iv_appointment_operation.setVisibility(View.VISIBLE);
			} else {
				iv_appointment_operation.setVisibility(View.INVISIBLE);
			}
			iv_appointment_operation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The check is repeated at click time because a row can stay on screen past
					// the cutoff; in that case the tap hides the control instead of cancelling.
					if (new Date(System.currentTimeMillis()).before(orderDate)) {
						//如果预约时间大于当前系统时间，则能取消预约
						iv_appointment_operation.setVisibility(View.VISIBLE);
						// The order's numeric id travels as the oId string, so getId() must be
						// non-null here.
						cancleOrder(queryOrder.getExtOrderId(),queryOrder.getId().toString(),queryOrder.getHospitalId());
					} else {
						iv_appointment_operation.setVisibility(View.INVISIBLE);
					}
				}
			});
		} catch (ParseException e) {
			// A parse failure jumps here before the visibility and listener are set, so the
			// control keeps its layout visibility and does nothing when tapped.
			e.printStackTrace();
		}

		String deptName = queryOrder.getDeptName();
		// Null department and clinic values fall back to fixed placeholder text rather than blank.
		if (deptName != null) {
			tv_dept_name.setText(deptName);
		} else {
			tv_dept_name.setText("暂无");
		}
		
		String clinicNo = queryOrder.getClinicNo();
		if (clinicNo != null) {
			tv_cliniNo.setText(clinicNo);
		}else {
			tv_cliniNo.setText("未知");
		}
		
		// Every row gets the same state icon, whatever the order's data.
		iv_appointment_state.setImageResource(R.drawable.stay_visit);
		
		return view;
	}
	
	/**
	 * Builds a full-width, focusable bottom popup bound to one order's ids and stores it in
	 * popupwindow; this method configures the window but does not show it.
	 */
	public void  initmPopupWindowView(final String orderId, final String oId,
			final String hosId){
		View customView = LayoutInflater.from(context).inflate(R.layout.appointment_alert_dialog, null, false);
		popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupwindow.setAnimationStyle(R.style.AnimBottom);
		popupwindow.setBackgroundDrawable(new BitmapDrawable());// 要为popWindow设置一个背景才有效
		popupwindow.setOutsideTouchable(true);
		popupwindow.setFocusable(true);
		// Any touch on the popup content dismisses the popup and clears the field; returning false
		// leaves the event unconsumed.
		customView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (popupwindow != null && popupwindow.isShowing()) {
							popupwindow.dismiss();
							popupwindow = null;
						}
						return false;
					}
		});
		
		tv_cancle_appointment = (TextView) customView.findViewById(R.id.tv_cancle_appointment);
		tv_appointment_detail = (TextView) customView.findViewById(R.id.tv_appointment_detail);
		tv_cancle_dialog = (TextView) customView.findViewById(R.id.tv_cancle_dialog);
		// Sends the cancel request first, then dismisses; the dismissal does not wait for the
		// server's reply.
		tv_cancle_appointment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancleOrder(orderId,oId,hosId);
				popupwindow.dismiss();
				popupwindow = null;
			}
		});
	}

	/**
	 * Stops with a toast when there is no network. Otherwise it sends the order id, hospital id,
	 * local id, the logged-in user's id and ID card number, and operation type "349".
	 * Config.phUsers must be set before this runs.
	 */
	private void cancleOrder(final String orderId, final String oId,
			final String hosId) {
		if (!HttpUtil.checkNet(context)) {
			ToastUtil.show(context, "网络连接失败");
		} else {
			CancelOrderReq req = new CancelOrderReq();
			req.setOrderId(orderId);
			req.setHospId(hosId);
			req.setoId(oId);
			req.setUserId(Config.phUsers.getId());
			req.setStrSSID(Config.phUsers.getId_Card());
			req.setOperType("349");
			GsonServlet<CancelOrderReq, CancelOrderRes> gsServlet = new GsonServlet<CancelOrderReq, CancelOrderRes>(
					context);
			gsServlet.request(req, CancelOrderRes.class);
			gsServlet
					.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<CancelOrderReq, CancelOrderRes>() {

						@Override
						public void onResponseEndSuccess(CancelOrderReq commonReq,
								CancelOrderRes commonRes, String errmsg,
								int responseCode) {
							// A null response is ignored silently; only the response code "0"
							// counts as success, and getResponseCode must be non-null.
							if (commonRes != null) {
								if (commonRes.getResponseCode().equals("0")) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											context);
									builder.setTitle(commonRes.getMessage());
									builder.setMessage(commonRes.getSmsContent());
									AlertDialog dialog = builder.create();
									// The dialog can't be closed by an outside touch, but because
									// it stays cancelable the back key closes it without posting
									// to mHandler.
									dialog.setCanceledOnTouchOutside(false);
									dialog.setCancelable(true);
									dialog.setButton("确定",
											new DialogInterface.OnClickListener() {
									
												@Override
												public void onClick(DialogInterface dialog, int which) {
													Message msg = new Message();
													msg.what = 3;
													msg.obj = "1";
													mHandler.sendMessage(msg);
													
												}
											});
									dialog.show();
								} else {
									ToastUtil.show(context, "取消订单失败");
								}

							}

						}

						// Left empty; results are handled by the success and error callbacks
						// instead.
						@Override
						public void onResponseEnd(CancelOrderReq commonReq,
								CancelOrderRes commonRes, boolean result,
								String errmsg, int responseCode) {

						}

						@Override
						public void onResponseEndErr(CancelOrderReq commonReq,
								CancelOrderRes commonRes, String errmsg,
								int responseCode) {
							// Shows the servlet's error message text unchanged.
							ToastUtil.show(context, errmsg);

						}
					});
		}
	}
}
