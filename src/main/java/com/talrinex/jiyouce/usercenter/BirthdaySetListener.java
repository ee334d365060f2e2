/*
 * Takes the date chosen in a DatePickerDialog and writes it into PersionalCenterActivity. It sets
 * a display string with the constellation, fills the year, month and day fields, and stores a
 * formatted value under Birthday.
 */
package com.talrinex.jiyouce.usercenter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class BirthdaySetListener implements DatePickerDialog.OnDateSetListener {

    final PersionalCenterActivity activity;

    BirthdaySetListener(PersionalCenterActivity persionalCenterActivity) {
        activity = persionalCenterActivity;
    }

    public void onDateSet(DatePicker datePicker,
            int year, int monthOfYear,
            int dayOfMonth) {
        // DatePicker months start at 0, hence the +1: March 5, 1990 arrives as (1990, 2, 5) and
        // displays as 1990-3-5.
        StringBuilder displayBuilder = new StringBuilder(
                String.valueOf(year)).append("-")
                .append(monthOfYear + 1).append("-")
                .append(dayOfMonth).append("(")
                .append(activity.getConstellation()).append(")");
        activity.birthdayView.setText(displayBuilder.toString());
        this.activity.birthYear = year;
        this.activity.birthMonth = (monthOfYear + 1);
        this.activity.birthDay = dayOfMonth;
        // The stored form pads month and day to two digits by prepending 0, so the same date
        // becomes 1990-03-05 00:00:00.
        String str = new StringBuilder(String.valueOf(year))
                .append("-")
                .append(activity.birthMonth < 10 ? Integer.valueOf(0) : "")
                .append(activity.birthMonth)
                .append("-")
                .append(activity.birthDay < 10 ? Integer.valueOf(0) : "")
                .append(activity.birthDay).append(" ").append("00:00:00")
                .toString();
        this.activity.userInfo.putString("Birthday", str);
    }

}
