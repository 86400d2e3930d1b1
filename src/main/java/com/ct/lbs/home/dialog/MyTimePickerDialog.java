/*
 * 24-hour time picker bound to a TextView: show seeds the picker from the text, and the chosen
 * time is written back as zero-padded HH:mm.
 */
package com.ct.lbs.home.dialog;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ct.vehicle.R;

/**
 * 营业时间选择框：打开时取 TextView 中的 "HH:mm"，选定后把时间写回这个 TextView
 */
public class MyTimePickerDialog extends TimePickerDialog {

	private TextView timeTxt;

	public MyTimePickerDialog(Context context, final TextView timeTxt, int theme) {
		super(context, theme, new OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// 9 hours and 5 minutes become "09:05".
				timeTxt.setText(String.format("%02d:%02d", hourOfDay, minute));
			}
		}, 0, 0, true);
		this.timeTxt = timeTxt;
		setCustomTitle(LayoutInflater.from(context).inflate(R.layout.home_business_timepicker_dialog_title, null));
	}

	@Override
	public void show() {
		// 从当前文字取初始时间
		String[] hm = timeTxt.getText().toString().trim().split(":");
		// Text without exactly one colon, or with non-numbers, leaves the picker at its current
		// time, which starts at 00:00.
		if (hm.length == 2) {
			try {
				updateTime(Integer.parseInt(hm[0].trim()), Integer.parseInt(hm[1].trim()));
			} catch (NumberFormatException e) {
			}
		}
		super.show();
	}
}
