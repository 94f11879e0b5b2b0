/*
 * Lets a salesperson create a customer order. The phone number, amount and contract photos are
 * checked, then sent as a multipart request, and the reply opens a success screen. The pay type
 * from the launching intent picks the header texts, the icon and the photo mode in onCreate, and
 * it changes which checks apply at send time. Typing a phone number of 11 or more characters posts
 * a check request (tag 2). Its reply sets phoneBooked and installmentBlocked, and these flags
 * block sending for some pay types. Both requests report back through onSuccess and onFailure,
 * which branch on the tag.
 */
package com.bravilia.xinwowalletsalesman.activity.order;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.activity.user.UserBespeakActivity;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.model.BaseInfo;
import com.bravilia.xinwowalletsalesman.model.BespeakInfo;
import com.bravilia.xinwowalletsalesman.model.ContactInfo;
import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.util.UserPrefs;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderActivity extends BaseActivity implements
        TextWatcher, View.OnClickListener, com.bravilia.xinwowalletsalesman.http.ResponseListener {
    /**
     * 订单类型
     */
    int payType = 0;
    private String sellerId = "0";
    /**
     * True from the moment the create-order request is posted until onSuccess or onFailure for tag
     * 1 clears it; while it is true, taps on the send button do nothing.
     */
    private boolean submitting = false;
    private OrderImageView orderImageView;
    /**
     * Read once in onCreate. Zero makes the send button only show a toast; any other value lets
     * validation go on.
     */
    private int paymentPermission;//支付权限
    private TextView errorTipsView;
    private EditText phoneEdit;
    EditText moneyEdit;
    private TextView payTypeTitleView;
    private TextView payTypeDescView;
    private View sendOrderButton;
    /**
     * Set only for pay type 3, from the phone_num extra. It supplies the masked number shown in
     * the field and the real number sent in its place.
     */
    private BespeakInfo bespeakInfo;
    /**
     * Becomes true for type 3 when a booking is passed in, or from a check reply with result 1.
     * Reset to false when the phone text drops below 11 characters.
     */
    boolean phoneBooked = false;
    /**
     * True when the check reply's customerType is 0; it only stops sending for pay type 2.
     */
    boolean installmentBlocked = false;
    TextView cashCouponText;
    /**
     * Used as a whole-number percent, both in the label text and multiplied by 0.01 in
     * updateCashCoupon.
     */
    int cashCouponPercent = 0;
    /**
     * Two-decimal coupon figure last written by updateCashCoupon and handed to the success screen;
     * it stays 0.00 unless the pay type is 0.
     */
    String couponAmount = "0.00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.create_order);

        TextView title_leftBtn = (TextView) findViewById(R.id.title_leftBtn);
        title_leftBtn.setText(getStringById(R.string.title_back));
        title_leftBtn.setVisibility(View.VISIBLE);
        title_leftBtn.setOnClickListener(this);

        ImageView rightImageBtn = (ImageView) findViewById(R.id.rightImageBtn);
        rightImageBtn.setImageResource(R.drawable.icon_common);
        rightImageBtn.setOnClickListener(this);
        rightImageBtn.setVisibility(View.VISIBLE);

        sellerId = UserPrefs.getInstance(this).getStatus();
        paymentPermission = userPreferences.getInt(
                PrefKeys.payFlagKey, 0);
        //判断页面显示的类型
        payType = getIntent().getIntExtra("pay_type", 0);
        cashCouponPercent = UserPrefs.getInstance(this).getLevel();
        orderImageView = (OrderImageView) findViewById(R.id.orderImageView);
        errorTipsView = (TextView) findViewById(R.id.error_tips);
        phoneEdit = (EditText) findViewById(R.id.phone);
        moneyEdit = (EditText) findViewById(R.id.money);
        cashCouponText = (TextView) findViewById(R.id.tv_cash_coupon);
        payTypeTitleView = (TextView) findViewById(R.id.pay_type_title);
        payTypeDescView = (TextView) findViewById(R.id.pay_type_desc);
        sendOrderButton = findViewById(R.id.send_order);
        sendOrderButton.setOnClickListener(this);
        errorTipsView.setOnClickListener(this);
        phoneEdit.addTextChangedListener(this);
        // moneyWatcher is set by a field initialiser, so it already exists when onCreate runs.
        moneyEdit.addTextChangedListener(moneyWatcher);
        ImageView iconView = (ImageView) findViewById(R.id.pay_type_icon);
        // Types 0, 2, 3 and 4 each set their own header. Any other value keeps the layout defaults
        // but still reaches setCertMode below.
        switch (payType) {
            case 0:
                payTypeTitleView.setText("赠送现金券");
                payTypeDescView.setText("赠送顾客支付金额" + cashCouponPercent + "%现金券");
                cashCouponText.setText("赠送顾客支付金额" + cashCouponPercent + "%现金券");
                iconView.setImageResource(R.drawable.icon_home_quan);
                break;
            case 2:
                payTypeTitleView.setText(R.string.fen_qi_title);
                payTypeDescView.setText(R.string.fen_qi_desc);
                iconView.setImageResource(R.drawable.icon_home_fenqi);
                cashCouponText.setText(R.string.fen_qi_desc);
                break;
            case 3:
                payTypeTitleView.setText(R.string.yu_yue_title);
                payTypeDescView.setText(R.string.yu_yue_desc);
                iconView.setImageResource(R.drawable.icon_home_yuyue);
                cashCouponText.setText("顾客可按其预约的方式完成支付");
                bespeakInfo = (BespeakInfo) getIntent().getSerializableExtra("phone_num");
                if (bespeakInfo != null) {
                    // Set before the setText below because the text watcher is already attached.
                    // With the flag true and pay type 3, onTextChanged returns at once instead of
                    // posting a check or clearing the flag.
                    phoneBooked = true;
                    phoneEdit.setText(bespeakInfo.hidePhone);
                }
                // The field is locked for type 3 whether or not a booking was passed in. Without
                // the extra it stays empty, and sending stops at the empty-phone check.
                phoneEdit.setEnabled(false);
                phoneEdit.setFocusable(false);
                phoneEdit.setSelected(false);
                break;
            case 4:
                payTypeTitleView.setText(R.string.jia_ju_bao_title);
                payTypeDescView.setText(R.string.jia_ju_bao_desc);
                iconView.setImageResource(R.drawable.icon_home_jiajubao);
                cashCouponText.setText("");
                break;
            default:
                break;
        }
        // onClick later reads photo slot 0 for every type, and slot 1 as well for type 0.
        orderImageView.setCertMode(payType);
        findViewById(R.id.to_image).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftBtn:
                SystemUtils.hideKeyboardForActivity(CreateOrderActivity.this);
                finish();
                break;
            case R.id.send_order:
                // Send checks run in a fixed order and stop at the first failure: permission, the
                // in-flight flag, phone, the booking and installment flags, the masked number,
                // amount, photos, and then the 100 to 60000 range.
                if (paymentPermission == 0) {
                    SystemUtils.showToast(this, "您还没有开通付款权限", 0);
                    return;
                }
                if (!submitting) {
                    String mobile = phoneEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(mobile)) {
                        SystemUtils.showToast(this, "手机号不能为空", 0);
                        return;
                    } else if (payType != 3 && phoneBooked) {
                        showNoticeDialog("顾客已预约，请发送已预约订单");
                        return;
                    } else if (payType == 2 && installmentBlocked) {
                        showNoticeDialog("顾客需预约后才可分期，查看预约攻略");
                        return;
                    } else if (mobile.contains("*")) {
                        // a masked number is only accepted when it is the booked customer's
                        if (phoneBooked && bespeakInfo != null && mobile.equals(bespeakInfo.hidePhone)) {
                            mobile = bespeakInfo.userPhone;
                        } else {
                            SystemUtils.showToast(this, "手机号输入有误", 0);
                            return;
                        }
                    }
                    String moneyStr = moneyEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(moneyStr)) {
                        SystemUtils.showToast(this, "收款金额不能为空", 0);
                        return;
                    }
                    double money;
                    try {
                        money = Double.parseDouble(moneyStr);
                        // Zero and negative amounts such as -5 are rejected here, and text like
                        // 12a falls to the catch below.
                        if (money <= 0) {
                            SystemUtils.showToast(this, "请输入正确的付款金额", 0);
                            return;
                        }
                    } catch (NumberFormatException e) {
                        SystemUtils.showToast(this, "请输入正确的付款金额", 0);
                        return;
                    }
                    String[] imagePaths = orderImageView.getImagePaths();
                    if (payType == 0) {
                        if (TextUtils.isEmpty(imagePaths[0])) {
                            SystemUtils.showToast(this, "请上传合同顾客联", 0);
                            return;
                        } else if (TextUtils.isEmpty(imagePaths[1])) {
                            SystemUtils.showToast(this, "请上传顾客消费凭证", 0);
                            return;
                        }
                    } else {
                        if (TextUtils.isEmpty(imagePaths[0])) {
                            SystemUtils.showToast(this, "请上传合同顾客联", 0);
                            return;
                        }
                    }

                    try {
                        money = Double.parseDouble(moneyStr);
                    } catch (Exception ex) {
                        SystemUtils.showToast(CreateOrderActivity.this, "请输入金额", 0);
                        return;
                    }

                    // Both bounds are inclusive: 100 and 60000 pass, while 99.99 and 60000.01 are
                    // refused with a dialog.
                    if (money > 60000) {
                        showDialogWithButtonText("提示", "发送失败，顾客可享受补贴的门店金额上限为60000元，请修改后重新发送。", "我知道了", new DismissDialogListener(this));
                        return;
                    }
                    if (money < 100) {
                        showDialogWithButtonText("提示", "亲，不能发送小于100元的订单哦。", "我知道了", new CancelDialogListener(this));
                        return;
                    }
                    RequestParams params = new RequestParams();
                    // Part names follow the slot index, not a running count. An empty slot leaves
                    // a gap, such as file1 and file3. A picked file that is gone stops the order.
                    for (int i = 0; i < imagePaths.length; i++) {
                        String path = imagePaths[i];
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }
                        File imageFile = new File(path);
                        try {
                            params.put("file" + (i + 1), imageFile);
                        } catch (FileNotFoundException e) {
                            SystemUtils.showToast(this, "图片已不存在，请重新上传", 0);
                            return;
                        }
                    }

                    // When a masked number was swapped above, the real number is sent.
                    // current_price is the trimmed text rather than the parsed double, so 100.50
                    // goes out exactly as typed.
                    params.put("user_phone", mobile);
                    params.put("current_price", moneyStr);
                    params.put("pay_type", payType);
                    // Set before posting so a second tap while the request is pending is ignored.
                    submitting = true;
                    showProgressDialogWithMessage("发送中请稍候...");
                    // Tag 1 marks this as the create-order request in onSuccess and
                    // onFailure.
                    HttpClient.post(params, new com.bravilia.xinwowalletsalesman.http.ApiRequest(this, com.bravilia.xinwowalletsalesman.http.ApiUrls.sendImageOrderPath, null, 1,
                            new StringResponseHandler(CreateOrderActivity.this),
                            CreateOrderActivity.this));
                }
                break;
            case R.id.error_tips:
                // When booked, the tips line opens the booking screen and closes this one;
                // otherwise it opens the booking guide page.
                if (phoneBooked) {
                    startBespeakActivity();
                } else {
                    showLinkDialog("示例应用", "查看预约攻略", "http://static.mobile.shop.example/static/html/webPage/bespoke.html");
                }
                break;
            case R.id.to_image:
                MobclickAgent.onEvent(this, "合同拍摄规范");
                showLinkDialog("示例应用", "合同拍摄规范", "http://mobile.shop.example/static/html/pact/pact.html");
                break;
            case R.id.rightImageBtn:
                showLinkDialog("示例应用", "订单常见问题", "http://static.mobile.shop.example/static/html/webPage/common.html");
                break;
            default:
                break;
        }
    }

    /**
     * Packs the title, the label and the address into a BaseInfo with flagged set, and hands it to
     * openWebPage.
     */
    void showLinkDialog(String title, String content, String url) {
        BaseInfo info = new BaseInfo();
        info.title = title;
        info.content = content;
        info.flagged = true;
        info.url = url;
        openWebPage(info);
    }

    /**
     * Finishing after the start means that going back from the booking screen does not return to
     * this form.
     */
    final void startBespeakActivity() {
        Intent intent = new Intent(this, UserBespeakActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shows a two-button tips dialog, and its clicks are handled by GuideClickListener.
     */
    private void showNoticeDialog(String msg) {

        com.bravilia.xinwowalletsalesman.util.TipsDialog.showTipsDialog(this, "提示", msg, "确定", "取消",
                new GuideClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result except request code 110 is handed to the photo view along with its code and
        // data.
        if (requestCode != 110) {
            orderImageView.handleImagePicked(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onSuccess(com.bravilia.xinwowalletsalesman.http.ResponseEvent event) {

        switch (event.requestCode) {
            case 1:
                removeDialog(0);
                submitting = false;
                String response = (String) event.data;
                // With an empty body or unparsable JSON, the flag is cleared and the user stays on
                // this form; the analytics event below is still logged.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // Fields are read from the detail object. couponAmount and payType come
                        // from this activity, not from the reply.
                        JSONObject jsonObject = JsonHelper.getJsonObject(new JSONObject(response),
                                "detail");
                        ContactInfo info = new ContactInfo();
                        info.orderNumber = JsonHelper.getString(jsonObject, "order_number");
                        info.desc = JsonHelper.getString(jsonObject, "desc");
                        info.invited = JsonHelper.getInt(jsonObject, "invited");
                        info.registered = JsonHelper.getInt(jsonObject, "registered");
                        info.userPhone = JsonHelper.getString(jsonObject, "user_phone");
                        info.couponAmount = couponAmount;
                        info.payType = payType;

                        Intent next = new Intent(CreateOrderActivity.this, OrderSuccessActivity.class);
                        next.putExtra("order_info", info);
                        startActivity(next);
                        finish();
                        orderImageView.clearImages();
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                MobclickAgent.onEvent(this, "交易发送成功");

                break;

            case 2:
                // A null result keeps the previous flags, so the warning below follows the last
                // known state.
                OrderCheckResult result = (OrderCheckResult) event.data;
                if (result != null) {
                    phoneBooked = result.result == 1;
                    installmentBlocked = result.customerType == 0;
                }
                // This branch only turns the warning on. It is turned off in onTextChanged when
                // the number gets shorter than 11 characters, or in onFailure for tag 2.
                if (phoneBooked) {
                    errorTipsView.setVisibility(View.VISIBLE);
                    errorTipsView.setText("顾客已预约，请发送已预约订单 >");
                    // Only the background changes. The button stays clickable, and onClick repeats
                    // the same flag checks with a dialog.
                    sendOrderButton.setBackgroundResource(R.color.text4);
                } else if (payType == 2 && installmentBlocked) {
                    errorTipsView.setVisibility(View.VISIBLE);
                    errorTipsView.setText("顾客需预约后才可分期，查看预约攻略 >");
                    sendOrderButton.setBackgroundResource(R.color.text4);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onFailure(com.bravilia.xinwowalletsalesman.http.ResponseEvent event) {

        switch (event.requestCode) {
            case 1:
                submitting = false;
                removeDialog(0);
                // Code 124 shows the server's desc in a dialog, or a fixed toast when desc is
                // empty. Without a desc key nothing is shown. A body that is not JSON falls back
                // to event.errorMsg.
                if (event.errorCode == 124) {
                    try {
                        JSONObject json = new JSONObject((String) event.data);
                        if (json.has("desc")) {
                            String desc = json.getString("desc");
                            if (!TextUtils.isEmpty(desc)) {
                                showDialogWithButtonText("提示", desc, "确定",
                                        new ConfirmDialogListener(this));
                            } else {
                                SystemUtils.showToast(
                                        this, "该用户超出订单金额", 0);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (event != null
                                && !TextUtils.isEmpty(event.errorMsg)) {
                            SystemUtils.showToast(this,
                                    event.errorMsg, 0);
                        }
                    }
                } else {
                    removeDialog(0);
                    SystemUtils.showToast(this, "发送失败,请重试", 0);
                }
                break;

            case 2:
                // The flags keep whatever the last successful check set.
                errorTipsView.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps the cursor at the end of the phone text after each edit, since this watcher is
        // attached only to the phone field.
        phoneEdit.setSelection(s.length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A booked type 3 order never checks or resets, so the locked masked number keeps its
        // flags.
        if (phoneBooked && payType == 3) {
            return;
        }
        // A check is posted on every change while the text has 11 or more characters, so typing a
        // twelfth character posts again. The replies arrive as tag 2.
        if (s.length() >= 11) {
            String phone = s.toString();
            RequestParams params = new RequestParams();
            params.put("user_phone", phone);
            HttpClient.post(params, new com.bravilia.xinwowalletsalesman.http.ApiRequest(this, com.bravilia.xinwowalletsalesman.http.ApiUrls.checkUserShopOrderPath, null, 2,
                    new OrderCheckResponseHandler(CreateOrderActivity.this),
                    CreateOrderActivity.this));
        } else {
            // Below 11 characters, the button colour, the warning line and both flags return to
            // their starting state.
            sendOrderButton.setBackgroundResource(R.color.text14);
            errorTipsView.setVisibility(View.INVISIBLE);
            phoneBooked = false;
            installmentBlocked = false;
        }
    }

    TextWatcher moneyWatcher = new DecimalInputWatcher(this);

    // Shows the cash coupon worth cashCouponPercent of the entered amount (cash coupon orders only)
    void updateCashCoupon(double amount) {
        // Only cash coupon orders show a figure. Both factors go through Double.toString into
        // BigDecimal, so the product is exact before formatting. For example, 1234.5 at 10% gives
        // 1234.5 × 0.1 = 123.45, which is shown as 123.45.
        if (payType == 0) {
            double coupon = new BigDecimal(Double.toString(amount))
                    .multiply(new BigDecimal(Double.toString(cashCouponPercent * 0.01))).doubleValue();
            String couponText = new DecimalFormat("#0.00").format(coupon);
            couponAmount = couponText;
            // A zero result keeps the generic percent text, as with an amount of 0, a zero percent
            // or a product under half a cent. Otherwise the figure is placed in give_coupon and
            // coloured from index 4 to the end.
            if ("0.00".equals(couponText)) {
                cashCouponText.setText("赠送顾客支付金额" + cashCouponPercent + "%现金券");
            } else {
                String text = getString(R.string.give_coupon, couponText);
                cashCouponText.setText(com.bravilia.xinwowalletsalesman.util.LinkUtils.colorText(text,
                        Color.rgb(255, 128, 26), 4, text.length()));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
