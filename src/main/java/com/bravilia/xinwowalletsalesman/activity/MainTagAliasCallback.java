package com.bravilia.xinwowalletsalesman.activity;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

final class MainTagAliasCallback
    implements TagAliasCallback
{

	public void gotResult(int i, String s, Set set)
	{
	}

        final MainActivity activity;

        MainTagAliasCallback(MainActivity mainactivity)
        {
            activity = mainactivity;
        }
    }
