/*
 * Shows one row per PhOrderRes in the same row layout as the appointment list, with the same
 * status image on every row. getView inflates a fresh view on each call without recycling, fills
 * the texts with fallback text for a missing department or clinic number, and binds an operation
 * button that opens a popup. The popup sits in one shared field and is rebuilt by
 * initmPopupWindowView on each open. Its cancel action calls cancleOrder, which sends only the
 * order id and operation type 305. Confirming the success dialog sends message 3 to the Handler
 * given to the constructor.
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
public class QueryAppointmentAssesAdapter extends BaseAdapter {
    private List<PhOrderRes> orderInfos; // 保存查询到的预约信息
    private Context context;
    /**
     * Shared by every row. It is rebuilt on each open and set to null when dismissed from inside
     * the popup.
     */
    private PopupWindow popupwindow;
    private Handler mHandler;
    private TextView tv_appointment_detail;
    private TextView tv_cancle_appointment;
    private TextView tv_cancle_dialog;

    public QueryAppointmentAssesAdapter(List<PhOrderRes> orderInfos, Context context, Handler mHandler) {
        super();
        // The list is stored by reference, so caller changes show up after notifyDataSetChanged.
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
        // Returns the position itself, not the order at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View appointmentView;
        // Ignores convertView and inflates a new view on every call. Nothing carries over between
        // rows, but each displayed row costs one inflate.
        appointmentView = LayoutInflater.from(this.context).inflate(R.layout.appointment_item, null);
        FrameLayout fl_appointment_bg = (FrameLayout) appointmentView.findViewById(R.id.fl_appointment_bg);
        TextView tv_level_or_name = (TextView) appointmentView.findViewById(R.id.tv_level_or_name);
        TextView tv_appointment_number = (TextView) appointmentView.findViewById(R.id.tv_appointment_number);
        TextView tv_patient_name = (TextView) appointmentView.findViewById(R.id.tv_patient_name);
        TextView tv_section_name = (TextView) appointmentView.findViewById(R.id.tv_section_name);
        TextView tv_hospital_name = (TextView) appointmentView.findViewById(R.id.tv_hospital_name);
        TextView tv_dept_name = (TextView) appointmentView.findViewById(R.id.tv_dept_name);
        TextView tv_cliniNo = (TextView) appointmentView.findViewById(R.id.tv_cliniNo);
        TextView tv_visit_time = (TextView) appointmentView.findViewById(R.id.tv_visit_time);
        TextView tv_order_type = (TextView) appointmentView.findViewById(R.id.tv_order_type);
        TextView iv_appointment_operation = (TextView) appointmentView.findViewById(R.id.iv_appointment_operation);
        ImageView iv_appointment_state = (ImageView) appointmentView.findViewById(R.id.iv_appointment_state);

        final PhOrderRes queryOrder = this.orderInfos.get(position);

        tv_hospital_name.setText(queryOrder.getHospName());
        // A missing id is shown empty.
        if (queryOrder.getExtOrderId() == null) {
            tv_appointment_number.setText("");
        } else {
            tv_appointment_number.setText(queryOrder.getExtOrderId());
        }

        String expertId = queryOrder.getExpertId();
        // A null or empty expert id means a regular clinic, and any other value means an expert
        // clinic.
        if (expertId == null || expertId.equals("")) {
            tv_order_type.setText("普通门诊");
        } else {
            tv_order_type.setText("专家门诊");
        }

        tv_patient_name.setText(queryOrder.getPatientName());
        tv_level_or_name.setText(queryOrder.getExpertName());
        // Without a shift date the visit time keeps the layout's own text, because the view is new
        // on each call.
        if (queryOrder.getShiftDate() != null) {
            tv_visit_time.setText(DataUtils.getStringByFormat(queryOrder.getShiftDate(), "yyyy-MM-dd") + " "
                    + queryOrder.getTimeSection());
        }

        String deptName = queryOrder.getDeptName();
        if (deptName != null) {
            tv_dept_name.setText(deptName);
        } else {
            tv_dept_name.setText("暂无");
        }

        String clinicNo = queryOrder.getClinicNo();
        if (clinicNo != null) {
            tv_cliniNo.setText(clinicNo);
        } else {
            tv_cliniNo.setText("未知");
        }
        // Every row gets the stay_assess image and a hidden operation button, whatever the order
        // state.
        iv_appointment_state.setImageResource(R.drawable.stay_assess);
        iv_appointment_operation.setVisibility(View.INVISIBLE);

        // 点击操作按钮弹出取消预约的框
        iv_appointment_operation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap while the popup is showing closes it. Otherwise a popup is built for the
                // order captured in this call and shown below the button.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                } else {
                    initmPopupWindowView(queryOrder.getExtOrderId());
                    popupwindow.showAsDropDown(v, 0, 0);
                }
            }
        });

        return appointmentView;
    }

    /**
     * Creates and wires the popup but does not show it, so the caller must show it. Only the order
     * id is captured for the cancel button.
     */
    public void initmPopupWindowView(final String orderId) {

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

                // Any touch on the content dismisses the popup and clears the field. Returning
                // false lets the touch reach the cancel text.
                return false;
            }
        });

        tv_cancle_appointment = (TextView) customView.findViewById(R.id.tv_cancle_appointment);
        tv_appointment_detail = (TextView) customView.findViewById(R.id.tv_appointment_detail);
        tv_cancle_dialog = (TextView) customView.findViewById(R.id.tv_cancle_dialog);
        tv_cancle_appointment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The request is started before the popup is dismissed, and the result arrives
                // later through the listener.
                cancleOrder(orderId);
                popupwindow.dismiss();
                popupwindow = null;
            }
        });
    }

    /**
     * Unlike the appointment adapter, this request carries no hospital id, second order id or user
     * id card, only the order id and type 305.
     */
    private void cancleOrder(final String orderId) {

        CancelOrderReq req = new CancelOrderReq();
        req.setOrderId(orderId);
        req.setOperType("305");
        GsonServlet<CancelOrderReq, CancelOrderRes> gsServlet = new GsonServlet<CancelOrderReq, CancelOrderRes>(context);
        gsServlet.request(req, CancelOrderRes.class);
        gsServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<CancelOrderReq, CancelOrderRes>() {
            @Override
            public void onResponseEnd(CancelOrderReq commonReq, CancelOrderRes commonRes, boolean result, String errmsg, int responseCode) {
            }

            @Override
            public void onResponseEndSuccess(CancelOrderReq commonReq, CancelOrderRes commonRes, String errmsg, int responseCode) {
                // Only response code "0" counts as cancelled. A null response or any other code
                // ends silently.
                if (commonRes != null && commonRes.getResponseCode().equals("0")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(commonRes.getMessage());
                    builder.setMessage(commonRes.getSmsContent());
                    AlertDialog dialog = builder.create();
                    // An outside touch does not close the dialog, but the back key can, and then
                    // the handler gets no message.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(true);
                    dialog.setButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The handler receives message 3 only when the confirm button is
                            // pressed.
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
