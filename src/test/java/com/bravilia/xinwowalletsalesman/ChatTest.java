/*
 * Drives the salesman app's chat, talk and message-centre screens under Robolectric against the
 * stub backend. It checks what each screen shows, what lands in the local T_TALK, T_PUSHS and
 * T_MSG_INFO tables, and which requests reach the backend. Mail is pulled either by calling
 * TalkManager.checkUnread directly or by starting TalkService and advancing the main looper.
 * Pushes are fed as JSON through JPushInterface.deliver. Small helpers lay out recycler rows,
 * build list rows and count table rows so the assertions can read the screens. Each test uses its
 * own salesman number, and many checks poll with waitFor because sends and fetches finish
 * asynchronously.
 */
package com.bravilia.xinwowalletsalesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.activity.MainActivity;
import com.bravilia.xinwowalletsalesman.activity.MessageActivity;
import com.bravilia.xinwowalletsalesman.activity.askprice.ChatListActivity;
import com.bravilia.xinwowalletsalesman.activity.askprice.MyShopGoodsActivity;
import com.bravilia.xinwowalletsalesman.activity.askprice.TalkActivity;
import com.bravilia.xinwowalletsalesman.activity.encouragemoney.EncourageMoneyActivity;
import com.bravilia.xinwowalletsalesman.activity.order.OrderDetailActivity;
import com.bravilia.xinwowalletsalesman.activity.web.SquareWebActivity;
import com.bravilia.xinwowalletsalesman.adapter.BroadcastAdapter;
import com.bravilia.xinwowalletsalesman.db.DbConfig;
import com.bravilia.xinwowalletsalesman.db.DbHelper;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.model.BaseInfo;
import com.bravilia.xinwowalletsalesman.model.BroadCastData;
import com.bravilia.xinwowalletsalesman.photopicker.PhotoPickerActivity;
import com.bravilia.xinwowalletsalesman.service.TalkManager;
import com.bravilia.xinwowalletsalesman.service.TalkService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubbackend.ChatEndpoints;
import stubbackend.StubBackend;

/** Chats, the conversation with a customer, the message centre and pushes, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends TestSupport {

    /**
     * Read by every test to seed chats, goods and users and to inspect the requests the app made.
     */
    private final StubBackend backend = backend();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Counts T_TALK rows matching a raw where clause. A new DbHelper opened with DbConfig.READ is
     * used on each call, so the count shows whatever the app has written by then.
     */
    private int talkRows(String where) {
        return new DbHelper(DbConfig.READ, app).count("T_TALK", "*", where);
    }

    /** Fetches the mail the backend holds, as TalkService does on each tick. */
    private void fetchMail(String customer, int rows) {
        // Runs one unread check at once instead of waiting for the service timer. It then polls
        // until exactly the given number of rows exist for that customer; if waitFor gives up, the
        // assert fails.
        TalkManager.getInstance(app).checkUnread();
        assertTrue(waitFor(() -> talkRows("dest_phone = '" + customer + "'") == rows));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        visibleTexts(view, out);
        return out;
    }

    /**
     * Fakes a pull-to-refresh drag. Touch goes down at y=5 in the horizontal middle, then sixteen
     * moves run from y=50 to y=800 in steps of 50 at times t+50 to t+800, then it lifts at y=800
     * at t+900. All events share t as down time, and this 795-pixel drag is what the test relies
     * on to start a refresh.
     */
    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int y = 50; y <= 800; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 800, 0));
    }

    /**
     * Forces a measure (0 is an UNSPECIFIED spec) and a layout at 480x800 so the RecyclerView
     * binds and attaches its current rows. getChildAt indexes attached children, which match
     * adapter positions only while every row fits and the list sits at the top.
     */
    private static View row(RecyclerView rows, int position) {
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        return rows.getChildAt(position);
    }

    /**
     * Lays the list out again on every call, so after a data change the text comes from the
     * adapter's current rows.
     */
    private static TextView rowText(RecyclerView rows, int position, int id) {
        return row(rows, position).findViewById(id);
    }

    @Test
    public void chatListShowsNewestFirstWithUnreadRefreshesOpensAndDeletes() throws Exception {
        // Customers below are 139… numbers; the screens show them masked, keeping the first three
        // and last four digits, e.g. 13952000002 becomes 139****0002.
        String phone = "13852000001";
        salesman(phone);
        // The inquiries tab of the main screen shows its unread dot when the mail arrives (ChatReceiver).
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("tab", 1)).setup().get();
        // The main screen was opened with tab extra 1, and its fragment carries the tag tab1;
        // rightDot must start hidden before any mail.
        View dot = main.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.rightDot);
        assertEquals(View.GONE, dot.getVisibility());
        // One text waits at the backend; fetching it stores one T_TALK row for that customer, and
        // that is what must light the dot.
        backend.chat.customerSays(phone, "13952000001", "这双鞋还有货吗？");
        fetchMail("13952000001", 1);
        assertTrue(waitFor(() -> dot.getVisibility() == View.VISIBLE));
        ActivityController<ChatListActivity> screen = Robolectric.buildActivity(ChatListActivity.class).setup();
        ChatListActivity list = screen.get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The list reads the stored chats at setup, so the one conversation is already there
        // without a refresh.
        assertEquals(1, rows.getAdapter().getItemCount());

        // A later picture from another customer shows on top after a pull down.
        Thread.sleep(1100);
        // Sent after a pause of over a second, so this picture's time is later than the first
        // text's and newest-first must put it at row 0.
        backend.chat.customerSendsImage(phone, "13952000002", backend.baseUrl() + "/img/a.jpg");
        fetchMail("13952000002", 1);
        pullDown(list.findViewById(R.id.swipeRefreshLayout));
        // The drag only starts the refresh; idling the main looper for one second lets the reload
        // and list update run before counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("与顾客139****0002的单聊", rowText(rows, 0, R.id.tv_enquiry_phone).getText().toString());
        // An image message is summarised as 【图片】 after the 顾客： prefix.
        assertEquals("顾客：【图片】", rowText(rows, 0, R.id.tv_enquiry_talk).getText().toString());
        assertEquals("顾客：这双鞋还有货吗？", rowText(rows, 1, R.id.tv_enquiry_talk).getText().toString());
        // Unread chats are drawn in rgb(39,39,39); once read, the same row must turn
        // rgb(153,153,153), as asserted further down.
        assertEquals(Color.rgb(39, 39, 39), rowText(rows, 1, R.id.tv_enquiry_talk).getCurrentTextColor());

        // A tap opens the talk with that customer; once read there, the row turns grey.
        rows.getChildAt(1).performClick();
        // The row click starts TalkActivity from the list, carrying the customer's number in the
        // phone extra.
        Intent talk = nextStarted(list);
        assertEquals(TalkActivity.class.getName(), talk.getComponent().getClassName());
        assertEquals("13952000001", talk.getStringExtra("phone"));
        Robolectric.buildActivity(TalkActivity.class, talk).setup();
        // Opening the talk is what marks that customer's rows read; the wait covers the update
        // finishing asynchronously.
        assertTrue(waitFor(() -> talkRows("dest_phone = '13952000001' and read_state = 0") == 0));
        // Pausing and resuming the list makes it reload, so the read row's colour changes without
        // a pull down.
        screen.pause().resume();
        assertEquals(Color.rgb(153, 153, 153), rowText(rows, 1, R.id.tv_enquiry_talk).getCurrentTextColor());

        // A long press asks, and OK deletes that chat.
        rows.getChildAt(0).performLongClick();
        // The long press on row 0 (customer 0002) raises a confirm dialog; its positive button
        // runs the delete.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除该聊天", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the delete's follow-up on the main thread (toast, list change) before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("删除成功", toastText());
        // Only the deleted customer's rows go. None are left for 0002, and the remaining chat,
        // 0001, moves up to position 0.
        assertEquals(0, talkRows("dest_phone = '13952000002'"));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("与顾客139****0001的单聊", rowText(rows, 0, R.id.tv_enquiry_phone).getText().toString());
    }

    /** TalkActivity as ChatListActivity opens it, for one customer. */
    private TalkActivity openTalk(String customer) {
        // The phone goes in through a Bundle; setup() runs the activity through create, start and
        // resume so its list and mail checks begin.
        Intent intent = new Intent(app, TalkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("phone", customer);
        intent.putExtras(bundle);
        return Robolectric.buildActivity(TalkActivity.class, intent).setup().get();
    }

    /** Row i of the conversation as the list shows it. */
    private static View talkRow(TalkActivity talk, int i) {
        // Asks the adapter for a new row view each time (convertView null), so each call shows the
        // adapter's data at that moment.
        ListView list = talk.findViewById(R.id.listView_talk);
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Counts adapter entries rather than visible children, so rows count even when the ListView
     * has never been laid out.
     */
    private static int talkCount(TalkActivity talk) {
        return ((ListView) talk.findViewById(R.id.listView_talk)).getAdapter().getCount();
    }

    /**
     * Sets the text and clicks send, so blank checks and length limits apply exactly as for typed
     * text.
     */
    private static void send(TalkActivity talk, String text) {
        ((EditText) talk.findViewById(R.id.edt_input_phonenum)).setText(text);
        talk.findViewById(R.id.text_talk_send).performClick();
    }

    @Test
    public void talkSendsTextPictureGoodsAndAddressAndShowsTheCustomersReply() throws Exception {
        String phone = "13852000002";
        String customer = "13952000021";
        // The backend user is kept so a shop address can be put on its profile.
        StubBackend.User user = salesman(phone);
        user.profile.put("shop_address", "人民路88号");
        // The same address and a cooperation value of 1 go into the braviliaUser preferences. With
        // cooperation 1 the address can be sent, while the last talk test, lacking it, is refused.
        app.getSharedPreferences("braviliaUser", 0).edit().putString("shop_address", "人民路88号")
                .putString("cooperation", "1").commit();
        // Drains every service start recorded so far, so the later getNextStartedService returns
        // the start TalkActivity makes.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        TalkActivity talk = openTalk(customer);
        // The title masks the customer number: 13952000021 becomes 139****0021.
        assertEquals("顾客139****0021", ((TextView) talk.findViewById(R.id.title_text)).getText().toString());

        // Text: shown at once as sending, then sent.
        send(talk, "您好，这款有货");
        // The row appears before the request finishes, with its progress bar showing. The wait
        // then sees the bar gone and the failure icon left INVISIBLE, rather than VISIBLE as after
        // a refused send.
        assertEquals(1, talkCount(talk));
        assertEquals("您好，这款有货", ((TextView) talkRow(talk, 0).findViewById(R.id.text_talk_me)).getText().toString());
        assertEquals(View.VISIBLE, talkRow(talk, 0).findViewById(R.id.progressBar_talk).getVisibility());
        assertTrue(waitFor(() -> talkRow(talk, 0).findViewById(R.id.progressBar_talk).getVisibility() == View.GONE));
        assertEquals(View.INVISIBLE, talkRow(talk, 0).findViewById(R.id.img_talk_sendfail).getVisibility());
        // sentTo lists what reached the backend for this salesman and customer in send order:
        // index 0 is this text, and the picture below is index 1.
        assertEquals("您好，这款有货", backend.chat.sentTo(phone, customer).get(0).content);

        // A picture picked with the photo picker.
        talk.findViewById(R.id.img_talk_picture).performClick();
        // Picks the album entry of the bottom sheet, which starts PhotoPickerActivity.
        chooseInSheet("从手机相册选择");
        Intent picker = nextStarted(talk);
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        File photo = new File(app.getCacheDir(), "shoe.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 40x30 PNG so the picked path points to a readable image; the upload
            // must then arrive with non-empty bytes.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // Delivers the picker's result as if it had run, with SELECTED_PHOTOS holding the one
        // path.
        shadowOf(talk).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        assertTrue(waitFor(() -> talkCount(talk) == 2));
        ChatEndpoints.Sent image = backend.chat.sentTo(phone, customer).get(1);
        assertEquals("image", image.kind);
        assertTrue(image.image.length > 0);
        assertNotNull(((ImageView) talkRow(talk, 1).findViewById(R.id.text_talk_me_img)).getDrawable());

        // One of the shop's goods, picked in MyShopGoodsActivity (which stores it), handed back once the editor closes.
        backend.inquiry.shopGoods(phone, 77, "跑步鞋", 199, "199", "双");
        talk.findViewById(R.id.img_talk_good).performClick();
        Intent goods = nextStarted(talk);
        assertEquals(MyShopGoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("TalkActivity", goods.getStringExtra("from"));
        MyShopGoodsActivity shop = Robolectric.buildActivity(MyShopGoodsActivity.class, goods).setup().get();
        RecyclerView shopRows = shop.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> shopRows.getAdapter().getItemCount() == 1));
        row(shopRows, 0).performClick();
        // Tapping the goods starts an editor; answering it with RESULT_OK and goods_id 77 must
        // make the shop finish with result code 11.
        shadowOf(shop).receiveResult(nextStarted(shop), Activity.RESULT_OK, new Intent().putExtra("goods_id", 77));
        assertEquals(11, shadowOf(shop).getResultCode());
        // That code-11 result and its intent are passed on to the talk as the answer to the goods
        // request it started.
        shadowOf(talk).receiveResult(goods, 11, shadowOf(shop).getResultIntent());
        assertTrue(waitFor(() -> talkCount(talk) == 3));
        assertEquals("跑步鞋", ((TextView) talkRow(talk, 2).findViewById(R.id.text_talk_title)).getText().toString());
        // A price of 199 is shown with the ￥ sign and two decimals: ￥199.00.
        assertEquals("￥199.00", ((TextView) talkRow(talk, 2).findViewById(R.id.text_talk_content)).getText().toString());
        assertEquals(List.of(77), backend.chat.goodsSentTo(phone, customer));

        // The shop's address.
        talk.findViewById(R.id.img_talk_address).performClick();
        // The address shows at once as row 3, taken from the preferences set above.
        chooseInSheet("发送地址");
        assertEquals("人民路88号", ((TextView) talkRow(talk, 3).findViewById(R.id.text_talk_me)).getText().toString());
        // The address reaches the backend asynchronously as the fourth send, of kind position.
        assertTrue(waitFor(() -> backend.chat.sentTo(phone, customer).size() == 4));
        assertEquals("position", backend.chat.sentTo(phone, customer).get(3).kind);
        // All four rows must end with send_state 1 in T_TALK, i.e. every send was confirmed.
        assertTrue(waitFor(() -> talkRows("dest_phone = '" + customer + "' and send_state = 1") == 4));

        // The customer's reply and the goods he asks about arrive, in order, with the next mail
        // check of the service the screen set going.
        backend.chat.customerSays(phone, customer, "好的，明天到店");
        // A reply text and then goods id 88 at 459 wait at the backend; they must appear in that
        // order as rows 4 and 5.
        backend.chat.customerSendsGoods(phone, customer, 88, "篮球鞋", 459, "");
        Intent service = shadowOf(app).getNextStartedService();
        // After the drain above, the first recorded start is TalkActivity's. Its period extra is
        // the backend's talkInterval in milliseconds, so an interval of 5 gives 5000.
        assertEquals(backend.talkInterval * 1000, service.getIntExtra("period", 0));
        // Creating the service and giving it one start command begins its timer; idling for one
        // interval lets one mail check run.
        Robolectric.buildService(TalkService.class, service).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(backend.talkInterval));
        // Six rows: the four sent items plus the reply and the goods.
        assertTrue(waitFor(() -> talkCount(talk) == 6));
        assertEquals("好的，明天到店", ((TextView) talkRow(talk, 4).findViewById(R.id.text_talk_customer)).getText().toString());
        assertEquals("篮球鞋", ((TextView) talkRow(talk, 5).findViewById(R.id.text_talk_title)).getText().toString());
        // 459 is shown as ￥459.00, just as 199 was above.
        assertEquals("￥459.00", ((TextView) talkRow(talk, 5).findViewById(R.id.text_talk_content)).getText().toString());
    }

    private long statsAsked(StubBackend.User user) {
        // Counts recorded calls to the common-stat path whose user_id is this user's, so requests
        // for other users never count.
        return backend.requests(ApiUrls.commonStatPath).stream().filter(r -> user.userId.equals(r.get("user_id"))).count();
    }

    /** A push as the JPush stand-in delivers it: the message's JSON text. */
    private void push(String json) {
        // Hands the JSON text to JPushInterface.deliver, then idles the main looper so receivers,
        // table writes and notifications are done before the caller asserts.
        cn.jpush.android.api.JPushInterface.deliver(app, json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int pushRows(String where) {
        // Counts T_PUSHS rows matching a raw where clause, read the same way as talkRows.
        return new DbHelper(DbConfig.READ, app).count("T_PUSHS", "*", where);
    }

    @Test
    public void pushIsStoredRaisesUnreadMarksFetchesTheAccountAndItsNotificationOpensItsScreen() {
        String phone = "13852000004";
        StubBackend.User user = salesman(phone);
        user.profile.put("name", "王小明");
        // Read before the push so the later stats + 1 check isolates the one account fetch the
        // push causes.
        long stats = statsAsked(user);
        // A saved (save 1) type 8 push whose extra object carries the order number.
        push("{\"type\":8,\"save\":1,\"title\":\"订单完成\",\"content\":\"订单A100已付款\","
                + "\"extra\":{\"order_number\":\"A100\"}}");

        // The stored row keeps type 8, the title, and order_number A100 lifted from extra, with
        // read '1'; columns are compared as strings.
        assertEquals(1, pushRows("type = '8' and order_number = 'A100' and title = '订单完成' and read = '1'"));
        // The same push is also stored once in T_MSG_INFO, found by its title.
        assertEquals(1, new DbHelper(DbConfig.READ, app).count("T_MSG_INFO", "*", "msg_title = '订单完成'"));
        SharedPreferences prefs = app.getSharedPreferences("braviliaUser", 0);
        // One stored push raises messagesNumKey from 0 to 1.
        assertEquals(1, prefs.getInt(PrefKeys.messagesNumKey, 0));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> PrefKeys.newOrderFinishAction.equals(i.getAction())));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the push type, 8 here; the last test finds ids 1, 3 and 5 the
        // same way.
        Notification shown = shadowOf(notifications).getNotification(8);
        // getSavedIntent gives the intent the PendingIntent was built from, so the tap target is
        // checked without firing it.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(OrderDetailActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("A100", opens.getStringExtra("order_number"));
        assertEquals("push", opens.getStringExtra("from"));

        // The push also makes the app fetch the account again: the name set on the backend profile
        // reaches nameKey, and exactly one more stats request is recorded.
        assertTrue(waitFor(() -> "王小明".equals(prefs.getString(PrefKeys.nameKey, ""))));
        assertEquals(stats + 1, statsAsked(user));
    }

    @Test
    public void messageCentreShowsTheLatestOfEachKindAndOpensWhatAMessageNames() {
        String phone = "13852000003";
        salesman(phone);
        // Three saved pushes of different kinds: an activity notice (type 3), a trade notice (type
        // 8) and a reward (type 2). Each becomes the latest of its kind in the centre.
        push("{\"type\":3,\"sub_type\":2,\"save\":1,\"title\":\"周末活动\",\"content\":\"满100减10\","
                + "\"action\":\"open_url\",\"url\":\"http://static.mobile.example/act.html\"}");
        push("{\"type\":8,\"save\":1,\"title\":\"订单完成\",\"content\":\"订单A200已付款\","
                + "\"extra\":{\"order_number\":\"A200\"}}");
        push("{\"type\":2,\"save\":1,\"title\":\"奖励到账\",\"content\":\"您获得奖励5元\"}");

        ActivityController<MessageActivity> screen = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity centre = screen.get();
        RecyclerView rows = centre.findViewById(R.id.recyclerView);
        // Five rows: the three kinds at positions 0 to 2, plus two fixed web entries at 3 and 4,
        // opened at the end.
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals("满100减10", rowText(rows, 0, R.id.txt_notifi_content).getText().toString());
        assertEquals("订单A200已付款", rowText(rows, 1, R.id.txt_notifi_content).getText().toString());
        assertEquals("您获得奖励5元", rowText(rows, 2, R.id.txt_notifi_content).getText().toString());
        // The trade row shows an unread dot; it must be gone once that list has been seen.
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.iv_red_info).getVisibility());

        // The trade list, still open after the app was left and came back; its message opens the order's detail.
        row(rows, 1).performClick();
        // Tapping row 1 swaps the same RecyclerView to the trade list; pause and resume must keep
        // that list rather than fall back to the centre.
        screen.pause().resume();
        assertEquals("交易通知", ((TextView) centre.findViewById(R.id.title_text)).getText().toString());
        assertEquals("订单完成", rowText(rows, 0, R.id.txt_notifi_title).getText().toString());
        row(rows, 0).performClick();
        Intent order = nextStarted(centre);
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("A200", order.getStringExtra("order_number"));
        screen.pause().resume();
        // The title's left button goes back from a kind's list to the centre list.
        centre.findViewById(R.id.title_leftBtn).performClick();
        assertEquals("消息中心", ((TextView) centre.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.iv_red_info).getVisibility());

        // A reward opens the rewards.
        row(rows, 2).performClick();
        // Row 2 opens the reward list, and its row 0 is the reward message, which opens
        // EncourageMoneyActivity with from set to tab6.
        row(rows, 0).performClick();
        Intent reward = nextStarted(centre);
        assertEquals(EncourageMoneyActivity.class.getName(), reward.getComponent().getClassName());
        assertEquals("tab6", reward.getStringExtra("from"));
        screen.pause().resume();
        centre.findViewById(R.id.title_leftBtn).performClick();

        // The activity notice opens the square's page at its address.
        row(rows, 0).performClick();
        // In the activity list opened from row 0, the one message is the type 3 push; tapping it
        // hands its url to SquareWebActivity inside a BaseInfo webItem.
        assertEquals("周末活动", rowText(rows, 0, R.id.txt_notifi_title).getText().toString());
        row(rows, 0).performClick();
        Intent page = nextStarted(centre);
        assertEquals(SquareWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://static.mobile.example/act.html", ((BaseInfo) page.getSerializableExtra("webItem")).url);
        screen.pause().resume();
        centre.findViewById(R.id.title_leftBtn).performClick();

        // The two web entries.
        row(rows, 3).performClick();
        // Rows 3 and 4 open fixed pages; only the ends of their urls are checked.
        assertTrue(((BaseInfo) nextStarted(centre).getSerializableExtra("webItem")).url.endsWith("/index.html"));
        row(rows, 4).performClick();
        assertTrue(((BaseInfo) nextStarted(centre).getSerializableExtra("webItem")).url.endsWith("/newcerk.html"));
    }

    @Test
    public void broadcastRowLoadsItsPictureAndReusedForOneWithoutShowsNone() {
        salesman("13852000007");
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        BroadCastData pictured = new BroadCastData();
        pictured.image = backend.baseUrl() + "/files/notice.png";
        // One item has a picture url on the stub backend, the other has none.
        BroadcastAdapter adapter = new BroadcastAdapter(centre, new ArrayList<>(List.of(pictured, new BroadCastData())), 0);
        ListView list = new ListView(centre);
        // Row 0 is built from scratch and must load its picture.
        View row = adapter.getView(0, null, list);
        ImageView image = row.findViewById(R.id.broadcast_image);
        assertNotNull(image.getDrawable());
        // Row 1 reuses row 0's view as convertView; the picture left from row 0 must be cleared
        // rather than still showing.
        adapter.getView(1, row, list);
        assertNull(image.getDrawable());
    }

    @Test
    public void talkRefusesBlankTextCutsLongTextAndMarksFailedSendsForRetry() {
        String phone = "13852000005";
        salesman(phone);
        // The backend does not know customer 12345, so sends to it are refused with code 708.
        TalkActivity talk = openTalk("12345");
        EditText input = talk.findViewById(R.id.edt_input_phonenum);

        // Spaces only count as blank: the send gives the empty-message toast and adds no row.
        send(talk, "   ");
        assertEquals(talk.getString(R.string.talk_sendempty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, talkCount(talk));

        // The input takes at most 512 characters: 600 typed are cut to 512, and a toast names the
        // limit.
        input.setText("好".repeat(600));
        assertEquals(512, input.getText().length());
        assertEquals("最大输入512个字符！", toastText());

        // The backend refuses a customer it doesn't know (708): the row shows the failure; a tap sends again.
        send(talk, "在吗");
        // The refused send shows the backend's message as a toast, and the row keeps its failure
        // icon.
        assertTrue(waitFor(() -> "该顾客不存在，消息未送达".equals(toastText())));
        assertEquals(View.VISIBLE, talkRow(talk, 0).findViewById(R.id.img_talk_sendfail).getVisibility());
        ListView list = talk.findViewById(R.id.listView_talk);
        View failed = talkRow(talk, 0);
        // Clicking the failed row resends. The same row view shows its progress bar again, and the
        // backend sees a second request for 12345, two in all.
        list.performItemClick(failed, 0, 0);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.progressBar_talk).getVisibility());
        assertTrue(waitFor(() -> backend.requests(ApiUrls.sendTextPath).stream()
                .filter(r -> "12345".equals(r.get("customer_phone"))).count() == 2));

        // Goods the editor handed back without an id, an address from a salesman who doesn't cooperate.
        talk.findViewById(R.id.img_talk_good).performClick();
        // The goods editor answers code 11 with an empty intent, so there is no goods_id and the
        // 商品不存在 toast follows.
        shadowOf(talk).receiveResult(nextStarted(talk), 11, new Intent());
        assertTrue(waitFor(() -> "商品不存在".equals(toastText())));
        talk.findViewById(R.id.img_talk_address).performClick();
        // This salesman has no cooperation value, so the address tap is refused; the list still
        // holds only the one failed text.
        assertEquals("非合作店员不能发送地址！", toastText());
        assertEquals(1, talkCount(talk));
    }

    private static View dot(MainActivity main, String name) throws ReflectiveOperationException {
        // Reads a private View field of MainActivity by name through reflection; if the field is
        // renamed, getDeclaredField throws and the test fails.
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return (View) field.get(main);
    }

    @Test
    public void emptyMessageListSaysSoAndEachPushTypeNamesItsScreen() throws Exception {
        String phone = "13852000006";
        salesman(phone);
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView rows = centre.findViewById(R.id.recyclerView);
        // With nothing stored, row 1 shows its default wording, and tapping it gives 暂无消息 and an
        // empty list.
        assertEquals("您最新的交易动态都可以在这里查看哟", rowText(rows, 1, R.id.txt_notifi_content).getText().toString());
        row(rows, 1).performClick();
        assertEquals("暂无消息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows.getAdapter().getItemCount());

        // The main screen's tab dots: "mine" for new messages, the inquiries tab for a chat notice.
        // (Robolectric's TabHost draws no indicators, so the dots are read from the screen's fields.)
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // mineDot is the "mine" tab's dot for new messages, and redNotifyIcon is the inquiries
        // tab's dot for chat notices.
        View mineDot = dot(home, "mineDot");
        View chatDot = dot(home, "redNotifyIcon");
        assertEquals(View.GONE, mineDot.getVisibility());
        assertEquals(View.GONE, chatDot.getVisibility());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        SharedPreferences prefs = app.getSharedPreferences("braviliaUser", 0);
        // Type 1 with state 0, not saved, posts notification 1, which opens MainActivity on tab 1.
        push("{\"type\":1,\"state\":0,\"title\":\"新订单\",\"content\":\"顾客下单了\"}");
        Intent main = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("tab", 0));
        // Both type-3 pushes use notification id 3, so the open_url one replaces the open_award
        // one. Only the first has save 1, hence a single T_PUSHS row of type 3.
        push("{\"type\":3,\"sub_type\":1,\"save\":1,\"action\":\"open_award\",\"title\":\"红包\"}");
        assertEquals(EncourageMoneyActivity.class.getName(), shadowOf(shadowOf(notifications).getNotification(3)
                .contentIntent).getSavedIntent().getComponent().getClassName());
        push("{\"type\":3,\"sub_type\":2,\"action\":\"open_url\",\"url\":\"http://static.mobile.example/a.html\"}");
        Intent web = shadowOf(shadowOf(notifications).getNotification(3).contentIntent).getSavedIntent();
        assertEquals("http://static.mobile.example/a.html", ((BaseInfo) web.getSerializableExtra("webItem")).url);
        // Three pushes so far are counted as three messages, which turns the "mine" dot on.
        assertEquals(3, prefs.getInt(PrefKeys.messagesNumKey, 0));
        assertEquals(View.VISIBLE, mineDot.getVisibility());
        assertEquals(1, pushRows("type = '3'"));

        // A chat notice while a chat is open marks the chats unread but posts no notification.
        ActivityController<TalkActivity> talk = Robolectric.buildActivity(TalkActivity.class,
                new Intent(app, TalkActivity.class).putExtra("phone", "13952000061")).setup();
        // With a TalkActivity open, a type 5 notice posts no notification. It still sets
        // msg_un_read, shows the inquiries dot and broadcasts noticeAction with sub_type 1.
        push("{\"type\":5,\"sub_type\":1,\"action\":\"inquire\",\"title\":\"顾客留言\"}");
        assertNull(shadowOf(notifications).getNotification(5));
        assertTrue(prefs.getBoolean("msg_un_read", false));
        assertEquals(View.VISIBLE, chatDot.getVisibility());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> PrefKeys.noticeAction.equals(i.getAction()) && i.getIntExtra("sub_type", 0) == 1));
        // A type the app doesn't know posts nothing; one of each type is kept.
        push("{\"type\":99,\"title\":\"未知\"}");
        // Only ids 1 and 3 remain: type 5 was held back while the chat was open, and type 99
        // posted nothing.
        assertEquals(2, shadowOf(notifications).size());
        // Once the chat is closed, the next notice posts one again.
        talk.destroy();
        // After destroy no chat is open, so the same notice now posts notification 5, opening
        // MainActivity on tab 1.
        push("{\"type\":5,\"sub_type\":1,\"action\":\"inquire\",\"title\":\"顾客留言\"}");
        assertEquals(1, shadowOf(shadowOf(notifications).getNotification(5).contentIntent).getSavedIntent()
                .getIntExtra("tab", 0));
    }
}
