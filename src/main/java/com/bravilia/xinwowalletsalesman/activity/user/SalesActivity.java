/*
 * Fragment, despite its name, that shows the square screen: a two-column grid of banners and items
 * loaded from the square list endpoint. initViews wires the loading view, the grid and
 * pull-to-refresh, then starts the first load. loadData posts request code 2, and onSuccess feeds
 * banners and items into SalesListAdapter, attaching it to the RecyclerView on the first success.
 * Item taps open SquareWebActivity, and failures set the loading view to state 1, whose retry
 * click reloads.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.web.SquareWebActivity;
import com.bravilia.xinwowalletsalesman.model.BaseInfo;
import com.bravilia.xinwowalletsalesman.model2.ResultLists;
import com.bravilia.xinwowalletsalesman.model2.ShopSummary;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.view.HideAndShowFragment;
import com.bravilia.xinwowalletsalesman.view.LoadingView;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.RefreshDirection;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.SwipyRefreshLayout;

public class SalesActivity extends HideAndShowFragment implements View.OnClickListener,
        ItemClickCallback, ResponseListener {
    String cachedText = null;
    SalesListAdapter adapter;
    private LoadingView loadingView;
    private RecyclerView recyclerView;
    private SwipyRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs an analytics event each time the fragment is created.
        MobclickAgent.onEvent(getActivity(), "店员大本营");
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.sales_activity;
    }

    @Override
    protected final void initViews() {
        final TextView title = (TextView) findView(R.id.title_text);
        title.setText("广场");
        loadingView = (LoadingView) findView(R.id.loadingView);
        loadingView.setRetryListener(this);
        // State 0 until the first response; success hides the view, and a null result or a failure
        // sets state 1.
        loadingView.setState(0);
        refreshLayout = (SwipyRefreshLayout) findView(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);

        final FragmentActivity activity = getActivity();
        adapter = new SalesListAdapter(activity, this);
        final GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        // Per-position span sizes come from SalesSpanSizeLookup, out of the grid's 2 spans.
        layoutManager.setSpanSizeLookup(new SalesSpanSizeLookup(this, layoutManager));
        // The adapter is not attached here; onSuccess does that on the first successful load.
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        refreshLayout.init();
        // Only a pull from the top triggers a refresh.
        refreshLayout.setDirection(RefreshDirection.TOP);
        refreshLayout.setOnRefreshListener(new SalesRefreshListener(this));
        loadData();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // The loading view's retry listener is this fragment, so a click on failureLayout
            // reloads.
            case R.id.failureLayout:
                loadData();
                break;
            default:
                break;
        }
    }

    final void loadData() {
        final RequestParams params = new RequestParams();
        // Sends no parameters and a null extra; request code 2 must match the case in onSuccess.
        ApiRequest request = new ApiRequest(getActivity(), ApiUrls.squareListPath, null, 2, new SalesDataTask(this), this);
        HttpClient.post(params, request);
    }

    @Override
    public final void onItemClick(ShopSummary summary) {
        MobclickAgent.onEvent(getActivity(), "广告点击");

        // ShopSummary fields are reused: name becomes the page title, code the content and address
        // the URL.
        String title = summary.name;
        String content = summary.code;
        String url = summary.address; //广告链接
        BaseInfo baseInfo = new BaseInfo();
        baseInfo.title = title;
        baseInfo.content = content;
        baseInfo.flagged = true;
        baseInfo.url = url;
        final Intent intent = new Intent(getActivity(), SquareWebActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putSerializable("webItem", baseInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public final void onSuccess(ResponseEvent event) {
        switch (event.requestCode) {
            case 2:
                ResultLists data = (ResultLists) event.data;
                if (data != null) {
                    // Banners and items are replaced only by non-empty lists, so a refresh that
                    // returns an empty list keeps the previous entries on screen.
                    if (data.getItems() != null && data.getItems().size() > 0) {
                        adapter.setBanners(data.getItems());
                    }
                    if (data.getExtras() != null && data.getExtras().size() > 0) {
                        adapter.setItems(data.getExtras());
                    }
                    // The first success attaches the adapter; later ones only notify it of the new
                    // data.
                    if (recyclerView.getAdapter() == null) {
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    loadingView.hide();
                } else {
                    loadingView.setState(1);
                }
                // Stops the refresh indicator whether or not data came back.
                refreshLayout.setRefreshing(false);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onFailure(ResponseEvent event) {
        refreshLayout.setRefreshing(false);
        // Sets state 1 even when entries from an earlier load are already shown.
        loadingView.setState(1);
    }
}
