/*
 * Skip button on the splash screen: it clears the firstUser215Key flag, then enters the app at
 * once through the same path as the timeout task.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.view.View;

import com.bravilia.xinwowalletsalesman.global.PrefKeys;

final class SplashSkipClickListener
    implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
        android.content.SharedPreferences.Editor editor = activity.braviliaPreferences.edit().putBoolean(PrefKeys.firstUser215Key, false);
        // apply writes asynchronously but exists only from API 9, so older devices fall back to
        // the blocking commit.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
            editor.apply();
        else
            editor.commit();
        SplashActivity.enterApp(activity);
    }

    final SplashActivity activity;

    SplashSkipClickListener(SplashActivity activity)
    {
        this.activity = activity;
    }
}
