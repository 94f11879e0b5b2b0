/*
 * Shows one shop's details. onCreate reads shop_number from the intent and finishes at once if it
 * is missing or "0". Otherwise it binds the views and calls loadShopInfo, which posts shop_id with
 * a ShopInfoParser. onSuccess wraps the parsed data in a Message for ShopInfoHandler, and the
 * static showShopInfo fills the text views and loads the brand logo with Glide.
 */
package com.bravilia.xinwowalletsalesman.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bumptech.glide.Glide;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.model.AddressInfo;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.view.LoadingView;

public class ShopInfoActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    /**
     * These views are bound only when onCreate accepts the shop number; otherwise they stay null.
     */
    TextView shopNameText;
    TextView cityText;
    TextView salesBrandText;
    TextView locatedMallText;
    TextView locationedText;
    TextView blockMallText;
    TextView shopAddsText;
    ImageView shopIconImage;
    LoadingView loadingView;
    /**
     * onCreate replaces this with the intent extra, which may be null; "0" counts as no shop.
     */
    private String shopNumber = "0";
    /**
     * Receives the response data that onSuccess posts.
     */
    private Handler handler = new ShopInfoHandler(this);

    /**
     * A null info leaves every view unchanged. The views must already have been bound by onCreate.
     */
    static void showShopInfo(ShopInfoActivity activity, AddressInfo info) {
        if (info != null) {
            if (!TextUtils.isEmpty(info.getBrandLogo())) {
                // Loading with the application context keeps Glide from tying the request to this
                // activity. thumbnail(0.1F) first shows a version at a tenth of the size.
                Glide.with(activity.getApplicationContext()).load(info.getBrandLogo()).thumbnail(0.1F)
                        .into(activity.shopIconImage);
            }
            activity.shopNameText.setText(info.getShopName());
            activity.cityText.setText(info.getCity());
            activity.salesBrandText.setText(info.getBrandName());
            activity.locationedText.setText(info.getDistrict());
            activity.blockMallText.setText(info.getShopNumber());
            activity.locatedMallText.setText(info.getMall());
            activity.shopAddsText.setText(info.getDetail());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.shop_info);
        Intent intent = getIntent();
        shopNumber = intent.getStringExtra("shop_number");
        // TextUtils.isEmpty treats null as empty, so a missing extra also leads to finish.
        if (!TextUtils.isEmpty(shopNumber) && !"0".equals(shopNumber)) {
            getTitleText().setText(R.string.shop_info);
            TextView leftView = getTitleLeftBtn();
            leftView.setText(R.string.back);
            leftView.setVisibility(View.VISIBLE);
            leftView.setOnClickListener(this);
            loadingView = (LoadingView) findViewById(R.id.loadingView);
            // The loading state is shown before the request goes out, and this activity is the
            // retry listener.
            loadingView.setState(0);
            loadingView.setRetryListener(this);
            shopNameText = (TextView) findViewById(R.id.shopNameText);
            cityText = (TextView) findViewById(R.id.cityText);
            salesBrandText = (TextView) findViewById(R.id.salesBrandText);
            locatedMallText = (TextView) findViewById(R.id.locatedMallText);
            locationedText = (TextView) findViewById(R.id.locationedText);
            blockMallText = (TextView) findViewById(R.id.blockMallText);
            shopAddsText = (TextView) findViewById(R.id.shopAddsText);
            shopIconImage = (ImageView) findViewById(R.id.shopIconImage);
            loadShopInfo(shopNumber);
        } else {
            // Without a valid shop number, no views are bound and no request is sent.
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftBtn:
                finish();
                break;
            // This case resends the request for the same shopNumber.
            case R.id.failureLayout:
                loadShopInfo(shopNumber);
                break;
        }

    }

    private void loadShopInfo(String number) {

        RequestParams sendParams = new RequestParams();
        // The shop number is sent under the shop_id key.
        sendParams.put("shop_id", number);
        ApiRequest shopInfoRequest = new ApiRequest(this, ApiUrls.shopInfoForSalesPath,
                null, 1, new ShopInfoParser(this), this);
        HttpClient.post(sendParams, shopInfoRequest);
    }

    @Override
    public final void onSuccess(ResponseEvent event) {
        // the result is shown on the main thread by the handler
        Message msg = new Message();
        // msg.what stays 0, and only obj carries the parsed data to the handler.
        msg.obj = event.data;

        handler.sendMessage(msg);
    }

    @Override
    public final void onFailure(ResponseEvent event) {
    }

}
