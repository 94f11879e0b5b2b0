/*
 * Pages through the shop pre-order list. loadBespeaks posts a start offset, the page size and type
 * 1, and passes a refresh flag as the request extra. On a refresh, onSuccess first clears the
 * accumulated items. It then appends the returned page, takes the next offset from the server,
 * sets hasMore from the page size and pushes the list to SubscribeListAdapter. items, nextStart
 * and hasMore carry state between requests, and the static helpers let other classes trigger a
 * load or reset hasMore.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.model.sales.PageResult;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.parser2.CustomerSubsParser;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.view.LoadingView;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.SwipyRefreshLayout;

import java.util.ArrayList;

/**
 * 预约
 */
public class UserBespeakActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
// fields ------------------------------------------------------------------

    SwipyRefreshLayout refreshLayout;
    /**
     * Cleared when a page comes back shorter than pageSize; markHasMore sets it again.
     */
    boolean hasMore = true;
    /**
     * Sent as "num" by loadBespeaks; a shorter page ends paging.
     */
    public final int pageSize = 20;
    /**
     * Offset for the next page, taken from the server's nextPos rather than counted locally; it
     * starts at 0.
     */
    int nextStart = 0;
    /**
     * Holds every page loaded since the last refresh; it is handed to the adapter through setList
     * after each success.
     */
    ArrayList items = new ArrayList();
    private SubscribeListAdapter adapter;
    private RecyclerView recyclerView;
    private LoadingView loadingView;

    /**
     * Static entry point so other classes can request a page; refresh chooses between replacing
     * and appending.
     */
    static void loadPage(UserBespeakActivity activity, int start, boolean refresh) {
        activity.loadBespeaks(start, refresh);
    }

    /**
     * Sets hasMore to true and returns true.
     */
    static boolean markHasMore(UserBespeakActivity activity) {
        activity.hasMore = true;
        return true;
    }

// Activity implementation -------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.swiperefresh_view);
        final TextView leftButton = getTitleLeftBtn();
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(getString(R.string.title_back));
        leftButton.setOnClickListener(this);
        final TextView titleView = getTitleText();
        titleView.setText(getString(R.string.my_subscribed));

        adapter = new SubscribeListAdapter(this);
        adapter.setList(null);
        adapter.setOnItemClickListener(new BespeakItemClickListener(this));
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        refreshLayout.init();
        refreshLayout.setBackgroundResource(R.color.background1);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setRetryListener(this);
        // State 0 until a response arrives. Every success sets state 10, and a failure with
        // nothing listed sets state 1.
        loadingView.setState(0);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        recyclerView.setPadding(0, 5, 0, 0);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new BespeakRefreshListener(this));
        // First load: nextStart is still 0 here, and refresh is true so the list starts empty.
        loadBespeaks(nextStart, true);
    }

    private void loadBespeaks(int start, boolean refresh) {
        final RequestParams params = new RequestParams();
        params.put("start", String.valueOf(start));
        params.put("num", String.valueOf(pageSize));
        params.put("type", "1");
        // The refresh flag travels as the request extra and comes back in event.tag. Request
        // code 1 selects the handling case.
        ApiRequest request = new ApiRequest(this, ApiUrls.shopPreOrderListPath, refresh, 1, new CustomerSubsParser(), this);
        HttpClient.post(params, request);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.title_leftBtn: //返回
                finish();
                break;
            case R.id.failureLayout:
                // A retry restarts from offset 0 as a refresh.
                loadBespeaks(0, true);
                break;
            default:
                break;
        }
    }

// ResponseListener implementation -----------------------------------------

    @Override
    public final void onSuccess(ResponseEvent event) {
        switch (event.requestCode) {
            case 1:
                boolean refresh = (Boolean) event.tag;
                if (refresh) {
                    // Items are cleared before the result is checked, so a refresh returning no
                    // data still empties the list, on screen too.
                    items.clear();
                    adapter.notifyDataSetChanged();
                }
                final PageResult result = (PageResult) event.data;
                if (result != null) {
                    // nextStart and hasMore change only when a result arrives; a null result
                    // leaves them as they were.
                    nextStart = result.nextPos;
                    items.addAll(result.getItems());
                    // With pageSize 20, a page of 20 items keeps paging on, while a page of 13
                    // items ends it.
                    hasMore = result.getItems().size() >= pageSize;
                    adapter.setList(items);
                    adapter.notifyDataSetChanged();
                }
                refreshLayout.setRefreshing(false);
                // Runs for every success, including a null result.
                loadingView.setState(10);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onFailure(ResponseEvent event) {
        // Shows the server's error text, if any, as a short toast (duration 0 is
        // Toast.LENGTH_SHORT).
        if (!TextUtils.isEmpty(event.errorMsg))
            SystemUtils.showToast(this, event.errorMsg, 0);
        // Only an empty list switches to state 1; pages already shown stay visible, and only the
        // refresh indicator stops.
        if (items == null || items.size() == 0) {
            loadingView.setState(1);
        }
        refreshLayout.setRefreshing(false);
    }
}
