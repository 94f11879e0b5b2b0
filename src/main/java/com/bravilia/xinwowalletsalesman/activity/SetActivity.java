/*
 * Settings screen showing the push toggle, app version and the current payment method, with rows
 * for logout, upgrade check, the about page and a payment-method picker. Clicks go to onClick.
 * Logout and upgrade requests are posted through HttpClient with request codes 1 and 2, and
 * onSuccess branches on that code when the reply comes back. The static showAccountInfo and
 * onLoggedOut take their views and prefs as arguments so another screen can reuse them.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.model2.SupplierInfo;
import com.bravilia.xinwowalletsalesman.common.user.UserSession;
import com.bravilia.xinwowalletsalesman.global.MyApplication;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.parser2.LoginParser;
import com.bravilia.xinwowalletsalesman.util.FormatUtils;
import com.bravilia.xinwowalletsalesman.util.Logger;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.util.dialog.PhotoPickerDialog;

/**
 * 设置页面
 */
public class SetActivity extends BaseActivity implements View.OnClickListener,
        ResponseListener {

    /**
     * Row that opens the payment-method picker; it is only wired up in onCreate.
     */
    private RelativeLayout paymentLayout;

    /**
     * Shared "bravilia" preferences. They hold the push setting and stay in place on logout, since
     * logout clears only userPrefs.
     */
    public SharedPreferences appPrefs;

    /**
     * Per-user "braviliaUser" preferences with the payment account fields. Logout clears all of them.
     */
    private SharedPreferences userPrefs;

    // 请求退出登录
    static void requestLogout(SetActivity activity) {
        // Request type 1 sends the reply to the logout branch of onSuccess.
        HttpClient.post(new RequestParams(), new ApiRequest(activity, ApiUrls.logoutPath, null, 1,
                new EmptyResponseParser(activity), activity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses the fragment_tab4 layout, which is why showAccountInfo can find the same view ids
        // from either screen.
        addContentLayout(R.layout.fragment_tab4);

        ((TextView) findViewById(R.id.title_text)).setText(R.string.account_setting);
        TextView backBtn = (TextView) findViewById(R.id.title_leftBtn);
        backBtn.setText(R.string.title_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        // Both preference stores must be loaded before the push checkbox and refreshAccountInfo
        // below read them.
        appPrefs = getSharedPreferences("bravilia", MODE_PRIVATE);
        userPrefs = getSharedPreferences("braviliaUser", MODE_PRIVATE);

        pushCheckBox = (CheckBox) findViewById(R.id.checkbox_push);
        // A missing push key defaults to "true", so push counts as on until it is turned off.
        // pushState keeps the same choice as a string.
        if (appPrefs.getString(PrefKeys.pushKey, "true").equals("true")) {
            pushState = "true";
            pushCheckBox.setChecked(true);
            pushCheckBox.setButtonDrawable(R.drawable.open);
        } else {
            pushState = "false";
            pushCheckBox.setButtonDrawable(R.drawable.close);
        }

        RelativeLayout exitLoginLayout = (RelativeLayout) findViewById(R.id.exit_login);
        RelativeLayout versionsLayout = (RelativeLayout) findViewById(R.id.Layout_versions);
        exitLoginLayout.setOnClickListener(this);
        versionsLayout.setOnClickListener(this);
        findViewById(R.id.Layout_about).setOnClickListener(this);
        // The listener is attached after the initial setChecked call, so restoring the saved state
        // does not trigger it.
        pushCheckBox.setOnCheckedChangeListener(new SetPushCheckListener(this));

        TextView versionNumText = ((TextView) findViewById(R.id.txt_version_num));
        // The version name from SystemUtils is shown with a "V" prefix.
        String appVersion = "V" + SystemUtils.getAppVersionName(this);
        versionNumText.setText(appVersion);

        paymentLayout = (RelativeLayout) findViewById(R.id.layout_payment_method);
        paymentLayout.setOnClickListener(this);

        refreshAccountInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Prefs are read again each time the screen resumes, so a payment method saved on another
        // screen appears on return.
        refreshAccountInfo();
    }

    private void refreshAccountInfo() {
        showAccountInfo(getWindow().getDecorView(), userPrefs);
    }

    /**
     * Only one payment method is shown. A bank card wins over the zhifubao account, which wins
     * over phone recharge. The main screen's Tab4 shows the same layout through this too.
     */
    public static void showAccountInfo(View root, SharedPreferences userPrefs) {
        // Any exception from the lookups or substring calls below is caught and printed, and views
        // not yet set keep their earlier text.
        try {
            TextView nameText = (TextView) root.findViewById(R.id.tv_my_name);
            TextView phoneText = (TextView) root.findViewById(R.id.tv_my_phone);
            String bankName = userPrefs.getString(PrefKeys.bankNameKey, "");
            String bankNumber = userPrefs.getString(PrefKeys.bankNumberKey, "");
            String zhifubaoAccount = userPrefs.getString(PrefKeys.zhifubaoAccountKey, "");
            String phoneRecharge = userPrefs.getString(PrefKeys.phoneRechargeKey, "");
            Logger.log("MyLog", "2 PHONE_RECHARGE" + userPrefs.getString(PrefKeys.phoneRechargeKey, ""));

            // When all three are empty, only the prompt text is set and phoneText is left as it
            // was.
            if ("".equals(bankNumber) && "".equals(zhifubaoAccount) && "".equals(phoneRecharge)) {
                nameText.setText("设置收款方式");
            } else if (!"".equals(bankNumber)) {
                // Shows the bank name and the last four characters; for example, bank number
                // 6222001234 ends in "尾号是1234". A number shorter than four characters throws and
                // is caught below.
                phoneText.setText(bankName + " 尾号是" + bankNumber.substring(bankNumber.length() - 4));
                nameText.setText("转入银行卡");
            } else  if (!"".equals(zhifubaoAccount)){
                phoneText.setText(zhifubaoAccount.substring(0,zhifubaoAccount.length() - 2) + "**");
                int end = zhifubaoAccount.indexOf("@");
                if(end != -1){
                    // An account containing "@" keeps only the part from "@" onwards; for example,
                    // ab@cd becomes ******@cd.
                    phoneText.setText("******" + zhifubaoAccount.substring(end , zhifubaoAccount.length()));
                } else {
                    // Otherwise indexes 3 to 7 are masked; for example, 13812345678 becomes
                    // 138*****678. A value shorter than eight characters throws and is caught.
                    phoneText.setText(zhifubaoAccount.substring(0,3) + "*****" + zhifubaoAccount.substring(8,zhifubaoAccount.length()));
                }
                nameText.setText("转入支付宝");
            } else if(!"".equals(phoneRecharge)){
                // 显示掩饰的的手机号码
                phoneText.setText(FormatUtils.maskNumber(phoneRecharge));
                nameText.setText("为手机充话费");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; unknown ids do nothing.
        switch (v.getId()) {
            case R.id.title_leftBtn:
                finish();
                break;
            case R.id.exit_login:
                // Confirm runs SetLogoutConfirmListener; cancel only dismisses.
                showConfirmDialog(getStringById(R.string.error_alert),"确认退出吗？", new SetLogoutConfirmListener(this));
                break;
            case R.id.Layout_versions:
                // 获取升级信息
                RequestParams versionParams = new RequestParams();
                // The current version name goes out as "version". Type 2 sends the reply to the
                // version branch of onSuccess.
                versionParams.put("version", SystemUtils.getAppVersionName(getApplication()));
                HttpClient.post(versionParams, new ApiRequest(this, ApiUrls.checkAndroidUpgradePath, null,
                        2, new LoginParser(),
                        this));
                break;
            case R.id.Layout_about:
                // Opens the about screen; this activity stays on the back stack.
                Intent intent = new Intent();
                intent.setClass(SetActivity.this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_payment_method:
                //弹出界面选择结算方式
                PhotoPickerDialog.getInstance().show(this, true, new BindBankCardTypeListener(this));
                break;
            default:
                break;
        }
    }
    
    /**
     * pushCheckBox and pushState are package-visible, and SetPushCheckListener is built with this
     * activity. pushState holds "true" or "false" as set in onCreate.
     */
    CheckBox pushCheckBox;
    String pushState;

    /**
     * show message dialog
     */
    @Override
    public final AlertDialog showMessageDialog(String title, String msg){
        // No buttons are added; the dialog is returned so the caller can dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle(title);

        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * show confirm dialog
     */
    @Override
    public final void showConfirmDialog(String title, String msg, DialogInterface.OnClickListener listener){
        // Confirm runs the given listener, and cancel is handled by DismissDialogListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton("确认", listener);
        builder.setNegativeButton("取消", new DismissDialogListener(SetActivity.this));
        builder.create().show();
    }

    @Override
    public final AlertDialog showAlertDialog(String title, String message, DialogInterface.OnClickListener positiveListener) {
        // Offers only a confirm button, and cancelable is turned off after the dialog is shown;
        // this is the path used for forced updates.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确认", positiveListener);
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
        alert.setCancelable(false);
        return alert;
    }

    /**
     * After the logout reply, here and on the main screen's Tab4. Token and all user prefs are
     * cleared before login opens. App-wide prefs such as push stay.
     */
    public static void onLoggedOut(Activity activity, SharedPreferences userPrefs) {
        // Records a logout event with the analytics agent before the session is dropped.
        MobclickAgent.onEvent(activity, "退出登录");
        UserSession.setToken("");
        SharedPreferences.Editor editor = userPrefs.edit();
        // commit writes synchronously, so the cleared user prefs are stored before the login
        // screen starts.
        editor.clear();
        editor.commit();

        MyApplication.getInstance().clearActivities();
        Intent data = new Intent();
        data.setClass(activity, LoginActivity.class);
        activity.startActivity(data);
    }

    /**
     * page network listener
     */
    @Override
    public final void onSuccess(ResponseEvent event) {
        // Dialog 0 is removed for every reply before branching on the request code given at post
        // time.
        this.removeDialog(0);
        switch (event.requestCode) {
            case 1:
                // logout
                onLoggedOut(this, userPrefs);
                break;
            case 2:
                try {
                    SupplierInfo supplierInfo = (SupplierInfo) event.data;
                    this.removeDialog(0);

                    // sharedCount 0 shows the update dialog, 5 reports the latest version, and any
                    // other value toasts the remark.
                    if (0 == PrefKeys.sharedCount) {
                        if (null != supplierInfo) {
                            // forceUpdate 1 offers only confirm through showAlertDialog. Any other
                            // value uses showConfirmDialog, so the update can be declined.
                            if (supplierInfo.getForceUpdate() == 1) {
                                showAlertDialog(getStringById(R.string.version_title), supplierInfo.getApkDescription()
                                        , new SetForcedUpdateListener(SetActivity.this, supplierInfo));
                            } else {
                                showConfirmDialog(getStringById(R.string.version_title)
                                        , supplierInfo.getApkDescription(), new SetUpdateListener(SetActivity.this, supplierInfo));
                            }
                        }

                    } else if(5 == PrefKeys.sharedCount){
                        showMessageDialog(getStringById(R.string.error_alert), "已经是最新版本");
                    } else {
                        SystemUtils.showToast(this, supplierInfo.getRemark(),
                                Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public final void onFailure(ResponseEvent event) {
        this.removeDialog(0);
        // A null event or an empty message only removes the dialog, with no toast.
        if (event != null && !TextUtils.isEmpty(event.errorMsg)) {
            SystemUtils.showToast(this, event.errorMsg, Toast.LENGTH_SHORT);
        }
    }

}
