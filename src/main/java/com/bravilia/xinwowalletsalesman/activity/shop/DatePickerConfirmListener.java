/*
 * Dialog button handler that copies the DatePicker's date into EditorGoodsActivity. It shows the
 * date in timeInput, stores a timestamp in availableTime, and then cancels the dialog.
 */
package com.bravilia.xinwowalletsalesman.activity.shop;

import android.content.DialogInterface;
import android.widget.DatePicker;

import com.bravilia.xinwowalletsalesman.util.FormatUtils;

final class DatePickerConfirmListener implements DialogInterface.OnClickListener {
    final EditorGoodsActivity activity;
    final DatePicker picker;

    DatePickerConfirmListener(EditorGoodsActivity activity, DatePicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // getMonth is zero-based, hence the +1. Month 0 with day 5 shows as "01" and "05", padded
        // to two digits and followed by two spaces.
        StringBuffer sb = new StringBuffer().append(String.format("%d-%02d-%02d", this.picker.getYear(), 1 + this.picker.getMonth(), this.picker.getDayOfMonth()))
                .append("  ");
        activity.timeInput.setText(sb);
        // Unlike the displayed text, this string is not zero-padded, so month 1 day 5 goes to
        // dateToTimestamp as "-1-5".
        activity.availableTime = FormatUtils.dateToTimestamp(this.picker.getYear() + "-" + (1 + this.picker.getMonth()) + "-" + this.picker.getDayOfMonth());
        dialog.cancel();
    }
}
