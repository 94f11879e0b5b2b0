/*
 * Handler that acts only on message code 1204, by calling EditGoodImageView.updateImages for its
 * view. It drops every other code.
 */
package com.bravilia.xinwowalletsalesman.activity.shop;

import android.os.Handler;
import android.os.Message;

final class GoodImageHandler extends Handler {
    final EditGoodImageView view;

    GoodImageHandler(EditGoodImageView view) {
        this.view = view;
    }

    /**
     * Overriding dispatchMessage replaces handleMessage and any Runnable callback set on the
     * message.
     */
    @Override
    public final void dispatchMessage(Message msg) {
        switch (msg.what) {
            default:
                return;
            case 1204:
                EditGoodImageView.updateImages(view);
        }
    }
}
