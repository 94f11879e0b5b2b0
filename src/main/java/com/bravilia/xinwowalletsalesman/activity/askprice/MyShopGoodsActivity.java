/*
 * Shows the merchant's own goods as a paged list, lets a long press delete an item, and opens the
 * goods editor to add one. Each onResume resets page to 0 and asks for the first 20 items.
 * onSuccess either replaces or extends goodsList and moves page to the server's next position. A
 * deletion reply triggers the same full reload. When the editor returns goods, the activity either
 * reloads in place or finishes and hands the goods_id back to its caller, depending on the "from"
 * extra it was started with.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.activity.shop.EditorGoodsActivity;
import com.bravilia.xinwowalletsalesman.adapter.ShopListAdapter;
import com.bravilia.xinwowalletsalesman.db.DbHelper;
import com.bravilia.xinwowalletsalesman.db.DbConfig;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.parser.ShopItemListParser;
import com.bravilia.xinwowalletsalesman.model.sales.GoodsItem;
import com.bravilia.xinwowalletsalesman.model.sales.PageResult;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.util.Logger;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.util.dialog.PhotoPickerDialog;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.SwipyRefreshLayout;

import java.util.ArrayList;

/**
 * Lists the merchant's own goods one page at a time. Request type 1 is a page load and type 2 is a
 * deletion, and both replies arrive in onSuccess.
 */
public class MyShopGoodsActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemLongClickListener,ResponseListener {

	private RecyclerView recyclerView;
	private ShopListAdapter adapter = null;
	/**
	 * Raw list shared with the adapter through setItems; a list position from the adapter indexes
	 * straight into it, so both must hold the same items in the same order.
	 */
	public ArrayList goodsList = new ArrayList();
	private RelativeLayout noGoodsLayout;
	private TextView addGoodsButton;

	/**
	 * Start offset for the next page request. Reloads reset it to 0, and onSuccess replaces it
	 * with the server's nextPos.
	 */
	int page = 0;
	/**
	 * Set by onSuccess from the page size and nextPos, and cleared when the list comes back empty.
	 */
	boolean hasMore = true;
	SwipyRefreshLayout swipeRefreshLayout;
	/**
	 * Name of the screen that opened this one. It decides both the "from" passed to the editor and
	 * what onActivityResult does with the editor's reply.
	 */
	String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.activity_my_shop_gooods);
		((TextView) findViewById(R.id.title_text)).setText(getStringById(R.string.my_shop_goods));
		TextView back = (TextView) findViewById(R.id.title_leftBtn);
		back.setText(getString(R.string.title_back));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			from = extras.getString("from");
		}

		noGoodsLayout = (RelativeLayout) findViewById(R.id.layout_no_goods);
		addGoodsButton = (TextView) findViewById(R.id.btn_addgoods);//添加商品

		swipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
		// Pulling works at both ends: down reloads, up loads more.
		swipeRefreshLayout.init();

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
		adapter = new ShopListAdapter(this);
		adapter.setOnItemLongClickListener(this);
		adapter.setOnItemClickListener(new GoodsItemClickListener(this));
		recyclerView.setAdapter(adapter);

		swipeRefreshLayout.setOnRefreshListener(new ShopSwipeRefreshListener(this));
		addGoodsButton.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		StatService.onPageEnd(this,getResources().getString(R.string.shop_goods_page));
		super.onPause();
	}

	/**
	 * Asks for 20 items starting at page. The refresh flag comes back on the event, so onSuccess
	 * knows whether to replace the list or append to it.
	 */
	void loadGoods(boolean refresh) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("start", page + "");
		params.put("num", "20");

		// Request code 1 marks a page load, and the refresh flag travels as the event tag, so a
		// reply can tell a reload from an append.
		HttpClient.post(params, new ApiRequest(this, ApiUrls.shopGoodsListPath, refresh, 1, new ShopItemListParser(), this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// This case has no break, so a click on this id runs the add-goods branch below.
			case R.id.Layout_order_list:

			case R.id.btn_addgoods://添加商品
				Intent intent = new Intent(this, EditorGoodsActivity.class);
				// The editor gets "TalkActivity" only when that screen opened this one; otherwise
				// it gets this activity's name.
				intent.putExtra("from", from != null && from.equals("TalkActivity") ? from : "MyShopGoodsActivity");
				// Request code 100 is the value onActivityResult checks for the editor's reply.
				startActivityForResult(intent, 100);
				break;
			case R.id.title_leftBtn:
				onBackPressed();
				break;
		}

	}

	@Override
	protected void onResume() {
		// Reloads on every resume, including the return from the editor, so the list is rebuilt
		// from the first page each time.
		page = 0;
		loadGoods(true);
		StatService.onPageStart(this,getResources().getString(R.string.shop_goods_page));
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 100) {
			if(data != null) {
				// Only when opened from these two screens does the list reload in place. Any other
				// or missing "from" value finishes this screen and returns the chosen goods.
				if("Tab2".equals(from) || "HomeFragment".equals(from)) {
					page = 0;
					loadGoods(true);
				} else {
					int id = data.getIntExtra("goods_id", 0);
					Intent result = new Intent();
					result.putExtra("goods_id", id);
					// Result code 11 carries the goods_id, which defaults to 0 when the editor did
					// not set it.
					setResult(11,result);
					finish();
				}
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, final int position,long id) {
		// position indexes goodsList, so it must stay in the same order as the adapter's items.
		// Both are set from this list in onSuccess.
		final GoodsItem goods = (GoodsItem) goodsList.get(position);

		PhotoPickerDialog.getInstance().show(
				this, "提示！", "确认要删除该商品吗？",
				new GoodsDeleteListener(this,goods));
		return true;
	}

	@Override
	public final void onSuccess(final ResponseEvent event) {
		switch (event.requestCode) {
			case 2://删除商品
				// After a successful delete the list reloads from offset 0 rather than removing
				// the row locally.
				SystemUtils.showToast(this,"删除成功",0);
				page = 0;
				loadGoods(true);
				break;
			case 1:
				PageResult 	pageResult = (PageResult) event.data;
				// The tag is the Boolean refresh flag set in loadGoods; true clears the old items
				// before the new page is added.
				if((Boolean)event.tag) {
					goodsList.clear();
				}
				goodsList.addAll(pageResult.getItems());

				if(0 == goodsList.size()) {
					noGoodsLayout.setVisibility(View.VISIBLE);
				} else {
					noGoodsLayout.setVisibility(View.GONE);
				}

				adapter.setItems(goodsList);
				adapter.notifyDataSetChanged();

				if(goodsList != null && goodsList.size() > 0) {
					int next = pageResult.nextPos;
					// For example, with page 0, a reply of nextPos 20 and 20 items sets hasMore
					// true and page 20. A reply of 13 items, a nextPos of -1, or a nextPos equal
					// to the current page sets it false.
					if(next == -1 || page == next || pageResult.getItems().size() != 20) {
						hasMore = false;
					} else {
						hasMore = true;
					}
					page = next;
				} else {
					hasMore = false;
				}

				swipeRefreshLayout.setRefreshing(false);
				break;
		}
	}


	@Override
	public final void onFailure(final ResponseEvent event) {
		// Stops the spinner whatever the error, and shows a toast only when the server sent a
		// message.
		swipeRefreshLayout.setRefreshing(false);
		if(!TextUtils.isEmpty(event.errorMsg)) {
			SystemUtils.showToast(this,event.errorMsg, 0);
		}
	}

	// Saves the goods item at the given position into the local T_SHOPS table
	void saveShop(int position) {
		Logger.log("db", "saveShop( JSONObject data) = ");
		DbHelper dbHelper = null;
		try {
			GoodsItem item = (GoodsItem) goodsList.get(position);
			dbHelper = new DbHelper(DbConfig.DB_NAME, this);
			// The insert time is stored in whole seconds since the epoch, cast to int.
			int insertTime = (int) (System.currentTimeMillis() / 1000L);
			ContentValues values = new ContentValues();
			values.put("insert_time", Integer.valueOf(insertTime));
			// Rows written here are tagged with talk_type 5.
			values.put("talk_type", Integer.valueOf(5));
			values.put("img1_thum_path", item.thumb1);
			values.put("img2_thum_path", item.thumb2);
			values.put("img3_thum_path", item.thumb3);
			values.put("img4_thum_path", item.thumb4);
			values.put("img5_thum_path", item.thumb5);
			values.put("img6_thum_path", item.thumb6);
			values.put("img1_path", item.image1);
			values.put("img2_path", item.image2);
			values.put("img3_path", item.image3);
			values.put("img4_path", item.image4);
			values.put("img5_path", item.image5);
			values.put("img6_path", item.image6);
			values.put("money", item.money);
			values.put("phone", userPreferences.getString(PrefKeys.telephoneKey, ""));
			values.put("desc", item.desc);
			values.put("user_id", userPreferences.getString("user_id", ""));
			values.put("goods_id", Integer.valueOf(item.id));
			// The column list is passed alongside the values. Its names match the keys put above,
			// so a new value needs adding in both places.
			dbHelper.insert("T_SHOPS",
					"insert_time,talk_type,img1_thum_path,img2_thum_path,img3_thum_path,img4_thum_path,img5_thum_path,img6_thum_path,img1_path, img2_path, img3_path,img4_path, img5_path, img6_path, money,phone ,desc, user_id, goods_id",
					values);
			dbHelper.close();
		} catch (Exception e) {
			Logger.log("db", "Exception ");
			e.printStackTrace();
			// The helper is closed on the error path too, but only when it was created before the
			// exception.
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
	}
}
