/*
 * Builds the tab's view in code by stacking the shared title bar over fragment_tab4 and inserting
 * tab4_links into the settings rows. One onClick serves every row: fixed ids go through the switch
 * and link rows through their index in LINK_ROWS. The push switch stores "true" or "false" in the
 * app preferences and stops or resumes JPush. The payment account is redrawn from the user
 * preferences whenever the tab becomes visible. Logout is a POST with request code 1, and its
 * success hands off to SetActivity.onLoggedOut.
 */
package com.bravilia.xinwowalletsalesman.view;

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

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.RequestParams;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.AboutActivity;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.activity.BindBankCardActivity;
import com.bravilia.xinwowalletsalesman.activity.CustomServiceActivity;
import com.bravilia.xinwowalletsalesman.activity.MainActivity;
import com.bravilia.xinwowalletsalesman.activity.MessageActivity;
import com.bravilia.xinwowalletsalesman.activity.SetActivity;
import com.bravilia.xinwowalletsalesman.activity.encouragemoney.EncourageMoneyActivity;
import com.bravilia.xinwowalletsalesman.activity.invateb.InviteBusinessActivity;
import com.bravilia.xinwowalletsalesman.activity.user.ComplaintActivity;
import com.bravilia.xinwowalletsalesman.activity.user.PromoteActivity;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.util.dialog.PhotoPickerDialog;
import com.bravilia.xinwowalletsalesman.util.listener.BankTypeListener;

/**
 * 主页面第四个标签"我的"：收款方式、推送开关、版本、关于和退出登录，
 * 与设置页 SetActivity 共用布局 fragment_tab4。推送带来奖励、驳回等变化后由 refreshData 刷新。
 * 另有自己的 tab4_links：消息中心、奖励、邀请商家、推广人、客服和投诉。
 */
public class Tab4 extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, ResponseListener {

    /** tab4_links 的各行和它打开的页面，都不带 extra */
    private static final int[] LINK_ROWS = {R.id.layout_message, R.id.layout_reward, R.id.layout_invite,
            R.id.layout_promote, R.id.layout_custom_service, R.id.layout_complaint};
    /**
     * Parallel to LINK_ROWS: the row at index i opens the screen at index i, so both arrays must
     * keep the same order and length.
     */
    private static final Class<?>[] LINK_SCREENS = {MessageActivity.class, EncourageMoneyActivity.class,
            InviteBusinessActivity.class, PromoteActivity.class, CustomServiceActivity.class, ComplaintActivity.class};

    /**
     * Push switch; its button image is swapped between open and close to match the checked state.
     */
    private CheckBox pushCheckBox;
    /**
     * App-wide preferences file that holds the push setting.
     */
    private SharedPreferences appPrefs;
    /**
     * Per-user preferences file, read for the payment account and passed on at logout.
     */
    private SharedPreferences userPrefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_tab4 本身没有标题栏（SetActivity 用 activity_base 的），这里加上一条
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(inflater.inflate(R.layout.layout_title_bar, root, false));
        // Height 0 with weight 1 lets the tab content fill all the space under the title bar.
        root.addView(inflater.inflate(R.layout.fragment_tab4, root, false),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        ((TextView) root.findViewById(R.id.title_text)).setText("我的");

        appPrefs = getActivity().getSharedPreferences("bravilia", Context.MODE_PRIVATE);
        userPrefs = getActivity().getSharedPreferences("braviliaUser", Context.MODE_PRIVATE);

        // 没有设置过时推送算开启
        pushCheckBox = (CheckBox) root.findViewById(R.id.checkbox_push);
        // Stored as the strings "true" and "false" rather than a boolean, matching what
        // onCheckedChanged writes.
        boolean pushOn = "true".equals(appPrefs.getString(PrefKeys.pushKey, "true"));
        pushCheckBox.setChecked(pushOn);
        pushCheckBox.setButtonDrawable(pushOn ? R.drawable.open : R.drawable.close);
        // Attached only after the initial setChecked, so restoring the state neither rewrites the
        // preference nor calls JPush.
        pushCheckBox.setOnCheckedChangeListener(this);

        root.findViewById(R.id.layout_payment_method).setOnClickListener(this);
        root.findViewById(R.id.Layout_versions).setOnClickListener(this);
        root.findViewById(R.id.Layout_about).setOnClickListener(this);
        root.findViewById(R.id.exit_login).setOnClickListener(this);
        // 自己的几行放在收款方式下面
        ViewGroup rows = (ViewGroup) root.findViewById(R.id.layout_payment_method).getParent();
        // Index 1 makes the links the parent's second child, which is directly below the payment
        // row only while that row is the first child.
        rows.addView(inflater.inflate(R.layout.tab4_links, rows, false), 1);
        // This must run after tab4_links is inserted, or findViewById would not find these rows.
        for (int id : LINK_ROWS) {
            root.findViewById(id).setOnClickListener(this);
        }
        ((TextView) root.findViewById(R.id.txt_version_num))
                .setText("V" + SystemUtils.getAppVersionName(getActivity()));

        // 收款方式在 onResume 里显示
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从绑定收款方式页面返回时显示新的账户
        if (!isHidden()) {
            // While the tab is hidden by a fragment transaction, onHiddenChanged does the refresh
            // when it is shown instead.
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
     * 重新读取收款方式，与设置页的显示相同
     */
    public void refreshData() {
        // Before onCreateView, or after the view is destroyed, there is no layout to fill.
        if (getView() == null || userPrefs == null) {
            return;
        }
        SetActivity.showAccountInfo(getView(), userPrefs);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_payment_method:
                choosePaymentMethod();
                break;
            case R.id.Layout_versions:
                // Only MainActivity offers the version check; in any other host the tap does
                // nothing.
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
                // There is no break after a match, but the row ids are distinct, so at most one
                // screen opens.
                for (int i = 0; i < LINK_ROWS.length; i++) {
                    if (v.getId() == LINK_ROWS[i]) {
                        startActivity(new Intent(getActivity(), LINK_SCREENS[i]));
                    }
                }
                break;
        }
    }

    /**
     * 选择银行卡（BankType 1）或支付宝（BankType 2），与设置页同一个对话框；绑定页返回时回到主页面
     */
    private void choosePaymentMethod() {
        PhotoPickerDialog.getInstance().show(getActivity(), true, new BankTypeListener() {
            @Override
            public void onBankTypeOneSelected() {
                openBindBankCard(1);
            }

            @Override
            public void onBankTypeTwoSelected() {
                openBindBankCard(2);
            }
        });
    }

    private void openBindBankCard(int bankType) {
        Intent intent = new Intent(getActivity(), BindBankCardActivity.class);
        // from tells BindBankCardActivity which screen opened it.
        intent.putExtra("from", "MainActivity");
        intent.putExtra("BankType", bankType);
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each branch keeps three things in step: the stored string, the button image and JPush's
        // running state.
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
        // commit writes synchronously, so the value is stored before the next onCreateView reads
        // it.
        editor.commit();
    }

    private void requestLogout() {
        // Request code 1 is what onSuccess checks; the parser returns null because only success or
        // failure matters here.
        HttpClient.post(new RequestParams(), new ApiRequest(getActivity(), ApiUrls.logoutPath, null, 1,
                new ResponseParser() {
                    @Override
                    protected Object parseData(String result) {
                        return null;
                    }
                }, this));
    }

    /**
     * 退出登录成功：与设置页相同，清除用户信息后回到登录页
     */
    @Override
    public final void onSuccess(ResponseEvent event) {
        // Ignores other request codes, and does nothing once the fragment is no longer attached to
        // an activity.
        if (event.requestCode != 1 || getActivity() == null) {
            return;
        }
        SetActivity.onLoggedOut(getActivity(), userPrefs);
    }

    @Override
    public final void onFailure(ResponseEvent event) {
        if (getActivity() != null && !TextUtils.isEmpty(event.errorMsg)) {
            // Duration 0 is Toast.LENGTH_SHORT; a failure without a message shows nothing.
            SystemUtils.showToast(getActivity(), event.errorMsg, 0);
        }
    }
}
