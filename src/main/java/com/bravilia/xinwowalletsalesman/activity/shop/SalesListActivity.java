/*
 * Lists the shop's sales users in a RecyclerView. onCreate shows the loading view, attaches an
 * adapter with no items, and posts a single request (code 1) that carries the user's status as its
 * id; SalesListParser is given this activity. On success the adapter is pointed at salesList and
 * the loading view changes state. On failure the server's message is shown as a toast, and the
 * empty state appears only when salesList has no rows.
 */
package com.bravilia.xinwowalletsalesman.activity.shop;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.adapter.ShopSalesAdapter;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.util.UserPrefs;
import com.bravilia.xinwowalletsalesman.view.LoadingView;

import java.util.ArrayList;

public class SalesListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ResponseListener {
    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private ShopSalesAdapter adapter;
    ArrayList salesList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_sales_listview);
        salesList = new ArrayList<>();
        TextView titleLeftBtn = getTitleLeftBtn();
        titleLeftBtn.setVisibility(View.VISIBLE);
        titleLeftBtn.setText(getString(R.string.title_back));
        titleLeftBtn.setOnClickListener(this);
        getTitleText().setText(getString(R.string.my_shop_sales));

        adapter = new ShopSalesAdapter(this);
        // The list starts with no items, and rows appear only after onSuccess.
        adapter.setItems(null);
        adapter.setOnItemClickListener(new SalesListItemClickListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // Retry taps arrive in onClick, which handles only the back button.
        loadingView.setRetryListener(this);
        // The loading view is in state 0 while the request runs; onSuccess sets state 10, and
        // onFailure sets state 1.
        loadingView.setState(0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        RequestParams rp = new RequestParams();
        // The id parameter is the value UserPrefs returns from getStatus.
        rp.put("id", UserPrefs.getInstance(this).getStatus());
        HttpClient.post(rp, new ApiRequest(this, ApiUrls.shopUsersPath, null, 1,
                new SalesListParser(this), this));
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftBtn:
                finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public final void onSuccess(ResponseEvent event) {
        switch (event.requestCode) {
            case 1:
                // The adapter gets the same list object this activity holds, so whatever it
                // contains at this moment is shown.
                adapter.setItems(salesList);
                adapter.notifyDataSetChanged();
                loadingView.setState(10);
                break;
        }
    }

    @Override
    public final void onFailure(ResponseEvent event) {
        if (!TextUtils.isEmpty(event.errorMsg)) {
            SystemUtils.showToast(this, event.errorMsg, Toast.LENGTH_SHORT);
        }

        // If rows are already shown, a failure only shows the toast and keeps the list.
        if (salesList.size() == 0) {
            loadingView.setState(1);
        }
    }
}
