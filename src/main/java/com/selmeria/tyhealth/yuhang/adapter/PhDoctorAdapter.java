/*
 * Builds one row per doctor for a list, inflating doctor_item on each call and filling name,
 * title, department, workdays, expertise, rating and photo from a PhDoctorInfo. Availability flags
 * come as strings: "1" shows the bookable or consult label, and any other value, empty or null
 * hides it while keeping its space. updateData appends a further batch to the held list and
 * redraws.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.entity.PhDoctorInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 医生列表
 *
 */
public class PhDoctorAdapter extends BaseAdapter {
    private Context context;
    private List<PhDoctorInfo> phDoctorInfos;
    private FinalBitmap fb;
    /**
     * The list is held by reference; updateData adds to it, so the caller's own list grows as
     * well.
     */
    public PhDoctorAdapter(Context context, List<PhDoctorInfo> phDoctorInfos) {
        this.context = context;
        this.phDoctorInfos = phDoctorInfos;
        fb = FinalBitmap.create(context);
    }

    @Override
    public int getCount() {
        return phDoctorInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return phDoctorInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated with no parent on every call, and convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.doctor_item, null);
        ImageView iv_doctor_head = (ImageView) view.findViewById(R.id.iv_doctor_head);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_doctor_detail);
        TextView tv_doctor_name = (TextView) view.findViewById(R.id.tv_doctor_name);
        TextView tv_appointment = (TextView) view.findViewById(R.id.tv_appointment);
        TextView tv_doctor_dept = (TextView) view.findViewById(R.id.tv_doctor_dept);
        TextView tv_doctor_duties = (TextView) view.findViewById(R.id.tv_doctor_duties);
        TextView tv_doctor_specialties = (TextView) view.findViewById(R.id.tv_doctor_specialties);
        TextView tv_bookable = (TextView) view.findViewById(R.id.tv_bookable);
        TextView tv_isotype = (TextView) view.findViewById(R.id.tv_isotype);
        TextView tv_doctor_workday = (TextView) view.findViewById(R.id.tv_doctor_workday);
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        PhDoctorInfo phDoctorInfo = phDoctorInfos.get(position);
        tv_doctor_name.setText(phDoctorInfo.getDoctor_Name());
        tv_doctor_duties.setText(phDoctorInfo.getJob_title());
        String week = phDoctorInfo.getWeek();

        // The suffix is set only when week is non-empty, e.g. "Mon" shows as " (Mon)"; otherwise
        // the layout's default text stays.
        if(week!=null && !"".equals(week)){
            tv_doctor_workday.setText(" ("+week+")");
        }
        tv_doctor_dept.setText(phDoctorInfo.getDepName());
        // A serviceNum of "0" hides the appointment label; any other non-null value leaves it
        // visible, with the text "(专科门诊)" when Is_Specialist is "0". A null serviceNum leaves the
        // layout's default.
        String serviceNum = phDoctorInfo.getServiceNum();
        if(serviceNum!=null){
            if(serviceNum.equals("0")){
                tv_appointment.setVisibility(View.INVISIBLE);
            }else{
                String isSpecialist = phDoctorInfo.getIs_Specialist();
                if(isSpecialist!=null){
                    if(isSpecialist.equals("1")){
                        tv_appointment.setVisibility(View.VISIBLE);
                    }else if(isSpecialist.equals("0")){
                        tv_appointment.setText("(专科门诊)");
                        tv_appointment.setVisibility(View.VISIBLE);
                    }
                }
                tv_appointment.setVisibility(View.VISIBLE);
            }
        }


        tv_doctor_specialties.setText("擅长:"+phDoctorInfo.getExpertise());
        if(phDoctorInfo.getLevel()!=null && !"".equals(phDoctorInfo.getLevel())){
            // The level is parsed as a float, e.g. "4.5" gives four and a half stars; a
            // non-numeric value throws NumberFormatException here. An empty or null level falls
            // back to 3.
            ratingBar.setRating(Float.parseFloat(phDoctorInfo.getLevel()));
        }
        else {
            ratingBar.setRating(3f);
        }
        if(phDoctorInfo.getPhoto()!=null && !"".equals(phDoctorInfo.getPhoto())){
            // Photos are always treated as server-relative and get Config.down_path in front; a
            // missing photo shows the ystx drawable.
            fb.display(iv_doctor_head,Config.down_path+phDoctorInfo.getPhoto());
        }else {
            iv_doctor_head.setImageResource(R.drawable.ystx);
        }
        // INVISIBLE rather than GONE keeps the label's space, so rows keep the same shape.
        if(phDoctorInfo.getIsOrder()!=null && !"".equals(phDoctorInfo.getIsOrder())){
            if(phDoctorInfo.getIsOrder().equals("1")){
                tv_bookable.setVisibility(View.VISIBLE);
            }else {
                tv_bookable.setVisibility(View.INVISIBLE);
            }
        }else {
            tv_bookable.setVisibility(View.INVISIBLE);
        }
        if(phDoctorInfo.getIsConsult()!=null && !"".equals(phDoctorInfo.getIsConsult())){
            if(phDoctorInfo.getIsConsult().equals("1")){
                tv_isotype.setVisibility(View.VISIBLE);
            }else {
                tv_isotype.setVisibility(View.INVISIBLE);
            }
        }else {
            tv_isotype.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Appends rather than replaces, so passing the same batch twice shows those doctors twice. The
     * held list must accept addAll.
     */
    public void updateData(List<PhDoctorInfo> phDoctorInfos) {
        this.phDoctorInfos.addAll(phDoctorInfos);
        notifyDataSetChanged();
    }


    private class ViewHolder {
        private ImageView iv_doctor_head;
        private LinearLayout ll_doctor_detail;
        private TextView tv_doctor_name;
        private TextView tv_appointment;
        private TextView tv_doctor_dept;
        private TextView tv_doctor_duties;
        private TextView tv_doctor_specialties;
        private TextView tv_bookable;
        private TextView tv_isotype;
        private TextView tv_doctor_workday;
        private RatingBar ratingBar;
    }
}
