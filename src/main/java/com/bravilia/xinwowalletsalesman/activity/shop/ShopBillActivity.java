/*
 * Shows the shop's paid bills as a paged list. onCreate builds the title bar, the RecyclerView and
 * the SwipyRefreshLayout, then requests the first page. loadBills posts start and num with a
 * RecordListParser; onSuccess adds the returned PageResult to bills, moves offset forward and sets
 * hasMore. ShopBillRefreshListener reads offset and hasMore to load later pages, and
 * ShopBillItemClickListener opens order details through startWithExtras. onFailure toasts the
 * error and changes the loading view only when no bills are loaded yet.
 */
package com.bravilia.xinwowalletsalesman.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.baidu.mobstat.StatService;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.activity.order.OrderDetailActivity;
import com.bravilia.xinwowalletsalesman.adapter.ShopBillAdapter;
import com.bravilia.xinwowalletsalesman.model.ProductDetail;
import com.bravilia.xinwowalletsalesman.model.sales.PageResult;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.parser2.RecordListParser;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.view.LoadingView;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.SwipyRefreshLayout;

import java.util.ArrayList;

public class ShopBillActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ResponseListener {
    /**
     * Package-visible so ShopBillRefreshListener can stop the spinner when there is nothing more
     * to load.
     */
    SwipyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private ShopBillAdapter adapter;
    /**
     * Sent as num. A page shorter than this ends paging through hasMore.
     */
    public final int pageSize = 10;
    /**
     * Start position of the next page, taken from PageResult.nextPos after each successful load.
     */
    int offset = 0;
    /**
     * List of ProductDetail bills, read by index by ShopBillItemClickListener and handed to the
     * adapter. It is created in onCreate before the first request is sent.
     */
    ArrayList bills = null;
    /**
     * Becomes false when a page returns fewer than pageSize items, and is set back to true by a
     * top refresh.
     */
    boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.layout_ad_refresh_listview);
        bills = new ArrayList();
        TextView leftBtn = getTitleLeftBtn();
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setText(getString(R.string.title_back));
        leftBtn.setOnClickListener(this);
        getTitleText().setText(getString(R.string.my_shop_bill));


        adapter = new ShopBillAdapter(this);
        // The adapter starts with no items until the first response arrives.
        adapter.setItems(null);
        adapter.setOnItemClickListener(new ShopBillItemClickListener(this));

        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        refreshLayout.init();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setRetryListener(this);
        // The loading view goes through state codes: 0 here, 10 after a successful page, and 1
        // after a failure while bills is empty.
        loadingView.setState(0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new ShopBillRefreshListener(this));
        // offset is still 0 here, and true marks a refresh, so the response replaces bills.
        loadBills(offset, true);
    }

    /**
     * The parameter hides the field of the same name. Callers pass 0 for a refresh and the current
     * offset for the next page.
     */
    void loadBills(int offset, boolean refresh) {
        RequestParams params = new RequestParams();
        // Both values are sent as strings, for example start 10 and num 10 for the second page.
        params.put("start", String.valueOf(offset));
        params.put("num", String.valueOf(pageSize));
        // onSuccess handles only type 1, so this type must match it. Bills are cleared
        // there only when event.tag is true.
        ApiRequest request = new ApiRequest(this, ApiUrls.shopPayedListPath, refresh, 1, new RecordListParser(), this);
        HttpClient.post(params, request);
    }

    @Override
    protected void onResume() {
        // Page start and end are reported to StatService under the same string resource, so the
        // two calls pair up.
        StatService.onPageStart(this, getResources().getString(R.string.shop_bill_1page));
        super.onResume();
    }

    @Override
    protected void onPause() {
        StatService.onPageEnd(this, getResources().getString(R.string.shop_bill_1page));
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftBtn:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any exception, such as an index outside bills, is only printed.
        try {
            Bundle bundle = new Bundle();
            // position - 1 picks the bill here, so position 1 selects bills[0].
            bundle.putString("order_number", ((ProductDetail) bills.get(position - 1)).orderNumber);
            startWithExtras(OrderDetailActivity.class, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts targetActivity with bundle as its extras. ShopBillItemClickListener uses this to open order
     * details.
     */
    public final void startWithExtras(Class<?> targetActivity, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, targetActivity);
        startActivity(intent);
    }

    @Override
    public final void onSuccess(ResponseEvent event) {
        switch (event.requestCode) {
            case 1:
                // A refresh replaces the list, while a next-page load appends to it.
                if ((Boolean) event.tag) {
                    bills.clear();
                }
                PageResult pageResult = (PageResult) event.data;
                // offset comes from the server's nextPos rather than being added up locally.
                offset = pageResult.nextPos;
                bills.addAll(pageResult.getItems());
                // With pageSize 10, a page of 7 items sets hasMore to false, so the next bottom
                // refresh only shows a toast.
                hasMore = pageResult.getItems().size() >= pageSize;
                // The adapter is given the same list object each time.
                adapter.setItems(bills);
                refreshLayout.setRefreshing(false);
                loadingView.setState(10);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onFailure(ResponseEvent event) {
        if (!TextUtils.isEmpty(event.errorMsg)) {
            SystemUtils.showToast(ShopBillActivity.this, event.errorMsg, Toast.LENGTH_SHORT);
        }
        // If bills are already on screen, a failed page keeps them and only the toast reports the
        // error.
        if (bills.size() == 0) {
            loadingView.setState(1);
        }
        // The spinner is stopped on every failure path.
        refreshLayout.setRefreshing(false);
    }
}
