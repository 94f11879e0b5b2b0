/*
 * Two-option callback for BindBankCardActivity: picking the first option runs the activity's
 * validateAndSubmit, and picking the second option does nothing.
 */
package com.bravilia.xinwowalletsalesman.activity;

import com.bravilia.xinwowalletsalesman.util.listener.AvatarSourceListener;

final class BindBankCardReplaceListener
    implements AvatarSourceListener
{

    public final void onSecondOption()
    {
    }

    public final void onFirstOption()
    {
        activity.validateAndSubmit();
    }

    final BindBankCardActivity activity;

    BindBankCardReplaceListener(BindBankCardActivity activity)
    {
        this.activity = activity;
    }
}
