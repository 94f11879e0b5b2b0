/*
 * Shows customer enquiries from the server in a pull-to-refresh list, with an add-goods entry and
 * a tap-through to ParityInfoListActivity. onCreate sets up the list, starts the first load with a
 * progress dialog and registers FinishReceiver for closeAction, which onDestroy unregisters. A
 * pull refresh reloads without the dialog. A response with request code 1 replaces the whole list.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.activity.personalinfo.ShopCategoryActivity;
import com.bravilia.xinwowalletsalesman.adapter.EnquiryAdapter;
import com.bravilia.xinwowalletsalesman.model.CustomerMessage;
import com.bravilia.xinwowalletsalesman.parser.CustomerMessageListParser;
import com.bravilia.xinwowalletsalesman.model.sales.PageResult;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.view.andbase.AbPullListView;
import com.bravilia.xinwowalletsalesman.view.andbase.listener.PullListener;

import java.util.ArrayList;

public class EnquiryListSubActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, ResponseListener, PullListener{

    private EnquiryAdapter adapter = null;
    private AbPullListView listView;
    /**
     * The same list object is given to the adapter and indexed by onItemClick, so it is cleared
     * and refilled rather than reassigned.
     */
    private ArrayList enquiries = new ArrayList();
    BroadcastReceiver finishReceiver = new FinishReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addContentLayout(R.layout.activity_enquiry_sub);


        // title
        TextView mTextView = (TextView) this.findViewById(R.id.title_text);
        mTextView.setText(getStringById(R.string.about_enquiry));

        mTextView = (TextView) this.findViewById(R.id.title_leftBtn);
        mTextView.setText(this.getString(R.string.title_back));
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setOnClickListener(this);

        listView = (AbPullListView) findViewById(R.id.mEnquiryListView);
        // Load-more is turned off and onLoadMore is empty, so only the first page is ever shown.
        listView.setPullLoadEnable(false);
        listView.stopLoadMore();
        listView.setPullListener(this);
        adapter = new EnquiryAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        
        // 添加商品
        LinearLayout mLinearLayout = (LinearLayout) this.findViewById(R.id.layout_add_good);
        mLinearLayout.setOnClickListener(this);

        // 询盘
        loadEnquiries(true);

        // If registration fails, the error is printed and the screen still works, but it will not
        // react to closeAction.
        try {
            // 创建IntentFilter
            IntentFilter filter = new IntentFilter();

            // 指定 BroadcastReceiver 监听的 Action
            filter.addAction(PrefKeys.closeAction);
            // 注册 BroadcastReceiver
            this.registerReceiver(finishReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // sharedFlag stays true while this screen is open and is set false only in onBackPressed,
        // not in onDestroy.
        PrefKeys.sharedFlag = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 添加商品
            case R.id.layout_add_good: {
                Intent intent = new Intent(this, ShopCategoryActivity.class);
                intent.putExtra("from", "EnquiryListSubActivity");
                this.startActivity(intent);
                break;
            }
            case R.id.title_leftBtn:
                this.onBackPressed();
                break;
            default:
                break;
        }
    }

    //////////////////询盘
    private void loadEnquiries(boolean progress) {

        if (progress) {
            this.showProgressDialog();
        }
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        // Every load asks for items 0 to 19, so a refresh fetches the same first page again.
        params.put("start", "0");
        params.put("num", "20");

        // Request code 1 links this call to the branch in onSuccess, which casts event.data to
        // PageResult.
        HttpClient.post(params, new ApiRequest(this,
                ApiUrls.inquiryListPath, null, 1, new CustomerMessageListParser(), this));
    }

    /**
     * The title back button also lands here, so both paths reset sharedFlag before finishing.
     */
    public void onBackPressed() {
        // super.onBackPressed is not called; the flag is reset and the activity finishes directly.
        try {
            PrefKeys.sharedFlag = false;
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // activity切换
    protected void onPause() {
        // The page-end call uses the same page name as onPageStart in onResume so the two pair up.
        StatService.onPageEnd(this, getResources().getString(R.string.group_chat_page));
        super.onPause();
    }

    protected void onResume() {
        StatService.onPageStart(this, getResources().getString(R.string.group_chat_page));
        super.onResume();
    }

    protected void onDestroy() {
        super.onDestroy();

        // 取消 BroadcastReceiver 的注册
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example when registration failed in onCreate; the catch absorbs it.
            this.unregisterReceiver(finishReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRefresh() {
        // 询盘
        loadEnquiries(false);
    }

    @Override
    public final void onLoadMore() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ParityInfoListActivity.class);
        Bundle bundle = new Bundle();
        // The list position is shifted by one, so tapping position 1 reads enquiries.get(0).
        // position 0 would give index -1 and throw.
        bundle.putInt("id", ((CustomerMessage) enquiries.get(position - 1)).id);
        bundle.putString("phone", ((CustomerMessage) enquiries.get(position - 1)).phone);
        bundle.putString("content", ((CustomerMessage) enquiries.get(position - 1)).content);
        bundle.putString("goods", ((CustomerMessage) enquiries.get(position - 1)).goods);
        bundle.putLong("create_time", ((CustomerMessage) enquiries.get(position - 1)).createTime);
        bundle.putString("from", "EnquiryListSubActivity");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // 询盘
    @Override
    public final void onSuccess(ResponseEvent event) {
        removeDialog(0);

        switch (event.requestCode)
        {
            case 1:
            {
                removeDialog(0);
                listView.stopRefresh();
                // The previous items are dropped and the page's items put in their place, then the
                // adapter is told to redraw.
                PageResult pageResult = (PageResult) event.data;
                enquiries.clear();
                enquiries.addAll(pageResult.getItems());
                adapter.setItems(enquiries);
                adapter.notifyDataSetChanged();
            }
            break;

            default:
                break;
        }
    }

    @Override
    public final void onFailure(ResponseEvent event) {
        removeDialog(0);
        listView.stopRefresh();
        // The toast appears only when the server gave a message; the list keeps its earlier items.
        if (!TextUtils.isEmpty(event.errorMsg)) {
            SystemUtils.showToast(this, event.errorMsg, 0);
        }
    }

}
