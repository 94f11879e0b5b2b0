/*
 * Listens for JPush custom-message broadcasts and passes each message text to a new
 * PushMessageHandler, which handles the notification, storage, in-app broadcast and account
 * refresh.
 */
package com.bravilia.xinwowalletsalesman.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

public class MessageNumReceiver extends BroadcastReceiver {

	/**
	 * Hands each custom message that JPush delivers to PushMessageHandler.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			new PushMessageHandler().handleMessage(context, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
		}
	}
}
