/*
 * Shows the purchase-consultation comments for one goods item within a session, loaded 20 at a
 * time and refreshed by swipe or retry. The screen finishes at once when no goods_id is given.
 * After a reply is written on another screen, it updates the matching comment in place. Back, from
 * the button or the key, returns to the main screen's tab 1 when the screen was opened from a
 * push.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.activity.MainActivity;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.model2.GoodsDetail;
import com.bravilia.xinwowalletsalesman.model2.TransferInfo;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.view.LoadingView;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.SwipyRefreshLayout;

import java.util.ArrayList;

/**
 * Shows the purchase conversation for one goods item in a session. Pages are handled by
 * CommentPageParser, and onSuccess here is empty.
 */
public class ParityInteractActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	/**
	 * Stays empty when the intent has no extras, which makes onCreate finish.
	 */
	private String goodsId = "";
	private String salesPhone = "";
	GoodsDetail goodsDetail;//比价商品详情
	String userPhone = "";
	SwipyRefreshLayout swipeRefreshLayout;
	private RecyclerView recyclerView;

	LoadingView loadingView;
	ParityInteractAdapter adapter;

	ArrayList commentList = new ArrayList();
	boolean hasMore = true;
	/**
	 * Offset for the next page request. loadComments reads it only when not refreshing, and it is
	 * not assigned here.
	 */
	int offset = 0;
	private String from = "";
	int commentTotal;
	GoodsHeaderView goodsHeader;
	String sessionId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.parity_interact);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			from = bundle.getString("from");
			goodsId = bundle.getString("goods_id");
			salesPhone =  bundle.getString("sales_phone");
			sessionId = bundle.getString("session_id");
		}

		// Finishes before any view setup, so the fields set below stay null in that case.
		if (TextUtils.isEmpty(goodsId)) {
			finish();
			return;
		}

		userPhone = userPreferences.getString(PrefKeys.telephoneKey, "");

		TextView back = getTitleLeftBtn();
		back.setVisibility(View.VISIBLE);
		back.setText(getString(R.string.title_back));
		back.setOnClickListener(this);
		getTitleText().setText("购买咨询");

		loadingView = (LoadingView) findViewById(R.id.loadingView);
		loadingView.setState(0);
		loadingView.setRetryListener(this);

		swipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
		swipeRefreshLayout.init();

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());

		adapter = new ParityInteractAdapter(this,this);

		recyclerView.setAdapter(adapter);
		swipeRefreshLayout.setOnRefreshListener(new ParityInteractSwipeListener(this));
		loadComments(true);
	}

	private void goBack() {
		// When opened from a push, there may be nothing under this screen, so the main screen is
		// brought to the front on tab 1 before finishing.
		if ("push".equals(from)) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("tab",1);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_leftBtn:
				goBack();
				break;
			case R.id.failureLayout:
				loadComments(true);//重新加载数据
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	void loadComments(boolean refresh) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// A refresh always starts at 0, whatever offset holds.
		if (refresh) {
			params.put("start", "0");
		} else {
			params.put("start", String.valueOf(offset));
		}
		params.put("num", "20");
		params.put("sales_phone", salesPhone);
		params.put("session_id", sessionId);
		params.put("goods_id", String.valueOf(goodsId));
		HttpClient.post(params,
				new ApiRequest(this, ApiUrls.commentInfoPath, refresh, 1, new CommentPageParser(this,refresh), this));
	}

	// Passes the loaded goods detail on to the header view, if there is one
	void showGoodsDetail(GoodsDetail detail) {
		// goodsHeader is never assigned here, so the detail is bound only if another caller sets
		// it.
		if (goodsHeader != null) {
			goodsHeader.bind(detail);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1011) {//写评论后进行结果返回
			if (resultCode == RESULT_OK) {
				String reply = data.getStringExtra("comment");
				int id = data.getIntExtra("comment_id", 0);
				if (!TextUtils.isEmpty(reply) && id != 0) {
					for (TransferInfo comment : (ArrayList<TransferInfo>) commentList) {
						// A comment matches when its getType value equals the returned comment_id.
						// Only the first match is updated and redrawn, and the toast shows even
						// when nothing matched.
						if (id == comment.getType()) {
							comment.setTitle(reply);
							comment.setPhone(userPreferences.getString(PrefKeys.telephoneKey, ""));
							adapter.notifyDataSetChanged();
							break;
						}
					}
					SystemUtils.showToast(this, "回复成功", R.drawable.send_r);
				}
			}
		}
	}

	@Override
	public final void onSuccess(final ResponseEvent event) {
	}

	@Override
	public final void onFailure(final ResponseEvent event) {
		// Clears both the pull spinner and the loading view, so a failed load leaves whatever list
		// is already shown.
		swipeRefreshLayout.setRefreshing(false);
		loadingView.hide();
		if(!TextUtils.isEmpty(event.errorMsg)) {
			SystemUtils.showToast(this,event.errorMsg, 0);
		}
	}

}
