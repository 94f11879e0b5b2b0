/*
 * Shows the details of one sales order, fetched by the order number passed in the intent extras.
 * Each onResume, and each successful return from the image editor, posts request 2; onSuccess then
 * fills the price, contract image, payment, verification and reward views and posts request 3. The
 * reply to request 3 decides whether the reward button is shown and sets its link. The status
 * field, derived from the verification state, decides what the error-panel button and the tips
 * text do when clicked.
 */
package com.bravilia.xinwowalletsalesman.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.bumptech.glide.Glide;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.activity.MainActivity;
import com.bravilia.xinwowalletsalesman.activity.web.SimpleWebActivity;
import com.bravilia.xinwowalletsalesman.model.BaseInfo;
import com.bravilia.xinwowalletsalesman.model.OrderDetail;
import com.bravilia.xinwowalletsalesman.parser.OrderDetailParser;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.photopicker.PhotoPagerActivity;
import com.bravilia.xinwowalletsalesman.util.LinkUtils;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.util.UserPrefs;
import com.bravilia.xinwowalletsalesman.view.LoadingView;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    private ImageView orderImage1;
    private ImageView orderImage2;
    private ImageView orderImage3;
    private TextView orderNumText;
    private TextView salesPhoneText;
    private TextView salesNameText;
    private TextView createTimeText;
    private TextView payedTimeText;
    private TextView rewardText;   // 奖励金额，未领取时显示"未领取"
    private View rewardImage;  // 打开奖励页面的按钮，有链接时才显示
    private LoadingView loadingView;
    /**
     * Read from the "order_number" extra; stays null when the intent has no extras, and is still
     * sent as-is with every load.
     */
    private String orderNumber;

    private TextView copyBtn;
    private View errorLayout; // if verify state pending or failed, show this layout
    private View stateLayout; // 支付状态布局
    private View hongbaoLayout; // 红包领取信息布局
    private View payedTimeLayout; // 支付时间布局
    private View payTypeLayout; // 支付类型布局

    private TextView moneyText;//实付金额
    private TextView payUserText;//付款用户
    private TextView payStateTimeText;
    private TextView payTypeText;//支付方式
    private ImageView payStateImage;//状态图标
    private TextView payStateText;//状态
    private TextView payStateDescText;//描述


    private TextView addInfoText;
    private String fromPage; //判断是否从推送打开的
    /**
     * Set only when request 3 returns a non-empty link; the reward button stays hidden until then.
     */
    private String rewardUrl; // 奖励页面url
    private TextView tips;
    /**
     * Null until request 2 returns parsed data; the image, copy and edit handlers all check it
     * before use.
     */
    private OrderDetail orderInfo;
    /**
     * Stays 0 until a detail loads; becomes 1 for verifyState 0 with reject reasons and 2 for
     * verifyState 2, and a later load changes it only when one of those cases holds again.
     */
    private int status = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.order_detail);
        // Without extras, both orderNumber and fromPage stay null.
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            orderNumber = extras.getString("order_number");
            fromPage = extras.getString("from");
        }
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // State 0 is set before each load from onActivityResult as well; onFailure sets state 1
        // and onSuccess calls hide().
        loadingView.setState(0);
        loadingView.setRetryListener(this);
        TextView textView = getTitleText();
        textView.setText(R.string.order_detail);
        TextView leftBtn = getTitleLeftBtn();
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setText(R.string.back);
        leftBtn.setOnClickListener(this);
        stateLayout = findViewById(R.id.stateLayout);
        payedTimeLayout = findViewById(R.id.payedTimeLayout);
        hongbaoLayout = findViewById(R.id.hongbaoLayout);
        payTypeLayout = findViewById(R.id.payTypeLayout);




        errorLayout = findViewById(R.id.errorLayout);
        moneyText = (TextView) findViewById(R.id.money);
        payUserText = (TextView) findViewById(R.id.payUserText);
        payStateTimeText =  (TextView) findViewById(R.id.payStateTimeText);
        payTypeText = (TextView) findViewById(R.id.payTyteText);
        payStateText = (TextView) findViewById(R.id.payStateText);
        payStateDescText =  (TextView) findViewById(R.id.payStateDescText);
        payStateImage = (ImageView) findViewById(R.id.pay_state_image);
        orderImage1 = (ImageView) findViewById(R.id.order_image1);
        orderImage2 = (ImageView) findViewById(R.id.order_image2);
        orderImage3 = (ImageView) findViewById(R.id.order_image3);
        addInfoText = (TextView) findViewById(R.id.addInfo);

        copyBtn = (TextView) findViewById(R.id.copy_btn);
        orderNumText = (TextView) findViewById(R.id.orderNumText);
        salesNameText = (TextView) findViewById(R.id.salesNameText);
        salesPhoneText = (TextView) findViewById(R.id.salesPhoneText);
        createTimeText = (TextView) findViewById(R.id.createTimeText);
        payedTimeText = (TextView) findViewById(R.id.payedTimeText);
        rewardText = (TextView) findViewById(R.id.rewardText);
        tips = (TextView) findViewById(R.id.tips);

        rewardImage = findViewById(R.id.rewardImage);
        addInfoText.setOnClickListener(this);
        copyBtn.setOnClickListener(this);
        orderImage1.setOnClickListener(this);
        orderImage2.setOnClickListener(this);
        orderImage3.setOnClickListener(this);
        orderImage1.setOnClickListener(this);
        rewardImage.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here, not in onCreate, fetches the detail again every time the screen returns to
        // the foreground, such as after the photo pager or the dialer closes.
        loadOrderDetail(orderNumber);
    }

    /**
     * Looks the panel's views up on every call, fills them and routes the button's clicks to
     * onClick, where the current status picks the action.
     */
    private void showErrorPanel(String title, String msg, String button) {
        errorLayout.setVisibility(View.VISIBLE);
        TextView contractErrTitle = (TextView) findViewById(R.id.order_error_title);
        TextView contractErrMsg = (TextView) findViewById(R.id.order_error_msg);
        TextView contractBtn = (TextView) findViewById(R.id.order_error_btn);
        contractBtn.setText(button);
        contractErrTitle.setText(title);
        contractErrMsg.setText(msg);
        contractBtn.setOnClickListener(this);
    }

    /**
     * Started for result 101 so that onActivityResult reloads the detail after the images are
     * saved; with no detail loaded yet, the intent carries no extras.
     */
    private void openEditImage() {
        Intent intent = new Intent(OrderDetailActivity.this, OrderEditImageActivity.class);
        if (orderInfo != null) {
            intent.putExtra("image1", orderInfo.contractImage1);
            intent.putExtra("image2", orderInfo.contractImage2);
            intent.putExtra("image3", orderInfo.contractImage3);
            intent.putExtra("ordernumber", orderInfo.orderNumber);
            if (!TextUtils.isEmpty(orderInfo.reject)) {
                // Uses the same bullet format as the error panel: "a|||b" becomes "●a\r\n●b", one
                // bullet per reason.
                intent.putExtra("reject", "●" + orderInfo.reject.replace("|||", "\r\n●"));
            }
        }
        startActivityForResult(intent, 101);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            // Dials the number from UserPrefs only for status 2; for any other status the click
            // does nothing. The tips listener is attached only in onSuccess when verifyState is 2.
            case R.id.tips:
                if (status == 2) {
                    UserPrefs userPrefs = UserPrefs.getInstance(this);
                    String tel = userPrefs.getAddress();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ tel));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return;
                }


                break;
            case R.id.title_leftBtn:
                // A screen opened from a push may have no main screen under it, so MainActivity is
                // started with CLEAR_TOP before this one finishes.
                if ("push".equals(fromPage)) {//如果是推送打开的，需要把首页显示出来
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.failureLayout:
                loadOrderDetail(orderNumber);
                break;
            case R.id.order_error_btn:
                // Status 1 opens the image editor, status 2 opens the standards web page, and
                // status 0 ignores the click.
                if (status == 1) {
                    openEditImage();
                } else if (status == 2) {
                    BaseInfo baseInfo = new BaseInfo();
                    baseInfo.flagged = false;
                    baseInfo.url  = "http://static.example/static/html/webPage/body.html";
                    openWebPage(baseInfo);
                }

                break;
            case R.id.addInfo:
                openEditImage();
                break;
            case R.id.order_image1:
                // openPhotoPager ignores empty image values, and so none shows until the detail
                // has loaded.
                openPhotoPager(orderInfo == null ? null : orderInfo.contractImage1);
                break;
            case R.id.order_image2:
                openPhotoPager(orderInfo == null ? null : orderInfo.contractImage2);
                break;
            case R.id.order_image3:
                openPhotoPager(orderInfo == null ? null : orderInfo.contractImage3);
                break;
            case R.id.copy_btn:
                // Copies the order number from the loaded detail, not the one passed in the
                // intent; before the detail has loaded there is nothing to copy.
                if (orderInfo == null) {
                    break;
                }
                LinkUtils.copyToClipboard(this, orderInfo.orderNumber);
                SystemUtils.showToast(this, "复制成功", Toast.LENGTH_SHORT);
                break;
            // This button only becomes visible after request 3 returns a non-empty link, so
            // rewardUrl is set by the time it can be clicked.
            case R.id.rewardImage: // 打开奖励页面
                BaseInfo info = new BaseInfo();
                info.url = rewardUrl;
                info.flagged = false;
                SimpleWebActivity.launch(this, info);
                break;
        }
    }

    /**
     * The reply is delivered to onSuccess / onFailure under request id 2.
     */
    private void loadOrderDetail(String orderNumber) {
        RequestParams params = new RequestParams();
        params.put("order_number", orderNumber);
        // OrderDetailParser turns the reply into the OrderDetail that onSuccess reads from
        // event.data.
        HttpClient.post(params, new ApiRequest(this, ApiUrls.orderDetailPath, null, 2, new OrderDetailParser(),this));
    }

    @Override
    public final void onSuccess(ResponseEvent event) {
        switch (event.requestCode) {
            case 2: {
                // event.data can be null; the views are then left as they were, but the loading
                // view is still hidden below.
                orderInfo = (OrderDetail) event.data;
                if (orderInfo != null) {
                    RequestParams params = new RequestParams();
                    params.put("order_number", orderNumber);
                    // Request 3 is sent only once a detail has arrived, and it uses the order
                    // number from the intent, not the one in the reply.
                    HttpClient.post(params, new ApiRequest(this, ApiUrls.lotteryByOrderNumberPath, null, 3, new OrderDetailUrlHandler(this), this));
                }
                if (orderInfo != null) {
                    // For each image, an empty value hides its view, a value starting with "http"
                    // loads as a remote Uri, and anything else is treated as a local file path, so
                    // "/sdcard/a.jpg" becomes a file Uri. The thumbnail(0.1F) call shows a
                    // tenth-size preview first.
                    if (orderInfo != null) {
                        String contractImage1 = orderInfo.contractImage1;
                        if (!TextUtils.isEmpty(contractImage1)) {
                            orderImage1.setVisibility(View.VISIBLE);
                            Uri uri;
                            if (contractImage1.startsWith("http")) {
                                uri = Uri.parse(contractImage1);
                            } else {
                                uri = Uri.fromFile(new File(contractImage1));
                            }
                            Glide.with(this).load(uri).centerCrop().thumbnail(0.1F).placeholder(R.drawable.sales_defect_bg).error(R.drawable.image_error).into(orderImage1);
                        } else {
                            orderImage1.setVisibility(View.GONE);
                        }

                        String contractImage2 = orderInfo.contractImage2;
                        if (!TextUtils.isEmpty(contractImage2)) {
                            orderImage2.setVisibility(View.VISIBLE);
                            Uri uri;
                            if (contractImage2.startsWith("http")) {
                                uri = Uri.parse(contractImage2);
                            } else {
                                uri = Uri.fromFile(new File(contractImage2));
                            }
                            Glide.with(this).load(uri).centerCrop().thumbnail(0.1F).placeholder(R.drawable.sales_defect_bg).error(R.drawable.image_error).into(orderImage2);
                        } else {
                            orderImage2.setVisibility(View.GONE);
                        }

                        String contractImage3 = orderInfo.contractImage3;
                        if (!TextUtils.isEmpty(contractImage3)) {
                            orderImage3.setVisibility(View.VISIBLE);
                            Uri uri;
                            if (contractImage3.startsWith("http")) {
                                uri = Uri.parse(contractImage3);
                            } else {
                                uri = Uri.fromFile(new File(contractImage3));
                            }
                            Glide.with(this).load(uri).centerCrop().thumbnail(0.1F).placeholder(R.drawable.sales_defect_bg).error(R.drawable.image_error).into(orderImage3);
                        } else {
                            orderImage3.setVisibility(View.GONE);
                        }
                    }
                    // Hidden before the verification checks, so a reload after the order passes
                    // clears a panel shown by an earlier load.
                    errorLayout.setVisibility(View.GONE);
                    // A null price counts as "0". The value is rounded half-up to two places, so
                    // "12.345" is shown as ￥12.35 and "0" as ￥0.00.
                    BigDecimal bigDecimal = new BigDecimal(orderInfo.contractPrice == null?"0":orderInfo.contractPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
                    moneyText.setText("￥" + bigDecimal);
                    payUserText.setText(orderInfo.userPhone);

                    // The panel cases are verifyState 0 with reject reasons, or verifyState 2 with
                    // or without them. With verifyState 2 and no reasons, status still becomes 2,
                    // but no panel is shown.
                    if ((orderInfo.verifyState == 0 && !TextUtils.isEmpty(orderInfo.reject)) || (orderInfo.verifyState == 2)) {
                        String reject = "";



                        if (orderInfo.verifyState == 0) {
                            status = 1;
                            if (!TextUtils.isEmpty(orderInfo.reject)) {
                                reject = "●" + orderInfo.reject.replace("|||", "\r\n●");
                                showErrorPanel("订单信息缺失,请补充", reject, "补充相关资料");
                            }
                            tips.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                            SpannableStringBuilder result = LinkUtils.colorText("请在48小时内补充，逾期将影响您领取奖励", Color.rgb(0xff, 0x80, 0x1a), 2, 6);
                            tips.setText(result);
                        } else if (orderInfo.verifyState == 2) {
                            status = 2;
                            if (!TextUtils.isEmpty(orderInfo.reject)) {
                                reject = "●" + orderInfo.reject.replace("|||", "\r\n●");
                                showErrorPanel("不符合补贴标准", reject, "查看成单标准");

                            }
                            tips.setVisibility(View.VISIBLE);
                            tips.setText("订单审核申诉");
                            // Wiring the tips click only here means the dial action in onClick can
                            // run only for orders with verifyState 2.
                            tips.setOnClickListener(this);
                        }
                    }
                    // Nothing here shows the button again, so once hidden it stays hidden on later
                    // loads.
                    if (orderInfo.verifyState == 1 || orderInfo.verifyState == 2) {  // 审核状态为1或2时，不显示补充资料按钮
                        addInfoText.setVisibility(View.GONE);
                    }

                    // State 0 hides all payment sections and shows the pending icon. Otherwise the
                    // paid icon is shown, and the status texts depend, in order, on payType 4,
                    // then on state 4, then on settleState.
                    if (orderInfo.state == 0) { //当前支付状态为待支付时，隐藏支付状态布局，支付类型布局，红包布局，同时显示待支付状态图
                        // 当支付状态为待支付，隐藏布局
                        stateLayout.setVisibility(View.GONE);
                        payTypeLayout.setVisibility(View.GONE);
                        hongbaoLayout.setVisibility(View.GONE);
                        payedTimeLayout.setVisibility(View.GONE);

                        payStateImage.setImageResource(R.drawable.icon_state_pay);
                    } else {
                        payStateImage.setImageResource(R.drawable.icon_state_payed);
                        if (orderInfo.payType == 4) {// 如果支付方式为领取现金券时，隐藏支付状态布局
                            stateLayout.setVisibility(View.GONE);
                        } else {
                            // State 4 shows the refund wording with verifyTime. Otherwise
                            // settleState 0 shows the payment wording with payTime, and
                            // settleState 1 shows the transfer wording with settleTime. Any other
                            // settleState leaves these texts as they already were.
                            if (orderInfo.state == 4) { // 当前支付状态为退款成功时，修改相关文案
                                // Each time value is passed to SystemUtils.formatUnixTime as the
                                // string form of its number.
                                payStateTimeText.setText(SystemUtils.formatUnixTime("yyyy年MM月dd日 HH:mm", String.valueOf(orderInfo.verifyTime)));
                                payStateText.setText("退款成功");
                                payStateDescText.setText("交易款项已退还给顾客");
                            } else {
                                // 收款成功，尚未转账
                                if(orderInfo.settleState == 0) {
                                    payStateTimeText.setText(SystemUtils.formatUnixTime("yyyy年MM月dd日 HH:mm", String.valueOf(orderInfo.payTime)));
                                    payStateText.setText("收款成功");
                                    payStateDescText.setText("提取后3个工作日内转账至贵司开户行");
                                } else {
                                    if (orderInfo.settleState == 1) { // 转账成功
                                        payStateText.setText("转账成功");
                                        payStateTimeText.setText(SystemUtils.formatUnixTime("yyyy年MM月dd日 HH:mm", String.valueOf(orderInfo.settleTime)));
                                        payStateDescText.setText("如未收到款项请联系开户行");

                                    }
                                }
                            }
                        }
                    }

                    String payType = "";
                    // Only codes 1, 2, 4 and 5 have a label; any other payType shows an empty
                    // string.
                    switch (orderInfo.payType) {
                        case 1:
                            payType = "家居宝";
                            break;
                        case 4:
                            payType = "领取现金券";
                            break;
                        case 2:
                            payType = "立减付";
                            break;
                        case 5: // 0元分期
                            payType = "0元分期";
                            break;
                    }

                    payTypeText.setText(payType);
                    orderNumText.setText(orderInfo.orderNumber);
                    salesNameText.setText(orderInfo.salesName);
                    salesPhoneText.setText(orderInfo.sales);
                    createTimeText.setText(SystemUtils.formatUnixTime("yyyy年MM月dd日 HH:mm", String.valueOf(orderInfo.createTime)));
                    payedTimeText.setText(SystemUtils.formatUnixTime("yyyy年MM月dd日 HH:mm", String.valueOf(orderInfo.payTime)));
                    // Only an empty value or exactly "0" shows the unclaimed text, so "0.00" is
                    // formatted as ¥0.00. "12.5" shows as ¥12.50, and a value that fails to parse
                    // is shown raw after the sign.
                    if (!TextUtils.isEmpty(orderInfo.rewardMoney) && !"0".equals(orderInfo.rewardMoney)) {
                        DecimalFormat df = new DecimalFormat("#0.00");
                        try {
                            String rewardMoney = df.format(Double.parseDouble(orderInfo.rewardMoney));
                            rewardText.setText("¥" + rewardMoney);
                        } catch (Exception ex) {
                            rewardText.setText("¥" + orderInfo.rewardMoney);
                        }

                    } else {//未领取
                        rewardText.setText("未领取");
                    }
                }

                // Runs for every reply to request 2, including one with no data.
                loadingView.hide();
                break;
            }
            case 3:
                // A null or empty link hides the reward button; otherwise the link is stored for
                // the button's click.
                String url = (String)event.data;
                if (TextUtils.isEmpty(url)) {
                    rewardImage.setVisibility(View.GONE);

                } else {
                    rewardUrl = url;
                    rewardImage.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    @Override
    public final void onFailure(ResponseEvent event) {
        switch (event.requestCode) {
            // Only a failure of request 2 shows the failure state; a failure of request 3 leaves
            // the reward button as it was.
            case 2:{
                loadingView.setState(1);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 matches the request from openEditImage; a cancelled edit or any other request does
        // not trigger a reload.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            loadingView.setState(0);//当补充图片之后需要重新加载一次
            loadOrderDetail(orderNumber);
        }
    }

    private void openPhotoPager(String imgUrl) {
        // A null or empty value does nothing; otherwise the pager gets a one-item list opened at
        // index 0, with deletion turned off.
        if (!TextUtils.isEmpty(imgUrl)) {
            ArrayList<String> list = new ArrayList<>();
            list.add(imgUrl);
            Intent intent = new Intent(OrderDetailActivity.this, PhotoPagerActivity.class);
            intent.putExtra("current_item", 0);
            intent.putExtra("photos", list);
            intent.putExtra("is_delect", false);//不可删除图片
            startActivity(intent);
        }
    }


}
