/*
 * One-second countdown for LoginActivity that reposts itself. Each run decrements seconds and
 * posts itself again on countdownHandler. At zero it restores 60 and calls resetCheckPhoneButton,
 * which ends the loop, so the same task can be posted again.
 */
package com.bravilia.xinwowalletsalesman.activity;

final class LoginCheckPhoneTask
    implements Runnable
{

    public final void run()
    {
        // If the first run is immediate, 60 delayed reposts follow (60→59 … 1→0), so the button
        // resets about 60 seconds later.
        if(seconds == 0)
        {
            seconds = 60;
            LoginActivity.resetCheckPhoneButton(activity);
        } else
        {
            seconds--;
            activity.countdownHandler.postDelayed(this, 1000L);
        }
    }

    final LoginActivity activity;
    int seconds;

    LoginCheckPhoneTask(LoginActivity activity)
    {
        this.activity = activity;
        seconds = 60;
    }
}
