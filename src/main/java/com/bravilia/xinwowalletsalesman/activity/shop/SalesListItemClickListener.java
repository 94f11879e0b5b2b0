/*
 * Item-click listener bound to a SalesListActivity, which it receives when it is constructed and
 * keeps in a final field.
 */
package com.bravilia.xinwowalletsalesman.activity.shop;

import android.view.View;
import android.widget.AdapterView;

final class SalesListItemClickListener implements AdapterView.OnItemClickListener {
    final SalesListActivity activity;

    SalesListItemClickListener(SalesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
