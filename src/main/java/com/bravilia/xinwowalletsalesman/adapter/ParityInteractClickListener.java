/*
 * Opens ParityInteractActivity for one goods entry when its consult text is tapped. It passes the
 * goods id, the offering phone and the adapter's current session id, all as strings.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bravilia.xinwowalletsalesman.activity.askprice.ParityInteractActivity;
import com.bravilia.xinwowalletsalesman.model2.GoodsDetail;

final class ParityInteractClickListener implements View.OnClickListener {

    final ParityAdapter adapter;
    final GoodsDetail goods;

    ParityInteractClickListener(ParityAdapter adapter,GoodsDetail goods) {
        this.adapter = adapter;
        this.goods = goods;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.context, ParityInteractActivity.class);
        Bundle extras = new Bundle();
        extras.putString("goods_id", String.valueOf(goods.id));
        extras.putString("sales_phone", goods.phone);
        // sessionId is read at click time, not when the listener was made.
        extras.putString("session_id", String.valueOf(adapter.sessionId));
        intent.putExtras(extras);
        adapter.context.startActivity(intent);
    }
}
