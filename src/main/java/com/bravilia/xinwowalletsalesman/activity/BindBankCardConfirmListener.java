/*
 * Adapts the two-option callback for the bank-card screen: the first option runs the activity's
 * validation and submission, and the second does nothing.
 */
package com.bravilia.xinwowalletsalesman.activity;

import com.bravilia.xinwowalletsalesman.util.listener.AvatarSourceListener;

final class BindBankCardConfirmListener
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

    BindBankCardConfirmListener(BindBankCardActivity activity)
    {
        this.activity = activity;
    }
}
