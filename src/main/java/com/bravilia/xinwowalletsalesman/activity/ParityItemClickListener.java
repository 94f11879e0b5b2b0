/*
 * Handles a tap on a price-comparison row. It marks the request read, refreshes the list and opens
 * the detail screen, passing the request as a serializable extra.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bravilia.xinwowalletsalesman.activity.askprice.ParityInfoListActivity;
import com.bravilia.xinwowalletsalesman.model.CustomerMessage;

final class ParityItemClickListener
    implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
        Intent intent = new Intent(adapter.fragment.activity, ParityInfoListActivity.class); //跳转比价详情界面
        Bundle bundle = new Bundle();
        bundle.putSerializable(ParityInfoListActivity.EXTRA_DATA_ENTITY, item);
        intent.putExtras(bundle);
        // Absent and false entries both count as unread. Only then is the state persisted through
        // saveReadState and cached as true, so repeat taps skip the save.
        if(adapter.fragment.readGoods.get(String.valueOf(item.id)) == null) {
        	ParityChatTabFragment.saveReadState(adapter.fragment, item);
        	adapter.fragment.readGoods.put(String.valueOf(item.id), true);
        }else if(!((Boolean) adapter.fragment.readGoods.get(String.valueOf(item.id))).booleanValue()) {
        	ParityChatTabFragment.saveReadState(adapter.fragment, item);
        	adapter.fragment.readGoods.put(String.valueOf(item.id), true);
        }
        
        // The refresh runs before navigation so the row is already greyed when the user comes
        // back.
        adapter.fragment.chatAdapter.notifyDataSetChanged(); //刷新点击过的比价状态
        adapter.fragment.startActivity(intent); 	//开始跳转下一页面	
    }

    final CustomerMessage item;
    final ParityChatTabAdapter adapter;

    ParityItemClickListener(ParityChatTabAdapter adapter, CustomerMessage item)
    {
        this.adapter = adapter;
        this.item = item;
    }
}
