/*
 * Ticks the send-PIN countdown once per second, reposting itself until the shared counter reaches
 * zero.
 */
package com.bravilia.xinwowalletsalesman.activity;

final class LoginCountdownTask
    implements Runnable
{

    public final void run()
    {
        if(activity.countdownSeconds == 0)
            LoginActivity.resetSendPinButton(activity);
        else
        {
            // Shows the value before decrementing: a count of 60 displays 60s down to 1s, then
            // resets.
            activity.sendPinButton.setText((new StringBuilder()).append(activity.countdownSeconds--).append("s").toString());
            activity.countdownHandler.postDelayed(this, 1000L);
        }
    }

    final LoginActivity activity;

    LoginCountdownTask(LoginActivity activity)
    {
        this.activity = activity;
    }
}
