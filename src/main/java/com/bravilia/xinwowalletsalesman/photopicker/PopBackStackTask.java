/*
 * Runnable that pops the picker activity's fragment back stack once, doing nothing when the stack
 * is empty.
 */
package com.bravilia.xinwowalletsalesman.photopicker;

final class PopBackStackTask implements Runnable {
	final PhotoPickerActivity activity;

	PopBackStackTask(PhotoPickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
			activity.getSupportFragmentManager().popBackStack();
		}
	}
}
