/*
 * Robolectric tests that drive the salesman app's reward, claim, account-binding and
 * shop-invitation screens against a stub HTTP backend. Each test seeds server state through the
 * backend's reward helpers and user profiles, builds a screen, simulates clicks, typing and finger
 * pulls, and then polls with waitFor until the screen or the server reflects the result. Screens
 * that start other screens are checked through nextStarted, and the started screen is then built
 * from that same intent. Where a screen returns a result, receiveResult feeds it back to the
 * screen that started it. The static helpers search view trees by visible text, so assertions
 * depend on how values are formatted, such as "¥125.50" against "120.0".
 */
package com.bravilia.xinwowalletsalesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.activity.BindBankCardActivity;
import com.bravilia.xinwowalletsalesman.activity.MainActivity;
import com.bravilia.xinwowalletsalesman.activity.encouragemoney.EncourageInfoActivity;
import com.bravilia.xinwowalletsalesman.activity.encouragemoney.EncourageMoneyActivity;
import com.bravilia.xinwowalletsalesman.activity.encouragemoney.EncourageMoneyGetActivity;
import com.bravilia.xinwowalletsalesman.activity.invateb.InviteBusinessActivity;
import com.bravilia.xinwowalletsalesman.activity.order.OrderDetailActivity;
import com.bravilia.xinwowalletsalesman.activity.web.SimpleWebActivity;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.model.BaseInfo;
import com.bravilia.xinwowalletsalesman.view.pullrefreshview.PullToRefreshListView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubbackend.StubBackend;

/** Rewards, their claim, the bank card or Alipay account, and invited shops, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class RewardTest extends TestSupport {

    /**
     * Seeding helpers and the server-side checks of every test go through this backend, so what a
     * test writes into it is what the screens later load over HTTP.
     */
    private final StubBackend backend = backend();

    /**
     * Callers use List.contains on the result, which needs a whole line to match exactly; shows
     * and withText match substrings instead.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        visibleTexts(view, out);
        return out;
    }

    /** Whether each text shows on the view, whole or as part of a line. */
    private static boolean shows(View view, String... wanted) {
        // Every wanted text must be a substring of some shown line, so wanted "120.00" is
        // satisfied by the line "¥120.00". With no wanted texts the loop never runs and the result
        // is true.
        List<String> shown = texts(view);
        for (String text : wanted) {
            if (shown.stream().noneMatch(line -> line.contains(text))) {
                return false;
            }
        }
        return true;
    }

    /** The row of a list that shows the text. */
    private static View row(ViewGroup list, String text) {
        // Only direct children are scanned, which for a RecyclerView or ListView are the rows
        // currently laid out, so a row scrolled off screen is not found and null comes back.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * TextView whose text contains the wanted text. Because the match is a substring, "8.00" would
     * also match a view showing "18.00", so the first such view in tree order wins.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches run from the decor view so that both withText and findViewById can reach the
     * dialog's buttons.
     */
    private static View latestDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * The message comes from the most recently shown AlertDialog, so a newer alert hides an older
     * one.
     */
    private static String alertMessage() {
        ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        return alert == null ? null : alert.getMessage().toString();
    }

    /** A finger pulls the view down (dy > 0) or up (dy < 0) from its middle and lets go. */
    private static void pull(View view, int dy) {
        // Every event shares the same down time t, which makes the moves and the final up one
        // gesture. With dy = 600 the ten moves are 10 ms apart and step 60 px each, to y+60, y+120
        // up to y+600, and the up lands at y+600 at t+120.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** A list pulled up at its end: the next page comes, then the code's word that there is no more. */
    private static void loadsTheNextPageThenNoMore(View swipe, RecyclerView list, int all) {
        // Scrolling far past the end first puts the list at its last row, so the upward pull is
        // read as a request for the next page and not as a plain scroll.
        list.scrollBy(0, 20000);
        pull(swipe, -600);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == all));
        // The second pull at the end must add nothing and only raise the toast, so the count stays
        // at all.
        list.scrollBy(0, 20000);
        pull(swipe, -600);
        assertTrue(waitFor(() -> "没有更多数据".equals(toastText())));
        assertEquals(all, list.getAdapter().getItemCount());
    }

    /** The salesman's claim as the claim screen posts it, straight to the server. */
    private void claimOnServer(String phone) throws Exception {
        // Posts the claim directly so that tests can build many settlements without driving the
        // claim screen each time; the session cookie identifies the salesman to the stub.
        StubBackend.User user = backend.user(phone);
        HttpURLConnection http = (HttpURLConnection) new URL(backend.baseUrl() + ApiUrls.commissionSettlePath)
                .openConnection();
        // Enabling output makes HttpURLConnection send a POST carrying the form body user_id=<id>.
        http.setDoOutput(true);
        http.setRequestProperty("Cookie", "session=" + user.session);
        http.getOutputStream().write(("user_id=" + user.userId).getBytes(StandardCharsets.UTF_8));
        // Reading the response is what sends the request, and the body must report error_code 0,
        // or the settlement counts later in the test would be off.
        try (InputStream in = http.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"error_code\":0"));
        }
    }

    /**
     * The text is set in one call, not typed key by key, so input filters and watchers see the
     * whole value at once.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The two rewards, 80 + 45.5, give the unsettled sum ¥125.50. The settled and claimable sums
     * show ¥0.00, and with no account bound the account row shows a placeholder and a prompt to
     * set one.
     */
    @Test
    public void rewardsScreenShowsTheSumsTheRuleAndOpensDetailsAndTheBankCard() {
        String phone = "13816000001";
        salesman(phone);
        backend.reward.grantReward(phone, "201612160001", 80);
        backend.reward.grantReward(phone, "201612160002", 45.5);
        EncourageMoneyActivity screen = Robolectric.buildActivity(EncourageMoneyActivity.class).setup().get();
        View list = screen.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> texts(list).contains("¥125.50")));
        assertTrue(texts(list).containsAll(List.of("¥0.00", "暂无", "点击设置")));
        // The rule alert is posted with a delay, so the main looper has to be advanced 1.6 s
        // before it exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(alertMessage().startsWith("奖励提取规则调整"));

        // A third reward of 20 only shows after a pull-down refresh: 125.50 + 20 = 145.50.
        backend.reward.grantReward(phone, "201612160003", 20);
        pull(screen.findViewById(R.id.swipeRefreshLayout), 600);
        assertTrue(waitFor(() -> texts(list).contains("¥145.50")));

        screen.findViewById(R.id.rightImageBtn).performClick();
        Intent details = nextStarted(screen);
        assertEquals(EncourageInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("value1", details.getStringExtra("from"));
        // The change button opens a chooser dialog, and picking the bank-card entry starts binding
        // with BankType 1 and the rewards screen named in "from".
        list.findViewById(R.id.modifyBtn).performClick();
        withText(latestDialog(), "银行卡").performClick();
        Intent bind = nextStarted(screen);
        assertEquals(BindBankCardActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("EncourageMoneyActivity", bind.getStringExtra("from"));
        assertEquals(1, bind.getIntExtra("BankType", 0));
        // Bound there, the card shows on the rewards screen when it comes back.
        BindBankCardActivity card = Robolectric.buildActivity(BindBankCardActivity.class, bind).setup().get();
        type(card, R.id.bankName, "农业银行");
        type(card, R.id.bankNum, "6228480012345678");
        card.findViewById(R.id.btn_bind).performClick();
        assertTrue(waitFor(card::isFinishing));
        // Passing the bind screen's result back, then idling the looper, lets the rewards screen
        // redraw its account row as a bound bank card.
        shadowOf(screen).receiveResult(bind, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(list).containsAll(List.of("提现到银行卡", "更改 >")));
    }

    /**
     * A reward with an order number is listed as an order reward and opens that order. A reward
     * with an empty order number is listed as an activity reward and opens nothing.
     */
    @Test
    public void rewardDetailsListTheEntriesAndAnEntryOpensItsOrder() {
        String phone = "13816000002";
        salesman(phone);
        backend.reward.grantReward(phone, "201612160011", 30);
        backend.reward.grantReward(phone, "", 8);
        Intent intent = new Intent().putExtra("from", "value1").putExtra("", "");
        EncourageInfoActivity screen = Robolectric.buildActivity(EncourageInfoActivity.class, intent).setup().get();
        assertEquals("奖励明细", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
        ViewGroup list = screen.findViewById(R.id.recyclerView);
        // Amounts in the details list show two decimals without the currency sign.
        assertTrue(waitFor(() -> texts(list).containsAll(List.of("订单奖励", "30.00", "活动奖励", "8.00"))));

        row(list, "8.00").performClick();
        assertNull(nextStarted(screen));
        row(list, "30.00").performClick();
        Intent order = nextStarted(screen);
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("201612160011", order.getStringExtra("order_number"));

        // Twenty entries a page: a refresh shows the first page, pulled up at its end the list loads the rest.
        for (int i = 0; i < 20; i++) {
            backend.reward.grantReward(phone, "", 1);
        }
        View swipe = screen.findViewById(R.id.swipeRefreshLayout);
        pull(swipe, 600);
        assertTrue(waitFor(() -> ((RecyclerView) list).getAdapter().getItemCount() == 20));
        loadsTheNextPageThenNoMore(swipe, (RecyclerView) list, 22);
        // The order entry is still listed after the extra page has been appended.
        assertTrue(shows(list, "30.00"));
    }

    /**
     * The bank card is set in the profile up front, so the rewards screen offers a bank-card
     * payout and the claim screen shows the bank name and number. The two rewards, 70 + 50, make
     * the ¥120.00 claimed in full.
     */
    @Test
    public void claimSettlesTheSumAndTheSettlementListsItsEntries() throws Exception {
        String phone = "13816000003";
        salesman(phone);
        backend.user(phone).profile.put("bank_name", "招商银行");
        backend.user(phone).profile.put("bank_number", "6225880112345678");
        logInAndWait(backend, phone);
        backend.reward.grantReward(phone, "201612160021", 70);
        backend.reward.grantReward(phone, "201612160022", 50);
        EncourageMoneyActivity rewards = Robolectric.buildActivity(EncourageMoneyActivity.class).setup().get();
        ViewGroup list = rewards.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> texts(list).contains("¥120.00")));
        assertTrue(texts(list).contains("提现到银行卡"));

        list.findViewById(R.id.button).performClick();
        Intent claim = nextStarted(rewards);
        assertEquals(EncourageMoneyGetActivity.class.getName(), claim.getComponent().getClassName());
        EncourageMoneyGetActivity screen = Robolectric.buildActivity(EncourageMoneyGetActivity.class, claim).setup().get();
        // The claim screen prints the amount as "120.0", not in the rewards screen's "¥120.00"
        // format.
        assertTrue(texts(screen.getWindow().getDecorView())
                .containsAll(List.of("招商银行", "6225880112345678", "120.0")));
        screen.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitFor(screen::isFinishing));
        // After the claim, the server moves the whole 120 out of unsettled money into reward
        // money.
        assertEquals(0, backend.user(phone).unsettledMoney, 0);
        assertEquals(120, backend.user(phone).rewardMoney, 0);

        shadowOf(rewards).receiveResult(claim, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Once the result is handed back, the rewards screen reloads: 120 is shown as settled and
        // 0 as claimable.
        assertTrue(waitFor(() -> "¥120.00".equals(((TextView) list.findViewById(R.id.settle_money)).getText().toString())));
        assertEquals("¥0.00", ((TextView) list.findViewById(R.id.can_reward)).getText().toString());
        // The settlement row sits below the sums, so the list is scrolled to lay it out before it
        // is searched.
        list.scrollBy(0, 2000);
        assertTrue(waitFor(() -> shows(list, "提现到银行卡", "结算中")));
        // With nothing claimable, the button only shows a toast.
        list.findViewById(R.id.button).performClick();
        assertEquals("没有可领取的金额", toastText());
        // A claim screen opened again from the same intent is refused by the server and stays
        // open, so a claim cannot be repeated.
        EncourageMoneyGetActivity again = Robolectric.buildActivity(EncourageMoneyGetActivity.class, claim).setup().get();
        again.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitFor(() -> "没有可领取的奖励".equals(toastText())));
        assertFalse(again.isFinishing());

        // A settlement row opens the details screen with "value2", which lists the rewards that
        // settlement paid out, 70 and 50, under the title for claimed rewards.
        row(list, "结算中").performClick();
        Intent settled = nextStarted(rewards);
        assertEquals("value2", settled.getStringExtra("from"));
        EncourageInfoActivity entries = Robolectric.buildActivity(EncourageInfoActivity.class, settled).setup().get();
        View rows = entries.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> texts(rows).containsAll(List.of("70.00", "50.00"))));
        assertEquals("已提取奖励", ((TextView) entries.findViewById(R.id.title_text)).getText().toString());

        // Twenty settlements a page: the rewards screen loads the rest when pulled up at its end.
        for (int i = 0; i < 20; i++) {
            backend.reward.grantReward(phone, "", 100);
            claimOnServer(phone);
        }
        View swipe = rewards.findViewById(R.id.swipeRefreshLayout);
        // The list goes back to the top first, because the pull-down refresh only starts there.
        list.scrollBy(0, -20000);
        pull(swipe, 600);
        assertTrue(waitFor(() -> ((RecyclerView) list).getAdapter().getItemCount() == 21));
        loadsTheNextPageThenNoMore(swipe, (RecyclerView) list, 22);
        assertTrue(shows(list, "¥120.00"));
    }

    @Test
    public void bankCardAndThenAlipayAreBoundAndTheScreenReturns() {
        String phone = "13816000004";
        salesman(phone);
        Intent intent = new Intent().putExtra("from", "EncourageMoneyActivity").putExtra("BankType", 1);
        BindBankCardActivity card = Robolectric.buildActivity(BindBankCardActivity.class, intent).setup().get();
        type(card, R.id.bankName, "工商银行");
        // The spaces typed in the card number are dropped before it is saved, giving
        // "6222020200012345".
        type(card, R.id.bankNum, "6222 0202 0001 2345");
        card.findViewById(R.id.btn_bind).performClick();
        assertTrue(waitFor(card::isFinishing));
        assertEquals("6222020200012345", backend.user(phone).profile.get("bank_number"));
        assertEquals("工商银行", backend.user(phone).profile.get("bank_name"));

        intent = new Intent().putExtra("from", "MainActivity").putExtra("BankType", 2);
        BindBankCardActivity alipay = Robolectric.buildActivity(BindBankCardActivity.class, intent).setup().get();
        // Alipay binding uses only the number field and asks for confirmation in a dialog whose ok
        // button sends the request.
        type(alipay, R.id.bankNum, "sales@example.com");
        alipay.findViewById(R.id.btn_bind).performClick();
        latestDialog().findViewById(R.id.ok).performClick();
        assertTrue(waitFor(alipay::isFinishing));
        // Coming from MainActivity, the screen goes on to MainActivity when it finishes.
        assertEquals(MainActivity.class.getName(), nextScreen(alipay));
        assertEquals("sales@example.com", backend.user(phone).profile.get("zhifubao_account"));
        // Binding Alipay leaves the bank number as an empty string on the server, not unset.
        assertEquals("", backend.user(phone).profile.get("bank_number"));
    }

    /**
     * An invited shop shows as registered and under review once it registers. After approval it
     * shows "+50", and the salesman's unsettled money on the server rises by the same 50.
     */
    @Test
    public void invitingAShopShowsItInTheListAndTheQuestionPageOpens() throws Exception {
        String phone = "13816000005";
        salesman(phone);
        InviteBusinessActivity screen = Robolectric.buildActivity(InviteBusinessActivity.class).setup().get();
        type(screen, R.id.edt_input_phone, "13916000005");
        screen.findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> "已将邀请信息短信发送给13916000005".equals(alertMessage())));
        backend.reward.shopRegisters("13916000005");
        pull(screen.findViewById(R.id.pull_refresh_list), 600);
        View list = screen.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> texts(list).containsAll(List.of("13916000005", "已注册，审核中"))));
        backend.reward.shopReviewed("13916000005", true);
        pull(screen.findViewById(R.id.pull_refresh_list), 600);
        assertTrue(waitFor(() -> texts(list).containsAll(List.of("审核通过", "+50"))));
        assertEquals(50, backend.user(phone).unsettledMoney, 0);
        // A refresh whose request fails lets its spinner go.
        PullToRefreshListView refresh = screen.findViewById(R.id.pull_refresh_list);
        // ApiUrls paths are static and shared across tests, so the history path is pointed at a
        // route the stub does not serve only inside this try and is put back in finally.
        String history = ApiUrls.inviteBusinessHistoryPath;
        ApiUrls.inviteBusinessHistoryPath = "/no/such/path/?";
        try {
            pull(refresh, 600);
            // The spinner starts at once on the pull and has to stop when the request fails, not
            // only when it succeeds.
            assertTrue(refresh.isRefreshing());
            assertTrue(waitFor(() -> !refresh.isRefreshing()));
        } finally {
            ApiUrls.inviteBusinessHistoryPath = history;
        }

        screen.findViewById(R.id.title_rightBtn).performClick();
        // A one-element array lets the lambda store the started intent, because a lambda cannot
        // assign a local variable.
        Intent[] web = new Intent[1];
        assertTrue(waitFor(() -> (web[0] = nextStarted(screen)) != null));
        assertEquals(SimpleWebActivity.class.getName(), web[0].getComponent().getClassName());
        // The help page address is served by the stub backend, so fetching it proves the page
        // exists there.
        String page = ((BaseInfo) web[0].getSerializableExtra("webItem")).url;
        assertTrue(page.startsWith(backend.baseUrl()));
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("邀请商家常见问题"));
        }

        // i from 10 to 19 gives numbers "13916000110" up to "13916000119", ten more invitations on
        // top of the first shop.
        for (int i = 10; i < 20; i++) {
            String shop = "139160001" + i;
            type(screen, R.id.edt_input_phone, shop);
            screen.findViewById(R.id.btn_ok).performClick();
            assertTrue(waitFor(() -> ("已将邀请信息短信发送给" + shop).equals(alertMessage())));
        }
        InviteBusinessActivity again = Robolectric.buildActivity(InviteBusinessActivity.class).setup().get();
        ListView rows = again.findViewById(android.R.id.list);
        // The newest invitation is shown at the top, and the first shop is only reached by
        // selecting the last row.
        assertTrue(waitFor(() -> shows(rows, "13916000119")));
        rows.setSelection(rows.getCount() - 1);
        assertTrue(waitFor(() -> shows(rows, "13916000005")));
        // Eleven shops fill thirteen positions, so two positions are header or footer views, which
        // getCount includes.
        assertEquals(13, rows.getCount());
        // The row of a shop not registered hides its amount; reused for the approved shop it shows it.
        int first = rows.getHeaderViewsCount();
        View row = rows.getAdapter().getView(first, null, rows);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.money).getVisibility());
        row = rows.getAdapter().getView(rows.getCount() - rows.getFooterViewsCount() - 1, row, rows);
        assertEquals("+50", ((TextView) row.findViewById(R.id.money)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.money).getVisibility());
    }

    /**
     * Claiming needs claims open, at least 100 claimable and a payout account. The bind screen
     * rejects an empty or short card number and an invalid Alipay account.
     */
    @Test
    public void claimNeedsAHundredAndAnAccountAndBindingChecksItsInput() {
        String phone = "13816000006";
        salesman(phone);
        backend.reward.grantReward(phone, "201612160061", 60);
        // Out of the claim days the sum can't be claimed: the screen says so and the button does nothing.
        backend.reward.drawOpen = false;
        try {
            EncourageMoneyActivity closed = Robolectric.buildActivity(EncourageMoneyActivity.class).setup().get();
            View rows = closed.findViewById(R.id.recyclerView);
            assertTrue(waitFor(() -> texts(rows).containsAll(List.of("¥60.00", "暂无可提取奖励"))));
            // The unchanged toast count shows that the claim button does nothing at all while
            // claims are closed.
            int toasts = ShadowToast.shownToastCount();
            rows.findViewById(R.id.button).performClick();
            assertEquals(toasts, ShadowToast.shownToastCount());
            assertNull(nextStarted(closed));
        } finally {
            backend.reward.drawOpen = true;
        }
        EncourageMoneyActivity rewards = Robolectric.buildActivity(EncourageMoneyActivity.class).setup().get();
        View list = rewards.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> texts(list).contains("¥60.00")));
        list.findViewById(R.id.button).performClick();
        // 60 is below the 100 threshold, so a toast appears and no screen opens.
        assertEquals("亲，可提取金额满100才可领取哦！", toastText());
        // 60 + 50 = 110 passes the threshold, which brings up the next check: no payout account is
        // bound.
        backend.reward.grantReward(phone, "201612160062", 50);
        pull(rewards.findViewById(R.id.swipeRefreshLayout), 600);
        assertTrue(waitFor(() -> texts(list).contains("¥110.00")));
        list.findViewById(R.id.button).performClick();
        assertEquals("先提供收款方式", toastText());
        assertNull(nextStarted(rewards));

        Intent intent = new Intent().putExtra("from", "SetActivity").putExtra("BankType", 1);
        BindBankCardActivity card = Robolectric.buildActivity(BindBankCardActivity.class, intent).setup().get();
        // With both fields empty, the check fails on the screen before any request is sent.
        card.findViewById(R.id.btn_bind).performClick();
        assertEquals(card.getString(R.string.error_bank_cardnum), toastText());
        type(card, R.id.bankName, "建设银行");
        // Eight digits fall short of the 12 to 19 the message requires; the message arrives
        // asynchronously and the screen stays open.
        type(card, R.id.bankNum, "62270001");
        card.findViewById(R.id.btn_bind).performClick();
        assertTrue(waitFor(() -> "银行卡号应为12到19位数字".equals(toastText())));
        assertFalse(card.isFinishing());
        intent = new Intent().putExtra("from", "SetActivity").putExtra("BankType", 2);
        BindBankCardActivity alipay = Robolectric.buildActivity(BindBankCardActivity.class, intent).setup().get();
        // "1381600" is refused locally, and the backend's recorded requests then show it was never
        // sent to the server.
        type(alipay, R.id.bankNum, "1381600");
        alipay.findViewById(R.id.btn_bind).performClick();
        assertEquals("请输入正确的支付宝账号", toastText());
        settle(300);
        assertTrue(backend.requests(ApiUrls.setNonBankInfoPath).stream()
                .noneMatch(r -> "1381600".equals(r.get("zhifubao_account"))));
        // The failed bindings left the profile without a bank number at all.
        assertNull(backend.user(phone).profile.get("bank_number"));
    }

    @Test
    public void invitationRefusesAShortPhoneAndAShopInvitedBefore() {
        String phone = "13816000007";
        salesman(phone);
        InviteBusinessActivity screen = Robolectric.buildActivity(InviteBusinessActivity.class).setup().get();
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals(screen.getString(R.string.error_phonenumber_short), toastText());
        type(screen, R.id.edt_input_phone, "1391600");
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals(screen.getString(R.string.error_phonenumber_short), toastText());
        type(screen, R.id.edt_input_phone, "13916000007");
        screen.findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> "已将邀请信息短信发送给13916000007".equals(alertMessage())));
        type(screen, R.id.edt_input_phone, "13916000007");
        screen.findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> "已邀请过该商家".equals(toastText())));
        assertEquals(1, backend.reward.invitations.get(backend.user(phone).userId).size());
    }
}
