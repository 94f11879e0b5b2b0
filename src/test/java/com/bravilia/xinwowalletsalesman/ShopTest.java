/*
 * Robolectric tests that drive the shop, goods, bill, staff, booking and order screens against an
 * in-memory StubBackend, then check both what the screens show and what the backend received or
 * stored. Each test first signs in a salesman through keeper or salesman, which put the user and
 * shop into the shared backend field. Then it opens screens with open or buildActivity, fills
 * fields with type, and attaches photos with pickPhoto, which stands in for the album sheet and
 * the picker result. Lists are read by forcing a RecyclerView layout in rows and row, and paging
 * is driven by synthetic drags in pull. Since the app answers asynchronously, every check that
 * depends on a reply goes through waitFor or settle.
 */
package com.bravilia.xinwowalletsalesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.activity.askprice.MyShopGoodsActivity;
import com.bravilia.xinwowalletsalesman.activity.order.CreateOrderActivity;
import com.bravilia.xinwowalletsalesman.activity.InstallActivity;
import com.bravilia.xinwowalletsalesman.activity.order.OrderDetailActivity;
import com.bravilia.xinwowalletsalesman.activity.order.OrderEditImageActivity;
import com.bravilia.xinwowalletsalesman.activity.order.TransactionRecordsActivity;
import com.bravilia.xinwowalletsalesman.activity.web.SimpleWebActivity;
import com.bravilia.xinwowalletsalesman.model.BaseInfo;
import com.bravilia.xinwowalletsalesman.model2.SalesStats;
import com.bravilia.xinwowalletsalesman.photopicker.PhotoPagerActivity;
import com.bravilia.xinwowalletsalesman.activity.order.OrderSuccessActivity;
import com.bravilia.xinwowalletsalesman.activity.shop.CustomerSubscribeActivity;
import com.bravilia.xinwowalletsalesman.activity.shop.EditorGoodsActivity;
import com.bravilia.xinwowalletsalesman.activity.shop.Myshop;
import com.bravilia.xinwowalletsalesman.activity.shop.SalesListActivity;
import com.bravilia.xinwowalletsalesman.activity.shop.ShopBillActivity;
import com.bravilia.xinwowalletsalesman.activity.shop.ShopInfoActivity;
import com.bravilia.xinwowalletsalesman.activity.user.UserBespeakActivity;
import com.bravilia.xinwowalletsalesman.db.DbConfig;
import com.bravilia.xinwowalletsalesman.db.DbHelper;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.model.BespeakInfo;
import com.bravilia.xinwowalletsalesman.model.ContactInfo;
import com.bravilia.xinwowalletsalesman.util.UserPrefs;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.SwipyRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubbackend.ShopEndpoints;
import stubbackend.StubBackend;

/** The shop, its goods, bills, staff and bookings (issue 14), and orders (issue 15). */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends TestSupport {

    /**
     * One stub backend per test instance, filled by the helpers and tests and read back to check
     * what the app sent; backend() comes from TestSupport.
     */
    private final StubBackend backend = backend();

    // ---- helpers ---------------------------------------------------------------------------

    /** An approved salesman who keeps a shop, may take payments and gives 2% coupons. */
    private StubBackend.User keeper(String phone) {
        // Signs the phone in as an approved salesman first, so the user exists in the backend
        // before a shop is opened for it.
        salesman(phone);
        // The shop name gets the last four digits of the phone, so for a phone ending 0004,
        // substring(7) gives "0004" and the name ends in it, which the shop info test expects.
        ShopEndpoints.Shop shop = backend.shop.openShop(phone, "锦绣家居" + phone.substring(7), "锦绣");
        shop.city = "上海";
        shop.district = "浦东新区";
        shop.mall = "红星美凯龙";
        shop.address = "浦东南路100号";
        // The profile is changed after the first sign-in, so the pay flag and coupon percent reach
        // the app only through the second sign-in below.
        StubBackend.User user = backend.user(phone);
        // substring(9) keeps the last two digits of the phone for the keeper's name.
        user.profile.put("name", "王" + phone.substring(9));
        user.profile.put("pay_flag", "1");
        // The coupon percent of 2 is what turns a 1500 order into the 30.00 coupon asserted in the
        // order tests.
        user.profile.put("give_coupon_percent", "2");
        // Signs in again so the app picks up the shop id, pay flag and coupon percent just written
        // to the profile.
        return salesman(phone);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // The intent is pointed at the screen class before building, so callers can pass a bare
        // Intent with only extras; setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
    }

    /** A picture as the photo picker leaves it: a local file. */
    private static String photo(String name) throws IOException {
        // The file goes in the app's cache directory, and the screens get only its path, as they
        // would from the photo picker.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        // A small 40 by 30 bitmap filled with one colour is enough to make a nonempty upload.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The try-with-resources closes the stream before the path is returned, so the file is
            // complete when the app reads it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** A camera photo stored 40 by 30 whose EXIF says to turn it a quarter to stand upright. */
    private static String turnedPhoto(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        // The JPEG is written with the JVM's ImageIO, which works because Robolectric runs on the
        // desktop JVM; it is stored 40 wide and 30 high.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
        android.media.ExifInterface exif = new android.media.ExifInterface(file.getPath());
        // Only the EXIF orientation tag is changed, so an upright upload of 30 by 40 can only come
        // from the app reading this tag and turning the picture.
        exif.setAttribute(android.media.ExifInterface.TAG_ORIENTATION, String.valueOf(android.media.ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return file.getPath();
    }

    /** What PhotoPickerActivity returns. */
    private static Intent picked(String... paths) {
        // Copies the varargs into an ArrayList because putStringArrayListExtra needs that type.
        ArrayList<String> list = new ArrayList<>();
        for (String path : paths) {
            list.add(path);
        }
        // The extra key must match what the screens read from the picker result, or the chosen
        // photo would be ignored.
        return new Intent().putStringArrayListExtra("SELECTED_PHOTOS", list);
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string; partial
     * matches do not count.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Only ViewGroups are searched further, and their children are checked in order, so the
        // earliest match in layout order wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when nothing in the tree matches, which inDialog callers use with
        // assertNotNull.
        return null;
    }

    /** Taps an image slot, chooses the album in the sheet and hands back what the picker returns. */
    private static void pickPhoto(Activity screen, View slot, String path) {
        // The click on the slot opens a sheet dialog, and the album choice is found in it by its
        // text.
        slot.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        find(sheet.getWindow().getDecorView(), "从手机相册选择").performClick();
        // The picker is started for result, so its intent is taken from the for-result queue to
        // send the answer back to it.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Also takes the picker launch off the queue that nextStarted reads, so a later check of
        // the next screen sees the screen the test expects and not the picker.
        nextStarted(screen);
        // Delivers RESULT_OK with the file path as the picker would; settle then gives the screen
        // time to load the picture into the slot.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked(path));
        settle(100);
    }

    private static void okDialog() {
        // Takes the most recent dialog, so it must be called right after the action that opened
        // the confirmation.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Lays the list out and returns the texts of its rows. */
    private static List<String> rows(Activity screen) {
        // The RecyclerView has no parent size under Robolectric, so it is measured and laid out
        // here at 480 by 4000 before any row view exists.
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // 4000 pixels is tall enough here for every row of a page to be laid out, so the collected
        // texts cover the whole page.
        list.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<>();
        // visibleTexts comes from TestSupport and gathers the texts of the laid-out rows into the
        // list.
        visibleTexts(list, texts);
        return texts;
    }

    private static View row(Activity screen, int position) {
        // Lays the list out first; without that findViewByPosition would return null for every
        // position.
        rows(screen);
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getLayoutManager().findViewByPosition(position);
    }

    private static int count(Activity screen) {
        // Reads the adapter count, which does not need a layout and so reflects the data as soon
        // as it arrives.
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** A finger pulls the list down (reload) or up (more). */
    private static void pull(Activity screen, boolean down) {
        SwipyRefreshLayout layout = screen.findViewById(R.id.swipeRefreshLayout);
        // Tall enough to show every row, so the list can't scroll further at either end.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 20000);
        // All four events share the same down time t and step 10 ms apart, as one gesture.
        long t = SystemClock.uptimeMillis();
        // A pull down drags from y 100 to 700 and a pull up from 700 to 100, with a middle move at
        // 400, so the layout sees a gradual drag and not a jump.
        float from = down ? 100 : 700;
        float to = down ? 700 : 100;
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, from, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, (from + to) / 2, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, to, 0));
        // The gesture is finished by the up event; the tests then wait on the backend or the row
        // count for the reload or next page.
        layout.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 200, to, 0));
    }

    /**
     * setText fires the field's text watchers, which is how typing the phone on the order screen
     * starts the booking check.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Fills the goods editor and sends it; returns the screen, finished once the backend took it. */
    private EditorGoodsActivity addGoods(String from, String desc, String money, String discount)
            throws IOException {
        // from tells the editor which screen it serves; the tests pass the list, the chat, and in
        // the list test the home screen as callers.
        EditorGoodsActivity editor = open(EditorGoodsActivity.class, new Intent().putExtra("from", from));
        // Naming the file by the description's hash gives each different description its own file.
        pickPhoto(editor, editor.findViewById(R.id.image1), photo("goods" + desc.hashCode()));
        type(editor, R.id.money, money);
        type(editor, R.id.money_discount, discount);
        type(editor, R.id.unit, "套");
        type(editor, R.id.desc, desc);
        editor.findViewById(R.id.sendBtn).performClick();
        // Waits until the editor finishes, which happens only after the backend accepted the
        // goods; the finished screen is returned so callers can read its result intent.
        assertTrue(waitFor(editor::isFinishing));
        return editor;
    }

    /** A cash-coupon order for a customer, through CreateOrderActivity as the home screen opens it. */
    private String sendOrder(String customer, String money) throws IOException {
        // The order number is read from the ContactInfo that CreateOrderActivity passes on to the
        // success screen.
        return ((ContactInfo) orderSuccess(customer, money).getSerializableExtra("order_info")).orderNumber;
    }

    /** Sends the order and returns the intent that opens OrderSuccessActivity. */
    private Intent orderSuccess(String customer, String money) throws IOException {
        // pay_type 0 is the cash-coupon order as the home screen opens it; the backend stores such
        // orders with pay_type 4.
        CreateOrderActivity create = open(CreateOrderActivity.class, new Intent().putExtra("pay_type", 0));
        // Counts the booking-check requests before typing, so the wait below sees the new check
        // started by the phone number and not an older one.
        int checks = backend.requests(ApiUrls.checkUserShopOrderPath).size();
        type(create, R.id.phone, customer);
        assertTrue(waitFor(() -> backend.requests(ApiUrls.checkUserShopOrderPath).size() > checks));
        // Gives the check's answer time to reach the screen before more fields are filled.
        settle(100);
        type(create, R.id.money, money);
        pickPhoto(create, create.findViewById(R.id.image1), photo("contract" + customer));
        // Two photos go in: the contract in image1 and the voucher in image2, so the stored order
        // has two contract images.
        pickPhoto(create, create.findViewById(R.id.image2), photo("voucher" + customer));
        create.findViewById(R.id.send_order).performClick();
        // A one-element array holds the intent because the lambda can only assign through an
        // effectively final reference.
        Intent[] next = new Intent[1];
        // Polls nextStarted until the success screen is launched, which happens only after the
        // backend accepted the order.
        assertTrue(waitFor(() -> (next[0] = nextStarted(create)) != null));
        assertEquals(OrderSuccessActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static View inDialog(String text) {
        // Searches the latest dialog's whole window, so it finds both message text and button
        // labels.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    // ---- issue 14: shop and goods ----------------------------------------------------------

    @Test
    public void myShopOpensTheGoodsTheBillsAndTheBookings() {
        // Only a keeper is needed, since the shop screen is opened without extras and reads the
        // signed-in user.
        keeper("13855500001");
        Myshop shop = Robolectric.buildActivity(Myshop.class).setup().get();
        // The goods tile must pass "Tab2" as from, which the goods list uses to know who opened
        // it.
        shop.findViewById(R.id.Layout_my_shop).performClick();
        Intent goods = nextStarted(shop);
        assertEquals(MyShopGoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("Tab2", goods.getStringExtra("from"));
        shop.findViewById(R.id.Layout_myshop_bill).performClick();
        // nextScreen comes from TestSupport; each tile is clicked and checked in turn, so each
        // check sees only the launch from its own click.
        assertEquals(ShopBillActivity.class.getName(), nextScreen(shop));
        shop.findViewById(R.id.Layout_subscribe).performClick();
        assertEquals(CustomerSubscribeActivity.class.getName(), nextScreen(shop));
    }

    @Test
    public void goodsListDeletesAfterAskingRefreshesAndPicksGoodsForAChat() throws Exception {
        StubBackend.User user = keeper("13855500002");
        // Two goods are added through the editor, not put straight into the backend, so the upload
        // path is used as well.
        addGoods("MyShopGoodsActivity", "实木餐桌", "1999", "1799");
        addGoods("MyShopGoodsActivity", "真皮沙发", "5999", "4999");
        MyShopGoodsActivity list = open(MyShopGoodsActivity.class, new Intent().putExtra("from", "HomeFragment"));
        assertTrue(waitFor(() -> count(list) == 2));
        // Prices are shown with a currency sign and two decimals, so a money of 5999 appears as
        // "￥5999.00".
        assertTrue(rows(list).containsAll(List.of("真皮沙发", "￥5999.00", "实木餐桌", "￥1999.00")));
        assertEquals(2, user.goods);

        // Row 0 is the goods added last, which the long press deletes after the confirmation is
        // accepted.
        row(list, 0).performLongClick();
        okDialog();
        assertTrue(waitFor(() -> count(list) == 1));
        assertEquals(List.of("实木餐桌", "￥1999.00"), rows(list));
        // The user's goods count in the backend follows the delete, so the check also covers the
        // request reaching the stub.
        assertEquals(1, user.goods);

        addGoods("MyShopGoodsActivity", "布艺床", "2999", "2599");
        // The third goods is added while the list is open, so only the pull down makes it appear.
        pull(list, true);
        assertTrue(waitFor(() -> count(list) == 2));
        assertTrue(rows(list).contains("布艺床"));

        // Opened from the chat, the list picks a goods item instead of managing it.
        MyShopGoodsActivity pick = open(MyShopGoodsActivity.class, new Intent().putExtra("from", "TalkActivity"));
        assertTrue(waitFor(() -> count(pick) == 2));
        // Row 1 is the older goods, so the picked id must belong to the first description added.
        row(pick, 1).performClick();
        Intent editor = shadowOf(pick).getNextStartedActivityForResult().intent;
        assertEquals("TalkActivity", editor.getStringExtra("from"));
        int picked = editor.getIntExtra("goods_id", 0);
        assertEquals("实木餐桌", backend.shop.goods.get(picked).getString("desc"));
        DbHelper db = new DbHelper(DbConfig.READ, pick);
        // Picking also stores the goods in the local T_SHOPS table under its id, where exactly one
        // row is expected.
        assertEquals(1, db.count("T_SHOPS", "*", "goods_id = " + picked));
        EditorGoodsActivity send = open(EditorGoodsActivity.class, new Intent(editor));
        assertTrue(waitFor(() -> "1999.00".equals(text(send, R.id.money))));
        send.findViewById(R.id.sendBtn).performClick();
        assertTrue(waitFor(send::isFinishing));
        // The editor's result is handed to the picking list by hand, since Robolectric does not
        // pass results between activities.
        shadowOf(pick).receiveResult(editor, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        assertTrue(pick.isFinishing());
        // The list then finishes with result code 11 and the goods id, which is what the chat
        // receives.
        assertEquals(11, shadowOf(pick).getResultCode());
        assertEquals(picked, shadowOf(pick).getResultIntent().getIntExtra("goods_id", 0));

        // 19 copies under new ids bring the shop to 21 goods: the two shown plus 19.
        for (int i = 0; i < 19; i++) {
            backend.shop.goods.put(90000 + i, new JSONObject(backend.shop.goods.get(picked).toString()).put("id", 90000 + i));
        }
        pull(list, true);
        // The first page holds 20 rows, and the pull up loads the 21st.
        assertTrue(waitFor(() -> count(list) == 20));
        pull(list, false);
        assertTrue(waitFor(() -> count(list) == 21));
        // The goods list pages by offset, so after 20 rows the next request asks for start 20.
        assertEquals("20", backend.requests(ApiUrls.shopGoodsListPath).get(backend.requests(ApiUrls.shopGoodsListPath).size() - 1).get("start"));

        // Goods added from the chat at a price with decimals are kept for the chat too.
        int added = shadowOf(addGoods("TalkActivity", "藤椅", "899.5", "799")).getResultIntent().getIntExtra("goods_id", 0);
        // The id is read from the editor's result intent, and the local table must hold that goods
        // as it did for a picked one.
        assertEquals(1, new DbHelper(DbConfig.READ, pick).count("T_SHOPS", "*", "goods_id = " + added));
    }

    @Test
    public void editorAddsGoodsAndEditsThemWithRemovedImages() throws Exception {
        keeper("13855500003");
        EditorGoodsActivity add = addGoods("MyShopGoodsActivity", "欧式衣柜", "3200", "2800");
        // The last upload request is checked, since earlier tests in the run may have sent others
        // to the same path.
        StubBackend.Request sent = backend.requests(ApiUrls.uploadGoodsPath).get(backend.requests(ApiUrls.uploadGoodsPath).size() - 1);
        assertEquals("套", sent.get("unit"));
        // The coupon box was left unchecked, so use_coupon goes as "0", and the photo arrives as a
        // nonempty file part.
        assertEquals("0", sent.get("use_coupon"));
        assertTrue(sent.files.get("file").length > 0);
        int id = shadowOf(add).getResultIntent().getIntExtra("goods_id", 0);
        JSONObject goods = backend.shop.goods.get(id);
        assertEquals("欧式衣柜", goods.getString("desc"));
        String firstImage = goods.getString("image1");

        // Passing goods_id makes the editor load the stored goods instead of starting empty.
        EditorGoodsActivity edit = open(EditorGoodsActivity.class,
                new Intent().putExtra("from", "MyShopGoodsActivity").putExtra("goods_id", id));
        // Loaded prices are shown with two decimals, so a money of 3200 comes back as "3200.00".
        assertTrue(waitFor(() -> "3200.00".equals(((EditText) edit.findViewById(R.id.money)).getText().toString())));
        assertEquals("2800.00", ((EditText) edit.findViewById(R.id.money_discount)).getText().toString());
        assertEquals("欧式衣柜", ((EditText) edit.findViewById(R.id.desc)).getText().toString());
        // The new photo goes into the second slot before the first is removed.
        pickPhoto(edit, edit.findViewById(R.id.image2), photo("wardrobe2"));
        edit.findViewById(R.id.image1).performClick();
        // Tapping a slot that holds an image opens the viewer for result with that image's path,
        // not the album sheet.
        Intent delete = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(firstImage, delete.getStringExtra("image_path"));
        // Result code 110 with imagenumber 0 removes the first image; the request then carries
        // remove_image "1".
        shadowOf(edit).receiveResult(delete, 110, new Intent().putExtra("imagenumber", 0));
        type(edit, R.id.money, "3000");
        ((CheckBox) edit.findViewById(R.id.checkbox)).setChecked(true);
        // The date field reacts to a touch-down rather than a click, so a raw event opens the date
        // dialog.
        edit.findViewById(R.id.time).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.date_picker)).updateDate(2027, 0, 5);
        okDialog();
        // The chosen date is shown followed by two spaces, and the wait needs the exact string.
        assertTrue(waitFor(() -> "2027-01-05  ".equals(text(edit, R.id.time))));
        edit.findViewById(R.id.sendBtn).performClick();
        assertTrue(waitFor(edit::isFinishing));
        StubBackend.Request modify = backend.requests(ApiUrls.modifyGoodsPath).get(backend.requests(ApiUrls.modifyGoodsPath).size() - 1);
        assertEquals("1", modify.get("remove_image"));
        assertEquals("3000", goods.getString("money"));
        assertEquals(1, goods.getInt("use_coupon"));
        // The date is stored as epoch seconds of midnight UTC: the day count from toEpochDay times
        // 86400.
        assertEquals(String.valueOf(LocalDate.of(2027, 1, 5).toEpochDay() * 86400), goods.getString("money_available_time"));
        // With the first image removed, the new photo moves up into image1 and image2 is left
        // empty.
        assertFalse(goods.getString("image1").isEmpty() || goods.getString("image1").equals(firstImage));
        assertEquals("", goods.getString("image2"));

        // Saving again without changes must send back the coupon flag and date as loaded, not
        // reset them.
        EditorGoodsActivity again = open(EditorGoodsActivity.class,
                new Intent().putExtra("from", "MyShopGoodsActivity").putExtra("goods_id", id));
        assertTrue(waitFor(() -> "3000.00".equals(text(again, R.id.money))));
        again.findViewById(R.id.sendBtn).performClick();
        assertTrue(waitFor(again::isFinishing));
        assertEquals(1, goods.getInt("use_coupon"));
        assertEquals(String.valueOf(LocalDate.of(2027, 1, 5).toEpochDay() * 86400), goods.getString("money_available_time"));

        MyShopGoodsActivity list = open(MyShopGoodsActivity.class, new Intent().putExtra("from", "HomeFragment"));
        assertTrue(waitFor(() -> count(list) == 1));
        // The list shows the edited price, so only the single goods with "￥3000.00" remains.
        assertEquals(List.of("欧式衣柜", "￥3000.00"), rows(list));
    }

    @Test
    public void shopInfoShowsTheSalesmansShop() {
        StubBackend.User user = keeper("13855500004");
        // The app keeps the shop id in UserPrefs, read here with getStatus, and it must equal the
        // one in the backend profile.
        String shopId = UserPrefs.getInstance(RuntimeEnvironment.getApplication()).getStatus();
        assertEquals(user.profile.get("shop_id"), shopId);
        ShopInfoActivity info = open(ShopInfoActivity.class, new Intent().putExtra("shop_number", shopId));
        // Each field is filled from the shop that keeper opened; the name ends in the last four
        // digits of the phone.
        assertTrue(waitFor(() -> "锦绣家居0004".equals(((TextView) info.findViewById(R.id.shopNameText)).getText().toString())));
        assertEquals("锦绣", ((TextView) info.findViewById(R.id.salesBrandText)).getText().toString());
        assertEquals("上海", ((TextView) info.findViewById(R.id.cityText)).getText().toString());
        assertEquals("红星美凯龙", ((TextView) info.findViewById(R.id.locatedMallText)).getText().toString());
        assertEquals("浦东南路100号", ((TextView) info.findViewById(R.id.shopAddsText)).getText().toString());
    }

    @Test
    public void shopBillListsThePaidOrdersAndOpensTheirDetail() throws Exception {
        keeper("13855500005");
        // Two orders are sent but only the first is paid, so the bill lists a single row.
        String paid = sendOrder("13966600051", "1500");
        sendOrder("13966600052", "800");
        backend.order.customerPays(paid);
        ShopBillActivity bills = Robolectric.buildActivity(ShopBillActivity.class).setup().get();
        assertTrue(waitFor(() -> count(bills) == 1));
        List<String> texts = rows(bills);
        // The row shows the payer, the amount with a plus sign and "元", and the keeper as the
        // receiving staff member.
        assertTrue(texts.toString(), texts.containsAll(List.of("顾客13966600051付款", "+1500.00元", "接待店员：13855500005")));
        row(bills, 0).performClick();
        Intent detail = nextStarted(bills);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(paid, detail.getStringExtra("order_number"));

        // Ten copies of the paid order make 11 paid orders, which splits into a first page of 10
        // and one more.
        for (int i = 0; i < 10; i++) {
            backend.order.orders.put(paid + "p" + i, new JSONObject(backend.order.orders.get(paid).toString()).put("order_number", paid + "p" + i));
        }
        pull(bills, true);
        assertTrue(waitFor(() -> count(bills) == 10));
        pull(bills, false);
        assertTrue(waitFor(() -> count(bills) == 11));
        // The bill pages by offset in tens, so the pull up asks for start 10.
        assertEquals("10", backend.requests(ApiUrls.shopPayedListPath).get(backend.requests(ApiUrls.shopPayedListPath).size() - 1).get("start"));
    }

    @Test
    public void salesListShowsTheShopsStaff() {
        // The second salesman is created first so the keeper can then sign in last and open the
        // list as the shop owner.
        salesman("13855500007");
        StubBackend.User keeper = keeper("13855500006");
        backend.shop.joinShop("13855500007", Integer.parseInt(keeper.profile.get("shop_id")));
        SalesListActivity sales = Robolectric.buildActivity(SalesListActivity.class).setup().get();
        // The staff list holds the keeper and the one salesman who joined, so two rows.
        assertTrue(waitFor(() -> count(sales) == 2));
        List<String> texts = rows(sales);
        assertTrue(texts.toString(), texts.containsAll(List.of("13855500006", "13855500007")));
    }

    @Test
    public void bookingsArePagedAndABookingOpensTheOrderForThatCustomer() {
        keeper("13855500008");
        for (int i = 0; i < 21; i++) {
            // The phones run from ...00800 to ...00820; %05d pads 800 + i to five digits, so i =
            // 20 gives ...00820.
            backend.shop.customerBooks("13855500008", String.format("139666%05d", 800 + i), 4, "12月20日 14:00");
        }
        CustomerSubscribeActivity all = Robolectric.buildActivity(CustomerSubscribeActivity.class).setup().get();
        assertTrue(waitFor(() -> count(all) == 20));
        // Phones are masked to the first three and last four digits, so the newest booking shows
        // as 139****0820 on the first page.
        assertTrue(rows(all).contains("顾客139****0820"));
        pull(all, false);
        assertTrue(waitFor(() -> count(all) == 21));
        // Bookings page by offset in twenties, so 21 bookings need a second request with start 20.
        assertEquals("20", backend.requests(ApiUrls.shopPreOrderListPath).get(backend.requests(ApiUrls.shopPreOrderListPath).size() - 1).get("start"));

        // The last booking added is the one for ...00820, which is cancelled here.
        ShopEndpoints.Booking cancelled = backend.shop.bookings.get(backend.shop.bookings.size() - 1);
        backend.shop.customerCancels(cancelled.id);
        // Among all bookings the cancelled one is grey; its row, reused for an open one, is orange again.
        CustomerSubscribeActivity again = Robolectric.buildActivity(CustomerSubscribeActivity.class).setup().get();
        assertTrue(waitFor(() -> count(again) == 20));
        RecyclerView list = again.findViewById(R.id.recyclerView);
        // A holder is made and bound by hand so the same row view can be bound twice in a row.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        TextView state = holder.itemView.findViewById(R.id.tv_item_customer_time);
        assertEquals("已取消", state.getText().toString());
        // Binding position 1 into the holder that showed the cancelled booking must restore the
        // time and colour, which proves the adapter sets both on every bind.
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals("12月20日 14:00", state.getText().toString());
        assertEquals(0xffff801a, state.getCurrentTextColor());
        // The open-bookings list leaves out the cancelled one, so exactly 20 remain.
        UserBespeakActivity open = Robolectric.buildActivity(UserBespeakActivity.class).setup().get();
        assertTrue(waitFor(() -> count(open) == 20));
        assertFalse(rows(open).contains("顾客139****0820"));
        // Exactly one full page: a pull up asks for the page after it, which is empty.
        int asked = backend.requests(ApiUrls.shopPreOrderListPath).size();
        pull(open, false);
        assertTrue(waitFor(() -> backend.requests(ApiUrls.shopPreOrderListPath).size() > asked));
        settle(200);
        // The empty second page must leave the count at 20.
        assertEquals(20, count(open));
        row(open, 0).performClick();
        Intent order = nextStarted(open);
        assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
        // The newest open booking is ...00819, and opening it starts the order screen with
        // pay_type 3 and the booking passed as BespeakInfo.
        assertEquals(3, order.getIntExtra("pay_type", 0));
        assertEquals("13966600819", ((BespeakInfo) order.getSerializableExtra("phone_num")).userPhone);
    }

    @Test
    public void goodsChecksStopTheEditorAndABackendRefusalShowsItsMessage() throws Exception {
        keeper("13855500009");
        EditorGoodsActivity editor = open(EditorGoodsActivity.class, new Intent().putExtra("from", "MyShopGoodsActivity"));
        // The send checks run in a fixed order, and each click shows only the first rule that
        // fails, so each field is fixed in turn.
        editor.findViewById(R.id.sendBtn).performClick();
        assertEquals("请添加图片", toastText());
        pickPhoto(editor, editor.findViewById(R.id.image1), photo("check"));
        editor.findViewById(R.id.sendBtn).performClick();
        assertEquals("输入原价金额有误", toastText());
        // A lone "." fails the price check just as an empty field does.
        type(editor, R.id.money, ".");
        editor.findViewById(R.id.sendBtn).performClick();
        assertEquals("输入原价金额有误", toastText());
        type(editor, R.id.money, "100");
        type(editor, R.id.money_discount, ".");
        editor.findViewById(R.id.sendBtn).performClick();
        assertEquals("输入折扣金额有误", toastText());
        // A discount of 120 above a price of 100 is refused; an equal discount of 100 passes.
        type(editor, R.id.money_discount, "120");
        editor.findViewById(R.id.sendBtn).performClick();
        assertEquals("折扣价格不能高于原价", toastText());
        type(editor, R.id.money_discount, "100");
        editor.findViewById(R.id.sendBtn).performClick();
        assertEquals("请输入商品单位", toastText());
        type(editor, R.id.unit, "件");
        editor.findViewById(R.id.sendBtn).performClick();
        assertEquals("请输入商品描述信息", toastText());
        settle(200);
        // None of the refused attempts may reach the upload path, so no request carries money 100.
        assertTrue(backend.requests(ApiUrls.uploadGoodsPath).stream().noneMatch(r -> "100".equals(r.get("money"))));

        addGoods("MyShopGoodsActivity", "茶几", "800", "700");
        MyShopGoodsActivity list = open(MyShopGoodsActivity.class, new Intent().putExtra("from", "HomeFragment"));
        assertTrue(waitFor(() -> count(list) == 1));
        // The goods are removed from the backend behind the app's back, so the delete from the
        // list gets a refusal.
        backend.shop.goods.values().removeIf(g -> "13855500009".equals(g.optString("phone")));
        row(list, 0).performLongClick();
        okDialog();
        // The toast shows the backend's own message.
        assertTrue(waitFor(() -> "商品不存在".equals(toastText())));
        pull(list, true);
        // After a reload the shop has no goods, so the empty-goods layout is shown.
        assertTrue(waitFor(() -> list.findViewById(R.id.layout_no_goods).getVisibility() == View.VISIBLE));
    }

    // ---- issue 15: orders -------------------------------------------------------------------

    @Test
    public void createOrderChecksTheCustomersBookingAndSendsOrdersWithTheirPhotos() throws Exception {
        keeper("13855500010");
        // The customer has a booking at this shop before the salesman types the phone.
        backend.shop.customerBooks("13855500010", "13966600101", 8, "12月20日 14:00");
        CreateOrderActivity create = open(CreateOrderActivity.class, new Intent().putExtra("pay_type", 2));
        type(create, R.id.phone, "13966600101");
        // Typing the phone starts the booking check, whose answer fills the tip under the field.
        assertTrue(waitFor(() -> "顾客已预约，请发送已预约订单 >".equals(text(create, R.id.error_tips))));
        create.findViewById(R.id.send_order).performClick();
        assertNotNull(inDialog("顾客已预约，请发送已预约订单"));
        inDialog("确定").performClick();
        // Confirming the dialog sends the salesman to the bookings list instead of sending the
        // order.
        assertEquals(UserBespeakActivity.class.getName(), nextScreen(create));

        UserBespeakActivity bookings = Robolectric.buildActivity(UserBespeakActivity.class).setup().get();
        assertTrue(waitFor(() -> count(bookings) == 1));
        row(bookings, 0).performClick();
        CreateOrderActivity booked = open(CreateOrderActivity.class, nextStarted(bookings));
        // An order opened from a booking shows the customer's phone masked.
        assertEquals("139****0101", text(booked, R.id.phone));
        type(booked, R.id.money, "6800");
        // Only the contract photo is attached, and the order is accepted with one image.
        pickPhoto(booked, booked.findViewById(R.id.image1), photo("booked"));
        booked.findViewById(R.id.send_order).performClick();
        assertTrue(waitFor(() -> nextScreen(booked) != null));
        JSONObject order = backend.order.orders.values().stream()
                .filter(o -> "13966600101".equals(o.optString("user_phone"))).findFirst().get();
        // Orders sent from a booking are stored with pay_type 5 and move the booking to state 3.
        assertEquals(5, order.getInt("pay_type"));
        assertEquals(1, order.getInt("contract_image_num"));
        assertEquals(3, backend.shop.bookings.get(backend.shop.bookings.size() - 1).state);

        String number = sendOrder("13966600102", "1500");
        order = backend.order.orders.get(number);
        assertEquals("13966600102", order.getString("user_phone"));
        assertEquals(4, order.getInt("pay_type"));
        // The coupon is 2 percent of 1500, which is 30.00.
        assertEquals("30.00", order.getString("given_coupon"));
        // The plain order carries both the contract and the voucher photo.
        assertEquals(2, order.getInt("contract_image_num"));
    }

    @Test
    public void orderSuccessOffersTheRecordsAndTheCustomersApp() throws Exception {
        keeper("13855500016");
        OrderSuccessActivity success = open(OrderSuccessActivity.class, orderSuccess("13966600161", "1500"));
        assertEquals("赠券成功，请让顾客在示例应用确认并领取", text(success, R.id.order_sucee_desc));
        // The reduction shown is the same 30.00 coupon worked out from 2 percent of 1500.
        assertEquals("顾客下次交易用券最多立减￥30.00", text(success, R.id.order_sucee_desc1));
        success.findViewById(R.id.order_sucee_btn).performClick();
        assertEquals(TransactionRecordsActivity.class.getName(), nextScreen(success));
        success.findViewById(R.id.download_bravilia).performClick();
        assertEquals(InstallActivity.class.getName(), nextScreen(success));
    }

    @Test
    public void orderDetailShowsTheOrderItsPhotosAndItsRewardPage() throws Exception {
        keeper("13855500011");
        String number = sendOrder("13966600111", "2000");
        backend.order.customerPays(number);
        // A detail that failed to load: the photos and the copy button have nothing to act on.
        OrderDetailActivity missing = open(OrderDetailActivity.class, new Intent().putExtra("order_number", number + "0"));
        assertTrue(waitFor(() -> missing.findViewById(R.id.failureLayout).getVisibility() == View.VISIBLE));
        missing.findViewById(R.id.order_image1).performClick();
        missing.findViewById(R.id.copy_btn).performClick();
        // The taps on the photo and copy button start no screen when there is no order behind
        // them.
        assertNull(nextStarted(missing));
        OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("order_number", number));
        assertTrue(waitFor(() -> number.equals(text(detail, R.id.orderNumText))));
        assertEquals("￥2000.00", text(detail, R.id.money));
        assertEquals("13966600111", text(detail, R.id.payUserText));
        assertEquals("领取现金券", text(detail, R.id.payTyteText));
        assertEquals("13855500011", text(detail, R.id.salesPhoneText));
        // The reward image appears once the order is paid, and it opens the lottery page for this
        // order.
        assertTrue(waitFor(() -> detail.findViewById(R.id.rewardImage).getVisibility() == View.VISIBLE));
        detail.findViewById(R.id.rewardImage).performClick();
        Intent web = nextStarted(detail);
        assertEquals(SimpleWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "/lottery/?order_number=" + number,
                ((BaseInfo) web.getSerializableExtra("webItem")).url);

        // The contract image stored in the backend must be the one handed to the photo pager and
        // to the image editor.
        String image = backend.order.orders.get(number).getString("contract_image1");
        detail.findViewById(R.id.order_image1).performClick();
        Intent pager = nextStarted(detail);
        assertEquals(PhotoPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(List.of(image), pager.getStringArrayListExtra("photos"));
        detail.findViewById(R.id.addInfo).performClick();
        Intent edit = nextStarted(detail);
        assertEquals(OrderEditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(number, edit.getStringExtra("ordernumber"));
        assertEquals(image, edit.getStringExtra("image1"));
    }

    @Test
    public void orderEditImageAddsAPhotoAndTheDetailShowsIt() throws Exception {
        keeper("13855500012");
        String number = sendOrder("13966600121", "900");
        // The review passes the reasons joined by "|||"; the detail shows each on its own line
        // with a bullet, joined by CRLF.
        backend.order.review(number, 0, "合同不清晰|||缺少签字");
        OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("order_number", number));
        assertTrue(waitFor(() -> detail.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE));
        assertEquals("●合同不清晰\r\n●缺少签字", text(detail, R.id.order_error_msg));
        // The order has two images, so the third slot is hidden until one is added.
        assertEquals(View.GONE, detail.findViewById(R.id.order_image3).getVisibility());
        detail.findViewById(R.id.order_error_btn).performClick();
        Intent editIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        // Consumes the same launch from the started-activity queue, so later checks of the detail
        // do not see it.
        nextStarted(detail);
        OrderEditImageActivity edit = open(OrderEditImageActivity.class, new Intent(editIntent));
        assertEquals("●合同不清晰\r\n●缺少签字", text(edit, R.id.tv_reject));
        // On this screen the photo slot is the send button; the turned picture checks that EXIF
        // orientation is applied before upload.
        pickPhoto(edit, edit.findViewById(R.id.sendBtn), turnedPhoto("signed"));
        edit.findViewById(R.id.title_rightBtn).performClick();
        assertTrue(waitFor(edit::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        JSONObject order = backend.order.orders.get(number);
        // The added photo becomes the third contract image, and the reject text is cleared.
        assertEquals(3, order.getInt("contract_image_num"));
        // The upload stands upright: turned once, 30 wide and 40 high.
        java.awt.image.BufferedImage sent = javax.imageio.ImageIO.read(
                new java.io.ByteArrayInputStream(backend.files.get(order.getString("contract_image3"))));
        // Turned a quarter, the 40 by 30 file becomes 30 wide and 40 high.
        assertEquals(30, sent.getWidth());
        assertEquals(40, sent.getHeight());
        assertEquals("", order.getString("reject"));

        // Handing RESULT_OK back to the detail makes it reload, so the third image shows and the
        // error box goes.
        shadowOf(detail).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> detail.findViewById(R.id.order_image3).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, detail.findViewById(R.id.errorLayout).getVisibility());
    }

    @Test
    public void transactionRecordsListTheSalesmansOrdersWithHisFigures() throws Exception {
        salesman("13855500113");
        salesman("13855500213");
        // The keeper signs in last, so its shop has the keeper plus the two salesmen who join,
        // three staff in all.
        int shop = Integer.parseInt(keeper("13855500013").profile.get("shop_id"));
        backend.shop.joinShop("13855500113", shop);
        backend.shop.joinShop("13855500213", shop);
        String first = sendOrder("13966600131", "1200");
        backend.order.customerPays(first);
        TransactionRecordsActivity records = Robolectric.buildActivity(TransactionRecordsActivity.class).setup().get();
        assertTrue(waitFor(() -> count(records) == 1));
        assertTrue(rows(records).containsAll(List.of("¥1200.00", "交易完成", "领取现金券", "13966600131")));
        // The shop staff count is read from the shared SalesStats, filled by the common stat
        // request.
        assertTrue(waitFor(() -> SalesStats.getInstance().getShopUserNum() == 3));
        assertEquals("0", backend.requests(ApiUrls.commonStatPath).get(backend.requests(ApiUrls.commonStatPath).size() - 1).get("no_list_flag"));

        // The second order is sent but not paid, yet a reload lists it as row 0, ahead of the paid
        // one.
        String second = sendOrder("13966600132", "800");
        pull(records, true);
        assertTrue(waitFor(() -> count(records) == 2));
        assertTrue(rows(records).contains("13966600132"));
        row(records, 0).performClick();
        Intent detail = nextStarted(records);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(second, detail.getStringExtra("order_number"));

        JSONObject last = backend.order.orders.get(second);
        // Copies get seq values from last seq + 1000 upward, so they sort before both real orders
        // and fill the first page with 19 copies and the second order.
        for (int i = 0; i < 19; i++) {
            backend.order.orders.put(second + "p" + i, new JSONObject(last.toString())
                    .put("order_number", second + "p" + i).put("seq", last.getInt("seq") + 1000 + i));
        }
        pull(records, true);
        assertTrue(waitFor(() -> count(records) == 20));
        pull(records, false);
        assertTrue(waitFor(() -> count(records) == 21));
        // Records page by cursor, not offset: the next request starts at the seq of the last row
        // shown, here the second order's.
        assertEquals(String.valueOf(last.getInt("seq")), backend.requests(ApiUrls.salesPayedSentListPath).get(backend.requests(ApiUrls.salesPayedSentListPath).size() - 1).get("start"));

        // A new instalment order, not yet paid, takes the top row, which showed a coupon order.
        backend.order.orders.put(second + "i", new JSONObject(last.toString()).put("order_number", second + "i")
                .put("seq", last.getInt("seq") + 2000).put("pay_type", 5));
        pull(records, true);
        // After a reload the list shows one page again, 20 rows.
        assertTrue(waitFor(() -> count(records) == 20));
        // The top row's holder last showed a coupon order, so its state text must be rebound for
        // pay_type 5.
        assertEquals("顾客待付款", text(row(records, 0), R.id.pay_type));
    }

    @Test
    public void orderChecksStopTheOrderAndAnUnchangedEditSendsNothing() throws Exception {
        // A salesman without pay_flag is refused before any other check, even with a phone typed
        // in.
        salesman("13855500014");
        CreateOrderActivity refused = open(CreateOrderActivity.class, new Intent().putExtra("pay_type", 0));
        type(refused, R.id.phone, "13966600140");
        refused.findViewById(R.id.send_order).performClick();
        assertEquals("您还没有开通付款权限", toastText());

        // From here on the keeper has the pay permission, so the remaining checks show their own
        // messages.
        keeper("13855500015");
        CreateOrderActivity create = open(CreateOrderActivity.class, new Intent().putExtra("pay_type", 0));
        create.findViewById(R.id.send_order).performClick();
        assertEquals("手机号不能为空", toastText());
        // A masked phone, as shown for a booked customer, is not accepted when typed.
        type(create, R.id.phone, "139****0151");
        create.findViewById(R.id.send_order).performClick();
        assertEquals("手机号输入有误", toastText());
        type(create, R.id.phone, "13966600151");
        create.findViewById(R.id.send_order).performClick();
        assertEquals("收款金额不能为空", toastText());
        // A money of 0 passes the empty check but fails the amount check.
        type(create, R.id.money, "0");
        create.findViewById(R.id.send_order).performClick();
        assertEquals("请输入正确的付款金额", toastText());
        type(create, R.id.money, "50");
        create.findViewById(R.id.send_order).performClick();
        assertEquals("请上传合同顾客联", toastText());
        pickPhoto(create, create.findViewById(R.id.image1), photo("small"));
        create.findViewById(R.id.send_order).performClick();
        assertEquals("请上传顾客消费凭证", toastText());
        pickPhoto(create, create.findViewById(R.id.image2), photo("smallvoucher"));
        create.findViewById(R.id.send_order).performClick();
        // An order under 100 is refused in a dialog, and so is one above 60000, here 60000.01.
        assertNotNull(inDialog("亲，不能发送小于100元的订单哦。"));
        type(create, R.id.money, "60000.01");
        create.findViewById(R.id.send_order).performClick();
        assertNotNull(inDialog("发送失败，顾客可享受补贴的门店金额上限为60000元，请修改后重新发送。"));
        CreateOrderActivity instalment = open(CreateOrderActivity.class, new Intent().putExtra("pay_type", 2));
        type(instalment, R.id.phone, "13966600152");
        // For an instalment order the booking check finds no booking and shows a tip; sending then
        // opens a dialog instead of the order.
        assertTrue(waitFor(() -> "顾客需预约后才可分期，查看预约攻略 >".equals(text(instalment, R.id.error_tips))));
        instalment.findViewById(R.id.send_order).performClick();
        assertNotNull(inDialog("顾客需预约后才可分期，查看预约攻略"));

        ShopEndpoints.Booking booking = backend.shop.customerBooks("13855500015", "13966600153", 1, "12月21日 10:00");
        UserBespeakActivity bookings = Robolectric.buildActivity(UserBespeakActivity.class).setup().get();
        assertTrue(waitFor(() -> count(bookings) == 1));
        row(bookings, 0).performClick();
        CreateOrderActivity cancelled = open(CreateOrderActivity.class, nextStarted(bookings));
        // The booking is cancelled after the order screen was opened from it, so the app still
        // sends and the backend refuses.
        backend.shop.customerCancels(booking.id);
        type(cancelled, R.id.money, "1800");
        pickPhoto(cancelled, cancelled.findViewById(R.id.image1), photo("cancelled"));
        cancelled.findViewById(R.id.send_order).performClick();
        assertTrue(waitFor(() -> "发送失败,请重试".equals(toastText())));
        // The refused order leaves nothing stored for that customer.
        assertTrue(backend.order.orders.values().stream().noneMatch(o -> "13966600153".equals(o.optString("user_phone"))));
        settle(200);
        // None of the refused attempts may reach the order upload: neither phones starting
        // 1396660014 nor the keeper's checked phone.
        assertTrue(backend.requests(ApiUrls.sendImageOrderPath).stream()
                .noneMatch(r -> r.get("user_phone").startsWith("1396660014") || "13966600151".equals(r.get("user_phone"))));

        OrderEditImageActivity edit = open(OrderEditImageActivity.class, new Intent()
                .putExtra("ordernumber", "20261216000001").putExtra("image1", backend.baseUrl() + "/files/order/1.jpg"));
        edit.findViewById(R.id.title_rightBtn).performClick();
        // With no new photo the save is refused with a toast before any request.
        assertEquals("图片没有改变", toastText());
    }
}
