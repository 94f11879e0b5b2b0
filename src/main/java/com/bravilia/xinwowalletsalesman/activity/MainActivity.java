/*
 * Hosts the four-tab main screen through TabManager and reacts to push broadcasts, the startup ad
 * and the version check. onCreate builds each tab indicator with a red dot and picks the tab from
 * the intent's "tab" extra. It also registers ActionReceiver and, only on first creation, sets the
 * push alias, shows the ad dialog and checks for an update. The dots follow flags in
 * userPreferences, which onResume and onTabChanged re-read and which being on the matching tab
 * clears. checkVersion posts request code 1, and both response callbacks branch on
 * PrefKeys.sharedCount and versionCheckByUser, then reset that flag.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.encouragemoney.EncourageMoneyActivity;
import com.bravilia.xinwowalletsalesman.activity.user.SalesActivity;
import com.bravilia.xinwowalletsalesman.common.user.UserSession;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.model.BaseInfo;
import com.bravilia.xinwowalletsalesman.model2.CustomerInfo;
import com.bravilia.xinwowalletsalesman.model2.SupplierInfo;
import com.bravilia.xinwowalletsalesman.parser2.AdParser;
import com.bravilia.xinwowalletsalesman.parser2.LoginParser;
import com.bravilia.xinwowalletsalesman.push.PushAliasUploader;
import com.bravilia.xinwowalletsalesman.tab.TabManager;
import com.bravilia.xinwowalletsalesman.util.Logger;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.view.Tab4;

/**
 * 主页面：首页、比价咨询、广场、我的 四个标签。intent 的 "tab" 选择标签。
 */
public class MainActivity extends BaseActivity implements ResponseListener, TabHost.OnTabChangeListener {

    /** 标签序号：0 首页，1 比价咨询，2 广场，3 我的 */
    static TabHost tabs;
    /** onResume 到 onPause 之间为 true */
    boolean isResumed = false;
    /**
     * Emptied of every pending callback and message in onDestroy, so nothing posted through it
     * runs after the activity is destroyed.
     */
    Handler messageHandler = new MessageHandler(this);
    /** 比价咨询标签上的红点 */
    View redNotifyIcon;
    /** 启动广告 */
    Dialog adDialog;

    /**
     * Swaps the tab fragments inside R.id.realtabcontent and is exposed to package code through
     * getTabManager.
     */
    private TabManager tabManager;
    /** "我的"标签上的红点 */
    private View mineDot;
    /**
     * Registered in onCreate and unregistered in onDestroy, which also nulls it so a second
     * onDestroy pass cannot unregister twice.
     */
    private BroadcastReceiver actionReceiver;
    /** 由用户在"我的"里点击检查更新时为 true，已是最新版本时才提示 */
    private boolean versionCheckByUser = false;

    /**
     * Array order fixes the tab indices used throughout: index 1 carries redNotifyIcon and index 3
     * carries mineDot. TAB_FRAGMENTS must keep the same length and order.
     */
    private static final String[] TAB_TITLES = {"首页", "比价咨询", "广场", "我的"};
    private static final Class<?>[] TAB_FRAGMENTS = {HomeFragment.class,
            ParityChatTabFragment.class, SalesActivity.class, Tab4.class};

    /**
     * 隐藏广告图片
     */
    static void hideAdView(ImageView adImage) {
        // A null image is ignored.
        if (adImage != null) {
            adImage.setVisibility(View.GONE);
        }
    }

    /**
     * 广告框关闭后调用：这条广告已经看过，下次启动不再显示，直到广告内容变化
     */
    static void dismissAdDialog(MainActivity activity) {
        // Clearing isShowAD makes showAdDialog return early on later launches until the flag is
        // set again. Nulling adDialog stops onDestroy from dismissing a dialog that is already
        // finished.
        SharedPreferences.Editor editor = activity.braviliaPreferences.edit();
        editor.putBoolean("isShowAD", false);
        editor.commit();
        activity.adDialog = null;
    }

    /**
     * 点击广告图片：action 为 open_award 时打开奖励金页面，否则打开广告链接
     */
    static void openAd(MainActivity activity, CustomerInfo ad) {
        if (ad == null) {
            return;
        }
        // Putting the literal first keeps a null action from throwing; a null action then falls
        // through to the URL branch.
        if ("open_award".equals(ad.getAction())) {
            activity.startActivity(new Intent(activity, EncourageMoneyActivity.class));
        } else if (!TextUtils.isEmpty(ad.getUrl())) {
            // Reached only for a non-award action with a non-empty URL. An empty URL leaves the
            // click without effect.
            BaseInfo webItem = new BaseInfo();
            webItem.url = ad.getUrl();
            webItem.flagged = false;
            activity.openWebPage(webItem);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_main: TabHost @android:id/tabhost 内含 FrameLayout R.id.realtabcontent（Fragment 容器）、
        // TabWidget @android:id/tabs 和高度为 0 的 FrameLayout @android:id/tabcontent；
        // 每个标签的指示器是 main_tab_item（R.id.tab_title 文字，R.id.tab_dot 红点）
        setContentView(R.layout.activity_main);

        tabs = (TabHost) findViewById(android.R.id.tabhost);
        tabs.setup();
        tabManager = new TabManager(this, tabs, R.id.realtabcontent);
        tabManager.setOnTabChangedListener(this);
        // The loop index is the tab index, and the tab id is "tab" plus that index, e.g. "tab2"
        // for 广场.
        for (int i = 0; i < TAB_TITLES.length; i++) {
            View indicator = getLayoutInflater().inflate(R.layout.main_tab_item, null);
            ((TextView) indicator.findViewById(R.id.tab_title)).setText(TAB_TITLES[i]);
            View dot = indicator.findViewById(R.id.tab_dot);
            // Every dot starts hidden; refreshChatDot and refreshUnreadDot show them later from
            // the stored flags.
            dot.setVisibility(View.GONE);
            if (i == 1) {
                redNotifyIcon = dot;
            } else if (i == 3) {
                mineDot = dot;
            }
            tabManager.addTab(tabs.newTabSpec("tab" + i).setIndicator(indicator), TAB_FRAGMENTS[i], null);
        }
        // On creation, an intent without "tab" selects tab 0.
        selectTab(getIntent(), true);

        // 推送广播：页面暂停时也保持注册，ActionReceiver 自己判断 isResumed
        actionReceiver = new ActionReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(PrefKeys.noticeAction);
        filter.addAction(PrefKeys.rejectAction);
        filter.addAction(PrefKeys.newOrderFinishAction);
        filter.addAction(PrefKeys.operationAction);
        filter.addAction(PrefKeys.awardAction);
        // On API 33 and later the flag form registers the receiver as not exported, so it receives
        // only this app's broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, filter);
        }

        // 只在第一次创建时设置推送别名、显示广告和检查更新，系统重建页面时不重复
        if (savedInstanceState == null) {
            // 推送别名：以用户 id 为别名，并上传到服务器
            String alias = UserSession.getUserId(this);
            // Without a stored user id, no alias is set or uploaded.
            if (!TextUtils.isEmpty(alias)) {
                JPushInterface.setAlias(getApplicationContext(), alias, new MainTagAliasCallback(this));
                PushAliasUploader.getInstance().uploadAlias(this, alias);
            }
            showAdDialog();
            checkVersion(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that
        // launched the activity.
        setIntent(intent);
        // 没有 "tab" 时保持当前标签
        selectTab(intent, false);
    }

    private void selectTab(Intent intent, boolean useDefault) {
        if (intent == null) {
            return;
        }
        // useDefault is true only from onCreate. From onNewIntent, an intent without "tab" leaves
        // the current tab unchanged.
        if (useDefault || intent.hasExtra("tab")) {
            int tab = intent.getIntExtra("tab", 0);
            // Out-of-range values fall back to tab 0; for example, tab=7 and tab=-1 both select
            // 首页.
            if (tab < 0 || tab >= TAB_TITLES.length) {
                tab = 0;
            }
            tabs.setCurrentTab(tab);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // Both dots are re-read on every resume, so flags written while the screen was paused show
        // up now.
        refreshChatDot();
        refreshUnreadDot();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onDestroy() {
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        if (adDialog != null && adDialog.isShowing()) {
            adDialog.dismiss();
        }
        // Passing null removes every pending callback and message of this handler.
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    TabManager getTabManager() {
        return tabManager;
    }

    /**
     * 标签切换后：进入比价咨询时比价消息算已读（同 ActionReceiver），再刷新两个红点
     */
    @Override
    public void onTabChanged(String tabId) {
        int current = tabs.getCurrentTab();
        if (current == 1) {
            SharedPreferences.Editor editor = userPreferences.edit();
            editor.putBoolean("parity_un_read", false);
            editor.commit();
        }
        // Refreshing after the flag is cleared hides the chat dot at once on entering tab 1,
        // unless msg_un_read is still set.
        refreshChatDot();
        refreshUnreadDot();
    }

    /**
     * 比价咨询标签的红点：有未读留言或未读比价消息时显示
     */
    private void refreshChatDot() {
        if (redNotifyIcon == null) {
            return;
        }
        // Either flag alone keeps the dot visible. onTabChanged clears parity_un_read, but nothing
        // in this class clears msg_un_read.
        boolean unread = userPreferences.getBoolean("msg_un_read", false)
                || userPreferences.getBoolean("parity_un_read", false);
        redNotifyIcon.setVisibility(unread ? View.VISIBLE : View.GONE);
    }

    /**
     * "我的"标签的红点：推送带来了新消息（messages_num）或奖励（money）时显示；
     * 正在"我的"标签时算已看过，清除两个计数
     */
    void refreshUnreadDot() {
        if (mineDot == null) {
            return;
        }
        // On tab 3 both counters are zeroed before any check, so the dot is always hidden there.
        if (tabs.getCurrentTab() == 3) {
            SharedPreferences.Editor editor = userPreferences.edit();
            editor.putInt(PrefKeys.messagesNumKey, 0);
            editor.putInt(PrefKeys.moneyKey, 0);
            editor.commit();
            mineDot.setVisibility(View.GONE);
        } else {
            // The two keys are tested differently: any positive message count shows the dot, but
            // money shows it only when it is exactly 1, so money 2 leaves it hidden.
            boolean unread = userPreferences.getInt(PrefKeys.messagesNumKey, 0) > 0
                    || userPreferences.getInt(PrefKeys.moneyKey, 0) == 1;
            mineDot.setVisibility(unread ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 启动广告：启动页取到新广告时置 isShowAD，这里显示一次，7 秒后或点击后关闭
     */
    private void showAdDialog() {
        // isShowAD defaults to false, so no ad appears until that flag has been written.
        if (!braviliaPreferences.getBoolean("isShowAD", false)) {
            return;
        }
        CustomerInfo ad;
        try {
            // On a parse failure the error is logged and the ad is skipped; isShowAD stays set, so
            // the next launch tries again.
            ad = AdParser.parseAd(braviliaPreferences.getString("ad_content", ""));
        } catch (Exception e) {
            Logger.log("MainActivity", "ad parse failed: " + e);
            return;
        }
        // An ad without an image is also skipped and leaves isShowAD unchanged.
        if (TextUtils.isEmpty(ad.getImage())) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.dialog_ad, null);
        ImageView adImage = (ImageView) view.findViewById(R.id.iv_ad_img);
        View closeBtn = view.findViewById(R.id.btn_close);
        TextView countText = (TextView) view.findViewById(R.id.tv_ad_count);
        // One listener serves both the image and the close button, and it holds the image view and
        // the ad it acts on.
        AdClickListener listener = new AdClickListener(this, adImage, ad);
        adImage.setOnClickListener(listener);
        closeBtn.setOnClickListener(listener);
        Glide.with(this).load(ad.getImage()).into(adImage);
        // CountdownStarter runs on a layout pass of countText and receives both the text view and
        // the image view.
        countText.getViewTreeObserver().addOnGlobalLayoutListener(new CountdownStarter(this, countText, adImage));

        // Not cancelable, so Back cannot close it; onDestroy dismisses it if it is still showing.
        adDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        adDialog.setContentView(view);
        adDialog.setCancelable(false);
        adDialog.show();
    }

    /**
     * 检查新版本。byUser 为 true 时（"我的"里点击），已是最新版本或出错也给出提示。
     */
    public final void checkVersion(boolean byUser) {
        // Kept in a field because the answer arrives asynchronously; the response callbacks read
        // it to tell a user check from the startup check.
        versionCheckByUser = byUser;
        RequestParams params = new RequestParams();
        // The installed version name is sent under "version".
        params.put("version", SystemUtils.getAppVersionName(this));
        // Request code 1 routes the reply to the case 1 branch of onSuccess and to the check in
        // onFailure. LoginParser produces the SupplierInfo cast there.
        HttpClient.post(params, new ApiRequest(this, ApiUrls.checkAndroidUpgradePath, null,
                1, new LoginParser(), this));
    }

    /**
     * 确认框：取消按钮由 DialogDismissListener 关闭
     */
    @Override
    public final void showConfirmDialog(String title, String msg, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton("确认", listener);
        builder.setNegativeButton("取消", new DialogDismissListener(this));
        builder.create().show();
    }

    @Override
    public final void onSuccess(ResponseEvent event) {
        switch (event.requestCode) {
            case 1:
                SupplierInfo supplierInfo = (SupplierInfo) event.data;
                // sharedCount 0 表示有新版本，5 表示已是最新版本
                if (0 == PrefKeys.sharedCount) {
                    if (supplierInfo != null) {
                        // 类型 1 为强制更新，只有确认按钮
                        if (supplierInfo.getForceUpdate() == 1) {
                            showAlertDialog(getStringById(R.string.version_title), supplierInfo.getApkDescription(),
                                    new MainForcedUpdateListener(this, supplierInfo));
                        } else {
                            showConfirmDialog(getStringById(R.string.version_title), supplierInfo.getApkDescription(),
                                    new MainUpdateListener(this, supplierInfo));
                        }
                    }
                } else if (5 == PrefKeys.sharedCount) {
                    // The startup check stays silent when the app is already up to date.
                    if (versionCheckByUser) {
                        showMessageDialog(getStringById(R.string.error_alert), "已经是最新版本");
                    }
                } else if (versionCheckByUser && supplierInfo != null
                        && !TextUtils.isEmpty(supplierInfo.getRemark())) {
                    // Any other sharedCount shows the server remark as a toast, but only for a
                    // user check with a non-empty remark.
                    SystemUtils.showToast(this, supplierInfo.getRemark(), Toast.LENGTH_SHORT);
                }
                // Reset after every success, so a later startup check does not show user-only
                // messages.
                versionCheckByUser = false;
                break;
            default:
                break;
        }
    }

    @Override
    public final void onFailure(ResponseEvent event) {
        if (event.requestCode == 1) {
            // Failures of the startup check are silent; a failed user check shows the server error
            // text if there is one.
            if (versionCheckByUser && !TextUtils.isEmpty(event.errorMsg)) {
                SystemUtils.showToast(this, event.errorMsg, Toast.LENGTH_SHORT);
            }
            versionCheckByUser = false;
        }
    }
}
