/*
 * Holds a single final reference to a SimpleWebActivity, set once when constructed.
 */
package com.bravilia.xinwowalletsalesman.activity.web;

final class ActivityHolder {

	ActivityHolder(SimpleWebActivity activity) {
		this.activity = activity;
	}

	final SimpleWebActivity activity;
}
