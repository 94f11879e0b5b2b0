/*
 * Shows a two-button prompt from the dialog_tips layout with the given title, message and button
 * labels. It is sized just under the screen width and shown only when the activity can still host
 * a window. The ok button calls the listener's onFirstOption and then closes the dialog; cancel
 * only closes it.
 */
package com.bravilia.xinwowalletsalesman.util;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.util.listener.AvatarSourceListener;

public final class TipsDialog {

    /**
     * 提示信息
     **/
    public static void showTipsDialog(Activity context, String title, String message, String okText, String cancelText,
                                      AvatarSourceListener listener) {
        View view = View.inflate(context, R.layout.dialog_tips, null);

        TextView ok = view.findViewById(R.id.ok);
        TextView cancel = view.findViewById(R.id.cancle);
        TextView dialogTitle = view.findViewById(R.id.title);
        TextView dialogTips = view.findViewById(R.id.tips);

        dialogTitle.setText(title);
        ok.setText(okText);
        cancel.setText(cancelText);
        dialogTips.setText(message);

        Dialog dialog = null;
        // When the activity is finishing or restricted, no dialog is created and dialog stays
        // null.
        if (context != null && !context.isRestricted() && !context.isFinishing()) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            final DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;

            // For example, a 1080-pixel screen gives a content width of 1040 pixels.
            dialog.setContentView(view, new LinearLayout.LayoutParams(screenWidth - 40,
                    LinearLayout.LayoutParams.FILL_PARENT));

            if (context != null && !context.isFinishing() && !context.isRestricted()) {
                dialog.show();
            }
        }
        // Attached even without a dialog, so onFirstOption still fires on tap.
        ok.setOnClickListener(new OkClickListener(listener, dialog));
        // The cancel listener receives the same possibly null dialog; with null, a tap does
        // nothing.
        cancel.setOnClickListener(new CancelClickListener(listener, dialog));
    }

}
