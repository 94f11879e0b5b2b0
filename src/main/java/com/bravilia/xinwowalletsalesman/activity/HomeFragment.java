/*
 * Home tab: shows the shop header, three counters and four pay tiles, and routes taps to other
 * screens. initViews binds the views, loads the shop icon, fills the counters from the cached
 * SalesStats instance and reads payEnabled from UserPrefs. payEnabled fixes both the tile labels
 * and the targets in onClick. onShown posts the stats request with requestCode 4, and onSuccess
 * forwards the parsed data to messageHandler in a Message. Failures are ignored, so the counters
 * keep the cached values.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bumptech.glide.Glide;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.askprice.MyShopGoodsActivity;
import com.bravilia.xinwowalletsalesman.activity.order.CreateOrderActivity;
import com.bravilia.xinwowalletsalesman.activity.shop.SalesListActivity;
import com.bravilia.xinwowalletsalesman.activity.shop.ShopBillActivity;
import com.bravilia.xinwowalletsalesman.activity.shop.ShopInfoActivity;
import com.bravilia.xinwowalletsalesman.activity.user.UserBespeakActivity;
import com.bravilia.xinwowalletsalesman.activity.web.SquareWebActivity;
import com.bravilia.xinwowalletsalesman.model.BaseInfo;
import com.bravilia.xinwowalletsalesman.model2.SalesStats;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.parser2.AccountDetailParser;
import com.bravilia.xinwowalletsalesman.photopicker.PhotoPagerActivity;
import com.bravilia.xinwowalletsalesman.util.AppPreferences;
import com.bravilia.xinwowalletsalesman.util.UserPrefs;
import com.bravilia.xinwowalletsalesman.view.HideAndShowFragment;

import java.util.ArrayList;

/**
 * <首页>
 */
public class HomeFragment extends HideAndShowFragment implements OnClickListener, ResponseListener {

    // layout elements
    private TextView goodsNumText;
    private TextView orderNumText;
    private TextView salesNumText;

    private TextView shopNameText;
    private TextView shopBrandText;
    private ImageView shopIconImage;

    /**
     * Set only in initViews; onClick and openCardPay rely on that value until the views are
     * rebuilt.
     */
    private boolean payEnabled = false;

    @Override
    protected final int getLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    protected final void initViews() {
        TextView titleText = (TextView) findView(R.id.title_text);
        titleText.setText(R.string.app_name);

        findView(R.id.goodsLayout).setOnClickListener(this);
        findView(R.id.orderLayout).setOnClickListener(this);
        findView(R.id.shopLayout).setOnClickListener(this);
        findView(R.id.salesLayout).setOnClickListener(this);
        findView(R.id.payLayout1).setOnClickListener(this);
        findView(R.id.payLayout2).setOnClickListener(this);
        findView(R.id.payLayout3).setOnClickListener(this);
        findView(R.id.payLayout4).setOnClickListener(this);

        goodsNumText = (TextView) findView(R.id.goodsNumText);
        orderNumText = (TextView) findView(R.id.orderNumText);
        salesNumText = (TextView) findView(R.id.salesNumText);

        shopNameText = (TextView) findView(R.id.shopNameText);
        shopBrandText = (TextView) findView(R.id.shopBrandText);
        shopIconImage = (ImageView) findView(R.id.shopIconImage);
        shopIconImage.setOnClickListener(this);

        // The string from getToken is used as the icon URL; an empty value shows the default
        // drawable instead.
        final String shopIcon = UserPrefs.getInstance(getActivity()).getToken();
        if (TextUtils.isEmpty(shopIcon)) {
            shopIconImage.setImageResource(R.drawable.def_brand_icon);
        } else {
            // thumbnail(0.1f) shows a 10%-size preview while the full image loads.
            Glide.with(this).load(shopIcon)
                    .thumbnail(0.1f).into(shopIconImage);
        }

        // Uses the cached stats so the counters have values before the network reply arrives.
        updateStats(SalesStats.getInstance());

        // payEnabled is read once per initViews. When it is false, slots 1 and 2 are relabelled
        // (cash coupon, instalments) and buttons 3 and 4 read "开通", which matches the swapped
        // targets in onClick.
        payEnabled = UserPrefs.getInstance(getActivity()).isAuthenticated();
        if (!payEnabled) {
            ImageView icon1 = (ImageView) findView(R.id.icon1);
            TextView title1 = (TextView) findView(R.id.title1);
            TextView desc1 = (TextView) findView(R.id.desc1);
            TextView textBtn1 = (TextView) findView(R.id.textBtn1);
            title1.setText("现金券");
            desc1.setText("赠送顾客支付金额10%现金券");
            textBtn1.setText("赠券");
            icon1.setImageResource(R.drawable.icon_home_quan);

            ImageView icon2 = (ImageView) findView(R.id.icon2);
            TextView title2 = (TextView) findView(R.id.title2);
            TextView desc2 = (TextView) findView(R.id.desc2);
            TextView textBtn2 = (TextView) findView(R.id.textBtn2);
            title2.setText("信用卡分期");
            desc2.setText("顾客可享受12期分期0手续费0利率");
            textBtn2.setText("开通");
            icon2.setImageResource(R.drawable.icon_home_fenqi);

            TextView textBtn3 = (TextView) findView(R.id.textBtn3);
            textBtn3.setText("开通");

            TextView textBtn4 = (TextView) findView(R.id.textBtn4);
            textBtn4.setText("开通");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    /**
     * The view check skips updates until initViews has run. Goods shows getPageNo, orders shows
     * getGoal and sales shows getPageSize.
     */
    void updateStats(final SalesStats stats) {
        if (stats != null && shopNameText != null) {
            // The name comes from getAccountName, and the brand line prefixes the value of
            // getPhone.
            shopNameText.setText(UserPrefs.getInstance(getActivity()).getAccountName());
            shopBrandText.setText("主营品牌:" + UserPrefs.getInstance(getActivity()).getPhone());

            // The counters show getShopGoodsNum for goods, getShopPayedOrderNum for orders and
            // getShopUserNum for sales.
            goodsNumText.setText(String.valueOf(stats.getShopGoodsNum()));
            orderNumText.setText(String.valueOf(stats.getShopPayedOrderNum()));
            salesNumText.setText(String.valueOf(stats.getShopUserNum()));
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.orderLayout:
                startActivity(new Intent(getActivity(), ShopBillActivity.class));
                break;

            case R.id.shopLayout:
                // The shop tile does nothing unless isEnabled is true; the "shop_number" extra
                // carries the value of getStatus.
                if(UserPrefs.getInstance(getActivity()).isEnabled()) {
                    Intent shopIntent = new Intent(getActivity(), ShopInfoActivity.class);
                    shopIntent.putExtra("shop_number", UserPrefs.getInstance(getActivity()).getStatus());
                    startActivity(shopIntent);
                }
                break;

            case R.id.shopIconImage:
                final String shopIcon = UserPrefs.getInstance(getActivity()).getToken();
                if (!TextUtils.isEmpty(shopIcon)) {
                    // PhotoPagerActivity gets a one-photo list opened at index 0, with "is_delect"
                    // false.
                    ArrayList<String> urls = new ArrayList<String>();
                    urls.add(shopIcon);
                    if (urls.size() > 0) {
                        Intent intent = new Intent(getActivity(), PhotoPagerActivity.class);
                        intent.putExtra("current_item", 0);
                        intent.putExtra("photos", urls);
                        intent.putExtra("is_delect", false);
                        startActivity(intent);
                    }
                }
                break;

            case R.id.goodsLayout:
                Intent goodsIntent =new Intent(getActivity(), MyShopGoodsActivity.class);
                Bundle bundle = new Bundle();
                // The "from" extra tells MyShopGoodsActivity it was opened from this fragment.
                bundle.putString("from","HomeFragment");
                goodsIntent.putExtras(bundle);
                startActivity(goodsIntent);
                break;

            case R.id.salesLayout:
                startActivity(new Intent(getActivity(), SalesListActivity.class));
                break;

            case R.id.payLayout1:
                // With payEnabled, tile 1 goes through openCardPay to startOrder(2); otherwise it
                // starts a pay-type-0 order.
                if (payEnabled) {
                    openCardPay();
                } else {
                    startOrder(0);
                }
                break;

            case R.id.payLayout2:
                // With payEnabled, tile 2 is pay type 0; otherwise openCardPay falls through to
                // the apply page.
                if (payEnabled) {
                    startOrder(0);
                } else {
                    openCardPay();
                }
                break;

            case R.id.payLayout3:
                // With payEnabled, type 3 opens the booking screen; otherwise tiles 3 and 4 both
                // open the apply page.
                if (payEnabled) {
                    startOrder(3);
                } else {
                    openWebApply();
                }
                break;

            case R.id.payLayout4:
                if (payEnabled) {
                    // The web page is passed as a serialized BaseInfo under "webItem", the same
                    // way openWebApply does it.
                    BaseInfo homeWebItem = new BaseInfo();
                    homeWebItem.title="申请开通";
                    homeWebItem.flagged=false;
                    homeWebItem.url = "http://static.mobile.walletapp.example/static/html/webPage/home.html";
                    Intent intent = new Intent();
                    Bundle homeBundle = new Bundle();
                    homeBundle.putSerializable("webItem",homeWebItem);
                    intent.putExtras(homeBundle);
                    intent.setClass(getActivity(), SquareWebActivity.class);
                    startActivity(intent);
                } else {
                    openWebApply();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Re-checks payEnabled: pay type 2 when enabled, otherwise the apply page.
     */
    private void openCardPay() {
        if (payEnabled) {
            startOrder(2);
        } else {
            openWebApply();
        }
    }

    private void openWebApply() {
        BaseInfo webItem = new BaseInfo();
        webItem.title = "申请开通";
        webItem.flagged = false;
        // The apply URL comes from AppPreferences rather than being fixed here.
        webItem.url = AppPreferences.getInstance(getActivity()).getApplyCooperationUrl();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("webItem", webItem);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), SquareWebActivity.class);
        startActivity(intent);
    }

    /**
     * payType 3 opens UserBespeakActivity with no extra; any other value opens CreateOrderActivity
     * with "pay_type" (the callers pass 0 or 2).
     */
    private void startOrder(int payType) {
        Intent intent = new Intent();
        // 预约
        if (payType == 3) {
            intent.setClass(getActivity(), UserBespeakActivity.class);
        } else  {
            intent.setClass(getActivity(), CreateOrderActivity.class);
            intent.putExtra("pay_type", payType);
        }
        startActivity(intent);
    }

    @Override
    protected final void onShown() {
        // no_list_flag "0" is the only parameter; the reply returns through onSuccess tagged with
        // requestCode 4.
        RequestParams params = new RequestParams();
        params.put("no_list_flag", "0");
        HttpClient.post(params, new ApiRequest(activity, ApiUrls.commonStatPath, null, 4,
                new AccountDetailParser(), this));
    }

    /**
     * HomeMessageHandler is built with this fragment and receives each stats reply.
     */
    private Handler messageHandler = new HomeMessageHandler(this);

    @Override
    public final void onSuccess(ResponseEvent event) {
        switch (event.requestCode) {
            case 4:
                // The parsed data travels in msg.obj; other request codes are ignored.
                Message msg = new Message();
                msg.obj = event.data;
                messageHandler.sendMessage(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Failures are silent, so the counters keep the values set from the cached stats.
     */
    @Override
    public final void onFailure(ResponseEvent event) {
    }

}
