/*
 * Lets the user tick product categories and saves the choice to the server. onCreate reads the
 * preselected goods from the intent and requests the category list with request code 2; that
 * success builds the expandable list from ProductCache, ticking and expanding matches. The confirm
 * button posts the adapter's selected text with request code 1, and that success stores it in
 * preferences and, depending on the caller named in the "from" extra, returns it or reopens
 * MainActivity. Any failure shows the retry layout.
 */
package com.bravilia.xinwowalletsalesman.activity.personalinfo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.adapter.CategoryExpandableAdapter;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.activity.MainActivity;
import com.bravilia.xinwowalletsalesman.model2.ProductCache;
import com.bravilia.xinwowalletsalesman.model2.ProductInfo;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.parser2.CategoryListParser;
import com.bravilia.xinwowalletsalesman.util.Logger;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class ShopCategoryActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	/**
	 * Names from the sale_goods extra, split on commas; stays empty when that extra is missing or
	 * empty.
	 */
	private ArrayList selectedGoods = new ArrayList();
	private CategoryExpandableAdapter adapter;
	private ExpandableListView expandableListView;
	/**
	 * Set just before the save request so that onSuccess code 1 stores the same value in
	 * preferences.
	 */
	private String selectCategory;
	private RelativeLayout loadFailOtherLayout;
	private LinearLayout loadFailLayout;
	/**
	 * Name of the calling screen; chooses which branch onSuccess code 1 takes.
	 */
	private String from;
	private String saleGoods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.activity_shop_category);

		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		saleGoods = intent.getStringExtra("sale_goods");

		Logger.log("MyLog", "sale_goods 3 = " + saleGoods);
		if (null!=saleGoods&&!"".equals(saleGoods)) {
			selectedGoods = splitGoods(saleGoods);
		}

		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(getStringById(R.string.select_sale_goods));

		TextView leftTextView = (TextView) findViewById(R.id.title_leftBtn);
		leftTextView.setText(getString(R.string.title_back));
		leftTextView.setVisibility(View.VISIBLE);
		leftTextView.setOnClickListener(this);

		TextView rightTextView = (TextView) findViewById(R.id.title_rightBtn);
		rightTextView.setText(getStringById(R.string.bindbank_ok));
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setOnClickListener(this);
		loadFailOtherLayout = (RelativeLayout) findViewById(R.id.layout_loadfail_other_catgotry);
		loadFailLayout = (LinearLayout) findViewById(R.id.loading_fail);
		// The retry button must work before any list has loaded, when the first request fails.
		loadFailLayout.findViewById(R.id.loading_again).setOnClickListener(this);

		requestCategories();
	}

	/**
	 * Example: "A,B" gives [A, B]; String.split drops trailing empty strings, so "A," gives [A].
	 */
	private static ArrayList splitGoods(String saleGoods) {
		ArrayList list = new ArrayList();
		String[] split = saleGoods.split(",");
		for (String str : split) {
			list.add(str);
		}
		return list ;
	}

	/**
	 * Runs after the list request succeeds (code 2) and reads the shared ProductCache products.
	 */
	private void buildCategoryList() {

		TextView alertSelectText = (TextView) findViewById(R.id.alertSelectText);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		// Sets tags[index] true for each item whose name is in selectedGoods; index counts items
		// within one product, so tags must run parallel to items.
		for (ProductInfo productInfo : (List<ProductInfo>) ProductCache.getInstance().products) {
			int index = 0;
			for (String item : (ArrayList<String>) productInfo.items) {
				for (String goods : (ArrayList<String>) selectedGoods) {
					if (goods.equals(item)) {
						productInfo.tags.set(index, true);
						break;
					}
				}
				index++;
			}
		}

		if (saleGoods!=null&&!"".equals(saleGoods)) {
			alertSelectText.setText(saleGoods);
		}

		adapter = new CategoryExpandableAdapter(this, ProductCache.getInstance().products,alertSelectText);
		expandableListView.setAdapter(adapter);
		// index is the group position, and a group expands if any of its items is tagged: groups
		// with tags [false, true] and [false, false] expand only group 0.
		int index = 0;
		for (ProductInfo info : (List<ProductInfo>) ProductCache.getInstance().products) {
			for (int i = 0, c = info.items.size(); i < c; i++) {
				if ((Boolean) info.tags.get(i)) {
					expandableListView.expandGroup(index);
					break;
				}
			}
			index++;
		}

		Button retryButton = (Button) loadFailLayout.findViewById(R.id.loading_again);
		retryButton.setOnClickListener(this);
	}

	private void requestCategories() {
		RequestParams params = new RequestParams();
		// Request code 2 routes the reply to buildCategoryList in onSuccess.
		params.put("app", "wallet_business");
		HttpClient.post(params,
				new ApiRequest(this, ApiUrls.categoryListPath, null, 2,
						new CategoryListParser(), this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftBtn:
			onBackPressed();
			break;
		case R.id.title_rightBtn:
			// adapter is null until the list has loaded, so confirming early only shows a toast.
			if (null == adapter) {
				SystemUtils.showToast(this, "请选择商品品类", 0);
				break;
			}
			String selectedText = adapter.getSelectedText();
			// Text containing that phrase, or empty text, is treated as no selection.
			if (selectedText.contains("请选择您") || selectedText.length()==0) {
				SystemUtils.showToast(this, "请选择商品品类", 0);
				break;
			}
			// The choice is also stored in the static PrefKeys.emptyString.
			PrefKeys.emptyString = selectedText;
			selectCategory = adapter.getSelectedText();
			RequestParams params = new RequestParams();
			params.put("category", selectCategory);
			// Request code 1 routes the reply to the save branch of onSuccess.
			HttpClient.post(
					params,
					new ApiRequest(this, ApiUrls.setUserCategoryPath, null, 1,
							new CategoryResultCallback(this), this));
			Logger.log("MyLog", "Constant.selectCategory = " + PrefKeys.emptyString);
			break;
		// Retry reissues the list request and swaps the failure layout back for the content
		// layout.
		case R.id.loading_again:
			requestCategories();
			loadFailOtherLayout.setVisibility(View.VISIBLE);
			loadFailLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onDestroy() {
		super.onDestroy();
		// Empties the shared product list when this screen is destroyed.
		ProductCache.getInstance().products.clear();
	}

	@Override
	public final void onSuccess(ResponseEvent event) {
		removeDialog(0);
		int code = event.requestCode;
		switch (code) {
		case 1: {
			removeDialog(0);
			SharedPreferences.Editor editor = userPreferences.edit();
			editor.putString(PrefKeys.categoryKey, selectCategory);// 记录商品
			editor.commit();
			// For these two callers: broadcast closeAction, reset ProductInfo, then bring
			// MainActivity forward on tab 1 with CLEAR_TOP before finishing.
			if ("EnquiryListSubActivity".equals(from) || "RespondAskPriceListActivity".equals(from)) {
				Intent closeIntent = new Intent(PrefKeys.closeAction);
				sendBroadcast(closeIntent);

				ProductInfo.reset();

				Intent mainIntent = new Intent();
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mainIntent.setClass(this, MainActivity.class);
				mainIntent.putExtra("tab", 1);
				startActivity(mainIntent);
				onBackPressed();
			} else if ("UserInfoEditActivity".equals(from)) {
				Intent intent = new Intent();
				// The result extra key is spelled "categoruy" exactly.
				intent.putExtra("categoruy", adapter.getSelectedText());
				setResult(RESULT_OK, intent);
				finish();
			} else if ("ParityInfoListActivity".equals(from)) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("tab", 1);
				startActivity(intent);
				finish();
			}else {
				Intent intent = new Intent();
				intent.putExtra("sale_goods", adapter.getSelectedText());
				setResult(RESULT_OK, intent);
				finish();

			}
			break;
		}

		case 2: {
			removeDialog(0);
			buildCategoryList();
		}
			break;

		default:
			break;
		}
	}

	@Override
	public final void onFailure(ResponseEvent event) {
		// Any failed request, list or save, hides the content layout and shows the retry layout.
		removeDialog(0);
		SystemUtils.showToast(this, event.errorMsg, 0);
		loadFailOtherLayout.setVisibility(View.GONE);
		loadFailLayout.setVisibility(View.VISIBLE);
	}

}
