/*
 * Parser for MyShopGoodsActivity requests such as goods removal. It ignores the response body and
 * returns null.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class ShopNullResultCallback extends ResponseParser {
    final MyShopGoodsActivity activity;

    ShopNullResultCallback(MyShopGoodsActivity owner) {
        activity = owner;
    }

    @Override
    protected final Object parseData(String s) {
        return null;
    }
}
