/*
 * Shows the user's reward summary and history in a pull-to-refresh list and lets the user start a
 * withdrawal. onCreate sets up the title bar, adapter and list, then loadData(true) posts the
 * reward info request as code 1, passing the clear flag to EncourageMoneyDataParser rather than in
 * the request tag. EncourageMoneyRefreshListener, the tip handler and BindBankCardChooser are each
 * given this activity. The withdraw button checks account and the saved payout details, then
 * starts EncourageMoneyGetActivity with request code 10, and a successful withdrawal reported back
 * triggers a fresh load.
 */
package com.bravilia.xinwowalletsalesman.activity.encouragemoney;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.activity.MainActivity;
import com.bravilia.xinwowalletsalesman.adapter.EncourageHistoryAdapter;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.util.dialog.PhotoPickerDialog;
import com.bravilia.xinwowalletsalesman.view.LoadingView;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.SwipyRefreshLayout;

import java.util.ArrayList;

/*
 * @desc:我的奖励
 */
public class EncourageMoneyActivity extends BaseActivity implements OnClickListener, ResponseListener {

	SwipyRefreshLayout swipeRefresh;
	private RecyclerView recyclerView;
	LoadingView loadingView;
	EncourageHistoryAdapter adapter;

	/**
	 * Reward summary read by the withdraw button; its canDraw and canReward are read without a
	 * null check, so it must be set before that button is tapped.
	 */
	EncourageMoneyInfo account;

	boolean hasMore = true;
	/**
	 * Offset sent as start by loadData when clear is false.
	 */
	int nextPos = 0;

	private String from = "";

	/**
	 * Raw list given to EncourageHistoryAdapter when the adapter is created.
	 */
	ArrayList items = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.swiperefresh_view);

		// getExtras is null when the page is opened without extras; from then stays empty and back
		// simply finishes.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			from = bundle.getString("from");
		}

		findViewById(R.id.titleLayout).setBackgroundResource(R.color.white);
		TextView title = (TextView)findViewById(R.id.title_text);
		title.setTextColor(Color.rgb(0x0, 0x0, 0x0));
		title.setText("我的奖励");

		TextView leftBtn = (TextView) findViewById(R.id.title_leftBtn);
		leftBtn.setText(getStringById(R.string.title_back));
		leftBtn.setTextColor(Color.rgb(0x70, 0xc6, 0x14));
		leftBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_back_1, 0, 0, 0);
		leftBtn.setOnClickListener(this);
		leftBtn.setVisibility(View.VISIBLE);

		ImageView rightBtn = (ImageView) findViewById(R.id.rightImageBtn);
		rightBtn.setImageResource(R.drawable.icon_encourage_info);
		rightBtn.setOnClickListener(this);
		rightBtn.setVisibility(View.VISIBLE);

		loadingView = (LoadingView)findViewById(R.id.loadingView);
		loadingView.setState(0);
		loadingView.setRetryListener(this);

		adapter = new EncourageHistoryAdapter(this, items);
		adapter.setClickListener(this);

		swipeRefresh = (SwipyRefreshLayout)findViewById(R.id.swipeRefreshLayout);
		swipeRefresh.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
		swipeRefresh.init();

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
		swipeRefresh.setOnRefreshListener(new EncourageMoneyRefreshListener(this));

		loadData(true);

		braviliaPreferences.getBoolean("isFristShow", true);

		// Writes isFristShow false on every creation of this page.
		SharedPreferences.Editor editor = braviliaPreferences.edit();
		editor.putBoolean("isFristShow", false);
		editor.commit();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The flag is cleared before the message is posted, so tip message 100 is sent to
		// EncourageMoneyTipHandler only on the first resume, 1500 ms later.
		boolean  isFirst = braviliaPreferences.getBoolean("isFristEncourage", true);
		if (isFirst) {
			SharedPreferences.Editor editor = braviliaPreferences.edit();
			editor.putBoolean("isFristEncourage", false);
			editor.commit();
			tipHandler.sendEmptyMessageDelayed(100, 1500);
		}

	}


	/**
	 * Created with the instance, so it exists before the first onResume posts to it.
	 */
	private Handler tipHandler = new EncourageMoneyTipHandler(this);

	/**
	 * When opened from a push ("push" in from), MainActivity is started with CLEAR_TOP so leaving
	 * lands on the main screen; the page finishes in both cases.
	 */
	private void goBack() {
		if ("push".equals(from)) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
			// Opens the detail page in "value1" mode, which EncourageInfoActivity treats as the
			// paged reward list.
			case R.id.rightImageBtn:
				Intent intent = new Intent(this, EncourageInfoActivity.class);
				intent.putExtra("from", "value1");
				intent.putExtra("", "");
				startActivity(intent);
				break;
			case R.id.modifyBtn:
				PhotoPickerDialog.getInstance().show(this, false, new BindBankCardChooser(this));
				break;
			case R.id.button:
				// A canDraw of zero ignores the tap. Otherwise canReward of zero or less and
				// canReward below 100 each show their own toast. Example: 80 shows the 100-minimum
				// toast, while 150 goes on to the payout check.
				if (account.canDraw != 0) {
					if (account.canReward > 0) {
						if (account.canReward >= 100) {
							String bankName = userPreferences.getString(PrefKeys.bankNameKey, "");
							String zhifubaoAccount = userPreferences.getString(PrefKeys.zhifubaoAccountKey, "");
							String bankNumber = userPreferences.getString(PrefKeys.bankNumberKey, "");
							Intent drawIntent = new Intent(this, EncourageMoneyGetActivity.class);
							Bundle bundle = new Bundle();
							// At least one payout method must be saved. A bank number wins over an
							// Alipay account when both exist: type 1 carries bank name and number,
							// type 2 the account, and both carry money as a string.
							if ("".equals(bankNumber) && "".equals(zhifubaoAccount)) {
								SystemUtils.showToast(this,"先提供收款方式",Toast.LENGTH_SHORT);
							} else {
								if (!"".equals(bankNumber)) {
									bundle.putInt("type", 1);
									bundle.putString("bankname", bankName);
									bundle.putString("banknumber", bankNumber);
								} else if (!"".equals(zhifubaoAccount)) {
									bundle.putInt("type", 2);
									bundle.putString("account_number", zhifubaoAccount);
								}

								bundle.putString("money", String.valueOf(account.canReward));
								drawIntent.putExtras(bundle);

								// Request code 10 is the value onActivityResult checks to reload
								// after a withdrawal.
								startActivityForResult(drawIntent, 10);
								MobclickAgent.onEvent(this, "点击领取奖励");
							}
						} else {
							SystemUtils.showToast(this, "亲，可提取金额满100才可领取哦！", Toast.LENGTH_SHORT);
						}

					} else {
						SystemUtils.showToast(this, "没有可领取的金额", Toast.LENGTH_SHORT);
					}
				}
				break;
			case R.id.failureLayout:
				loadData(true);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends start 0 for a clearing load or nextPos otherwise, with num 20, as request code 1 with
	 * a null tag; the clear flag reaches the parser instead.
	 */
	void loadData(boolean clear) {
		RequestParams params = new RequestParams();
		if (clear) {
			params.put("start", "0");
		} else {
			params.put("start", String.valueOf(nextPos));
		}
		params.put("num", "20");
		ApiRequest request = new ApiRequest(this, ApiUrls.rewardInfoPath, null, 1,
			new EncourageMoneyDataParser(this, clear), this);
		HttpClient.post(params, request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads from the start only when the withdrawal page returned a non-empty "content"
		// extra, which it sets from its success response; a plain back leaves data null and
		// nothing reloads. Request 11 only redraws the list.
		if (requestCode == 10) {
			if (data == null) return;
			String content = data.getStringExtra("content");
			if (!TextUtils.isEmpty(content)) {
				loadData(true);
				swipeRefresh.setRefreshing(true);
			}
		} else if (requestCode == 11) {
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public final void onSuccess(ResponseEvent event) {
		// Runs for every response, so any dialog with id 0 closes whatever the request.
		removeDialog(0);

		switch (event.requestCode) {
			case 2:
				String phoneNumber = userPreferences.getString(PrefKeys.telephoneKey, "");
				SharedPreferences.Editor editor = userPreferences.edit();
				editor.putString(PrefKeys.upperSalesKey, phoneNumber);
				editor.putString(PrefKeys.bankNumberKey, "");
				editor.putString(PrefKeys.bankNameKey, "");
				editor.putString(PrefKeys.zhifubaoAccountKey, "");
				editor.putString(PrefKeys.phoneRechargeKey, phoneNumber);
				editor.commit();
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
		}

	}

	@Override
	public final void onFailure(ResponseEvent event) {
		removeDialog(0);
		if (!TextUtils.isEmpty(event.errorMsg)) {
			SystemUtils.showToast(this, event.errorMsg, Toast.LENGTH_SHORT);
		}

		switch (event.requestCode) {
			case 1:
				swipeRefresh.setRefreshing(false);
				// The failure state is used only while the loading view is still showing, so a
				// failed refresh over a list already on screen keeps the list.
				if (loadingView.getVisibility() == View.VISIBLE) {
					loadingView.setState(1);
				}
				break;
			default:
				break;
		}

	}

}
