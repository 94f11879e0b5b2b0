package com.bravilia.xinwowalletsalesman.activity.shop;

import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Checks each date change in the picker of EditorGoodsActivity.
 */
final class DatePickerChangeListener implements DatePicker.OnDateChangedListener {
    final EditorGoodsActivity activity;

    DatePickerChangeListener(EditorGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateChanged(DatePicker paramDatePicker, int paramInt1, int paramInt2, int paramInt3) {
        // reset the picker to today when the chosen date is rejected
        if (EditorGoodsActivity.isPickedDateBeforeNow(paramDatePicker)) {
            Calendar tCalendar = Calendar.getInstance();
            // init passes this listener again, so later changes are still checked.
            paramDatePicker.init(tCalendar.get(Calendar.YEAR),
                    tCalendar.get(Calendar.MONTH),
                    tCalendar.get(Calendar.DAY_OF_MONTH), this);
        }
    }
}
