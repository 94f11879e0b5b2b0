/*
 * Dismisses BladeView's popup window when it exists; while popupWindow is still null there is
 * nothing to close.
 */
package com.bravilia.xinwowalletsalesman.view;

/**
 * Closes BladeView's letter popup; posted when the finger lifts.
 */
final class DismissTask implements Runnable {
    final BladeView bladeView;

    DismissTask(BladeView bladeView) {
        this.bladeView = bladeView;
    }

    @Override
    public final void run() {
        if (bladeView.popupWindow != null) {
            bladeView.popupWindow.dismiss();
        }
    }
}
