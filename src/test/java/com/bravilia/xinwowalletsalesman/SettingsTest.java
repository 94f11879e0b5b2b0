package com.bravilia.xinwowalletsalesman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bravilia.xinwowalletsalesman.activity.AboutActivity;
import com.bravilia.xinwowalletsalesman.activity.BindBankCardActivity;
import com.bravilia.xinwowalletsalesman.activity.LoginActivity;
import com.bravilia.xinwowalletsalesman.activity.SetActivity;
import com.bravilia.xinwowalletsalesman.common.user.UserSession;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.util.StoragePaths;

import java.io.File;
import java.lang.reflect.Field;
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
import org.robolectric.shadows.ShadowEnvironment;

import stubbackend.SettingsEndpoints.Offer;
import stubbackend.StubBackend;

/** Settings, upgrade, about pages, web pages, WeChat sharing and the test screens (issue 18). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends TestSupport {

    private final StubBackend backend = backend();

    private Object savedPaths;

    /**
     * A device with mounted external storage, where StoragePaths keeps the apk. Robolectric's
     * storage starts unmounted and StoragePaths fixes its paths once per process, so a fresh one is
     * made here and the old one put back afterwards.
     */
    private File mountStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Field instance = StoragePaths.class.getDeclaredField("instance");
        instance.setAccessible(true);
        savedPaths = instance.get(null);
        instance.set(null, null);
        StoragePaths.getInstance().initDirectories(RuntimeEnvironment.getApplication());
        return new File(StoragePaths.getInstance().apkPath);
    }

    @After
    public void restorePaths() throws Exception {
        if (savedPaths != null) {
            Field instance = StoragePaths.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, savedPaths);
        }
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view under root that shows exactly this text. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row of the latest dialog (sheet) that shows this text. */
    private static void tapInDialog(String text) {
        View row = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        ((View) (row.isClickable() ? row : row.getParent())).performClick();
    }

    /** Presses a button of the latest alert dialog; its click arrives through the main looper. */
    private static void press(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the settings screen and asks for the version; returns the screen once the reply is shown. */
    private SetActivity checkVersion(Offer offer, String version) {
        backend.settings.offer(offer, version, "新版本" + version + "：修复问题");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        int asked = backend.requests(ApiUrls.checkAndroidUpgradePath).size();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        set.findViewById(R.id.Layout_versions).performClick();
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before));
        assertEquals(asked + 1, backend.requests(ApiUrls.checkAndroidUpgradePath).size());
        return set;
    }

    @Test
    public void settingsShowAccountSwitchPushOpenAboutAndPaymentAndLogOut() {
        StubBackend.User user = salesman("13918180001");
        user.profile.put("bank_name", "招商银行");
        user.profile.put("bank_number", "6225880012345678");
        logInAndWait(backend, user.phone);

        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("转入银行卡", text(set, R.id.tv_my_name));
        assertEquals("招商银行 尾号是5678", text(set, R.id.tv_my_phone));

        SharedPreferences app = set.getSharedPreferences("bravilia", Context.MODE_PRIVATE);
        CheckBox push = set.findViewById(R.id.checkbox_push);
        push.performClick();
        assertEquals("false", app.getString("push", null));
        assertTrue(JPushInterface.isPushStopped(set));
        push.performClick();
        assertEquals("true", app.getString("push", null));
        assertFalse(JPushInterface.isPushStopped(set));

        set.findViewById(R.id.Layout_about).performClick();
        assertEquals(AboutActivity.class.getName(), nextScreen(set));
        set.findViewById(R.id.layout_payment_method).performClick();
        tapInDialog("支付宝");
        Intent bind = nextStarted(set);
        assertEquals(BindBankCardActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("SetActivity", bind.getStringExtra("from"));
        assertEquals(2, bind.getIntExtra("BankType", 0));

        set.findViewById(R.id.exit_login).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        String[] screen = new String[1];
        assertTrue(waitFor(() -> (screen[0] = nextScreen(set)) != null));
        assertEquals(LoginActivity.class.getName(), screen[0]);
        assertEquals(user.phone, backend.settings.logouts.get(backend.settings.logouts.size() - 1));
        assertNull(user.session);
        assertEquals("", UserSession.getUserId(set));
        assertEquals("", set.getSharedPreferences("braviliaUser", Context.MODE_PRIVATE).getString("bank_number", ""));
        assertEquals("true", app.getString("push", null));
    }

    @Test
    public void versionCheckShowsWhatTheServerOffers() {
        salesman("13918180002");
        checkVersion(Offer.NONE, "");
        assertEquals("已经是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        checkVersion(Offer.OPTIONAL, "99.1.0");
        AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本99.1.0：修复问题", shadowOf(optional).getMessage().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(optional.isShowing());

        checkVersion(Offer.FORCED, "99.2.0");
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本99.2.0：修复问题", shadowOf(forced).getMessage().toString());
        assertEquals("", forced.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertFalse(shadowOf(forced).isCancelable());
    }

    @Test
    public void upgradeDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        salesman("13918180003");
        File apk = mountStorage();

        // Optional: the download shows in the notification bar, then the installer gets the file.
        SetActivity set = checkVersion(Offer.OPTIONAL, "99.3.0");
        press(DialogInterface.BUTTON_POSITIVE);
        NotificationManager notifications = (NotificationManager) set.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getAction())));
        Intent install = nextStarted(set);
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(stubbackend.SettingsEndpoints.apk("99.3.0"), Files.readAllBytes(apk.toPath()));
        assertTrue(backend.settings.downloads.contains("/download/salesman-99.3.0.apk"));

        // Forced: a progress dialog that stays, then its button installs the file.
        set = checkVersion(Offer.FORCED, "99.4.0");
        press(DialogInterface.BUTTON_POSITIVE);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("正在下载示例助手99.4.0版本安装包", ((TextView) progress.findViewById(R.id.title)).getText().toString());
        TextView button = progress.findViewById(R.id.btn);
        assertTrue(waitFor(() -> "开始安装".equals(button.getText().toString())));
        assertArrayEquals(stubbackend.SettingsEndpoints.apk("99.4.0"), Files.readAllBytes(apk.toPath()));
        assertEquals(Uri.fromFile(apk), nextStarted(set).getData());
        button.performClick();
        assertEquals(Uri.fromFile(apk), nextStarted(set).getData());
        assertTrue(progress.isShowing());
    }
}
