package com.bravilia.xinwowalletsalesman.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.AboutActivity;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.activity.BindBankCardActivity;
import com.bravilia.xinwowalletsalesman.activity.LoginActivity;
import com.bravilia.xinwowalletsalesman.activity.MainActivity;
import com.bravilia.xinwowalletsalesman.common.user.UserSession;
import com.bravilia.xinwowalletsalesman.global.MyApplication;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;
import com.bravilia.xinwowalletsalesman.util.FormatUtils;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;

/**
 * 主页面第四个标签"我的"：收款方式、推送开关、版本、关于和退出登录，
 * 与设置页 SetActivity 共用布局 fragment_tab4。推送带来奖励、驳回等变化后由 refreshData 刷新。
 */
public class Tab4 extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, ResponseListener {

    private TextView nameText;
    private TextView phoneText;
    private CheckBox pushCheckBox;
    private SharedPreferences appPrefs;
    private SharedPreferences userPrefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_tab4 本身没有标题栏（SetActivity 用 activity_base 的），这里加上一条
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(inflater.inflate(R.layout.layout_title_bar, root, false));
        root.addView(inflater.inflate(R.layout.fragment_tab4, root, false),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        ((TextView) root.findViewById(R.id.title_text)).setText("我的");

        appPrefs = getActivity().getSharedPreferences("bravilia", Context.MODE_PRIVATE);
        userPrefs = getActivity().getSharedPreferences("braviliaUser", Context.MODE_PRIVATE);

        nameText = (TextView) root.findViewById(R.id.tv_my_name);
        phoneText = (TextView) root.findViewById(R.id.tv_my_phone);

        // 没有设置过时推送算开启
        pushCheckBox = (CheckBox) root.findViewById(R.id.checkbox_push);
        boolean pushOn = "true".equals(appPrefs.getString(PrefKeys.pushKey, "true"));
        pushCheckBox.setChecked(pushOn);
        pushCheckBox.setButtonDrawable(pushOn ? R.drawable.open : R.drawable.close);
        pushCheckBox.setOnCheckedChangeListener(this);

        root.findViewById(R.id.layout_payment_method).setOnClickListener(this);
        root.findViewById(R.id.Layout_versions).setOnClickListener(this);
        root.findViewById(R.id.Layout_about).setOnClickListener(this);
        root.findViewById(R.id.exit_login).setOnClickListener(this);
        ((TextView) root.findViewById(R.id.txt_version_num))
                .setText("V" + SystemUtils.getAppVersionName(getActivity()));

        refreshData();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从绑定收款方式页面返回时显示新的账户
        if (!isHidden()) {
            refreshData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
        }
    }

    /**
     * 重新读取收款方式。银行卡优先于支付宝，支付宝优先于手机充值。
     */
    public void refreshData() {
        if (nameText == null || userPrefs == null) {
            return;
        }
        String bankName = userPrefs.getString(PrefKeys.bankNameKey, "");
        String bankNumber = userPrefs.getString(PrefKeys.bankNumberKey, "");
        String zhifubaoAccount = userPrefs.getString(PrefKeys.zhifubaoAccountKey, "");
        String phoneRecharge = userPrefs.getString(PrefKeys.phoneRechargeKey, "");
        try {
            if (!TextUtils.isEmpty(bankNumber)) {
                nameText.setText("转入银行卡");
                phoneText.setText(bankName + " 尾号是" + bankNumber.substring(Math.max(0, bankNumber.length() - 4)));
            } else if (!TextUtils.isEmpty(zhifubaoAccount)) {
                nameText.setText("转入支付宝");
                int end = zhifubaoAccount.indexOf("@");
                if (end != -1) {
                    phoneText.setText("******" + zhifubaoAccount.substring(end));
                } else {
                    phoneText.setText(FormatUtils.maskNumber(zhifubaoAccount));
                }
            } else if (!TextUtils.isEmpty(phoneRecharge)) {
                nameText.setText("为手机充话费");
                phoneText.setText(FormatUtils.maskNumber(phoneRecharge));
            } else {
                nameText.setText("设置收款方式");
                phoneText.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_payment_method:
                choosePaymentMethod();
                break;
            case R.id.Layout_versions:
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).checkVersion(true);
                }
                break;
            case R.id.Layout_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.exit_login:
                ((BaseActivity) getActivity()).showConfirmDialog(
                        ((BaseActivity) getActivity()).getStringById(R.string.error_alert), "确认退出吗？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestLogout();
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * 选择银行卡（BankType 1）或支付宝（BankType 2）；绑定页返回时回到主页面
     */
    private void choosePaymentMethod() {
        new AlertDialog.Builder(getActivity())
                .setTitle("设置收款方式")
                .setItems(new String[]{"银行卡", "支付宝"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), BindBankCardActivity.class);
                        intent.putExtra("from", "MainActivity");
                        intent.putExtra("BankType", which + 1);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String pushState;
        if (isChecked) {
            pushState = "true";
            pushCheckBox.setButtonDrawable(R.drawable.open);
            JPushInterface.resumePush(getActivity());
        } else {
            pushState = "false";
            pushCheckBox.setButtonDrawable(R.drawable.close);
            JPushInterface.stopPush(getActivity());
        }
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putString(PrefKeys.pushKey, pushState);
        editor.commit();
    }

    private void requestLogout() {
        HttpClient.post(new RequestParams(), new ApiRequest(getActivity(), ApiUrls.logoutPath, null, 1,
                new ResponseParser() {
                    @Override
                    protected Object parseData(String result) {
                        return null;
                    }
                }, this));
    }

    /**
     * 退出登录成功：清除用户信息后回到登录页，推送开关等应用设置保留
     */
    @Override
    public final void onSuccess(ResponseEvent event) {
        if (event.requestCode != 1 || getActivity() == null) {
            return;
        }
        MobclickAgent.onEvent(getActivity(), "退出登录");
        UserSession.setToken("");
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.clear();
        editor.commit();

        MyApplication.getInstance().clearActivities();
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public final void onFailure(ResponseEvent event) {
        if (getActivity() != null && !TextUtils.isEmpty(event.errorMsg)) {
            SystemUtils.showToast(getActivity(), event.errorMsg, Toast.LENGTH_SHORT);
        }
    }
}
