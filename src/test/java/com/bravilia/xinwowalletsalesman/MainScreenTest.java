package com.bravilia.xinwowalletsalesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.activity.AboutActivity;
import com.bravilia.xinwowalletsalesman.activity.BindBankCardActivity;
import com.bravilia.xinwowalletsalesman.activity.HomeFragment;
import com.bravilia.xinwowalletsalesman.activity.MainActivity;
import com.bravilia.xinwowalletsalesman.activity.ParityChatTabFragment;
import com.bravilia.xinwowalletsalesman.activity.SplashActivity;
import com.bravilia.xinwowalletsalesman.activity.askprice.ChatListActivity;
import com.bravilia.xinwowalletsalesman.activity.askprice.MyShopGoodsActivity;
import com.bravilia.xinwowalletsalesman.activity.order.CreateOrderActivity;
import com.bravilia.xinwowalletsalesman.activity.shop.SalesListActivity;
import com.bravilia.xinwowalletsalesman.activity.shop.ShopBillActivity;
import com.bravilia.xinwowalletsalesman.activity.shop.ShopInfoActivity;
import com.bravilia.xinwowalletsalesman.activity.user.SalesActivity;
import com.bravilia.xinwowalletsalesman.activity.user.UserBespeakActivity;
import com.bravilia.xinwowalletsalesman.activity.web.SquareWebActivity;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.model.BaseInfo;
import com.bravilia.xinwowalletsalesman.photopicker.PhotoPagerActivity;
import com.bravilia.xinwowalletsalesman.util.UserPrefs;
import com.bravilia.xinwowalletsalesman.view.Tab4;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubbackend.MainScreenEndpoints;
import stubbackend.StubBackend;

/** The main screen and its four tabs against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends TestSupport {

    private final StubBackend backend = backend();

    /** UserPrefs keeps the preferences of the first application it saw; each test has its own. */
    @Before
    public void forgetOldPreferences() throws Exception {
        java.lang.reflect.Field instance = UserPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences userPrefs() {
        return app().getSharedPreferences("braviliaUser", Context.MODE_PRIVATE);
    }

    /** Opens the main screen as a push or ShopCategoryActivity does: with "tab", or as login does: without. */
    private static ActivityController<MainActivity> main(Integer tab) {
        Intent intent = new Intent(app(), MainActivity.class);
        if (tab != null) {
            intent.putExtra("tab", tab);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static TabHost tabs(MainActivity main) {
        return main.findViewById(android.R.id.tabhost);
    }

    /** A tap on a tab (Robolectric's TabHost shadow draws no indicators to tap). */
    private static void tapTab(MainActivity main, int index) {
        tabs(main).setCurrentTab(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment fragment(MainActivity main, int index) {
        return main.getSupportFragmentManager().findFragmentByTag("tab" + index);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger pulling the list down (refresh) or up (more). */
    private static void pull(View layout, boolean down) {
        float x = 100;
        float[] ys = down ? new float[] {100, 300, 900} : new float[] {900, 700, 100};
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, ys[1], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, ys[2], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, ys[2], 0));
    }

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
        salesman("13851100001");
        ActivityController<MainActivity> controller = main(null);
        MainActivity main = controller.get();
        assertEquals(0, tabs(main).getCurrentTab());
        Fragment home = fragment(main, 0);
        assertTrue(home instanceof HomeFragment && home.isVisible());
        View homeView = home.getView();

        controller.newIntent(new Intent(app(), MainActivity.class).putExtra("tab", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tabs(main).getCurrentTab());
        assertTrue(fragment(main, 2) instanceof SalesActivity && fragment(main, 2).isVisible());
        assertTrue(home.isHidden());

        tapTab(main, 0);
        assertSame(home, fragment(main, 0));
        assertSame(homeView, home.getView());
        assertTrue(home.isVisible() && fragment(main, 2).isHidden());

        MainActivity onTab1 = main(1).get();
        assertEquals(1, tabs(onTab1).getCurrentTab());
        assertTrue(fragment(onTab1, 1) instanceof ParityChatTabFragment);
        assertNull(fragment(onTab1, 0));
    }

    @Test
    public void homeShowsTheFiguresTheBackendComputesRefreshesAndOpensItsScreens() {
        String phone = "13851100002";
        StubBackend.User user = salesman(phone);
        user.profile.put("shop_name", "阳光家居");
        user.profile.put("brand_name", "欧派");
        user.profile.put("shop_id", "77");
        user.profile.put("logo", backend.baseUrl() + "/logo.png");
        user.profile.put("cooperation", "1");
        logInAndWait(backend, phone);
        user.goods = 3;
        user.payedOrders = 2;
        user.staff = 4;

        MainActivity main = main(null).get();
        View home = fragment(main, 0).getView();
        assertTrue(waitFor(() -> "3".equals(text(home, R.id.goodsNumText))
                && "2".equals(text(home, R.id.orderNumText)) && "4".equals(text(home, R.id.salesNumText))));
        assertEquals("阳光家居", text(home, R.id.shopNameText));
        assertEquals("主营品牌:欧派", text(home, R.id.shopBrandText));

        user.goods = 5;
        tapTab(main, 1);
        tapTab(main, 0);
        assertTrue(waitFor(() -> "5".equals(text(home, R.id.goodsNumText))));

        home.findViewById(R.id.goodsLayout).performClick();
        Intent goods = nextStarted(main);
        assertEquals(MyShopGoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("HomeFragment", goods.getStringExtra("from"));
        home.findViewById(R.id.orderLayout).performClick();
        assertEquals(ShopBillActivity.class.getName(), nextScreen(main));
        home.findViewById(R.id.salesLayout).performClick();
        assertEquals(SalesListActivity.class.getName(), nextScreen(main));
        home.findViewById(R.id.shopLayout).performClick();
        assertEquals("77", nextStarted(main).getStringExtra("shop_number"));
        home.findViewById(R.id.shopIconImage).performClick();
        Intent photos = nextStarted(main);
        assertEquals(PhotoPagerActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "/logo.png", photos.getStringArrayListExtra("photos").get(0));
        home.findViewById(R.id.payLayout1).performClick();
        Intent order = nextStarted(main);
        assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(2, order.getIntExtra("pay_type", -1));
        home.findViewById(R.id.payLayout2).performClick();
        assertEquals(0, nextStarted(main).getIntExtra("pay_type", -1));
        home.findViewById(R.id.payLayout3).performClick();
        assertEquals(UserBespeakActivity.class.getName(), nextScreen(main));
        home.findViewById(R.id.payLayout4).performClick();
        Intent web = nextStarted(main);
        assertEquals(SquareWebActivity.class.getName(), web.getComponent().getClassName());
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
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("顾客139****0001求购沙发", text(list.getChildAt(0), R.id.title));

        backend.main.customerAsks(phone, "13912340002", "衣柜", "衣柜有货吗？");
        pull(tab.getView().findViewById(R.id.swipeRefreshLayout), true);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));

        // With a category saved (as ShopCategoryActivity does), a pull up loads the next 20.
        userPrefs().edit().putString(PrefKeys.categoryKey, "1").commit();
        for (int i = 0; i < 23; i++) {
            backend.main.customerAsks(phone, "139123410" + (10 + i), "餐桌", "第" + i + "张");
        }
        tapTab(main, 0);
        tapTab(main, 1);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 20));
        list.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();
        pull(tab.getView().findViewById(R.id.swipeRefreshLayout), false);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 25));
        StubBackend.Request last = backend.requests(ApiUrls.inquiryListPath).get(
                backend.requests(ApiUrls.inquiryListPath).size() - 1);
        assertEquals("20", last.get("start"));

        tab.getView().findViewById(R.id.rightImageBtn).performClick();
        assertEquals(ChatListActivity.class.getName(), nextScreen(main));
    }
}
