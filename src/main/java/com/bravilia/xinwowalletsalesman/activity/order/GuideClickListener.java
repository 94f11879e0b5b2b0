/*
 * Routes the first option of a CreateOrderActivity chooser. With payType other than 3 and
 * phoneBooked set, it calls startBespeakActivity. Otherwise, with payType 2 and
 * installmentBlocked, it shows the guide link dialog. Other cases, and the second option, do
 * nothing.
 */
package com.bravilia.xinwowalletsalesman.activity.order;

import com.bravilia.xinwowalletsalesman.util.listener.AvatarSourceListener;

final class GuideClickListener implements AvatarSourceListener{
	final CreateOrderActivity activity;
	
	GuideClickListener(CreateOrderActivity instance){
		activity = instance;
	}

	@Override
	public final void onSecondOption(){
	}

	@Override
	public final void onFirstOption(){
		if(activity.payType != 3 
			&& activity.phoneBooked){
			activity.startBespeakActivity();
		}
		else if(activity.payType == 2 
			&& activity.installmentBlocked){
		// 查看预约攻略
			String url = "http://static.mobile.example/static/html/webPage/bespoke.html";
			activity.showLinkDialog("示例应用", "查看预约攻略", url);
		}
	}
}
