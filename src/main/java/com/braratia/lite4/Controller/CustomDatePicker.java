/*
 * Wraps the platform DatePickerDialog, chained to a TimePickerDialog when times are wanted, around
 * one Calendar that both callbacks share. The start and end bounds are parsed once in the
 * constructor; show opens the date dialog at the given date with those bounds, and the listener
 * hears nothing until the last dialog is confirmed.
 */
package com.braratia.lite4.Controller;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a date (and, when asked, a time) between a start and an end ("yyyy-MM-dd HH:mm") and
 * hands it on as "yyyy-MM-dd HH:mm".
 */
public class CustomDatePicker {

    public interface OnDateSelectedListener {
        void onDateSelected(String selectDate);
    }

    private Context context;
    private String title;
    private OnDateSelectedListener listener;
    private long startTime;
    private long endTime;
    /**
     * True by default, so a time dialog follows the date dialog unless showSpecificTime(false) is
     * called before show.
     */
    private boolean specificTime = true;

    public CustomDatePicker(Context context, String title, OnDateSelectedListener listener, String startDateTime, String endDateTime) {
        this.context = context;
        this.title = title;
        this.listener = listener;
        // A bound that fails to parse, including a null string, becomes 0 through parse's catch
        // instead of throwing.
        startTime = parse(startDateTime, "yyyy-MM-dd HH:mm");
        endTime = parse(endDateTime, "yyyy-MM-dd HH:mm");
    }

    /** Whether hours and minutes are picked too. */
    public void showSpecificTime(boolean show) {
        specificTime = show;
    }

    /** Wrap-around of the year, day and month wheels: the platform date picker has no such setting. */
    public void setIsLoop(boolean isLoop) {
    }

    public void setDayLoop(boolean isLoop) {
    }

    public void setMonthLoop(boolean isLoop) {
    }

    /** Opens the picker at date ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm"). */
    public void show(String date) {
        final Calendar selected = Calendar.getInstance();
        // "yyyy-MM-dd" is exactly ten characters, so only longer text is read with the time
        // pattern; if the date fails to parse, the calendar stays at the current moment.
        long time = parse(date, date != null && date.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd");
        if (time != 0) {
            selected.setTimeInMillis(time);
        }
        // Without time picking, the hour and minute are zeroed, so the delivered text always ends
        // in "00:00".
        if (!specificTime) {
            selected.set(Calendar.HOUR_OF_DAY, 0);
            selected.set(Calendar.MINUTE, 0);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // set(year, month, day) keeps the calendar's hour and minute, so the time dialog
                // opens at them; month is zero-based, as in Calendar.
                selected.set(year, month, dayOfMonth);
                if (specificTime) {
                    // The time dialog uses the 24-hour format (last argument true); cancelling it
                    // delivers nothing.
                    new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            selected.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            selected.set(Calendar.MINUTE, minute);
                            deliver(selected);
                        }
                    }, selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE), true).show();
                } else {
                    deliver(selected);
                }
            }
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        // A bound of 0 leaves that side open; the bounds apply only to the date picker, and the
        // time dialog has none.
        if (startTime != 0) {
            dialog.getDatePicker().setMinDate(startTime);
        }
        if (endTime != 0) {
            dialog.getDatePicker().setMaxDate(endTime);
        }
        if (!AppUtil.isBlank(title)) {
            dialog.setTitle(title);
        }
        dialog.show();
    }

    private void deliver(Calendar selected) {
        // Uses the same pattern the bounds are read with, so the result can go straight back into
        // the constructor or show.
        listener.onDateSelected(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(selected.getTime()));
    }

    /**
     * Returns epoch milliseconds, or 0 on any failure, so callers cannot tell a failure from a
     * time exactly at the epoch.
     */
    private static long parse(String text, String pattern) {
        try {
            Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
            return date.getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
