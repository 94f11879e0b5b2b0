/*
 * Runs when the user swipes past the last guide page. It writes false to firstUser215Key in
 * braviliaPreferences, then hands control to SplashActivity.enterApp.
 */
package com.bravilia.xinwowalletsalesman.activity;

import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.view.LastPageSwipeListener;

final class SplashLastPageListener
    implements LastPageSwipeListener
{

    public final void onLastPageSwipe()
    {
        android.content.SharedPreferences.Editor editor = activity.braviliaPreferences.edit().putBoolean(PrefKeys.firstUser215Key, false);
        // apply writes asynchronously and exists from API 9 on; older versions fall back to the
        // blocking commit.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
            editor.apply();
        else
            editor.commit();
        SplashActivity.enterApp(activity);
    }

    final SplashActivity activity;

    SplashLastPageListener(SplashActivity activity)
    {
        this.activity = activity;
    }
}
