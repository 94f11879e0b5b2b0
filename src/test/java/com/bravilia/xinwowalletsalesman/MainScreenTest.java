/*
 * Drives MainActivity under Robolectric against the stub backend: each test prepares a salesman
 * account, seeds backend state such as shops, orders, inquiries, square entries or the start-up
 * ad, then opens the main screen with or without a "tab" extra. It then checks what the four tab
 * fragments render and which intents their taps start. Tab fragments are found by the tags "tab0"
 * to "tab3" and switched through the TabHost, with the main looper idled so fragment transactions
 * finish before any assertion. Background loads are awaited with waitFor, and started screens are
 * read with nextStarted or nextScreen. Tests also write the app's preference files directly, using
 * the values other screens would store.
 */
package com.bravilia.xinwowalletsalesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.activity.AboutActivity;
import com.bravilia.xinwowalletsalesman.activity.BindBankCardActivity;
import com.bravilia.xinwowalletsalesman.activity.CustomServiceActivity;
import com.bravilia.xinwowalletsalesman.activity.HomeFragment;
import com.bravilia.xinwowalletsalesman.activity.LoginActivity;
import com.bravilia.xinwowalletsalesman.activity.MainActivity;
import com.bravilia.xinwowalletsalesman.activity.MessageActivity;
import com.bravilia.xinwowalletsalesman.activity.ParityChatTabFragment;
import com.bravilia.xinwowalletsalesman.activity.SplashActivity;
import com.bravilia.xinwowalletsalesman.activity.askprice.ChatListActivity;
import com.bravilia.xinwowalletsalesman.activity.askprice.MyShopGoodsActivity;
import com.bravilia.xinwowalletsalesman.activity.askprice.ParityInfoListActivity;
import com.bravilia.xinwowalletsalesman.activity.encouragemoney.EncourageMoneyActivity;
import com.bravilia.xinwowalletsalesman.activity.invateb.InviteBusinessActivity;
import com.bravilia.xinwowalletsalesman.model.CustomerMessage;
import com.bravilia.xinwowalletsalesman.activity.order.CreateOrderActivity;
import com.bravilia.xinwowalletsalesman.activity.shop.SalesListActivity;
import com.bravilia.xinwowalletsalesman.activity.shop.ShopBillActivity;
import com.bravilia.xinwowalletsalesman.activity.user.ComplaintActivity;
import com.bravilia.xinwowalletsalesman.activity.user.PromoteActivity;
import com.bravilia.xinwowalletsalesman.activity.user.SalesActivity;
import com.bravilia.xinwowalletsalesman.activity.user.UserBespeakActivity;
import com.bravilia.xinwowalletsalesman.activity.web.SquareWebActivity;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.model.BaseInfo;
import com.bravilia.xinwowalletsalesman.photopicker.PhotoPagerActivity;
import com.bravilia.xinwowalletsalesman.view.Tab4;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubbackend.MainScreenEndpoints;
import stubbackend.StubBackend;

/** The main screen and its four tabs against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends TestSupport {

    /**
     * One backend per test instance, taken from TestSupport; tests seed its fields (shop, order,
     * main, adImage, adUrl) before opening the screen that loads them.
     */
    private final StubBackend backend = backend();

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences userPrefs() {
        // The preference file the tests write PrefKeys values into (category, bank card, payment
        // account, unread flag), expecting the main screen and its tabs to read the same file.
        return app().getSharedPreferences("braviliaUser", Context.MODE_PRIVATE);
    }

    /** Opens the main screen as a push or ShopCategoryActivity does: with "tab", or as login does: without. */
    private static ActivityController<MainActivity> main(Integer tab) {
        Intent intent = new Intent(app(), MainActivity.class);
        // A null tab means no extra at all, which differs from tab 0: a new intent without "tab"
        // keeps the current tab, as rulesOfTheHomeAndTheTabExtra checks.
        if (tab != null) {
            intent.putExtra("tab", tab);
        }
        // setup() takes the activity through create, start, resume and visible, so the initial
        // tab's fragment exists once this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static TabHost tabs(MainActivity main) {
        return main.findViewById(android.R.id.tabhost);
    }

    /** A tap on a tab (Robolectric's TabHost shadow draws no indicators to tap). */
    private static void tapTab(MainActivity main, int index) {
        tabs(main).setCurrentTab(index);
        // Idling the main looper runs the fragment transaction posted by the tab change, so
        // visibility and getView are current right after the call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment fragment(MainActivity main, int index) {
        // Returns null for a tab that has never been shown, because its fragment is only added on
        // first show; a screen opened on tab 1 has no "tab0" fragment.
        return main.getSupportFragmentManager().findFragmentByTag("tab" + index);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field inherited from a
        // superclass throws NoSuchFieldException here.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Depth-first search in child order that returns the first TextView, buttons included, whose
     * whole text equals the given string, or null when none matches; callers rely on each searched
     * label being unique.
     */
    private static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void opensOnTheTabItsExtraNamesAndSwitchingKeepsEachFragment() {
        // Each test uses its own phone number so accounts and backend records from different tests
        // do not mix.
        salesman("13851100001");
        ActivityController<MainActivity> controller = main(null);
        MainActivity main = controller.get();
        assertEquals(0, tabs(main).getCurrentTab());
        Fragment home = fragment(main, 0);
        assertTrue(home instanceof HomeFragment && home.isVisible());
        View homeView = home.getView();

        // newIntent goes to the running activity's onNewIntent rather than starting a second
        // activity; the idle lets the resulting tab switch finish.
        controller.newIntent(new Intent(app(), MainActivity.class).putExtra("tab", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tabs(main).getCurrentTab());
        assertTrue(fragment(main, 2) instanceof SalesActivity && fragment(main, 2).isVisible());
        // Switching tabs hides the previous fragment instead of removing it, so home is still
        // attached, only hidden.
        assertTrue(home.isHidden());

        tapTab(main, 0);
        assertSame(home, fragment(main, 0));
        // The same view object proves that returning to the tab neither recreated the fragment nor
        // rebuilt its view.
        assertSame(homeView, home.getView());
        assertTrue(home.isVisible() && fragment(main, 2).isHidden());

        // A second main screen opened straight on tab 1 creates only that tab's fragment; tab 0
        // stays absent until it is first shown.
        MainActivity onTab1 = main(1).get();
        assertEquals(1, tabs(onTab1).getCurrentTab());
        assertTrue(fragment(onTab1, 1) instanceof ParityChatTabFragment);
        assertNull(fragment(onTab1, 0));
    }

    @Test
    public void homeShowsTheFiguresTheBackendComputesRefreshesAndOpensItsScreens() throws Exception {
        String phone = "13851100002";
        StubBackend.User user = salesman(phone);
        int shop = backend.shop.openShop(phone, "阳光家居", "欧派").id;
        // Three members join the shop, so the expected staff figure of 4 is the owner plus these
        // three.
        for (String member : new String[] {"13851100012", "13851100022", "13851100032"}) {
            backend.shop.joinShop(salesman(member).phone, shop);
        }
        user.profile.put("logo", backend.baseUrl() + "/logo.png");
        logInAndWait(backend, phone);
        // Set after logging in, so the figure the home tab shows comes from the load it makes when
        // opened, not from login data.
        user.goods = 3;
        for (String sales : new String[] {phone, "13851100012"}) {
            // Both orders carry the shop key "shop" plus the shop's id and state 2; with two of
            // them the home tab is expected to show 2 orders.
            backend.order.orders.put(sales, new JSONObject().put("sales", sales).put("shop_key", "shop" + shop).put("state", 2));
        }

        MainActivity main = main(null).get();
        View home = fragment(main, 0).getView();
        // The three figures load in the background, so the assertion polls until all of them match
        // at once.
        assertTrue(waitFor(() -> "3".equals(text(home, R.id.goodsNumText))
                && "2".equals(text(home, R.id.orderNumText)) && "4".equals(text(home, R.id.salesNumText))));
        assertEquals("阳光家居", text(home, R.id.shopNameText));
        assertEquals("主营品牌:欧派", text(home, R.id.shopBrandText));

        user.goods = 5;
        // Leaving the tab and coming back makes home load again, which is how the new goods count
        // of 5 reaches the view.
        tapTab(main, 1);
        tapTab(main, 0);
        assertTrue(waitFor(() -> "5".equals(text(home, R.id.goodsNumText))));

        home.findViewById(R.id.goodsLayout).performClick();
        Intent goods = nextStarted(main);
        assertEquals(MyShopGoodsActivity.class.getName(), goods.getComponent().getClassName());
        // The "from" extra tells the goods screen that home opened it.
        assertEquals("HomeFragment", goods.getStringExtra("from"));
        home.findViewById(R.id.orderLayout).performClick();
        assertEquals(ShopBillActivity.class.getName(), nextScreen(main));
        home.findViewById(R.id.salesLayout).performClick();
        assertEquals(SalesListActivity.class.getName(), nextScreen(main));
        home.findViewById(R.id.shopLayout).performClick();
        // The shop entry passes the shop id as a string in "shop_number", not as an int.
        assertEquals(String.valueOf(shop), nextStarted(main).getStringExtra("shop_number"));
        home.findViewById(R.id.shopIconImage).performClick();
        Intent photos = nextStarted(main);
        assertEquals(PhotoPagerActivity.class.getName(), photos.getComponent().getClassName());
        // The shop icon opens the pager on a one-element list holding the logo URL set in the
        // profile.
        assertEquals(backend.baseUrl() + "/logo.png", photos.getStringArrayListExtra("photos").get(0));
        home.findViewById(R.id.payLayout1).performClick();
        Intent order = nextStarted(main);
        assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
        // For this cooperating shop the first entry starts an order with pay_type 2 and the second
        // with pay_type 0; the default of -1 would show a missing extra.
        assertEquals(2, order.getIntExtra("pay_type", -1));
        home.findViewById(R.id.payLayout2).performClick();
        assertEquals(0, nextStarted(main).getIntExtra("pay_type", -1));
        home.findViewById(R.id.payLayout3).performClick();
        assertEquals(UserBespeakActivity.class.getName(), nextScreen(main));
        home.findViewById(R.id.payLayout4).performClick();
        Intent web = nextStarted(main);
        assertEquals(SquareWebActivity.class.getName(), web.getComponent().getClassName());
        // The fourth entry opens the web screen on the "申请开通" page, carried as a serialized
        // BaseInfo in "webItem".
        assertEquals("申请开通", ((BaseInfo) web.getSerializableExtra("webItem")).title);
    }

    @Test
    public void inquiriesTabListsReloadsPagesAndOpensTheChats() {
        String phone = "13851100003";
        salesman(phone);
        backend.main.customerAsks(phone, "13912340001", "沙发", "这款沙发多少钱？");
        MainActivity main = main(1).get();
        ParityChatTabFragment tab = (ParityChatTabFragment) fragment(main, 1);
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        // The first load is asynchronous; the extra idle afterwards lets the RecyclerView lay out
        // its rows so getChildAt(0) exists.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        shadowOf(Looper.getMainLooper()).idle();
        // The customer's number is masked in the middle: "13912340001" is shown as "139****0001".
        assertEquals("顾客139****0001求购沙发", text(list.getChildAt(0), R.id.title));

        backend.main.customerAsks(phone, "13912340002", "衣柜", "衣柜有货吗？");
        // A pull down (true) reloads from the start and picks up the second inquiry.
        pull(tab.getView().findViewById(R.id.swipeRefreshLayout), true);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));

        // With a category saved (as ShopCategoryActivity does), a pull up loads the next 20.
        userPrefs().edit().putString(PrefKeys.categoryKey, "1").commit();
        // Adds 23 inquiries to the 2 already there, 25 in all; the numbers run from "13912341010"
        // to "13912341032".
        for (int i = 0; i < 23; i++) {
            backend.main.customerAsks(phone, "139123410" + (10 + i), "餐桌", "第" + i + "张");
        }
        // Leaving the tab and returning reloads it with the saved category, and the first page
        // holds at most 20 rows.
        tapTab(main, 0);
        tapTab(main, 1);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 20));
        // The list has to be scrolled to its last loaded row before a pull up loads more.
        list.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();
        pull(tab.getView().findViewById(R.id.swipeRefreshLayout), false);
        // 25 is the first page of 20 plus the remaining 5.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 25));
        StubBackend.Request last = backend.requests(ApiUrls.inquiryListPath).get(
                backend.requests(ApiUrls.inquiryListPath).size() - 1);
        // The paging request's "start" is the number of rows already loaded, 20 here.
        assertEquals("20", last.get("start"));

        tab.getView().findViewById(R.id.rightImageBtn).performClick();
        assertEquals(ChatListActivity.class.getName(), nextScreen(main));
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        CustomerMessage inquiry = (CustomerMessage) nextStarted(main)
                .getSerializableExtra(ParityInfoListActivity.EXTRA_DATA_ENTITY);
        // The row at adapter position 0 is expected to be the backend's entry at index 24, the
        // last of the 25 inquiries added.
        assertEquals(backend.main.inquiries(phone).get(24).id, inquiry.id);
    }

    @Test
    public void squareTabShowsBannersAndItemsAndATapOpensTheItem() {
        salesman("13851100004");
        // The true flag publishes a banner with an image; the second entry below is a plain item
        // with no image.
        MainScreenEndpoints.SquareEntry banner = backend.main.publish(true, "春季大促", "全场八折",
                "http://square.example/spring", backend.baseUrl() + "/spring.png");
        backend.main.publish(false, "新品上市", "", "http://square.example/new", "");
        MainActivity main = main(2).get();
        RecyclerView list = fragment(main, 2).getView().findViewById(R.id.recyclerView);
        // The adapter is only set once the load returns, so the null check must come before any
        // count is read.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two rows: row 0 holds the banner carousel and row 1 the single item.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("新品上市", text(list.getChildAt(1), R.id.desc));

        list.getChildAt(1).performClick();
        BaseInfo item = (BaseInfo) nextStarted(main).getSerializableExtra("webItem");
        assertEquals("http://square.example/new", item.url);
        // The item's own title arrives in the BaseInfo content field, not in title.
        assertEquals("新品上市", item.content);

        ViewGroup cycle = list.getChildAt(0).findViewById(R.id.mMaticCycleView);
        // Tapping the carousel's second child opens the banner's page with its url, title and
        // content.
        cycle.getChildAt(1).performClick();
        Intent web = nextStarted(main);
        assertEquals(SquareWebActivity.class.getName(), web.getComponent().getClassName());
        item = (BaseInfo) web.getSerializableExtra("webItem");
        assertEquals(banner.url, item.url);
        assertEquals("春季大促", item.title);
        assertEquals("全场八折", item.content);
    }

    @Test
    public void tab4ShowsTheAccountRefreshesAndOpensItsScreens() {
        StubBackend.User user = salesman("13851100005");
        MainActivity main = main(3).get();
        Tab4 tab = (Tab4) fragment(main, 3);
        View root = tab.getView();
        // With no card or payment account stored, the payment row shows "设置收款方式".
        assertEquals("设置收款方式", text(root, R.id.tv_my_name));
        assertTrue(text(root, R.id.txt_version_num).startsWith("V"));

        // What BindBankCardActivity stores once a card is bound.
        userPrefs().edit().putString(PrefKeys.bankNameKey, "招商银行")
                .putString(PrefKeys.bankNumberKey, "6225880012345678").commit();
        // refreshData rereads the preferences; without this call the row keeps its earlier text.
        tab.refreshData();
        assertEquals("转入银行卡", text(root, R.id.tv_my_name));
        // Only the last four digits of the card number are shown: "6225880012345678" ends in
        // "5678".
        assertEquals("招商银行 尾号是5678", text(root, R.id.tv_my_phone));

        root.findViewById(R.id.Layout_about).performClick();
        assertEquals(AboutActivity.class.getName(), nextScreen(main));
        root.findViewById(R.id.layout_payment_method).performClick();
        // The payment row opens a dialog; choosing this option by its text starts the bind screen.
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付宝").performClick();
        Intent bind = nextStarted(main);
        assertEquals(BindBankCardActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("MainActivity", bind.getStringExtra("from"));
        // The default of 0 would mean a missing extra; 2 is the type this option passes.
        assertEquals(2, bind.getIntExtra("BankType", 0));

        // The version row asks the backend; with nothing newer the user is told so.
        root.findViewById(R.id.Layout_versions).performClick();
        // The check is asynchronous, so the test polls for an alert whose message reads "已经是最新版本".
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "已经是最新版本".equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
        // Logging out ends the session on the backend and shows login.
        root.findViewById(R.id.exit_login).performClick();
        // The logout asks for confirmation first; only the positive button ends the session.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(waitFor(() -> LoginActivity.class.getName().equals(nextScreen(main))));
        // The session is null on the stub backend's user, so logging out reached the backend and
        // not only local state.
        assertNull(user.session);
    }

    @Test
    public void tab4RowsOpenMessagesRewardsInvitationsPromoterHelpAndComplaints() {
        salesman("13851100010");
        MainActivity main = main(null).get();
        tapTab(main, 3);
        View root = fragment(main, 3).getView();
        // The two arrays are index-aligned: the row text at i must open the screen class at i.
        String[] rows = {"消息中心", "我的奖励", "邀请商家", "我的推广人", "客服中心", "投诉"};
        Class<?>[] screens = {MessageActivity.class, EncourageMoneyActivity.class, InviteBusinessActivity.class,
                PromoteActivity.class, CustomServiceActivity.class, ComplaintActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // viewWithText takes the first match, so each row text must occur only once in the
            // tab.
            viewWithText(root, rows[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen(main));
        }
    }

    @Test
    public void startUpAdShowsWithItsCountdownClosesItselfAndATapOpensIt() {
        String phone = "13851100006";
        salesman(phone);
        app().getSharedPreferences("bravilia", Context.MODE_PRIVATE).edit()
                .putBoolean("first_user_215", false).commit();
        try {
            // The splash fetches this ad from the backend and stores it under "ad_content" in the
            // "bravilia" preferences, which the main screen reads later.
            backend.adImage = backend.baseUrl() + "/ad1.png";
            backend.adUrl = "http://ad.example/one";
            Robolectric.buildActivity(SplashActivity.class).setup();
            assertTrue(waitFor(() -> app().getSharedPreferences("bravilia", Context.MODE_PRIVATE)
                    .getString("ad_content", "").contains("ad1.png")));
            MainActivity main = main(null).get();
            Dialog ad = ShadowDialog.getLatestDialog();
            assertTrue(ad.isShowing());
            // After 1100 ms the countdown label reads "剩余6秒"; after 7 more seconds, about 8.1 s in
            // all, the dialog has closed itself.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            assertEquals("剩余6秒", text(ad.getWindow().getDecorView(), R.id.tv_ad_count));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            assertFalse(ad.isShowing());
            // Drains every intent started so far: closing by itself must not open the ad's web
            // page.
            for (Intent next; (next = nextStarted(main)) != null; ) {
                assertFalse(SquareWebActivity.class.getName().equals(next.getComponent().getClassName()));
            }
            // Seen once: the next start of the main screen shows no ad.
            main(null);
            assertSame(ad, ShadowDialog.getLatestDialog());

            // New ad content under "ad_content" makes the main screen show the ad again.
            backend.adImage = backend.baseUrl() + "/ad2.png";
            backend.adUrl = "http://ad.example/two";
            Robolectric.buildActivity(SplashActivity.class).setup();
            assertTrue(waitFor(() -> app().getSharedPreferences("bravilia", Context.MODE_PRIVATE)
                    .getString("ad_content", "").contains("ad2.png")));
            MainActivity again = main(null).get();
            Dialog second = ShadowDialog.getLatestDialog();
            // Clears intents left over from earlier starts so nextStarted returns the one the tap
            // starts.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            // Tapping the ad image closes the dialog and opens the web screen on the ad's url.
            second.findViewById(R.id.iv_ad_img).performClick();
            assertFalse(second.isShowing());
            Intent web = nextStarted(again);
            assertEquals(SquareWebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("http://ad.example/two", ((BaseInfo) web.getSerializableExtra("webItem")).url);
        } finally {
            // Restores the backend's ad fields even when an assertion fails, so later tests run
            // without an ad.
            backend.adImage = null;
            backend.adUrl = "";
        }
    }

    @Test
    public void pushAliasIsUploadedOnceAndBroadcastsUpdateTheTabs() throws Exception {
        String phone = "13851100007";
        StubBackend.User user = salesman(phone);
        ActivityController<MainActivity> controller = main(null);
        MainActivity main = controller.get();
        // The alias upload runs in the background; exactly one push info is expected, with
        // "jpush_alias" equal to the user id.
        assertTrue(waitFor(() -> user.pushInfos.size() == 1));
        assertEquals(user.userId, user.pushInfos.get(0).get("jpush_alias"));
        // Reads the static "alias" field of JPushInterface to confirm the alias was also set on
        // the push client.
        java.lang.reflect.Field alias = cn.jpush.android.api.JPushInterface.class.getDeclaredField("alias");
        alias.setAccessible(true);
        assertEquals(user.userId, alias.get(null));
        tapTab(main, 3);
        tapTab(main, 0);
        // Tab switches and a full recreate must not upload the alias again; after a 300 ms settle
        // the count is still 1.
        controller.recreate();
        main = controller.get();
        settle(300);
        assertEquals(1, user.pushInfos.size());

        // A customer's inquiry pushed: the inquiries tab gets its dot, which goes once it is shown.
        userPrefs().edit().putBoolean("parity_un_read", true).commit();
        // A notice broadcast with sub_type 1 plus the unread flag set to true makes the main
        // screen show the inquiries tab's dot.
        app().sendBroadcast(new Intent(PrefKeys.noticeAction).putExtra("sub_type", 1));
        shadowOf(Looper.getMainLooper()).idle();
        // The dot is a private field of the activity, so it is read by reflection.
        View chatDot = (View) field(main, "redNotifyIcon");
        assertEquals(View.VISIBLE, chatDot.getVisibility());
        tapTab(main, 1);
        // The default of true means false here was actually written when tab 1 was shown, clearing
        // the unread flag.
        assertFalse(userPrefs().getBoolean("parity_un_read", true));
        assertEquals(View.GONE, chatDot.getVisibility());

        tapTab(main, 3);
        userPrefs().edit().putString(PrefKeys.zhifubaoAccountKey, "13812345678").commit();
        // The award broadcast makes tab 3 reread its preferences; with a payment account stored,
        // its row reads "转入支付宝".
        app().sendBroadcast(new Intent(PrefKeys.awardAction));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("转入支付宝", text(fragment(main, 3).getView(), R.id.tv_my_name));
    }

    @Test
    public void rulesOfTheHomeAndTheTabExtra() {
        salesman("13851100008");
        ActivityController<MainActivity> controller = main(null);
        MainActivity main = controller.get();
        View home = fragment(main, 0).getView();
        // A new salesman: no figure is missing from the reply, so none shows -1.
        assertTrue(waitFor(() -> backend.requests(ApiUrls.commonStatPath).size() > 0
                && "0".equals(text(home, R.id.orderNumText))));
        assertEquals("0", text(home, R.id.goodsNumText));
        assertEquals("0", text(home, R.id.salesNumText));
        // Not cooperating: the entries read "开通" and lead to the apply page; no shop, no shop screen.
        assertEquals("开通", text(home, R.id.textBtn3));
        assertEquals("信用卡分期", text(home, R.id.title2));
        home.findViewById(R.id.payLayout1).performClick();
        // Not cooperating, the first entry starts an order with pay_type 0, where a cooperating
        // shop gets 2.
        assertEquals(0, nextStarted(main).getIntExtra("pay_type", -1));
        home.findViewById(R.id.payLayout2).performClick();
        assertEquals("申请开通", ((BaseInfo) nextStarted(main).getSerializableExtra("webItem")).title);
        home.findViewById(R.id.shopLayout).performClick();
        // With no shop, tapping the shop entry starts nothing, so nextStarted returns null.
        assertNull(nextStarted(main));

        // A new intent without "tab" keeps the tab; one out of range opens the first.
        controller.newIntent(new Intent(app(), MainActivity.class).putExtra("tab", 3));
        // The first intent moves to tab 3; the second has no "tab" and leaves it there.
        controller.newIntent(new Intent(app(), MainActivity.class));
        assertEquals(3, tabs(main).getCurrentTab());
        // 9 is past the last tab index of 3, so the screen falls back to tab 0.
        controller.newIntent(new Intent(app(), MainActivity.class).putExtra("tab", 9));
        assertEquals(0, tabs(main).getCurrentTab());
    }

    @Test
    public void rulesOfTheInquiryListAndALostSession() {
        String phone = "13851100009";
        salesman(phone);
        MainScreenEndpoints.Inquiry old = backend.main.customerAsks(phone, "12912340003", "灯具", "还在吗？");
        // Moves the inquiry four days back, 4 * 24 * 3600 = 345600 seconds, so createTime is
        // counted in seconds.
        old.createTime -= 4 * 24 * 3600;
        // The login screens of salesman() are gone, as after a new start of the app.
        com.bravilia.xinwowalletsalesman.global.MyApplication.getInstance().clearActivities();
        MainActivity main = main(1).get();
        ParityChatTabFragment tab = (ParityChatTabFragment) fragment(main, 1);
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        shadowOf(Looper.getMainLooper()).idle();
        // Older than three days: the inquiry has ended; a number starting with 12 shows as 13.
        assertEquals("比价结束", text(list.getChildAt(0), R.id.sent));
        // "12912340003" is shown as "139****0003": the leading "12" becomes "13" before the middle
        // four digits are masked.
        assertEquals("顾客139****0003求购灯具", text(list.getChildAt(0), R.id.title));

        // Without a category, a pull up asks for nothing.
        int asked = backend.requests(ApiUrls.inquiryListPath).size();
        pull(tab.getView().findViewById(R.id.swipeRefreshLayout), false);
        // Waits 300 ms so any request the pull up might send would have been recorded.
        settle(300);
        assertEquals(asked, backend.requests(ApiUrls.inquiryListPath).size());

        // A lost session: the reload gets error_code 1 and the app goes back to login.
        backend.expireSessions();
        pull(tab.getView().findViewById(R.id.swipeRefreshLayout), true);
        assertTrue(waitFor(() -> LoginActivity.class.getName().equals(nextScreen(main))));
        // The failed reload leaves the list as it was, still holding its one row.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
