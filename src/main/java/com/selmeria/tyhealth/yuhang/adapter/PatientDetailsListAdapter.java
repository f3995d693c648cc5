/*
 * Reuses PatientCounselingListAdapter unchanged, creating it with a new empty message list and ""
 * as its third constructor argument.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.content.Context;

import com.selmeria.tyhealth.yuhang.entity.PhConsultMessage;

import java.util.ArrayList;

/**
 * The messages of one past case, shown as the consultation chat shows them; it starts empty.
 */
public class PatientDetailsListAdapter extends PatientCounselingListAdapter {

	public PatientDetailsListAdapter(Context context) {
		super(context, new ArrayList<PhConsultMessage>(), "");
	}
}
