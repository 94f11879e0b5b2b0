/*
 * Shows a reward list whose endpoint and paging depend on the "from" extra. "value1" pages through
 * the user reward list 20 rows at a time using a start offset. "value2" loads one unpaged reward
 * detail list. Any other value shows the loading view's failure state and sends no request.
 * onCreate builds the views and calls loadData(true); onSuccess turns the returned string into
 * ActivityInfo rows in items and notifies the adapter, while EncourageInfoRefreshListener triggers
 * later loads and reads and writes hasMore and swipeRefresh directly, so those stay
 * package-visible.
 */
package com.bravilia.xinwowalletsalesman.activity.encouragemoney;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.activity.order.OrderDetailActivity;
import com.bravilia.xinwowalletsalesman.model.ActivityInfo;
import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.view.LoadingView;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.RefreshDirection;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.SwipyRefreshLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc：奖励明细
 */
public class EncourageInfoActivity extends BaseActivity implements OnClickListener, ResponseListener {

	DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
	SwipyRefreshLayout swipeRefresh;
	private RecyclerView recyclerView;
	private LoadingView loadingView;
	private EncourageInfoAdapter adapter;
	/**
	 * Whether a bottom pull may fetch another page; recomputed from the page size after each
	 * "value1" load and set back to true by a top pull.
	 */
	boolean hasMore = true;
	String source = "";
	/**
	 * Offset for the next "value1" page, replaced by the response's next_pos when present and sent
	 * only when loadData runs with clear false.
	 */
	private int nextPos = 0;
	private String settleId = "";

	/**
	 * Rows shown so far, in load order; a clearing load replaces them and a paging load appends to
	 * them.
	 */
	ArrayList<ActivityInfo> items = new ArrayList<ActivityInfo>();

	// Opens the order detail page for the given order number
	void showOrderDetail(String orderNumber) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("order_number", orderNumber);
		intent.setClass(this, OrderDetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.encourage_info_money);

		// Either extra may be absent and come back null; the "value1".equals(source) checks and
		// TextUtils.isEmpty(settleId) both accept null without throwing.
		source = getIntent().getStringExtra("from");
		settleId = getIntent().getStringExtra("settle_id");
		TextView textView = (TextView)findViewById(R.id.title_text);
		// Only the two known sources change the title; any other source keeps the layout's own
		// title text.
		if ("value1".equals(source)) {
			textView.setText("奖励明细");
		} else if ("value2".equals(source)) {
			textView.setText("已提取奖励");
		}

		TextView leftBtn = (TextView) findViewById(R.id.title_leftBtn);
		leftBtn.setText(getStringById(R.string.title_back));
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);

		loadingView = (LoadingView)findViewById(R.id.loadingView);
		// State 0 is the initial loading look; onSuccess hides the view, and onFailure switches it
		// to state 1 only while no rows exist, after which a tap on failureLayout reaches onClick
		// and reloads from the start.
		loadingView.setState(0);
		loadingView.setRetryListener(this);

		swipeRefresh = (SwipyRefreshLayout)findViewById(R.id.swipeRefreshLayout);
		swipeRefresh.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
		swipeRefresh.init();

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		adapter = new EncourageInfoAdapter(this);
		recyclerView.setAdapter(adapter);
		swipeRefresh.setOnRefreshListener(new EncourageInfoRefreshListener(this));

		// Only the "value1" list can page. For "value2" hasMore starts false and the layout gets
		// RefreshDirection.TOP, so a bottom refresh would end with the no-more-data toast instead
		// of a request.
		if ("value1".equals(source)) {
			hasMore = true;
		} else if ("value2".equals(source)) {
			hasMore = false;
			swipeRefresh.setDirection(RefreshDirection.TOP);
		}
		loadData(true);
	}

	/**
	 * Builds the request for the current source: "value1" sends start (0 when clear, otherwise
	 * nextPos) and num 20, "value2" sends neither, and both add settle_id when it is non-empty.
	 * Request code 1 is the case onSuccess handles.
	 */
	void loadData(boolean clear) {
		RequestParams params = new RequestParams();
		String url;
		if ("value1".equals(source)) {
			url = ApiUrls.userRewardListPath;
			if (clear) {
				params.put("start", "0");
			} else {
				params.put("start", String.valueOf(nextPos));
			}
			params.put("num", "20");
		} else {
			if ("value2".equals(source)) {
				url = ApiUrls.rewardDetailPath;
			} else {
				// With an unknown source no URL can be chosen, so the failure state is shown and
				// nothing is posted.
				loadingView.setState(1);
				return;
			}
		}
		if (!TextUtils.isEmpty(settleId))
			params.put("settle_id", settleId);

		// clear travels as the request extra and comes back as event.tag, where onSuccess
		// casts it to Boolean.
		ApiRequest request = new ApiRequest(this, url, clear, 1, new EncourageInfoParser(this), this);
		HttpClient.post(params, request);
	}

	@Override
	public final void onSuccess(ResponseEvent event) {
			// Only request code 1 is handled; any other code leaves the spinner and loading view
			// untouched.
			switch (event.requestCode) {
				case 1:
					boolean clear = (Boolean)event.tag;
					String response = (String)event.data;
					if ("value1".equals(source)) {
						try {
							JSONObject root = new JSONObject(response);
							if (root.has("next_pos"))
								nextPos = root.getInt("next_pos");
							// getJSONArray throws when "item" is missing or not an array, which
							// lands in the catch block and stops paging.
							JSONArray itemArray = root.getJSONArray("item");
							if (itemArray != null && itemArray.length() > 0) {
								ArrayList<ActivityInfo> pageItems = new ArrayList<ActivityInfo>();
								for (int i = 0; i < itemArray.length(); i++) {
									JSONObject item = itemArray.getJSONObject(i);
									ActivityInfo info = new ActivityInfo();
									// Every field uses a throwing getter, so one row lacking any
									// of these keys aborts the whole page through the catch block
									// before anything is added to items.
									info.desc = item.getString("desc");
									info.money = item.getString("money");
									info.type = item.getString("type");
									info.orderNumber = item.getString("order_number");
									info.settleState = item.getInt("settle_state");
									info.time = item.getLong("time");
									pageItems.add(info);
								}
								if (pageItems.size() > 0) {
									if (clear)
										items.clear();
									items.addAll(pageItems);
									adapter.notifyDataSetChanged();
									// A full page means more rows may follow. Example: 20 rows
									// keep hasMore true; 7 rows set it false, so the next pull-up
									// shows a toast and sends no request.
									if (pageItems.size() >= 20) hasMore = true; else hasMore = false;
								} else {
									hasMore = false;
								}
							} else {
								// An empty first page empties the list.
								if (clear) {
									items.clear();
									adapter.notifyDataSetChanged();
								}
								hasMore = false;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							hasMore = false;
						}
					} else if ("value2".equals(source)) {
						// The "value2" detail list goes through the lenient parseResult instead.
						parseResult(clear, response);
					}

					// Runs for both sources, including after a parse error, so the spinner always
					// stops and the loading view is hidden once a code-1 response arrives.
					swipeRefresh.setRefreshing(false);
					loadingView.hide();
					break;
				default:
					break;
			}
	}

	@Override
	public final void onFailure(ResponseEvent event) {
		swipeRefresh.setRefreshing(false);
		if (items == null || items.size() == 0) {
			loadingView.setState(1);
		}
		if (!TextUtils.isEmpty(event.errorMsg)) {
				SystemUtils.showToast(this, event.errorMsg, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Reads the "value2" list leniently. Each key is read only if present, so missing fields keep
	 * ActivityInfo's defaults, and settle_state is not read. The method never changes hasMore, and
	 * an empty or unparsable response leaves items as they were, unlike the "value1" path, which
	 * clears on an empty first page.
	 */
	private void parseResult(boolean clear, String jsonString) {
		try {
			JSONObject root = new JSONObject(jsonString);
			JsonHelper jHelper = new JsonHelper();
			JSONArray entries = jHelper.getJsonArray(root, "item");
			if (entries != null && entries.length() > 0) {
				ArrayList<ActivityInfo> pageItems = new ArrayList<ActivityInfo>();
				for (int i = 0; i < entries.length(); i++) {
					JSONObject item = entries.getJSONObject(i);
					ActivityInfo info = new ActivityInfo();
					if (item.has("desc")) info.desc = item.getString("desc");
					if (item.has("money")) info.money = item.getString("money");
					if (item.has("type")) info.type = item.getString("type");
					if (item.has("time")) info.time = item.getLong("time");
					if (item.has("order_number")) info.orderNumber = item.getString("order_number");
					pageItems.add(info);
				}
				if (pageItems.size() > 0) {
					if (clear)
						items.clear();
					items.addAll(pageItems);
					adapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_leftBtn:
				finish();
				break;
			case R.id.failureLayout:
				loadData(true);
				break;
			default:
				break;
		}
	}
}
