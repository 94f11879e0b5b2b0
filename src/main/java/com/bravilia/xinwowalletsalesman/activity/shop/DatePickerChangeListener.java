/*
 * Keeps a DatePicker off any date that EditorGoodsActivity.isPickedDateBeforeNow rejects. On such
 * a change it moves the picker back to today's date.
 */
package com.bravilia.xinwowalletsalesman.activity.shop;

import android.widget.DatePicker;

import java.util.Calendar;

final class DatePickerChangeListener implements DatePicker.OnDateChangedListener {
    final EditorGoodsActivity activity;

    DatePickerChangeListener(EditorGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateChanged(DatePicker picker, int year, int month, int dayOfMonth) {
        // reset the picker to today when the chosen date is rejected
        if (EditorGoodsActivity.isPickedDateBeforeNow(picker)) {
            Calendar today = Calendar.getInstance();
            // init registers this same listener again, so later changes are still checked.
            // Calendar.MONTH is zero-based, as the picker expects.
            picker.init(today.get(Calendar.YEAR),
                    today.get(Calendar.MONTH),
                    today.get(Calendar.DAY_OF_MONTH), this);
        }
    }
}
