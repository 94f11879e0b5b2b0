/*
 * Posts a status-bar notification through the system NotificationManager. It uses the deprecated
 * setLatestEventInfo to fill in the title, the text and the PendingIntent that runs on tap.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

@SuppressWarnings(value = { "deprecation" })
public final class NotificationHelper {
	Context context;

	Notification notification;

	NotificationManager notificationManager;

	RemoteViews remoteViews = null;

	PendingIntent pendingIntent;

	long createdTime = System.currentTimeMillis();

	int notificationId;

	String tag;

	public NotificationHelper(Context context, PendingIntent pendingIntent) {
		this.context = context;
		// The id is fixed at 1, and notify with an id that is already showing replaces that
		// notification instead of adding another.
		this.notificationId = 1;
		this.pendingIntent = pendingIntent;
		this.notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	// Expects the notification field to be assigned before this call; here it only fills in event
	// info and posts it.
	public final void show(String eventTitle, String messageSummary) {
		notification.setLatestEventInfo(this.context, eventTitle,
				messageSummary, this.pendingIntent);
		notificationManager.notify(notificationId, this.notification);
	}
}
