/*
 * Cache for one child row: the name text, the selection button, and a ChildPosition that onClick
 * reads to learn which group and child the row shows at the moment.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.view.RedioButton;

final class CategoryChildHolder {

		final CategoryExpandableAdapter adapter;
	    ChildPosition position;
	    RedioButton radioButton;
	    //文字
	    TextView nameText;

	    CategoryChildHolder(CategoryExpandableAdapter categoryExpandableAdapter) {
	        this.adapter = categoryExpandableAdapter;
	    }
	}
