/*
 * Exercises the settings screen, the upgrade flow, the about, service and install pages, the web
 * pages, WeChat sharing and the test screens under Robolectric against a stub backend, checking
 * both what each screen shows and what the backend received. Each test registers a salesman,
 * builds activities, clicks their views and then polls with waitFor, because HTTP replies and
 * dialog clicks arrive later through the main looper. The dialog helpers find the newest dialog
 * and search its view tree by visible text, so the tests depend on the app's labels. The upgrade
 * offer is backend state shared with other test classes, so restoreOffer resets it after every
 * test. The WeChat tests also reset the WXApiHolder singleton by reflection and install a fake
 * WeChat package so the SDK finds it.
 */
package com.bravilia.xinwowalletsalesman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bravilia.xinwowalletsalesman.activity.AboutActivity;
import com.bravilia.xinwowalletsalesman.activity.BindBankCardActivity;
import com.bravilia.xinwowalletsalesman.activity.CustomServiceActivity;
import com.bravilia.xinwowalletsalesman.activity.InstallActivity;
import com.bravilia.xinwowalletsalesman.activity.LoginActivity;
import com.bravilia.xinwowalletsalesman.activity.MainActivity;
import com.bravilia.xinwowalletsalesman.activity.MyManagerActivity;
import com.bravilia.xinwowalletsalesman.activity.SetActivity;
import com.bravilia.xinwowalletsalesman.activity.testactivity;
import com.bravilia.xinwowalletsalesman.activity.web.SimpleWebActivity;
import com.bravilia.xinwowalletsalesman.activity.web.SquareWebActivity;
import com.bravilia.xinwowalletsalesman.common.user.UserSession;
import com.bravilia.xinwowalletsalesman.global.MyApplication;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.model.BaseInfo;
import com.bravilia.xinwowalletsalesman.parser.AccountListParser;
import com.bravilia.xinwowalletsalesman.util.StoragePaths;
import com.bravilia.xinwowalletsalesman.wxapi.WXApiHolder;
import com.bravilia.xinwowalletsalesman.wxapi.WXEntryActivity;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubbackend.SettingsEndpoints.Offer;
import stubbackend.StubBackend;

/** Settings, upgrade, about pages, web pages, WeChat sharing and the test screens (issue 18). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends TestSupport {

    /**
     * One stub backend from TestSupport. Its recorded requests, logouts and downloads build up
     * across tests, so the tests compare counts with a value taken before the action rather than
     * with absolute sizes.
     */
    private final StubBackend backend = backend();

    /** Where the app keeps the downloaded apk. */
    private static File apkFile() {
        // Builds the path from StoragePaths on each call, so both upgrades in one test read the
        // same file; the second download replaces the first, as the 99.4.0 byte check shows.
        return new File(StoragePaths.getInstance().apkPath);
    }

    /** The backend is shared by all test classes: others start with no update offered. */
    @After
    public void restoreOffer() {
        // Runs after every test, including a failed one, so an OPTIONAL or FORCED offer set here
        // never reaches a later version check.
        backend.settings.offer(Offer.NONE, "", "");
    }

    private static String text(android.app.Activity activity, int id) {
        // Casts without a check: the id must name a TextView, or the cast throws
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view under root that shows exactly this text. */
    private static View withText(View root, String text) {
        // Depth-first search in child order. The root is checked first, and the first matching
        // subtree returns at once. Matching uses exact string equality on getText, so added
        // whitespace or different wording finds nothing.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Recursion covers nested layouts of any depth. A view that isn't a ViewGroup ends its
            // branch.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached for a view that doesn't match and has no matching child; callers get null.
        return null;
    }

    /** Taps the row of the latest dialog (sheet) that shows this text. */
    private static void tapInDialog(String text) {
        // Assumes the text is present: if no view matches, row is null and the next line throws
        // NullPointerException. Sheet rows often put the label in a TextView that can't be
        // clicked, inside a row that can, so the click then goes to the parent. Only one level up
        // is tried.
        View row = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        ((View) (row.isClickable() ? row : row.getParent())).performClick();
    }

    /** Presses a button of the latest alert dialog; its click arrives through the main looper. */
    private static void press(int which) {
        // which is BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL. Idling then runs every
        // queued task, so when press returns the caller sees the listener's effects, such as the
        // optional dialog being dismissed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the settings screen and asks for the version; returns the screen once the reply is shown. */
    private SetActivity checkVersion(Offer offer, String version) {
        // The message is built from the version: 99.1.0 gives 新版本99.1.0：修复问题, which the version
        // test compares with the dialog text.
        backend.settings.offer(offer, version, "新版本" + version + "：修复问题");
        // Builds a new settings screen on each call, so one test can try several offers in a row.
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Counted before the click, because upgrade-path requests pile up on the shared backend.
        int asked = backend.requests(ApiUrls.checkAndroidUpgradePath).size();
        // Remembered by identity, and may be null if no alert has shown yet. The wait below ends
        // only when a different alert becomes the latest, which also covers the no-update reply
        // because that comes as an alert too.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        set.findViewById(R.id.Layout_versions).performClick();
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before));
        // Exactly one upgrade request per click: if 3 were logged before the click, 4 must be
        // logged after it.
        assertEquals(asked + 1, backend.requests(ApiUrls.checkAndroidUpgradePath).size());
        return set;
    }

    @Test
    public void settingsShowAccountSwitchPushOpenAboutAndPaymentAndLogOut() {
        // Each test uses its own phone number, so users from different tests stay apart on the
        // shared backend.
        StubBackend.User user = salesman("13918180001");
        // Set before logging in. The settings row shows the bank name and the last four digits:
        // 6225880012345678 gives 尾号是5678.
        user.profile.put("bank_name", "招商银行");
        user.profile.put("bank_number", "6225880012345678");
        logInAndWait(backend, user.phone);

        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("转入银行卡", text(set, R.id.tv_my_name));
        assertEquals("招商银行 尾号是5678", text(set, R.id.tv_my_phone));

        // The push choice is stored as the string true or false under push in the bravilia file,
        // not as a boolean.
        SharedPreferences app = set.getSharedPreferences("bravilia", Context.MODE_PRIVATE);
        CheckBox push = set.findViewById(R.id.checkbox_push);
        // Each click toggles both the stored string and JPush's stopped state. The second click
        // restores both, so the end of the test can check that the choice survives logout.
        push.performClick();
        assertEquals("false", app.getString("push", null));
        assertTrue(JPushInterface.isPushStopped(set));
        push.performClick();
        assertEquals("true", app.getString("push", null));
        assertFalse(JPushInterface.isPushStopped(set));

        set.findViewById(R.id.Layout_about).performClick();
        assertEquals(AboutActivity.class.getName(), nextScreen(set));
        // The payment row opens a sheet. Picking 支付宝 starts BindBankCardActivity with BankType 2.
        // The default of 0 passed to getIntExtra means a missing extra would fail the check.
        set.findViewById(R.id.layout_payment_method).performClick();
        tapInDialog("支付宝");
        Intent bind = nextStarted(set);
        assertEquals(BindBankCardActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("SetActivity", bind.getStringExtra("from"));
        assertEquals(2, bind.getIntExtra("BankType", 0));

        // Logout asks for confirmation first; only the positive button sends the request.
        set.findViewById(R.id.exit_login).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // A one-element array lets the lambda store the screen it saw, because a lambda can only
        // capture effectively final locals.
        String[] screen = new String[1];
        assertTrue(waitFor(() -> (screen[0] = nextScreen(set)) != null));
        assertEquals(LoginActivity.class.getName(), screen[0]);
        // The server logged this phone as the latest logout and dropped the user's session.
        assertEquals(user.phone, backend.settings.logouts.get(backend.settings.logouts.size() - 1));
        assertNull(user.session);
        assertEquals("", UserSession.getUserId(set));
        // Logout clears the braviliaUser file, bank_number included, while push in the bravilia
        // file stays true.
        assertEquals("", set.getSharedPreferences("braviliaUser", Context.MODE_PRIVATE).getString("bank_number", ""));
        assertEquals("true", app.getString("push", null));
    }

    @Test
    public void versionCheckShowsWhatTheServerOffers() {
        salesman("13918180002");
        // No login in this test, yet the upgrade check still gets a reply for each offer.
        checkVersion(Offer.NONE, "");
        // A NONE offer produces an alert with the up-to-date message rather than an upgrade
        // prompt.
        assertEquals("已经是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        checkVersion(Offer.OPTIONAL, "99.1.0");
        AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本99.1.0：修复问题", shadowOf(optional).getMessage().toString());
        // An optional offer can be refused: the negative button closes the dialog.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(optional.isShowing());

        checkVersion(Offer.FORCED, "99.2.0");
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本99.2.0：修复问题", shadowOf(forced).getMessage().toString());
        // A forced offer has no usable negative button, since its text is empty, and the dialog
        // can't be cancelled, so upgrading is the only way on.
        assertEquals("", forced.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertFalse(shadowOf(forced).isCancelable());
    }

    @Test
    public void upgradeDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        StubBackend.User user = salesman("13918180003");
        File apk = apkFile();

        // Optional: the download shows in the notification bar, then the installer gets the file.
        SetActivity set = checkVersion(Offer.OPTIONAL, "99.3.0");
        // The positive button starts the download. In optional mode it is shown as a single
        // notification, not as a dialog.
        press(DialogInterface.BUTTON_POSITIVE);
        NotificationManager notifications = (NotificationManager) set.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        // Waits for an ACTION_VIEW intent in particular, since other started activities may be
        // queued first. peek leaves it in place for nextStarted to take.
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getAction())));
        Intent install = nextStarted(set);
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The bytes must equal what the stub serves for 99.3.0, so a cut-short download fails
        // here.
        assertArrayEquals(stubbackend.SettingsEndpoints.apk("99.3.0"), Files.readAllBytes(apk.toPath()));
        // Downloads are logged by path. indexOf finds this version's entry, and the same index
        // picks the fields sent with it.
        int download = backend.settings.downloads.indexOf("/download/salesman-99.3.0.apk");
        assertTrue(download >= 0);
        // The download carries the fields every request of the app carries.
        assertEquals(user.userId, backend.settings.downloadFields.get(download).get("user_id"));
        assertEquals("android", backend.settings.downloadFields.get(download).get("platform"));
        // Tapping the notification also opens the apk: its PendingIntent holds an intent with the
        // same Uri.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(Uri.fromFile(apk), shadowOf(shown.contentIntent).getSavedIntent().getData());

        // Forced: a progress dialog that stays, then its button installs the file.
        set = checkVersion(Offer.FORCED, "99.4.0");
        press(DialogInterface.BUTTON_POSITIVE);
        // Forced mode shows a custom dialog instead of a notification, so the latest dialog is the
        // progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("正在下载示例助手99.4.0版本安装包", ((TextView) progress.findViewById(R.id.title)).getText().toString());
        TextView button = progress.findViewById(R.id.btn);
        // The button reads 开始安装 once the download has finished, so that label is what the test
        // waits for.
        assertTrue(waitFor(() -> "开始安装".equals(button.getText().toString())));
        assertArrayEquals(stubbackend.SettingsEndpoints.apk("99.4.0"), Files.readAllBytes(apk.toPath()));
        // When the download completes, the installer starts once on its own. Tapping the button
        // starts it again, and the dialog stays showing afterwards.
        assertEquals(Uri.fromFile(apk), nextStarted(set).getData());
        button.performClick();
        assertEquals(Uri.fromFile(apk), nextStarted(set).getData());
        assertTrue(progress.isShowing());
    }

    @Test
    public void aboutCustomServiceManagerAndInstallShowTheirTexts() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(about.getString(R.string.about_title), text(about, R.id.title_text));
        assertTrue(text(about, R.id.txt_about6).contains("示例助手亮点"));
        // Back on About only finishes the screen. On the service page, back also starts
        // MainActivity before finishing.
        about.findViewById(R.id.title_leftBtn).performClick();
        assertTrue(about.isFinishing());

        CustomServiceActivity service = Robolectric.buildActivity(CustomServiceActivity.class).setup().get();
        assertEquals(service.getString(R.string.cs_title), text(service, R.id.title_text));
        assertTrue(text(service, R.id.txt_cs_content3).contains("问：怎么开通收款？"));
        service.findViewById(R.id.title_leftBtn).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(service));
        assertTrue(service.isFinishing());

        MyManagerActivity manager = Robolectric.buildActivity(MyManagerActivity.class).setup().get();
        // MyManagerActivity uses the about_title string for its own title.
        assertEquals(manager.getString(R.string.about_title), text(manager, R.id.title_text));
        manager.findViewById(R.id.title_leftBtn).performClick();
        assertTrue(manager.isFinishing());

        InstallActivity install = Robolectric.buildActivity(InstallActivity.class).setup().get();
        assertEquals(install.getString(R.string.download_title), text(install, R.id.title_text));
        // The copy button puts the download link on the clipboard and shows the 复制成功 toast.
        install.findViewById(R.id.copyaddress).performClick();
        assertEquals("复制成功", toastText());
        assertEquals("http://download.example/app", ((ClipboardManager) install.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** WXApiHolder keeps the first context it is given for the whole process: start from this test's. */
    private static void freshWeChatApi() throws Exception {
        // Clearing the static field makes WXApiHolder build a new API from the next context it
        // gets. The field must be named exactly instance, or getDeclaredField throws
        // NoSuchFieldException.
        Field instance = WXApiHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** WeChat as the SDK sees it installed: its package with WeChat's signing certificate. */
    private static void installWeChat() throws Exception {
        // Reads the SDK's own expected signature by reflection, so the fake package carries the
        // certificate the SDK checks for.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature((String) certificate.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        // Registered with Robolectric's package manager, so later lookups of com.tencent.mm find
        // it installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The request the SDK hands to WeChat's entry screen, rebuilt from the intent it starts. */
    private static SendMessageToWX.Req sentToWeChat() {
        // getNextStartedActivity removes each intent it returns. Every poll therefore throws away
        // intents aimed elsewhere and keeps the first one aimed at the com.tencent.mm package.
        Intent[] sent = new Intent[1];
        assertTrue(waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && "com.tencent.mm".equals(next.getComponent().getPackageName())) {
                sent[0] = next;
            }
            return sent[0] != null;
        }));
        // Rebuilds the SDK request from the intent extras, which lets the test read the scene and
        // the message.
        return new SendMessageToWX.Req(sent[0].getExtras());
    }

    /** A reply from WeChat to WXEntryActivity, as the SDK's handleIntent accepts it. */
    private static Intent weChatReply(int errCode) {
        // The tests pass 0, -2 and -4 and expect the success, cancel and deny toasts in turn.
        // transaction is a fixed tag.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        resp.transaction = "webpage1";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The checksum below is computed from the same content, SDK version and package that go
        // into the extras next to it, so those three values must stay in step.
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
    }

    @Test
    public void webPagesShowTheServedPageAndShareItToWeChat() throws Exception {
        salesman("13918180004");
        // publishPage returns the URL of a page the stub serves. The rules page is linked from the
        // welcome page, as the page check below shows.
        String url = backend.settings.publishPage("welcome", "欢迎加入", "示例助手为店员带来顾客");
        String rules = backend.settings.publishPage("rules", "奖励规则", "成单即得奖励");
        BaseInfo item = new BaseInfo();
        item.title = "欢迎加入";
        item.content = "示例助手为店员带来顾客";
        item.url = url;
        item.image = backend.settings.imageUrl("welcome");
        // flagged true makes the share button visible. Later the item is set to false and the
        // button must be gone.
        item.flagged = true;

        // As BaseActivity.openWebPage opens it: the page the backend serves, with its links.
        Bundle bundle = new Bundle();
        // Passed as a Serializable under webItem, the key the web activity reads.
        bundle.putSerializable("webItem", item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareWebActivity.class).putExtras(bundle);
        SquareWebActivity web = Robolectric.buildActivity(SquareWebActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webview);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // Fetches the page over real HTTP from the stub to check its title and its link to the
        // rules page.
        String page = new String(readAll(new URL(url).openStream()), StandardCharsets.UTF_8);
        assertTrue(page.contains("<title>欢迎加入</title>") && page.contains("href=\"" + rules + "\""));
        // false means the WebView loads the link itself; the app doesn't take it over.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, rules));
        // The WebView follows the link itself; Robolectric's keeps no history, so it is told it has one.
        view.loadUrl(rules);
        shadowOf(view).setCanGoBack(true);
        // With history present, back goes back once inside the WebView and leaves the screen open.
        web.findViewById(R.id.btn_back).performClick();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        assertEquals(View.VISIBLE, web.findViewById(R.id.btn_share).getVisibility());

        // Without WeChat the code's own message shows; with it, the message goes to the SDK.
        freshWeChatApi();
        web.findViewById(R.id.btn_share).performClick();
        tapInDialog("微信好友");
        assertTrue(waitFor(() -> "您还没有安装微信".equals(toastText())));
        installWeChat();
        web.findViewById(R.id.btn_share).performClick();
        tapInDialog("朋友圈");
        SendMessageToWX.Req req = sentToWeChat();
        // Choosing 朋友圈 selects WXSceneTimeline. Title, description and URL come from the item, and
        // thumbData must be non-empty.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("欢迎加入", req.message.title);
        assertEquals("示例助手为店员带来顾客", req.message.description);
        assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.message.thumbData.length > 0);

        // SimpleWebActivity as OrderDetailActivity opens it: an item not flagged has no share button.
        item.flagged = false;
        // launch only starts the activity. The test takes the started intent back and builds the
        // screen from it.
        SimpleWebActivity.launch(web, item);
        Intent simple = nextStarted(web);
        SimpleWebActivity plain = Robolectric.buildActivity(SimpleWebActivity.class, simple).setup().get();
        assertEquals(url, shadowOf((WebView) plain.findViewById(R.id.webview)).getLastLoadedUrl());
        // Because the item isn't flagged, the share button is GONE.
        assertEquals(View.GONE, plain.findViewById(R.id.btn_share).getVisibility());
    }

    @Test
    public void weChatEntryHandsItsShareToTheSdkAndShowsTheReply() throws Exception {
        String url = backend.settings.publishPage("invite", "邀请商家", "一起来开店");
        freshWeChatApi();
        installWeChat();
        // These extras make WXEntryActivity share on start. isSendToGroup false leads to
        // WXSceneSession, and the title is the app_name string.
        Intent share = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("wxs", "1").putExtra("content", "一起来开店").putExtra("contentUrl", url)
                .putExtra("imgUrl", backend.settings.imageUrl("invite")).putExtra("isSendToGroup", false);
        Robolectric.buildActivity(WXEntryActivity.class, share).setup();
        SendMessageToWX.Req req = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), req.message.title);
        assertEquals("一起来开店", req.message.description);
        assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);

        // The reply goes to a new WXEntryActivity, which shows the success text as a toast and
        // finishes.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatReply(0)).setup().get();
        assertEquals(entry.getString(R.string.wx_errcode_success), toastText());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void testScreensStartAndHttpTestReachesTheAccountList() {
        StubBackend.User user = salesman("13918180005");
        // Only started, to show it opens without throwing.
        Robolectric.buildActivity(testactivity.class).setup();
        int before = backend.requests(ApiUrls.accountListPath).size();
        // On start, HttpTest posts an account-list request with user_name 13800000000 and the
        // current user's id. before is the index of that request in the log.
        Robolectric.buildActivity(HttpTest.class).setup();
        assertTrue(waitFor(() -> backend.requests(ApiUrls.accountListPath).size() > before));
        StubBackend.Request request = backend.requests(ApiUrls.accountListPath).get(before);
        assertEquals("13800000000", request.get("user_name"));
        assertEquals(user.userId, request.get("user_id"));

        // The same request through the app's parser: one AccountInfo per account the server holds.
        Object[] parsed = new Object[1];
        // On success the listener stores the data; on failure it stores the event itself. A
        // failure therefore shows up as a ClassCastException in the List cast below, not as a
        // timeout.
        HttpClient.post(new RequestParams(), new ApiRequest(RuntimeEnvironment.getApplication(), ApiUrls.accountListPath,
                null, 1, new AccountListParser(), new ResponseListener() {
                    @Override
                    public void onSuccess(ResponseEvent event) {
                        parsed[0] = event.data;
                    }

                    @Override
                    public void onFailure(ResponseEvent event) {
                        parsed[0] = event;
                    }
                }));
        assertTrue(waitFor(() -> parsed[0] != null));
        // One parsed entry per user the stub holds, including users added by other tests.
        assertEquals(backend.usersByPhone.size(), ((List<?>) parsed[0]).size());
    }

    @Test
    public void rulesAndErrorPaths() throws Exception {
        StubBackend.User user = salesman("13918180006");

        // The payout account shown: an Alipay phone is masked, and with none set the prompt shows.
        SharedPreferences userPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("braviliaUser", Context.MODE_PRIVATE);
        // An empty bank_number with an Alipay account set makes the row show Alipay, masked to the
        // first 3 and last 3 digits: 13812345678 becomes 138*****678.
        userPrefs.edit().putString("bank_number", "").putString("zhifubao_account", "13812345678").commit();
        org.robolectric.android.controller.ActivityController<SetActivity> controller =
                Robolectric.buildActivity(SetActivity.class).setup();
        SetActivity set = controller.get();
        assertEquals("转入支付宝", text(set, R.id.tv_my_name));
        assertEquals("138*****678", text(set, R.id.tv_my_phone));
        userPrefs.edit().putString("zhifubao_account", "").commit();
        // Pausing and resuming reads the preferences again. With both accounts empty, the row
        // shows the 设置收款方式 prompt.
        controller.pause().resume();
        assertEquals("设置收款方式", text(set, R.id.tv_my_name));

        // An offer withdrawn before the download: the code's failure message and notification.
        set = checkVersion(Offer.OPTIONAL, "99.5.0");
        // The offer is withdrawn after the dialog appears, so the download fails and
        // error_connect_fail shows as a toast.
        backend.settings.offer(Offer.NONE, "", "");
        press(DialogInterface.BUTTON_POSITIVE);
        String failed = set.getString(R.string.error_connect_fail);
        assertTrue(waitFor(() -> failed.equals(toastText())));

        // Logging out with a session the server no longer holds: error_code 1 sends the user to login.
        MyApplication.getInstance().clearActivities();
        // The server no longer holds the session, so no logout is logged and the count must stay
        // the same.
        user.session = null;
        int logouts = backend.settings.logouts.size();
        SetActivity again = Robolectric.buildActivity(SetActivity.class).setup().get();
        again.findViewById(R.id.exit_login).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        String[] screen = new String[1];
        assertTrue(waitFor(() -> (screen[0] = nextScreen(again)) != null));
        assertEquals(LoginActivity.class.getName(), screen[0]);
        assertEquals("", UserSession.getUserId(again));
        assertEquals(logouts, backend.settings.logouts.size());

        // WeChat's other replies: cancelled and denied.
        freshWeChatApi();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatReply(-2)).setup().get();
        assertEquals(entry.getString(R.string.wx_errcode_cancel), toastText());
        entry = Robolectric.buildActivity(WXEntryActivity.class, weChatReply(-4)).setup().get();
        assertEquals(entry.getString(R.string.wx_errcode_deny), toastText());
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        // try-with-resources on an existing variable closes the stream even when reading throws.
        try (in) {
            return in.readAllBytes();
        }
    }
}
