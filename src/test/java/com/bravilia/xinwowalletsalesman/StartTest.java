/*
 * Runs the app's start chain in Robolectric against the shared StubBackend. Each test builds real
 * activities, clicks through them, and checks which screen opens next, what gets stored and which
 * requests reached the backend. Logins go through TestSupport.logIn and logInAndWait, which read
 * back the PIN the backend issued. The backend lives for the whole run, so each test uses its own
 * phone number in order to start unregistered. restartApp() stands for a cold start on top of a
 * logged-in state.
 */
package com.bravilia.xinwowalletsalesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.activity.LoginActivity;
import com.bravilia.xinwowalletsalesman.activity.MainActivity;
import com.bravilia.xinwowalletsalesman.activity.SplashActivity;
import com.bravilia.xinwowalletsalesman.activity.user.UserInfoEditActivity;
import com.bravilia.xinwowalletsalesman.activity.user.VerifyResultActivity;
import com.bravilia.xinwowalletsalesman.common.user.UserSession;
import com.bravilia.xinwowalletsalesman.db.DbConfig;
import com.bravilia.xinwowalletsalesman.db.DbHelper;
import com.bravilia.xinwowalletsalesman.global.MyApplication;
import com.bravilia.xinwowalletsalesman.model.StatusInfo;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.service.TalkService;
import com.bravilia.xinwowalletsalesman.view.PointViewPager;

import java.time.Duration;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubbackend.StubBackend;

/** The start chain against the stub backend: guide pages, login, a stored user, a lost session. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestSupport {

    /**
     * backend() starts the server only once, so every test instance gets the same backend.
     */
    private final StubBackend backend = backend();

    /** A new start of the app: no screen is open any more, and the guide was seen before. */
    private static void restartApp() {
        MyApplication.getInstance().clearActivities();
        // Dropping the queued start intents means nextScreen after a restart sees only what the
        // new splash starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // commit() writes the flag before it returns, so a splash built right afterwards reads the
        // guide as already seen.
        RuntimeEnvironment.getApplication().getSharedPreferences("bravilia", Context.MODE_PRIVATE)
                .edit().putBoolean("first_user_215", false).commit();
    }

    /**
     * A different preferences file from the one restartApp writes; the tests read the stored
     * user_state from it.
     */
    private SharedPreferences userPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("braviliaUser", Context.MODE_PRIVATE);
    }

    @Test
    public void firstStartShowsGuidePagesThenLoginAndNextStartTheSplash() {
        // Each test gets a fresh application with no preferences, so this splash counts as a first
        // start and shows the guide.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PointViewPager guide = splash.findViewById(R.id.viewpager);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // The inner ViewPager's adapter reports four guide pages.
        assertEquals(4, ((ViewPager) guide.findViewById(R.id.view_scroller_pager)).getAdapter().getCount());
        // Index 3 is the last of the four pages; idling lets the page change finish before the
        // bottom button is pressed.
        guide.setCurrentPage(3);
        shadowOf(Looper.getMainLooper()).idle();
        splash.findViewById(R.id.btn_bottom).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(splash));
        ViewGroup points = guide.findViewById(R.id.view_scroller_points);
        assertEquals(4, points.getChildCount());
        // Given other pages, the pager shows one point for each of them and none of the old ones.
        guide.setData(List.of(new View(splash), new View(splash), new View(splash)));
        assertEquals(3, points.getChildCount());
        // With a single page there are no points at all, so the count falls to zero and not to
        // one.
        guide.setData(List.of(new View(splash)));
        assertEquals(0, points.getChildCount());

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // assertNotEquals passes for both GONE and INVISIBLE.
        assertNotEquals(View.VISIBLE, again.findViewById(R.id.viewpager).getVisibility());
        // idleFor moves the looper clock, not real time: after two seconds the splash has started
        // nothing, and one more second brings up login, so it waits three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(nextStarted(again));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class.getName(), nextScreen(again));
    }

    @Test
    public void newSalesmanRegistersToTheProfileFormAndOnceApprovedReachesMain() {
        String phone = "13800000001";
        // An unknown phone registers on its first login and lands on the profile form.
        assertEquals(UserInfoEditActivity.class.getName(), logInAndWait(backend, phone));
        StubBackend.User user = backend.user(phone);
        // The session now holds the userId that the backend gave this phone.
        assertEquals(user.userId, UserSession.getUserId(RuntimeEnvironment.getApplication()));

        backend.approve(phone);
        assertEquals(MainActivity.class.getName(), logInAndWait(backend, phone));
        // The default 0 makes a missing user_state fail, so the approved login must have stored 2.
        assertEquals(2, userPrefs().getInt("user_state", 0));
        assertEquals(1, backend.requests(ApiUrls.systemConfigPath).size());
    }

    @Test
    public void rejectedSalesmanSeesTheReviewResultWithEachReasonOnALine() {
        String phone = "13800000006";
        logInAndWait(backend, phone);
        // The reasons are joined by |||, and the label expected below has each reason on its own
        // line, so the app must turn every separator into a newline.
        backend.reject(phone, "照片不清晰|||店铺地址不全");
        LoginActivity login = logIn(backend, phone);
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand back the intent it found, because a captured
        // local must be effectively final.
        assertTrue(waitFor(() -> (next[0] = nextStarted(login)) != null));
        assertEquals(VerifyResultActivity.class.getName(), next[0].getComponent().getClassName());
        // The rejection reaches VerifyResultActivity as a serialized StatusInfo in the data extra.
        StatusInfo status = (StatusInfo) next[0].getSerializableExtra("data");
        assertEquals(3, status.getCode());
        assertEquals("照片不清晰\n店铺地址不全", status.getLabel());
    }

    @Test
    public void pinButtonCountsDownSixtySecondsAndVoicePinAsksTheBackend() {
        String phone = "13800000005";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_input_phonenum)).setText(phone);
        // With only the phone typed, the login button asks for a PIN instead of logging in.
        login.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView resend = login.findViewById(R.id.btn_sendCheckNum);
        // Right after the request, the button shows the full 60s and stays disabled until the
        // countdown ends.
        assertEquals("60s", resend.getText().toString());
        assertFalse(resend.isEnabled());
        // 61 seconds of looper time run the whole 60-second countdown plus one tick of margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(login.getString(R.string.register_resend_pin), resend.getText().toString());
        assertTrue(resend.isEnabled());

        TextView voice = login.findViewById(R.id.btn_check_phone);
        voice.performClick();
        assertEquals(login.getString(R.string.register_get_phone_pin_waiting), voice.getText().toString());
        // waitFor keeps running the looper until the backend has recorded a PIN request for this
        // phone with voice set to 1.
        assertTrue(waitFor(() -> backend.requests(ApiUrls.sendPinPath).stream()
                .anyMatch(r -> phone.equals(r.get("phone_num")) && "1".equals(r.get("voice")))));
    }

    @Test
    public void wrongPinShowsTheBackendsMessageAndShortPhoneSendsNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_input_phonenum)).setText("1380000");
        login.findViewById(R.id.btn_login).performClick();
        // The seven-digit number is refused locally, so the toast is there at once, with no
        // backend round trip.
        assertEquals(login.getString(R.string.error_phonenumber_short), toastText());
        // settle gives any request already started time to arrive, so the check below does not
        // pass just because it runs too early.
        settle(300);
        assertTrue(backend.requests(ApiUrls.sendPinPath).stream()
                .noneMatch(r -> "1380000".equals(r.get("phone_num"))));

        String phone = "13800000002";
        ((EditText) login.findViewById(R.id.edt_input_phonenum)).setText(phone);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(() -> backend.pins.containsKey(phone)));
        // Picks a PIN sure to differ from the issued one: 1001 if the backend sent 1000, otherwise
        // 1000.
        String wrong = backend.pins.get(phone).equals("1000") ? "1001" : "1000";
        ((EditText) login.findViewById(R.id.edt_checkNumber)).setText(wrong);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(() -> "验证码错误".equals(toastText())));
        assertNull(nextStarted(login));
        // A rejected PIN leaves the phone unregistered in the backend.
        assertTrue(backend.user(phone) == null);
    }

    @Test
    public void storedApprovedSalesmanGoesPastLoginAndTalkServiceFetchesMail() {
        String phone = "13800000003";
        logInAndWait(backend, phone);
        backend.approve(phone);
        logInAndWait(backend, phone);
        restartApp();
        // Each call removes one queued service intent, so the empty loop drains the ones left by
        // the earlier logins, and the one found next is the splash's.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
        }

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] service = new Intent[1];
        assertTrue(waitFor(() -> (service[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService()) != null));
        assertEquals(TalkService.class.getName(), service[0].getComponent().getClassName());
        // The period extra is the backend's normal interval times 1000, e.g. 30 becomes 30000.
        assertEquals(backend.normalInterval * 1000, service[0].getIntExtra("period", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), nextScreen(splash));

        backend.customerSays(phone, "13900000009", "这个多少钱？");
        // Robolectric only records started services, so the test runs TalkService itself with the
        // intent the splash sent.
        Robolectric.buildService(TalkService.class, service[0]).create().startCommand(0, 1);
        // One interval of looper time lets the service make its first periodic fetch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(backend.normalInterval));
        DbHelper db = new DbHelper(DbConfig.READ, RuntimeEnvironment.getApplication());
        // The customer's message ends up as exactly one T_TALK row under the customer's number,
        // and the backend's mailbox for the salesman is emptied once it has been fetched.
        assertTrue(waitFor(() -> db.count("T_TALK", "*", "dest_phone = '13900000009'") == 1));
        assertTrue(backend.user(phone).mailbox.isEmpty());
    }

    @Test
    public void errorCodeOneClearsTheStoredUserAndOpensLogin() {
        String phone = "13800000004";
        logInAndWait(backend, phone);
        restartApp();
        // Sessions expire after the restart, so the stored user's next request from the splash
        // fails on the backend.
        backend.expireSessions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(waitFor(() -> LoginActivity.class.getName().equals(nextScreen(splash))));
        // Both the userId and the cookie end up as empty strings, not null, or isEmpty would
        // throw.
        assertTrue(UserSession.getUserId(splash).isEmpty());
        assertTrue(UserSession.getCookie(splash).isEmpty());
    }
}
