/*
 * Shows the shop hub: order counts from the SalesStats singleton, three rows leading to the goods
 * list, the bill and customer subscriptions, and a banner whose text depends on the shop and
 * cooperation state. onCreate fills the counts and resets the stored numKey counter to 0. onResume
 * re-reads userPreferences each time the screen returns, so the banner and badge follow changes
 * made on other screens. Tapping the subscription row clears the badge flag that onResume checks.
 */
package com.bravilia.xinwowalletsalesman.activity.shop;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.activity.askprice.MyShopGoodsActivity;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.model2.SalesStats;

public class Myshop extends BaseActivity implements View.OnClickListener {

	private RelativeLayout myShopLayout;
	private RelativeLayout billLayout;
	private RelativeLayout subscribeLayout;

	private LinearLayout dialogLayout;
	private TextView dialogMessage;
	private TextView dialogMessageDown;

	private TextView moneyText;
	private TextView encourageMoneyText;
	private ImageView badgeImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.activity_my_shop);

		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(R.string.tab_title_shop);

		TextView titleLeftBtn = (TextView) findViewById(R.id.title_leftBtn);
		titleLeftBtn.setText(R.string.title_back);
		titleLeftBtn.setVisibility(View.VISIBLE);
		titleLeftBtn.setOnClickListener(this);
		
		SalesStats salesStats = SalesStats.getInstance();

	
		myShopLayout = (RelativeLayout) findViewById(R.id.Layout_my_shop);
		billLayout = (RelativeLayout) findViewById(R.id.Layout_myshop_bill);
		subscribeLayout = (RelativeLayout) findViewById(R.id.Layout_subscribe);
		dialogLayout = (LinearLayout) findViewById(R.id.Layout_dialog);
		dialogMessage = (TextView) findViewById(R.id.shop_dialog_message);
		dialogMessageDown = (TextView) findViewById(R.id.shop_dialog_message_down);
		moneyText = (TextView) findViewById(R.id.txt_money);
		encourageMoneyText = (TextView) findViewById(R.id.txt_encourage_money);
		badgeImage = (ImageView) findViewById(R.id.imageView3);

		myShopLayout.setOnClickListener(this);
		billLayout.setOnClickListener(this);
		subscribeLayout.setOnClickListener(this);

		// A count of 0 shows an empty label rather than "0人"; a count of 3 shows "3人".
		if (salesStats.getShopPreOrderNum() == 0){
			moneyText.setText("");
		}else{
			moneyText.setText(salesStats.getShopPreOrderNum() + "人");
		}
		
		encourageMoneyText.setText(salesStats.getShopPayedOrderNum() + "单");

		SharedPreferences.Editor editor = userPreferences.edit();
		// Reset to 0 each time this screen is created.
		editor.putInt(PrefKeys.numKey, 0);
		editor.commit();
	}

	@Override
	protected void onResume() {

		int type = userPreferences.getInt(PrefKeys.userStateKey, 0);
		final String shopId = userPreferences.getString(PrefKeys.shopIdKey, "0");
		// A stored shop id of "0", which is also the default, means there is no shop.
		if (!("0".equals(shopId))) {
			dialogLayout.setVisibility(View.GONE);
			String cooperation = userPreferences.getString(
					PrefKeys.preCooperationKey, "0");
			// A preCooperation of "1" hides the banner without reading cooperation. Otherwise
			// cooperation must be "1" for the banner to stay hidden.
			if ("1".equals(cooperation)) {
				dialogLayout.setVisibility(View.GONE);
			} else {
				cooperation = userPreferences.getString(
						PrefKeys.cooperationKey, "");

				if (!"1".equals(cooperation)) {
					dialogMessage.setText(R.string.shop_alert_2);
					dialogLayout.setVisibility(View.VISIBLE);
					// The click goes to onClick, whose switch has no case for this layout.
					dialogLayout.setOnClickListener(Myshop.this);
				} else {
					dialogLayout.setVisibility(View.GONE);
				}

			}
		} else {
			// User state 2 shows the invite text, with the second line acting as a dismiss button.
			// Other states show shop_alert_1 and leave dialogMessageDown's visibility as it was.
			if (type == 2) {
				dialogMessage.setText(R.string.main_invite_c_msg);// 被邀请订单状态
				dialogMessage.setVisibility(View.VISIBLE);
				dialogMessageDown.setVisibility(View.VISIBLE);
				dialogMessageDown.setText("我知道了");
				dialogLayout.setVisibility(View.VISIBLE);
				dialogLayout.setOnClickListener(this);
				dialogMessageDown.setOnClickListener(new MyshopBackListener(this));
			} else {
				dialogMessage.setVisibility(View.VISIBLE);
				dialogMessage.setText(R.string.shop_alert_1);
				dialogLayout.setVisibility(View.VISIBLE);
			}
		}
		
		String shopName = userPreferences.getString(
				PrefKeys.shopNameKey, "");

		if (userPreferences.getBoolean(PrefKeys.redpacketCustomerKey, false)) {
			badgeImage.setVisibility(View.VISIBLE);
		} else {
			badgeImage.setVisibility(View.INVISIBLE);
		}
		
		// super.onResume runs after the views have been updated.
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.Layout_subscribe:
			openActivity(CustomerSubscribeActivity.class);

			SharedPreferences.Editor editor = userPreferences.edit();
			editor.putBoolean(PrefKeys.redpacketCustomerKey, false);
			editor.commit();
			break;
		case R.id.Layout_my_shop:
			Intent intent = new Intent();
			intent.setClass(Myshop.this, MyShopGoodsActivity.class);
			Bundle bundle = new Bundle();
			// The goods list is told it was opened from "Tab2".
			bundle.putString("from", "Tab2");
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		case R.id.Layout_myshop_bill:
			openActivity(ShopBillActivity.class);
			break;
		case R.id.title_leftBtn:
			finish();
			break;
		default:
			break;

		}
	}

	private void openActivity(Class<?> targetActivity) {
		Intent intent = new Intent();
		intent.setClass(this, targetActivity);
		startActivity(intent);
	}

}
