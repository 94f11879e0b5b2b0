/*
 * Share-dialog handler that passes true as the final flag to WeChatShare.shareWebpage
 * (ShareImageTask names this flag inTimeline). The dialog is dismissed first. With no image URL on
 * the activity's webItem, the page is shared at once with a null bitmap. Otherwise a progress
 * dialog is shown, and a ShareImageTask downloads the image before sharing.
 */
package com.bravilia.xinwowalletsalesman.activity.web;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.bravilia.xinwowalletsalesman.util.WeChatShare;

final class CircleClickListener implements View.OnClickListener {
	CircleClickListener(SquareWebActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	final SquareWebActivity activity;

	final Dialog dialog;

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
		if (TextUtils.isEmpty(this.activity.webItem.image)) {
			WeChatShare.shareWebpage(this.activity.context, this.activity.webItem.title,
					this.activity.webItem.content, null, null, this.activity.webItem.url, true);
			return;
		}
		this.activity.showProgressDialog();
		new ShareImageTask(this.activity, true).execute(new Void[0]);
	}
}
