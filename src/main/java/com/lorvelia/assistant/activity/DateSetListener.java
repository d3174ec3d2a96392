package com.lorvelia.assistant.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * A date was set in the entry's date picker: the date listener keeps it for the next opening and
 * the entry shows it as year-month-day (month from 1, no padding).
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener {

    private final ZxlcjzActivity.DateClickListener dateClickListener;

    DateSetListener(ZxlcjzActivity.DateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        dateClickListener.year = year;
        dateClickListener.month = monthOfYear;
        dateClickListener.day = dayOfMonth;
        ((ZxlcjzActivity) DialogHost.of(view.getContext())).dateView.setText(year + "-" + (monthOfYear + 1) + "-"
                + dayOfMonth);
    }
}
