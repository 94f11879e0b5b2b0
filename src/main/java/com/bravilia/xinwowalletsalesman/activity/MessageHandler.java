/*
 * Handles UI updates for the main activity on its handler thread. Code 1 shows the red
 * notification icon. Code 2 refreshes the unread dot, and when tab index 3 is current and holds a
 * Tab4 fragment, it also reloads that fragment's data.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bravilia.xinwowalletsalesman.view.Tab4;

final class MessageHandler extends Handler {

    final MainActivity activity;

    MessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.redNotifyIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                activity.refreshUnreadDot();
                if (MainActivity.tabs.getCurrentTab() == 3) {
                    Fragment fragment = activity.getTabManager().getCurrentFragment();
                    // If the current fragment is null or not a Tab4, only the dot is refreshed.
                    if (fragment != null
                            && fragment instanceof Tab4) {
                        ((Tab4) fragment).refreshData();
                    }
                }
                break;

            // Codes other than 1 and 2 are ignored.
            default:
                break;
        }
    }

}
