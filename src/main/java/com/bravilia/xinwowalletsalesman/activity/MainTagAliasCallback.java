/*
 * Push-service tag/alias callback for the main screen that ignores the result code, alias and tags
 * it is given.
 */
package com.bravilia.xinwowalletsalesman.activity;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

final class MainTagAliasCallback
    implements TagAliasCallback
{

	public void gotResult(int responseCode, String alias, Set tags)
	{
	}

        final MainActivity activity;

        MainTagAliasCallback(MainActivity activity)
        {
            this.activity = activity;
        }
    }
