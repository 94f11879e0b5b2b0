/*
 * Caches an announcement row's title, time and image views for reuse.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class BroadcastHolder {
	public TextView titleView;
	public TextView timeView;
	public ImageView imageView;
}
