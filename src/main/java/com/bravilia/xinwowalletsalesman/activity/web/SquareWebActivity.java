/*
 * Web screen that adds a share action to SimpleWebActivity. It registers itself as the share
 * button's listener. A tap builds a bottom-anchored dialog as wide as the display with cancel,
 * friends and circle options. All three option listeners get the same dialog, so each can dismiss
 * it before acting.
 */
package com.bravilia.xinwowalletsalesman.activity.web;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;

@SuppressLint("ClickableViewAccessibility")
public class SquareWebActivity extends SimpleWebActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come after super.onCreate, which sets webItem and shareButton; before that,
		// setShareListener would return early.
		this.setShareListener(this);
	}

	@SuppressWarnings({ "deprecation" })
	@Override
	public void onClick(View button) {
		int id = button.getId();
		// Only the share button is handled; other views routed here do nothing.
		if (R.id.btn_share == id) {
			final Dialog dialog = new Dialog(this, R.style.MyDialog);
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_share, null);
			LinearLayout rootLayout = (LinearLayout) layout.findViewById(R.id.rootLayout);
			LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			// The Rect only carries the display size; only its right edge, the width in pixels, is
			// used below.
			Rect r = new Rect();
			r.bottom = dm.heightPixels;
			r.right = dm.widthPixels;

			// Full screen width, for example 1080 on a 1080-pixel-wide display, so the dialog
			// spans edge to edge.
			para.width = r.right;
			rootLayout.setLayoutParams(para);

			TextView cancelTextView = (TextView) layout.findViewById(R.id.cancle);
			View friendsView = layout.findViewById(R.id.friends);
			View circleView = layout.findViewById(R.id.circle);

			cancelTextView.setOnClickListener(new CancelClickListener(this, dialog));
			circleView.setOnClickListener(new CircleClickListener(this, dialog));
			friendsView.setOnClickListener(new FriendsClickListener(this, dialog));

			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			// Anchors the dialog at the bottom of the screen; a touch outside it cancels it.
			params.gravity = Gravity.BOTTOM;
			dialog.onWindowAttributesChanged(params);
			dialog.setCanceledOnTouchOutside(true);

			dialog.setContentView(layout);
			dialog.show();
		}
	}
}
