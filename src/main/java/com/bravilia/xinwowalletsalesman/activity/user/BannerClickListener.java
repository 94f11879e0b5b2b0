/*
 * Opens a sales entry in SquareWebActivity. On click it copies the ShopSummary bound to a grid
 * card into a BaseInfo and passes that as the serializable "webItem" extra.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bravilia.xinwowalletsalesman.activity.web.SquareWebActivity;
import com.bravilia.xinwowalletsalesman.model.BaseInfo;
import com.bravilia.xinwowalletsalesman.model2.ShopSummary;

final class BannerClickListener implements View.OnClickListener {
    final SalesListAdapter adapter;
    final ShopSummary summary;

    BannerClickListener(SalesListAdapter adapter, ShopSummary shopSummary) {
        this.adapter = adapter;
        this.summary = shopSummary;
    }

    @Override
    public final void onClick(View v) {
        BaseInfo item = new BaseInfo();
        item.title = this.summary.name;
        // Content falls back to the name when code is empty: name "A" with code "" gives content
        // "A".
        item.content = TextUtils.isEmpty(this.summary.code) ? this.summary.name : this.summary.code;
        item.flagged = true;
        // address holds the page URL, which SalesDataTask fills from the JSON "url" field.
        item.url = this.summary.address;
        Intent intent = new Intent(this.adapter.context, SquareWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("webItem", item);
        intent.putExtras(bundle);
        this.adapter.context.startActivity(intent);
    }
}
