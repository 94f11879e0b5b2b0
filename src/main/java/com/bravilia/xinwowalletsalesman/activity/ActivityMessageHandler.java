/*
 * Turns message codes posted to this handler into UI work on the owning AbActivity. Code 0 toasts
 * the "Msg" string from the message's data, and 1 shows a progress dialog with the activity's
 * loadingMessage. Codes 2 to 5 remove dialogs 0 to 3, and any other code is ignored.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.os.Handler;
import android.os.Message;

final class ActivityMessageHandler extends Handler {
	final AbActivity activity;

	ActivityMessageHandler(AbActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.showToast(msg.getData().getString("Msg"));
			break;
		case 1:
			activity.showProgressDialogWithMessage(activity.loadingMessage);
			break;
		case 2:
			this.activity.removeDialog(0);
			break;
		case 3:
			activity.removeDialog(1);
			break;
		case 4:
			activity.removeDialog(2);
			break;
		case 5:
			this.activity.removeDialog(3);
			break;
		default:
			break;
		}
	}
}
