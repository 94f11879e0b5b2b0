/*
 * Caches a group row's title, leading icon and expand arrow so getGroupView can refill a recycled
 * row without looking them up again.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CategoryGroupHolder {

		final CategoryExpandableAdapter adapter;
	    TextView titleText;
	    //标题前面的图片
	    ImageView iconImage;
	    //标题最后面的图片
	    ImageView arrowImage;
	    CategoryGroupHolder(CategoryExpandableAdapter categoryExpandableAdapter) {
	        this.adapter = categoryExpandableAdapter;
	    }
	}
