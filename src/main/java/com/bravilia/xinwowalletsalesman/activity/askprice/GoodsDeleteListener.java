/*
 * Confirm handler of a delete-goods dialog. It posts the chosen item's id as goods_id to
 * ApiUrls.removeGoodsPath through HttpClient.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.content.DialogInterface;

import com.loopj.android.http.RequestParams;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.model.sales.GoodsItem;

final class GoodsDeleteListener implements DialogInterface.OnClickListener {
    final MyShopGoodsActivity activity;
    final GoodsItem goods;

    GoodsDeleteListener(MyShopGoodsActivity owner, GoodsItem goodsItem) {
        activity = owner;
        goods = goodsItem;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Appending the id to an empty builder turns it into a plain string, so an id of 57 is
        // sent as "57".
        String goodsId = (new StringBuilder()).append("").append(goods.id).toString();
        RequestParams params = new RequestParams();
        params.put("goods_id", goodsId);
        // ShopNullResultCallback returns null for any body, so only the arrival of a response, not
        // its content, reaches the caller.
        HttpClient.post(params, new ApiRequest(activity, ApiUrls.removeGoodsPath, null,
                2, new ShopNullResultCallback(activity), activity));
    }
}
