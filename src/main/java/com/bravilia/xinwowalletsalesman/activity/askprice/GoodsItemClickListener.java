/*
 * Opens EditorGoodsActivity for the tapped goods item. It passes the item's id and a from tag
 * based on which screen launched MyShopGoodsActivity, and waits for a result under request code
 * 100.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bravilia.xinwowalletsalesman.activity.shop.EditorGoodsActivity;
import com.bravilia.xinwowalletsalesman.model.sales.GoodsItem;

final class GoodsItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final MyShopGoodsActivity activity;

    GoodsItemClickListener(MyShopGoodsActivity owner) {
        activity = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(activity, EditorGoodsActivity.class);
        // activity.from picks the tag. ParityInfoListActivity and TalkActivity are passed through,
        // and anything else, including null, becomes MyShopGoodsActivity.
        if ("ParityInfoListActivity".equals(activity.from)) {
            intent.putExtra("from", "ParityInfoListActivity");
        } else if ("TalkActivity".equals(activity.from)) {
            // Only the TalkActivity path calls saveShop with the row before opening the editor.
            activity.saveShop(position);
            intent.putExtra("from", "TalkActivity");
        } else {
            intent.putExtra("from", "MyShopGoodsActivity");
        }
        intent.putExtra("goods_id", ((GoodsItem) activity.goodsList.get(position)).id);
        activity.startActivityForResult(intent, 100);
    }
}
