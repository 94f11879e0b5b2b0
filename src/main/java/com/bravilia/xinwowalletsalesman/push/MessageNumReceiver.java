package com.bravilia.xinwowalletsalesman.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MessageNumReceiver extends BroadcastReceiver {

	/**
	 * Every broadcast delivered here is ignored and no state changes.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
