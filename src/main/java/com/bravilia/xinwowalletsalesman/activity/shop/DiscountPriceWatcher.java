/*
 * Watches the discount price field of EditorGoodsActivity. After each edit it compares the field
 * against moneyInput and shows discountLayout with the ratio only when both values parse and are
 * positive. It then limits the field to 7 integer digits or 2 decimal places. SalePriceWatcher
 * does the same work from the sale price field's side.
 */
package com.bravilia.xinwowalletsalesman.activity.shop;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class DiscountPriceWatcher implements TextWatcher {

    final EditorGoodsActivity activity;

    DiscountPriceWatcher(EditorGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {

        String price = s.toString();
        try {

            // Empty or partial text such as "" or "." makes parseDouble throw
            // NumberFormatException, and the ratio is then hidden below.
            double discount = Double.parseDouble(price);
            double originPrice = Double.parseDouble(activity.moneyInput.getText().toString());
            if ((discount > 0) && (originPrice > 0)) {
                activity.discountLayout.setVisibility(View.VISIBLE);
                // The ratio is multiplied by ten: a discount of 80 on a price of 100 gives 8,
                // formatted by decimalFormat and followed by the 折 suffix.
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
            // This replaces the field's whole text with its first character, so typing "05" leaves
            // "0" with the cursor after it.
            activity.moneyDiscountInput.setText(s.subSequence(0, 1));
            activity.moneyDiscountInput.setSelection(1);
        }

        // at most 7 integer digits or 2 decimal places
        int dotCount = temp.indexOf(".");
        // indexOf gives -1 when there is no dot, and a dot at index 0 also takes this branch.
        if (dotCount <= 0) {
            if (temp.length() > 7) {
                // Only the eighth character is removed, which is enough because every keystroke is
                // checked: "12345678" becomes "1234567".
                s.delete(7, 8);
            }

        } else if (temp.length() - dotCount - 1 > 2) {
            // For "12.345" the dot is at 2 and there are three decimals, so index 5 is removed,
            // giving "12.34".
            s.delete(dotCount + 3, dotCount + 4);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s,
                                        int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s,
                                    int start, int before, int count) {
    }
}
