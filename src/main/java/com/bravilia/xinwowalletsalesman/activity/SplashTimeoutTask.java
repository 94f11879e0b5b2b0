/*
 * Runnable that enters the app from the splash screen when run, the same step the skip button
 * takes.
 */
package com.bravilia.xinwowalletsalesman.activity;

final class SplashTimeoutTask
    implements Runnable
{

    public final void run()
    {
        SplashActivity.enterApp(activity);
    }

    final SplashActivity activity;

    SplashTimeoutTask(SplashActivity activity)
    {
        this.activity = activity;
    }
}
