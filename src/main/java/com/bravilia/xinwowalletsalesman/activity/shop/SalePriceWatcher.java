/*
 * Watches the sale price field of EditorGoodsActivity. After each edit it compares the field
 * against moneyDiscountInput and shows discountLayout with the ratio only when both values parse
 * and are positive. It then limits the field to 7 integer digits or 2 decimal places, mirroring
 * DiscountPriceWatcher.
 */
package com.bravilia.xinwowalletsalesman.activity.shop;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SalePriceWatcher implements TextWatcher {
    final EditorGoodsActivity activity;

    SalePriceWatcher(EditorGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {

        String price = s.toString();

        try {

            // An empty field, or one holding only ".", throws NumberFormatException here, which
            // hides the ratio.
            double originPrice = Double.parseDouble(price);
            double discount = Double.parseDouble(activity.moneyDiscountInput.getText().toString());
            if ((discount > 0) && (originPrice > 0)) {
                activity.discountLayout.setVisibility(View.VISIBLE);
                // The ratio is discount over sale price times ten: a price of 200 and a discount
                // of 150 give 7.5 before decimalFormat formats it.
                activity.discountText.setText(activity.decimalFormat.format(discount / originPrice * 10) + "折");
            } else {
                activity.discountLayout.setVisibility(View.INVISIBLE);
            }

        } catch (NumberFormatException e) {
            activity.discountLayout.setVisibility(View.INVISIBLE);
            e.printStackTrace();
        } catch (Exception e) {
            activity.discountLayout.setVisibility(View.INVISIBLE);
            e.printStackTrace();
        }


        // drop a leading zero that is not followed by a decimal point
        String temp = s.toString();
        if ((temp.startsWith("0")) && (temp.toString().trim().length() > 1)
                && (!temp.toString().substring(1, 2).equals("."))) {
            // The whole text becomes its first character, so "07" is reset to "0" and the cursor
            // is put after it.
            activity.moneyInput.setText(s.subSequence(0, 1));
            activity.moneyInput.setSelection(1);
        }

        // at most 7 integer digits or 2 decimal places
        int dotCount = temp.indexOf(".");
        // No dot gives -1, and a leading dot gives 0; both take the integer-length check.
        if (dotCount <= 0) {
            if (temp.length() > 7) {
                // Each keystroke is checked, so removing the eighth character keeps the length at
                // 7: "98765432" becomes "9876543".
                s.delete(7, 8);
            }

        } else if (temp.length() - dotCount - 1 > 2) {
            // For "3.456" the dot is at 1, so index 4 is removed, giving "3.45".
            s.delete(dotCount + 3, dotCount + 4);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
