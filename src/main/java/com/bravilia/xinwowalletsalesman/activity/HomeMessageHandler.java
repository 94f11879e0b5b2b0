/*
 * Forwards every message to the home fragment as a stats update, whatever its what code; obj must
 * hold a SalesStats or the cast throws.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.os.Handler;
import android.os.Message;

import com.bravilia.xinwowalletsalesman.model2.SalesStats;

final class HomeMessageHandler extends Handler
{

	public void dispatchMessage(Message message)
	{
		fragment.updateStats((SalesStats)message.obj);
	}

	HomeMessageHandler(HomeFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	final HomeFragment fragment;
}
