/*
 * Handler that, for each message it dispatches, asks EditorGoodsActivity to show a tip dialog
 * about the discount price with one acknowledgement button.
 */
package com.bravilia.xinwowalletsalesman.activity.shop;

import android.os.Handler;
import android.os.Message;

final class DiscountTipHandler extends Handler {
    final EditorGoodsActivity activity;

    DiscountTipHandler(EditorGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        // The message is ignored, so every message shows the dialog again.
        activity.showDialogWithButtonText("提示",
                "发布商品时新增“折扣价格”，越高性价比的商品越容易吸引顾客并促成交易。",
                "我知道了", new DiscountTipClickListener(this));
    }
}
