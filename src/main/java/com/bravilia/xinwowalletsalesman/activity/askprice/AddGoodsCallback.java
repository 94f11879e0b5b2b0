/*
 * Handles the two choices of an option picker on ParityInfoListActivity: the first opens
 * EditorGoodsActivity to create a new goods item, the second opens MyShopGoodsActivity to pick one
 * of the shop's own goods. Both log an analytics event, tag the intent with
 * from=ParityInfoListActivity and start with request code 11, so either result reaches the
 * activity's onActivityResult under that code.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.bravilia.xinwowalletsalesman.activity.shop.EditorGoodsActivity;
import com.bravilia.xinwowalletsalesman.util.listener.AvatarSourceListener;

final class AddGoodsCallback implements AvatarSourceListener {
    final ParityInfoListActivity activity;

    AddGoodsCallback(ParityInfoListActivity owner) {
        activity = owner;
    }

    @Override
    public final void onFirstOption() {
        MobclickAgent.onEvent(activity, "\u63d0\u4f9b\u65b0\u5546\u54c1");
        Intent intent = new Intent(activity, EditorGoodsActivity.class);
        intent.putExtra("from", "ParityInfoListActivity");
        activity.startActivityForResult(intent, 11);
    }

    @Override
    public final void onSecondOption() {
        MobclickAgent.onEvent(activity, "\u672c\u5e97\u5546\u54c1");
        Intent intent = new Intent(activity, MyShopGoodsActivity.class);
        // The from extra goes in through a Bundle here and directly in onFirstOption, but it
        // arrives as the same string extra.
        Bundle bundle = new Bundle();
        bundle.putString("from", "ParityInfoListActivity");
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 11);
    }
}
