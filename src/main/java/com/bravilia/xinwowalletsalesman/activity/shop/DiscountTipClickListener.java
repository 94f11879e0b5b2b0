/*
 * Dialog button listener that DiscountTipHandler creates for its tip dialog. It keeps the handler
 * that created it.
 */
package com.bravilia.xinwowalletsalesman.activity.shop;

import android.content.DialogInterface;

final class DiscountTipClickListener implements DialogInterface.OnClickListener {
    final DiscountTipHandler handler;

    DiscountTipClickListener(DiscountTipHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
