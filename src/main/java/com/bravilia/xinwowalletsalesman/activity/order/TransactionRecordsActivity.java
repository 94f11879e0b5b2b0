/*
 * Shows a paged list of order records in a RecyclerView, with pull-to-refresh at both ends.
 * onCreate sets up the views and requests the first page. loadOrders posts a request with
 * requestCode 1, and its reload flag comes back as the event tag. onSuccess then clears or appends
 * orderList, updates hasMore and lastOrderId, and redraws. TransactionRecordsAdapter reads
 * orderList for each row, and RecordsRefreshListener reads hasMore and lastOrderId to pick the
 * next request. Failures stop the spinner and, with nothing listed, switch the loading view.
 */
package com.bravilia.xinwowalletsalesman.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.baidu.mobstat.StatService;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.model2.OrderItem;
import com.bravilia.xinwowalletsalesman.model2.OrderList;
import com.bravilia.xinwowalletsalesman.parser.OrderListParser;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.parser2.AccountDetailParser;
import com.bravilia.xinwowalletsalesman.util.Logger;
import com.bravilia.xinwowalletsalesman.view.LoadingView;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.SwipyRefreshLayout;

import java.util.ArrayList;

/**
 * 订单记录
 */

public class TransactionRecordsActivity extends BaseActivity
	   implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseListener{

    private LoadingView loadingView;
    SwipyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TransactionRecordsAdapter adapter;

    /**
     * Page size sent as "num" and used for the end-of-list check.
     */
    private final int pageSize = 20;
    /**
     * Cleared when a page returns fewer than pageSize items; a top pull sets it back to true.
     */
    boolean hasMore = true;
    /**
     * seq of the last listed order, sent as the start of the next page; it stays 0 until a
     * non-empty page arrives.
     */
    int lastOrderId = 0;
    /**
     * Rows read by the adapter; created here, before the adapter exists.
     */
    ArrayList orderList = null;
    
    protected void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.layout_ad_refresh_listview);
        orderList = new ArrayList();

    	TextView leftBtn = getTitleLeftBtn();
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setText(getString(R.string.deal_title_left));
		leftBtn.setOnClickListener(this);
		getTitleText().setText("我的订单");

        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        // Pulling works at both ends: down reloads, up loads the next page.
        refreshLayout.init();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        adapter = new TransactionRecordsAdapter(this);
        recyclerView.setAdapter(adapter);
        
        refreshLayout.setOnRefreshListener(new RecordsRefreshListener(this));

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setState(0);
        loadingView.setRetryListener(this);

        // The first load passes reload true, with lastOrderId still 0.
        loadOrders(lastOrderId, true);
    }
    
    /**
     * The page-end call uses the same string resource as the page-start call in onResume, so
     * StatService can pair the two.
     */
    protected void onPause(){
		StatService.onPageEnd(this, getResources().getString(R.string.transaction_page));
		super.onPause();
	}
    
    protected void onResume() {
		StatService.onPageStart(this, getResources().getString(R.string.transaction_page));
		super.onResume();
	}
    
    /**
     * offset is sent as "start". The reload flag goes with the request, and onSuccess reads
     * event.tag as that flag to decide whether to clear the list first.
     */
    void loadOrders(int offset, boolean reload){
        RequestParams params = new RequestParams();
        params.put("start", String.valueOf(offset));
        params.put("num", String.valueOf(pageSize));
        HttpClient.post(params, new ApiRequest(this, ApiUrls.salesPayedSentListPath, reload, 1, new OrderListParser(), this));
    }
    
    public void onClick(View v){
		switch(v.getId()){
		case R.id.title_leftBtn:
			finish();
			break;
        case R.id.failureLayout:
            // A retry from the failure view starts over at offset 0 and replaces the list.
            loadOrders(0, true);
            break;
		default:
			break;
		}
	}

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id){
        try{
            Bundle orderBundle = new Bundle();
            orderBundle.putString("order_number",
                    ((OrderItem)orderList.get(position - 1)).orderNumber);
            openActivity(OrderDetailActivity.class, orderBundle);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public final void openActivity(Class targetActivity, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(this, targetActivity);
        startActivity(intent);
    }
    
    @Override
    public final void onSuccess(ResponseEvent event){
        switch(event.requestCode){
            case 1:
                // tag is the reload flag given to ApiRequest in loadOrders; unboxing assumes every
                // code-1 request was built there.
                boolean isReload = (boolean)event.tag;
                OrderList orders = (OrderList)event.data;
                if(isReload){
                    orderList.clear();
                }
                orderList.addAll(orders.items);
                // A full page means more may follow. For example, 20 items keeps hasMore true,
                // while 7 sets it false, and the next bottom pull then only shows a toast.
                hasMore = (orders.items.size() >= pageSize);
                adapter.notifyDataSetChanged();
                Logger.log("http", "getOrderInfo  mList.size()= " + orderList.size());
                int pageCount = orders.items.size();
                if(pageCount > 0){
                    // seq must be numeric text, because parseInt's exception is not caught here.
                    // An empty page keeps the previous lastOrderId.
                    lastOrderId = Integer.parseInt(((OrderItem)orderList.get(orderList.size() - 1)).seq);
                 }
                // addAll has already copied the items into orderList, so clearing the parsed list
                // leaves the rows intact.
                orders.items.clear();
                refreshLayout.setRefreshing(false);
        
                // After each page, a second request with requestCode 2 is posted; its success
                // falls to the default case below and changes nothing here.
                RequestParams params = new RequestParams();
                params.put("no_list_flag", "0");
                HttpClient.post(params, new ApiRequest(this, ApiUrls.commonStatPath, null, 2, new AccountDetailParser(), this));
                loadingView.hide();

                break;

            default:
             break;
        }
    }

    @Override
    public final void onFailure(ResponseEvent event){
	     // Stops the spinner after either pull. State 1 is set only when no rows are shown, so a
	     // failed next-page load keeps the existing list.
	     refreshLayout.setRefreshing(false);
        if(orderList == null || orderList.size() == 0){
            loadingView.setState(1);
        }
    }

}
