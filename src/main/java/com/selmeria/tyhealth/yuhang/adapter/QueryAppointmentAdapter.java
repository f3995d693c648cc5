/*
 * Shows one row per PhOrderRes appointment and lets a row's operation button open a popup whose
 * cancel action sends a cancel request to the server. getView reuses rows through a ViewHolder
 * kept as the view's tag, copies order fields into the row's text views with fallback text for
 * missing values, and picks a status image from the order state. The popup lives in one shared
 * field, so only one is tracked at a time across all rows, and initmPopupWindowView must build it
 * before it can be shown. After a successful cancel a dialog appears, and its confirm button sends
 * message 3 to the Handler passed to the constructor.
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
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.ideal2.base.gson.GsonServlet;

import java.util.List;

/**
 * 查詢預約掛號的適配器
 */
public class QueryAppointmentAdapter extends BaseAdapter {
    private List<PhOrderRes> orderInfos; // 保存查询到的预约信息
    private Context context;
    /**
     * Shared by every row. initmPopupWindowView builds a new one on each open, and a dismissal
     * from inside the popup sets it back to null.
     */
    private PopupWindow popupwindow;
    /**
     * Receives the message with what = 3 when the user confirms the successful-cancel dialog.
     */
    private Handler mHandler;
    private TextView tv_appointment_detail;
    private TextView tv_cancle_appointment;
    private TextView tv_cancle_dialog;

    public QueryAppointmentAdapter(List<PhOrderRes> orderInfos, Context context, Handler mHandler) {
        super();
        // The list is stored by reference, so changes made to it by the caller show up after
        // notifyDataSetChanged.
        this.orderInfos = orderInfos;
        this.context = context;
        this.mHandler = mHandler;
    }

    @Override
    public int getCount() {
        return orderInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the PhOrderRes at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a new row. A recycled convertView brings
        // its ViewHolder back through getTag, so any field not set below on every path keeps the
        // value from the row it showed before.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.appointment_item, null);
            holder.fl_appointment_bg = (FrameLayout) convertView.findViewById(R.id.fl_appointment_bg);
            holder.tv_level_or_name = (TextView) convertView.findViewById(R.id.tv_level_or_name);
            holder.tv_appointment_number = (TextView) convertView.findViewById(R.id.tv_appointment_number);
            holder.tv_patient_name = (TextView) convertView.findViewById(R.id.tv_patient_name);
            holder.tv_section_name = (TextView) convertView.findViewById(R.id.tv_section_name);
            holder.tv_hospital_name = (TextView) convertView.findViewById(R.id.tv_hospital_name);
            holder.tv_dept_name = (TextView) convertView.findViewById(R.id.tv_dept_name);
            holder.tv_cliniNo = (TextView) convertView.findViewById(R.id.tv_cliniNo);
            holder.tv_visit_time = (TextView) convertView.findViewById(R.id.tv_visit_time);
            holder.tv_order_type = (TextView) convertView.findViewById(R.id.tv_order_type);
            holder.iv_appointment_operation = (TextView) convertView.findViewById(R.id.iv_appointment_operation);
            holder.iv_appointment_state = (ImageView) convertView.findViewById(R.id.iv_appointment_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PhOrderRes queryOrder = this.orderInfos.get(position);

        holder.tv_hospital_name.setText(queryOrder.getHospName());
        // A missing id is shown as an empty string.
        if (queryOrder.getExtOrderId() == null) {
            holder.tv_appointment_number.setText("");
        } else {
            holder.tv_appointment_number.setText(queryOrder.getExtOrderId());
        }

        String expertId = queryOrder.getExpertId();
        // A null or empty expert id counts as a regular clinic, and any other value marks an
        // expert clinic.
        if (expertId == null || expertId.equals("")) {
            holder.tv_order_type.setText("普通门诊");
        } else {
            holder.tv_order_type.setText("专家门诊");
        }

        String deptName = queryOrder.getDeptName();
        if (deptName != null) {
            holder.tv_dept_name.setText(deptName);
        } else {
            holder.tv_dept_name.setText("暂无");
        }

        String clinicNo = queryOrder.getClinicNo();

        if (clinicNo != null) {
            holder.tv_cliniNo.setText(clinicNo);
        } else {
            holder.tv_cliniNo.setText("未知");
        }

        holder.tv_patient_name.setText(queryOrder.getPatientName());
        holder.tv_level_or_name.setText(queryOrder.getExpertName());
        if (queryOrder.getShiftDate() != null) {
            // Shows the date as year-month-day, then a space, then the time section. A null time
            // section is concatenated as the text "null".
            holder.tv_visit_time.setText(DataUtils.getStringByFormat(queryOrder.getShiftDate(), "yyyy-MM-dd")
                    + " " + queryOrder.getTimeSection());
        } else {
            holder.tv_visit_time.setText("");
        }

        // 判断预约的状态并显示

        if (queryOrder.getOrderState() != null) {
            // State is compared through toString, so any value whose text is "1" matches. For
            // state 1 with a shift date, seeFlag "0" shows the finished image and anything else
            // shows the awaiting-visit image. When getOrderState is null no image is set, so a
            // recycled row keeps the previous row's status image.
            if (queryOrder.getOrderState().toString().equals("1")) {
                // 如果是已预约状态
                if (queryOrder.getShiftDate() != null) {
                    // 并且日期不为空
                    if (queryOrder.getSeeFlag().toString().equals("0")) {
                        holder.iv_appointment_state.setImageResource(R.drawable.appointment_finished);
                    } else
                        holder.iv_appointment_state.setImageResource(R.drawable.stay_visit);
                } else {
                    holder.iv_appointment_state.setImageResource(R.drawable.stay_visit);
                }
            } else if (queryOrder.getOrderState().toString().equals("2")) {
                // States 2, 4 and 3, and any other value, each set their own image and hide the
                // operation button.
                holder.iv_appointment_state.setImageResource(R.drawable.appointment_canceled);
                holder.iv_appointment_operation.setVisibility(View.INVISIBLE);
            } else if (queryOrder.getOrderState().toString().equals("4")) {
                holder.iv_appointment_state.setImageResource(R.drawable.order_lose);
                holder.iv_appointment_operation.setVisibility(View.INVISIBLE);
            } else if (queryOrder.getOrderState().toString().equals("3")) {
                holder.iv_appointment_state.setImageResource(R.drawable.appointment_finished);
                holder.iv_appointment_operation.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_appointment_state.setImageResource(R.drawable.order_lose);
                holder.iv_appointment_operation.setVisibility(View.INVISIBLE);
            }
        }

        // Runs after the state branch and hides the operation button for every row whatever its
        // state, so in the shown code no state leaves the button visible.
        holder.iv_appointment_operation.setVisibility(View.INVISIBLE);

        // 点击操作按钮弹出取消预约的框
        holder.iv_appointment_operation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap while the shared popup is showing closes it. Otherwise a new popup is
                // built for this row's order and shown below the button. queryOrder is captured on
                // each getView call, so the listener cancels the order of the row it was bound
                // with.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                } else {
                    initmPopupWindowView(queryOrder.getExtOrderId(), queryOrder.getId().toString(), queryOrder.getHospitalId());
                    popupwindow.showAsDropDown(v, 0, 0);
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        FrameLayout fl_appointment_bg;
        TextView tv_level_or_name;
        TextView tv_appointment_number;
        TextView tv_patient_name;
        TextView tv_section_name;
        TextView tv_hospital_name;
        TextView tv_dept_name;
        TextView tv_cliniNo;
        TextView tv_visit_time;
        TextView tv_order_type;
        TextView iv_appointment_operation;
        ImageView iv_appointment_state;
    }

    /**
     * Replaces the shared popup with a new one built from the alert layout, but only creates and
     * wires it, so the caller must show it. The three ids are captured for the cancel button.
     * Setting a background drawable together with outside-touchable lets a touch outside the popup
     * close it.
     */
    public void initmPopupWindowView(final String orderId, final String oId, final String hosId) {

        View customView = LayoutInflater.from(context).inflate(R.layout.appointment_alert_dialog, null, false);
        // 创建PopupWindow实例,-1,-2表示大小,分别表示宽度和高度
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupwindow.setAnimationStyle(R.style.AnimBottom);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setOutsideTouchable(true);
        popupwindow.setFocusable(true);
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }

                // Any touch on the popup content dismisses it and clears the field. Returning
                // false lets the touch pass on to child views such as the cancel text.
                return false;
            }
        });

        tv_cancle_appointment = (TextView) customView.findViewById(R.id.tv_cancle_appointment);
        tv_appointment_detail = (TextView) customView.findViewById(R.id.tv_appointment_detail);
        tv_cancle_dialog = (TextView) customView.findViewById(R.id.tv_cancle_dialog);
        tv_cancle_appointment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The request starts before the popup is dismissed and the field cleared. Its
                // response arrives later through the listener set in cancleOrder.
                cancleOrder(orderId, oId, hosId);

                popupwindow.dismiss();
                popupwindow = null;
            }
        });
    }

    /**
     * Builds a cancel request from the three ids, the id card of Config.phUsers and operation type
     * 349, then sends it through GsonServlet. A success result shows a dialog and an error result
     * shows a toast.
     */
    private void cancleOrder(final String orderId, final String oId, final String hosId) {

        CancelOrderReq req = new CancelOrderReq();
        req.setOrderId(orderId);
        req.setHospId(hosId);
        req.setoId(oId);
        req.setStrSSID(Config.phUsers.getId_Card());
        req.setOperType("349");
        GsonServlet<CancelOrderReq, CancelOrderRes> gsServlet = new GsonServlet<CancelOrderReq, CancelOrderRes>(context);
        gsServlet.request(req, CancelOrderRes.class);
        gsServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<CancelOrderReq, CancelOrderRes>() {
            // Left empty, so only the success and error callbacks act.
            @Override
            public void onResponseEnd(CancelOrderReq commonReq, CancelOrderRes commonRes, boolean result, String errmsg, int responseCode) {
            }

            @Override
            public void onResponseEndSuccess(CancelOrderReq commonReq, CancelOrderRes commonRes, String errmsg, int responseCode) {
                // Only response code "0" counts as cancelled. A null response or any other code
                // ends with no dialog and no toast.
                if (commonRes != null && commonRes.getResponseCode().equals("0")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(commonRes.getMessage());
                    builder.setMessage(commonRes.getSmsContent());
                    AlertDialog dialog = builder.create();
                    // A touch outside the dialog does not close it, but the back key can, and then
                    // no message reaches the handler.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(true);
                    dialog.setButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The handler gets message 3 only when the user presses the confirm
                            // button.
                            Message msg = new Message();
                            msg.what = 3;
                            mHandler.sendMessage(msg);
                        }
                    });
                    dialog.show();
                }

            }

            @Override
            public void onResponseEndErr(CancelOrderReq commonReq, CancelOrderRes commonRes, String errmsg, int responseCode) {
                // Shows the error text returned by GsonServlet.
                ToastUtil.show(context, errmsg);
            }
        });
    }
}
