/*
 * Shows pages of invited businesses in a pull-to-refresh list and opens a help web page from the
 * title bar. loadPage requests pages of ten under request code 2. For offset 0, onSuccess replaces
 * the list; for other offsets it appends, then uses the page size to decide whether the footer and
 * further loads stay on. The pull and load-more listeners call loadPage with 0 or with total. The
 * help address is fetched once under request code 1, cached in businessUrl by its parser, and
 * reused on later taps.
 */
package com.bravilia.xinwowalletsalesman.activity.invateb;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.adapter.InvitationAdapter;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.activity.web.SimpleWebActivity;
import com.bravilia.xinwowalletsalesman.model.BaseInfo;
import com.bravilia.xinwowalletsalesman.model2.PageResult;
import com.bravilia.xinwowalletsalesman.model2.SalesStats;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.parser2.ItemListParser;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.view.DownLoadCHeadView;
import com.bravilia.xinwowalletsalesman.view.pullrefreshview.Mode;
import com.bravilia.xinwowalletsalesman.view.pullrefreshview.Orientation;
import com.bravilia.xinwowalletsalesman.view.pullrefreshview.PullToRefreshListView;
import com.bravilia.xinwowalletsalesman.view.pullrefreshview.internal.LoadingLayout;

import java.util.ArrayList;

public class InviteBusinessActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private PullToRefreshListView pullRefreshList;
    private LoadingLayout loadMoreView;

    private ArrayList dataList = new ArrayList();
    private InvitationAdapter adapter;
    private ListView listView;
    /**
     * Read by the load-more listener; cleared when a page comes back short, and reset by a pull
     * refresh.
     */
    boolean hasMore = true;
    /**
     * The next start offset, taken from the server's next position rather than counted locally.
     */
    int total = 0;
    private DownLoadCHeadView headerView;
    /**
     * Offset of the latest request, so onSuccess knows whether to replace or append. With
     * overlapping requests, only the last offset is kept.
     */
    private int requestStart;
    /**
     * Null until the first address response is parsed; once it is set, taps open the page without
     * a new request.
     */
    String businessUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.layout_pull_refresh_listview);
		((TextView) findViewById(R.id.title_text)).setVisibility(View.GONE);
		TextView leftButton = (TextView) findViewById(R.id.title_leftBtn);
		leftButton.setText(getStringById(R.string.title_back));
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		TextView rightButton = (TextView) findViewById(R.id.title_rightBtn);
		rightButton.setText(getStringById(R.string.title_common_question));
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundColor(Color.TRANSPARENT);
		rightButton.setOnClickListener(this);


        pullRefreshList = (PullToRefreshListView) findViewById(
                R.id.pull_refresh_list);
        adapter = new InvitationAdapter(this);
        loadMoreView = new LoadingLayout(
                this, Mode.PULL_FROM_END, Orientation.VERTICAL, null);
        // The footer shows its loading state from the start and is hidden in onSuccess once no
        // more pages remain.
        loadMoreView.refreshing();
        adapter.setItems(dataList);
        listView = (ListView) pullRefreshList.getRefreshableView();
        headerView = new DownLoadCHeadView(this);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        pullRefreshList.setOnRefreshListener(new InviteRefreshListener(this));
        pullRefreshList.setOnLoadMoreListener(new InviteLoadMoreListener(this));
        listView.addFooterView(loadMoreView);

        SalesStats salesStats = SalesStats.getInstance();
        // A reward of zero or less falls back to 50 in the button text; for example, a
        // rewardInviteB of 0 shows 50.
        String msg = String.format(getString(R.string.invite_c_info3), salesStats.getRewardInviteB() > 0 ?
                salesStats.getRewardInviteB() : 50);
        ((TextView) findViewById(R.id.btn_ok)).setText(msg);
        loadPage(0);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.title_leftBtn:
                onBackPressed();
                break;
            case R.id.title_rightBtn:
                // The first tap fetches the address behind a progress dialog, and the page opens
                // only when the reply arrives.
                if (businessUrl == null) {
                    showProgressDialog();
                    RequestParams params = new RequestParams();
                    // Request code 1 sends the reply to the branch in onSuccess that opens the web
                    // page.
                    HttpClient.get(params,
                            new ApiRequest(this, ApiUrls.issueInfoPath,
                                    null, 1, new InviteBusinessUrlParser(this), this));
                } else {
                    openBusinessWeb();
                }
                break;
            default:
			    break;
	    }
	}

    @Override
    public final void onSuccess(ResponseEvent event) {
        removeDialog(0);
        switch (event.requestCode) {
            case 1:
                openBusinessWeb();
                break;

            case 2:
                PageResult results = (PageResult) event.data;
                // total becomes the offset that the next load-more passes to loadPage.
                total = results.getNextPos();
                if (requestStart == 0) {
                    // The list object is replaced, not refilled, so the adapter is handed the new
                    // list at the end of this branch.
                    dataList = results.getRecords();
                    // Only a pull refresh leaves the list in its refreshing state; the first load
                    // from onCreate skips this step.
                    if (pullRefreshList.isRefreshing()) {
                        pullRefreshList.onRefreshComplete();
                    }
                } else {
                    dataList.addAll(
                            results.getRecords());
                }
                // With pages of ten, a page of 10 records keeps hasMore true, and a page of 6
                // records turns it false.
                hasMore = results.getRecords().size()
                        >= 10;
                if (hasMore) {
                    loadMoreView.setVisibility(View.VISIBLE);
                } else {
                    loadMoreView.setVisibility(View.GONE);
                }
                adapter.setItems(dataList);
                break;
            default:break;
        }
    }

    @Override
    public final void onFailure(ResponseEvent event) {
        // The server message is shown when present, and the dialog and any pull refresh are always
        // cleared. Paging state is left unchanged.
        if (event.errorMsg != null) {
            SystemUtils.showToast(
                    this, event.errorMsg, Toast.LENGTH_SHORT);
        }
        removeDialog(0);
        pullRefreshList.onRefreshComplete();
    }

    private void openBusinessWeb() {
        BaseInfo info = new BaseInfo();
        info.url = businessUrl;
        SimpleWebActivity.launch(this, info);
    }

    final void loadPage(int start) {
        RequestParams params = new RequestParams();
        requestStart = start;
        // This page size must match the threshold of 10 in onSuccess, or hasMore will be set
        // wrongly.
        params.put("num", "10");
        params.put("start", String.valueOf(start));
        HttpClient.post(params,
                new ApiRequest(this, ApiUrls.inviteBusinessHistoryPath,
                        null, 2, new ItemListParser(), this));
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
