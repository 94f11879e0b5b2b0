/*
 * Reacts to the push toggle on the settings screen: it resumes or stops the push service, swaps
 * the checkbox image and saves the choice.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.widget.CompoundButton;

import cn.jpush.android.api.JPushInterface;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;

final class SetPushCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(isChecked)
        {
            activity.pushState = "true";
            activity.pushCheckBox.setButtonDrawable(R.drawable.open);
            JPushInterface.resumePush(activity);
        } else
        {
            activity.pushState = "false";
            activity.pushCheckBox.setButtonDrawable(R.drawable.close);
            JPushInterface.stopPush(activity);
        }
        android.content.SharedPreferences.Editor editor = activity.appPrefs.edit();
        // The state is saved as the string true or false, not as a boolean, and commit writes it
        // synchronously before returning.
        editor.putString(PrefKeys.pushKey, activity.pushState);
        editor.commit();
    }

    final SetActivity activity;

    SetPushCheckListener(SetActivity activity)
    {
        this.activity = activity;
    }
}
