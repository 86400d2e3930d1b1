/*
 * Adds nothing to UserMainScheduleAdapter; its constructor passes the context and schedule list
 * straight to the parent, so rows look and behave the same.
 */
package com.ct.lbs.usercenter.adapter;

import android.content.Context;

import com.ct.lbs.usercenter.model.UserSchedule;

import java.util.List;

/**
 * 我的行程列表, 与首页出行记录同一种列表项
 */
public class UserTripAdapter extends UserMainScheduleAdapter {

	public UserTripAdapter(Context context, List<UserSchedule> userScheduleList) {
		super(context, userScheduleList);
	}
}
