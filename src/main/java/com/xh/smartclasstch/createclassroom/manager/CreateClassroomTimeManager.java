/*
 * Chains a date picker, a start-time picker and, optionally, an end-time picker, then stores the
 * chosen times in milliseconds and writes them as text into the given view. Each dialog opens from
 * the previous one's callback, so cancelling any step leaves the earlier stored values untouched.
 */
package com.xh.smartclasstch.createclassroom.manager;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import org.joda.time.DateTime;

/**
 * 上课时间段：依次选日期、开始时间、结束时间，结果显示在 tvDate
 */
public class CreateClassroomTimeManager {
    private final TextView tvDate;
    private long startTime;
    private long endTime;

    public CreateClassroomTimeManager(TextView tvDate) {
        this.tvDate = tvDate;
    }

    /** withEndTime 为 false 时只选开始时间 */
    public void showBfyChooseDate(FragmentManager fragmentManager, boolean withEndTime) {
        Context context = tvDate.getContext();
        DateTime now = DateTime.now();
        // DatePickerDialog months are 0-based, hence the -1 when opening it and the +1 when
        // building the DateTime.
        new DatePickerDialog(context, (dateView, year, month, day) -> new TimePickerDialog(context, (startView, hour, minute) -> {
            DateTime start = new DateTime(year, month + 1, day, hour, minute);
            if (!withEndTime) {
                setTime(start.getMillis(), 0);
                return;
            }
            // The end picker opens one hour after the start hour, capped at 23, and the chosen end
            // is placed on the start's day.
            new TimePickerDialog(context, (endView, endHour, endMinute) -> setTime(start.getMillis(),
                    start.withTime(endHour, endMinute, 0, 0).getMillis()), Math.min(hour + 1, 23), minute, true).show();
        }, now.getHourOfDay(), 0, true).show(), now.getYear(), now.getMonthOfYear() - 1, now.getDayOfMonth()).show();
    }

    public void setTime(long start, long end) {
        startTime = start;
        endTime = end;
        // Output has the form "yyyy-MM-dd HH:mm-HH:mm"; an end of 0 drops the part after the dash
        // and a start of 0 gives an empty first part.
        String text = start == 0 ? "" : new DateTime(start).toString("yyyy-MM-dd HH:mm");
        tvDate.setText(end == 0 ? text : text + "-" + new DateTime(end).toString("HH:mm"));
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
