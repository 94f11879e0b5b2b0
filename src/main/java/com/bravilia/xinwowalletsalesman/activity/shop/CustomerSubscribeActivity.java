/*
 * Shows a pull-to-refresh list of records that the server returns page by page, drawn by
 * CustomSubsAdapter. onCreate sets up the title bar, refresh layout, loading view and
 * RecyclerView, then asks for the first page. Each reply comes back through onSuccess or onFailure
 * with request code 1. startPos, hasMore and items hold the paging state across replies. onResume
 * and onPause report the page start and end to Baidu statistics.
 */
package com.bravilia.xinwowalletsalesman.activity.shop;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.baidu.mobstat.StatService;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.adapter.CustomSubsAdapter;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.model.sales.PageResult;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.parser2.CustomerSubsParser;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.view.LoadingView;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.SwipyRefreshLayout;

import java.util.ArrayList;

public class CustomerSubscribeActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private RecyclerView recyclerView;

    private CustomSubsAdapter adapter;

    private LoadingView loadingView;

    SwipyRefreshLayout swipeRefreshLayout;

    /**
     * Offset sent as "start" in the next request. It begins at 0 and is replaced by the reply's
     * nextPos after each successful page.
     */
    int startPos = 0;
    /**
     * Set in onSuccess: true when the last page held at least pageSize rows. For example, 20 rows
     * keeps it true and 12 rows makes it false.
     */
    boolean hasMore = true;
    /**
     * Sent as "num" by loadData, and a page shorter than this ends paging.
     */
    public final int pageSize = 20;

    /**
     * Rows from every page loaded so far, in arrival order. The adapter is given this same list
     * after each page.
     */
    private ArrayList items = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.layout_subscribe_listview);
        items = new ArrayList();
        TextView leftButton = getTitleLeftBtn();
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(getString(R.string.title_back));
        leftButton.setOnClickListener(this);
        getTitleText().setText(getString(R.string.my_subscribe));
        this.adapter = new CustomSubsAdapter(this);
        // The adapter starts empty and only gets the list after the first successful reply.
        this.adapter.setItems(null);
        this.adapter.setOnItemClickListener(new CustomerSubscribeItemListener(this));
        this.swipeRefreshLayout = (SwipyRefreshLayout) this.findViewById(R.id.swipeRefreshLayout);
        this.swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        this.swipeRefreshLayout.init();
        this.swipeRefreshLayout.setBackgroundResource(R.color.background1);

        this.recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        this.loadingView = (LoadingView) this.findViewById(R.id.loadingView);
        this.loadingView.setRetryListener(this);
        // State 0 stays until the first reply. onSuccess sets 10, and onFailure sets 1 only while
        // no rows are loaded.
        this.loadingView.setState(0);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        recyclerView.setAdapter(this.adapter);
        recyclerView.setPadding(0, 5, 0, 0);
        this.swipeRefreshLayout.setOnRefreshListener(new CustomerSubscribeRefreshListener(this));
        // The first load starts at offset 0 with refresh true, so onSuccess clears the (already
        // empty) list first.
        this.loadData(startPos, true);
    }

    void loadData(int start, boolean refresh) {
        RequestParams params = new RequestParams();
        params.put("start", String.valueOf(start));
        params.put("num",String.valueOf(pageSize));
        // "type" is always sent as 0 from here.
        params.put("type",String.valueOf(0));
        // Request code 1 is the only case onSuccess handles. The refresh flag is passed along with
        // the request.
        ApiRequest request = new ApiRequest(CustomerSubscribeActivity.this, ApiUrls.shopPreOrderListPath, refresh, 1, new CustomerSubsParser(),CustomerSubscribeActivity.this);
        HttpClient.post(params, request);
    }

    @Override
    protected void onResume() {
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
            case R.id.title_leftBtn: //返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onSuccess(ResponseEvent responseEvent) {
        switch (responseEvent.requestCode) {
            case 1:
                // The tag is read as a Boolean. When it is true the old rows are dropped, so a
                // refresh replaces the list instead of adding to it.
                if (((Boolean) responseEvent.tag).booleanValue()) {
                    items.clear();
                }
                PageResult result = (PageResult) responseEvent.data;
                if (result != null) {
                    // Example: with startPos 0 and a reply of 20 rows whose nextPos is 20, items
                    // grows by 20, startPos becomes 20 and hasMore stays true.
                    startPos = result.nextPos;
                    items.addAll(result.getItems());
                    hasMore = result.getItems().size() >= pageSize;
                    adapter.setItems(items);
                }
                // Stops the refresh spinner even when the result is null. In that case the list
                // and paging state stay as they were.
                swipeRefreshLayout.setRefreshing(false);
                loadingView.setState(10);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onFailure(ResponseEvent responseEvent) {
        if (!TextUtils.isEmpty(responseEvent.errorMsg)) {
            SystemUtils.showToast(this, responseEvent.errorMsg, Toast.LENGTH_SHORT);
        }
        // The error state only replaces the screen when nothing is loaded. A failed later page
        // keeps the rows already shown and only shows the toast.
        if (items.size() == 0) {
            this.loadingView.setState(1);
        }
        this.swipeRefreshLayout.setRefreshing(false);
    }

}
