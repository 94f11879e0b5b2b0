/*
 * Bare activity that only delegates creation to BaseActivity and sets no layout.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.os.Bundle;

public class testactivity extends BaseActivity
{
	public testactivity() {

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


}
