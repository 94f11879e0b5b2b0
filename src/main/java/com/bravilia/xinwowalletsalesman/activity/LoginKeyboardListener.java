/*
 * Hides a hint while the soft keyboard is open. The keyboard is inferred from how much shorter the
 * watched view is than its window root.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.view.View;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.util.Logger;

final class LoginKeyboardListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{

    public final void onGlobalLayout()
    {
        int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
        // A gap over 100 pixels counts as a keyboard: a root of 1920 and a view of 1100 leave 820,
        // so the hint is hidden.
        if(heightDiff > 100)
        {
            Logger.log("MyLog", "\u663E\u793A\u865A\u62DF\u952E\u76D8\u4E8B\u4EF6");
            hintView.setVisibility(View.GONE);
        } else
        {
            Logger.log("MyLog", "\u865A\u62DF\u952E\u76D8\u9690\u85CF");
            hintView.setVisibility(View.VISIBLE);
        }
    }

    final LoginActivity activity;
    final View rootView;
    final TextView hintView;

    LoginKeyboardListener(LoginActivity activity, View rootView, TextView hintView)
    {
        this.activity = activity;
        this.rootView = rootView;
        this.hintView = hintView;
    }
}
