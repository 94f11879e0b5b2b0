package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.content.DialogInterface;

import com.a.a.a.y;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.model.sales.GoodsItem;

final class GoodsDeleteListener implements DialogInterface.OnClickListener {
    final MyShopGoodsActivity activity;
    final GoodsItem goods;

    GoodsDeleteListener(MyShopGoodsActivity activitys, GoodsItem goodsitem) {
        activity = activitys;
        goods = goodsitem;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MyShopGoodsActivity shopActivity = activity;
        String s = (new StringBuilder()).append("").append(goods.goodsId).toString();
        y params = new y();
        params.a("goods_id", s);
        HttpClient.request(params, new ApiRequest(shopActivity, ApiUrls.deleteGoods, null,
                2, new ShopNullResultCallback(shopActivity), shopActivity));
    }
}
