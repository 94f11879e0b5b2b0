/*
 * Shows the replies in one price-comparison session as a paged list with two sort tabs, and lets
 * the merchant offer a store item or contact the customer. The session id comes from a serialized
 * CustomerMessage or, failing that, from an int extra. loadParity requests 20 replies per page
 * with request code 2 or 3, depending on the tab. onSuccess rebuilds the adapter from the reply
 * list and stores the session's ParityInfo, which later drives the three-day check, the customer
 * phone and the contact button. Sending a chosen item uses request code 1, and its success reloads
 * the current tab.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.activity.personalinfo.ShopCategoryActivity;
import com.bravilia.xinwowalletsalesman.adapter.ParityAdapter;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.model.CustomerMessage;
import com.bravilia.xinwowalletsalesman.parser.ReplyListParser;
import com.bravilia.xinwowalletsalesman.model.sales.PageResult;
import com.bravilia.xinwowalletsalesman.model.sales.ParityInfo;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.util.Logger;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.util.dialog.PhotoPickerDialog;
import com.bravilia.xinwowalletsalesman.view.LoadingView;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.SwipyRefreshLayout;

import java.util.ArrayList;

public class ParityInfoListActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	private ParityAdapter adapter;
	/**
	 * Intent extra keys: EXTRA_ID holds the int session id, and EXTRA_DATA_ENTITY holds the
	 * CustomerMessage that takes precedence over it.
	 */
	public static String EXTRA_ID = "id";
	public static String EXTRA_DATA_ENTITY = "data_entity";
	private ArrayList parityList = new ArrayList();
	private LoadingView loadingView;
	private ParityInfo parityInfo;
	private RecyclerView recyclerView;
	private String customerPhone;
	/**
	 * 0 selects the first tab (sorting 1, request code 2) and 1 the second (sorting 0, request
	 * code 3). loadParity sets it before the reply arrives.
	 */
	int tabType = 0;

	SwipyRefreshLayout swipeRefreshLayout;
	boolean hasMore = true;
	/**
	 * Set from the server's nextPos on each page reply.
	 */
	int currentPage = 0;
	private View noDataLayout;
	/**
	 * Stays 0 when the intent has no extras.
	 */
	int sessionId;
	private CustomerMessage dataEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.parity_info_list);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			dataEntity = (CustomerMessage) bundle.getSerializable(EXTRA_DATA_ENTITY);
			if(dataEntity != null) {//会话ID来自传入的实体，否则来自int参数
				sessionId = dataEntity.id;
			} else {
				sessionId = bundle.getInt(EXTRA_ID);
			}
		}
		TextView back = getTitleLeftBtn();
		back.setVisibility(View.VISIBLE);
		back.setText(getString(R.string.title_back));
		back.setOnClickListener(this);
		getTitleText().setText("比价详情");
		adapter = new ParityAdapter(this,this);
		adapter.setSessionId(sessionId);
		// The adapter starts with no goods until the first page arrives.
		adapter.setGoods(null, 0);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		// State 0 is the loading display. onFailure switches to state 1 only while no session info
		// has been loaded, and success hides the view.
		loadingView.setState(0);
		loadingView.setRetryListener(this);

		swipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
		swipeRefreshLayout.init();

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
		recyclerView.setAdapter(adapter);

		swipeRefreshLayout.setOnRefreshListener(new ParitySwipeRefreshListener(this));
		noDataLayout = findViewById(R.id.noDataLayout);
		loadParity(true,sessionId,0,tabType);
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(PrefKeys.closeAction);
			// Registered here and unregistered in onDestroy, each inside try so a failure is only
			// logged.
			registerReceiver(receiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		StatService.onPageEnd(this,getResources().getString(R.string.enquiry_page));
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onPageStart(this,getResources().getString(R.string.enquiry_page));
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log("HTTP", "onActivityResult : data = " + data);
		Logger.log("HTTP", "onActivityResult : requestCode = " + requestCode);

		switch (requestCode) {
			case 11:
				if(data != null) {
					int id = data.getIntExtra("goods_id", 0);
					Logger.log("HTTP", "onActivityResult : goodsId = " + id);

					String goodsId = String.valueOf(id);

					com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
					params.put("goods_id", goodsId);
					// customerPhone comes from the last page reply's ParityInfo, so it is null if
					// no page has loaded yet.
					params.put("customer_phone", customerPhone);
					params.put("session_id", sessionId + "");
					// Request code 1 tells onSuccess to reload the current tab from offset 0 once
					// the goods are sent.
					HttpClient.post(params,
							new ApiRequest(this,ApiUrls.sendGoodsPath,null,1,
									new ParityNullResultCallback(this),this));
				}
				break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_state1://门店商品提供报价
			case R.id.btn_state3:
				long current = System.currentTimeMillis();
				// createTime is in seconds, so it is scaled to milliseconds. The limit 3 * 24 * 60
				// * 60 * 1000 is 259,200,000 ms, and any offer after that, or before session info
				// has loaded, is ignored.
				if(parityInfo == null || current - parityInfo.createTime * 1000L > 3 * 24 * 60 * 60 * 1000L) {
					return;//超过3天不允许提供新商品
				}
				// Without a saved business category, the merchant is sent to set one instead of
				// seeing the picker.
				String category = userPreferences.getString(PrefKeys.categoryKey,null);
				if(TextUtils.isEmpty(category)) {//首先需要设置营业范围！
					Intent intent = new Intent(this, ShopCategoryActivity.class);
					intent.putExtra("from","ParityInfoListActivity");
					intent.putExtra("sale_goods", category);
					startActivity(intent);
				} else {
					PhotoPickerDialog.getInstance().show(this,"提供新商品","选择门店商品", "取消",new AddGoodsCallback(this));
				}
				break;
			case R.id.btn_state2://联系顾客
				MobclickAgent.onEvent(this, "比价联系顾客");
				Intent intent = new Intent(this, TalkActivity.class);
				Bundle bundle = new Bundle();
				if(parityInfo != null) {
					bundle.putString("phone",parityInfo.phone);
				}
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.tab1:
				// Clicking the tab that is already active does nothing; switching tabs reloads
				// from offset 0 with the new sort.
				if(tabType != 0) {
					swipeRefreshLayout.setRefreshing(true);
					loadParity(true, sessionId, 0, 0);
				}
				break;
			case R.id.tab2:
				if(tabType != 1) {
					swipeRefreshLayout.setRefreshing(true);
					loadParity(true, sessionId, 0, 1);
				}
				break;
			case R.id.title_leftBtn:
				onBackPressed();
				break;
			case R.id.failureLayout:
				// The retry reuses the current tab and starts over from offset 0.
				hasMore = true;
				loadParity(true,sessionId,0,tabType);
				break;
		}
	}

	void loadParity(boolean refresh,int session, int start, int mode) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("start", String.valueOf(start));
		params.put("num", "20");
		params.put("session_id", String.valueOf(session));
		tabType = mode;
		adapter.setSortMode(tabType);
		// The request code tells the two tabs' replies apart, but onSuccess treats codes 2 and 3
		// the same way.
		int request = 2;
		if(mode == 1) {
			request = 3;
			params.put("sorting", 0);
		} else {
			params.put("sorting", 1);
		}
		HttpClient.post(params,
				new ApiRequest(this,ApiUrls.sessionInfosV2Path,refresh,request,
						new ReplyListParser(),this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onSuccess(final ResponseEvent event) {
		switch (event.requestCode) {
			case 1:
				// The sent item is not added locally; the list is fetched again.
				swipeRefreshLayout.setRefreshing(true);
				hasMore = true;
				loadParity(true, sessionId, 0, tabType);
				break;
			case 2:
			case 3:
				PageResult pageResult = (PageResult) event.data;
				parityInfo = (ParityInfo) pageResult.extra;
				// The tag is the refresh flag passed into loadParity, so true replaces the list
				// and false appends to it.
				final boolean refresh = (Boolean) event.tag;
				if(refresh) {
					parityList.clear();
				}
				final int goodsCount = parityInfo.goodsNum;
				int count = pageResult.getItems().size();
				currentPage = pageResult.nextPos;

				customerPhone = parityInfo.phone;

				// A page shorter than the requested 20 means there is nothing after it. For
				// example, 20 items keeps hasMore true, and 7 sets it false.
				if(count < 20) {
					hasMore = false;
				} else {
					hasMore = true;
				}
				parityList.addAll(pageResult.getItems());
				if(parityList.size() > 0) {
					noDataLayout.setVisibility(View.GONE);
				} else {
					noDataLayout.setVisibility(View.VISIBLE);
				}

				Logger.log("http", "getSessionList() mList.size = " + parityList.size());

				adapter.setOrder(parityInfo);
				if (parityList != null) {
					// The adapter receives the session's goodsNum minus one along with the list.
					adapter.setGoods(parityList,goodsCount - 1);
				}
				adapter.notifyDataSetChanged();

				loadingView.hide();

				swipeRefreshLayout.setRefreshing(false);
				break;
		}
	}

	BroadcastReceiver receiver = new ParityFinishReceiver(this);

	@Override
	public final void onFailure(final ResponseEvent event) {
		swipeRefreshLayout.setRefreshing(false);
		// The failure screen appears only while nothing has loaded; a failed refresh keeps the
		// existing content.
		if (parityInfo == null) {
			loadingView.setState(1);
		}
		if(!TextUtils.isEmpty(event.errorMsg)) {
			SystemUtils.showToast(this, event.errorMsg, 0);
		}
	}
}
