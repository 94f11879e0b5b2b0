/*
 * Receiver tied to one ParityChatTabFragment that makes the fragment's unread dot visible when an
 * intent's action equals PrefKeys.talkAction. Other actions are ignored, and nothing in this
 * receiver hides the dot again.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bravilia.xinwowalletsalesman.global.PrefKeys;

/**
 * 收到未读消息广播后显示未读标记
 */
final class ChatReceiver extends BroadcastReceiver {
	final ParityChatTabFragment fragment;

	ChatReceiver(ParityChatTabFragment fragment) {
        this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (PrefKeys.talkAction.equals(action)) {
            fragment.unreadDot.setVisibility(View.VISIBLE);
		}
	}
}
