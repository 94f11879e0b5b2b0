/*
 * Drives the price-enquiry screens under Robolectric against backend(). The test puts inquiries,
 * shop goods and customer questions into the backend, builds each next activity from the intent
 * the previous screen started, and checks both the rendered rows and the requests the backend
 * recorded. Helpers open a session screen from a CustomerMessage, rebind recycler rows on demand
 * and replay the pick-from-shop flow by feeding back a result. Loading is asynchronous, so after
 * every action the test waits with waitFor, settle or a looper idle before it reads any view.
 */
package com.bravilia.xinwowalletsalesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.activity.MainActivity;
import com.bravilia.xinwowalletsalesman.activity.askprice.CommentReplyActivity;
import com.bravilia.xinwowalletsalesman.activity.askprice.EnquiryListSubActivity;
import com.bravilia.xinwowalletsalesman.activity.askprice.ImageDeleteActivity;
import com.bravilia.xinwowalletsalesman.activity.askprice.MyShopGoodsActivity;
import com.bravilia.xinwowalletsalesman.activity.askprice.ParityInfoListActivity;
import com.bravilia.xinwowalletsalesman.activity.askprice.ParityInteractActivity;
import com.bravilia.xinwowalletsalesman.activity.askprice.PhotoPreviewActivity;
import com.bravilia.xinwowalletsalesman.activity.askprice.TalkActivity;
import com.bravilia.xinwowalletsalesman.activity.personalinfo.ShopCategoryActivity;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.model.CustomerMessage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubbackend.InquiryEndpoints;
import stubbackend.MainScreenEndpoints;
import stubbackend.StubBackend;

/** Price enquiries: one session and its goods, the questions on a goods item, the enquiry list, the image screens. */
@RunWith(RobolectricTestRunner.class)
public class InquiryTest extends TestSupport {

    /**
     * One backend serves every test; each test uses its own salesman and customer phones, so the
     * records one test adds do not show in another's lists.
     */
    private final StubBackend backend = backend();

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A salesman with his business category set, as ShopCategoryActivity saves it. */
    private static void withCategory(String phone) {
        // salesman signs the phone in; the category is then written under PrefKeys.categoryKey,
        // and without it the provide-goods button opens ShopCategoryActivity instead, as
        // sessionRulesCategoryUnknownSessionRefusedGoodsExpiryAndLastPage shows.
        salesman(phone);
        app().getSharedPreferences("braviliaUser", Context.MODE_PRIVATE).edit()
                .putString(PrefKeys.categoryKey, "沙发").commit();
    }

    /** Opens a session as the inquiries tab does: with the CustomerMessage it lists. */
    private static ParityInfoListActivity session(MainScreenEndpoints.Inquiry inquiry) {
        // The screen reads its head row from this entity under EXTRA_DATA_ENTITY, so only the
        // fields the inquiries tab would pass are copied.
        CustomerMessage message = new CustomerMessage();
        message.id = inquiry.id;
        message.phone = inquiry.phone;
        message.goods = inquiry.goods;
        message.content = inquiry.content;
        message.createTime = inquiry.createTime;
        Bundle bundle = new Bundle();
        bundle.putSerializable(ParityInfoListActivity.EXTRA_DATA_ENTITY, message);
        Intent intent = new Intent(app(), ParityInfoListActivity.class).putExtras(bundle);
        // setup() takes the activity through create, start and resume, which sends the first
        // session request.
        return Robolectric.buildActivity(ParityInfoListActivity.class, intent).setup().get();
    }

    private static RecyclerView rows(Activity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    /** Row i of a recycler list, bound afresh as the list would bind it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView rows, int i) {
        RecyclerView.Adapter adapter = rows.getAdapter();
        // A fresh holder is created and bound instead of reading a laid-out child, so rows off
        // screen can be read and show the adapter's current data; call it again after a change,
        // because a returned view is never rebound.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** "Provide goods", "pick from the shop", and the goods MyShopGoodsActivity hands back. */
    private static void offerFromShop(ParityInfoListActivity screen, int button, int goodsId) {
        // Row 0 is the head row that holds the state buttons: btn_state1 before any goods are
        // offered, btn_state3 after.
        row(rows(screen), 0).findViewById(button).performClick();
        chooseInSheet("选择门店商品");
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MyShopGoodsActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals("ParityInfoListActivity", pick.intent.getStringExtra("from"));
        // Delivers the goods_id as MyShopGoodsActivity would return it; the screen then sends the
        // offer and reloads.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("goods_id", goodsId));
    }

    @Test
    public void sessionShowsTheQuestionSendsShopGoodsSortsAndPages() {
        String phone = "13853000001";
        String customer = "13953000001";
        withCategory(phone);
        MainScreenEndpoints.Inquiry inquiry = backend.main.customerAsks(phone, customer, "沙发", "布艺沙发多少钱？");
        backend.inquiry.shopGoods(phone, 301, "北欧布艺沙发", 2000, "1700", "套");
        backend.inquiry.shopGoods(phone, 302, "真皮沙发", 5000, "4500", "套");
        ParityInfoListActivity screen = session(inquiry);
        RecyclerView rows = rows(screen);
        View noData = screen.findViewById(R.id.noDataLayout);
        // noDataLayout turning visible marks the end of the first load, with only the head row and
        // no goods.
        assertTrue(waitFor(() -> noData.getVisibility() == View.VISIBLE));
        View head = row(rows, 0);
        // The customer's phone is shown with its middle four digits masked.
        assertEquals("顾客 139****0001 求购沙发", text(head, R.id.titlePhone));
        assertEquals("布艺沙发多少钱？", text(head, R.id.titleContent));
        assertEquals(View.VISIBLE, head.findViewById(R.id.btn_state1).getVisibility());

        // Goods of the shop go to the customer in this session, and the list shows them.
        offerFromShop(screen, R.id.btn_state1, 301);
        // Two items are the head row plus the one offered goods row.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 2));
        assertEquals(List.of(301), backend.chat.goodsSentTo(phone, customer));
        assertEquals(1, inquiry.goodsNum);
        View goods = row(rows, 1);
        assertEquals("北欧布艺沙发", text(goods, R.id.desc));
        // The discount is price over original price in tenths: 1700 / 2000 = 0.85 shows as 8.50折;
        // 4500 / 5000 gives the 9.00折 seen below.
        assertEquals("8.50折", text(goods, R.id.discount));
        assertEquals("¥1700.00/套", text(goods, R.id.discount_price));
        assertEquals("由您提供", text(goods, R.id.sales_phone));
        head = row(rows, 0);
        // After the first offer, the provide button gives way to btn_state3, which offers more.
        assertEquals(View.GONE, head.findViewById(R.id.btn_state1).getVisibility());
        assertEquals(View.VISIBLE, head.findViewById(R.id.btn_state3).getVisibility());
        assertEquals(View.GONE, noData.getVisibility());
        // btn_state2 opens the chat with this customer.
        head.findViewById(R.id.btn_state2).performClick();
        Intent talk = nextStarted(screen);
        assertEquals(TalkActivity.class.getName(), talk.getComponent().getClassName());
        assertEquals(customer, talk.getStringExtra("phone"));
        offerFromShop(screen, R.id.btn_state3, 302);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 3));

        // Newest first (tab 1), then the best discount first (tab 2). The first goods row heads the others.
        assertEquals("真皮沙发", text(row(rows, 1), R.id.desc));
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.firstView).getVisibility());
        assertEquals("其他商品(1)", text(row(rows, 1), R.id.other));
        assertEquals(View.GONE, row(rows, 2).findViewById(R.id.firstView).getVisibility());
        // tab2 reloads with sorting 0, best discount first: 8.50折 sorts above 9.00折; tab1 reloads
        // with sorting 1.
        row(rows, 0).findViewById(R.id.tab2).performClick();
        assertTrue(waitFor(() -> "北欧布艺沙发".equals(text(row(rows, 1), R.id.desc))));
        assertEquals("0", last(ApiUrls.sessionInfosV2Path).get("sorting"));
        assertEquals("9.00折", text(row(rows, 2), R.id.discount));
        row(rows, 0).findViewById(R.id.tab1).performClick();
        assertTrue(waitFor(() -> "真皮沙发".equals(text(row(rows, 1), R.id.desc))));
        assertEquals("1", last(ApiUrls.sessionInfosV2Path).get("sorting"));

        // Twenty per page: a pull up loads the rest.
        int loads = backend.requests(ApiUrls.sessionInfosV2Path).size();
        // Adds goods 303 to 321, which makes 21 in the session. The result is fed straight in
        // without the sheet, and each step waits for its own reload (loads + id - 302) so that
        // requests never overlap.
        for (int id = 303; id <= 321; id++) {
            backend.inquiry.shopGoods(phone, id, "茶几" + id, 1000, "900", "张");
            shadowOf(screen).receiveResult(new Intent(screen, MyShopGoodsActivity.class), Activity.RESULT_OK,
                    new Intent().putExtra("goods_id", id));
            int sent = id - 302;
            assertTrue(waitFor(() -> backend.requests(ApiUrls.sessionInfosV2Path).size() == loads + sent));
        }
        settle(300);
        // 21 items are the head plus a first page of 20 goods; the 21st goods item is not yet
        // loaded.
        assertEquals(21, rows.getAdapter().getItemCount());
        // The list is scrolled to its end first, because a pull up loads more only from the
        // bottom.
        rows.scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idle();
        pull(screen.findViewById(R.id.swipeRefreshLayout), false);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 22));
        // start is the number of goods already loaded; the next page holds the oldest offer, 301.
        assertEquals("20", last(ApiUrls.sessionInfosV2Path).get("start"));
        assertEquals("北欧布艺沙发", text(row(rows, 21), R.id.desc));
    }

    /** A session of a new customer's inquiry, with one goods item of the shop offered in it. */
    private ParityInfoListActivity sessionWithGoods(String phone, String customer, int goodsId, String... images) {
        // Needs a business category so that offering goes through the shop picker; the images
        // become the goods item's photo slots.
        withCategory(phone);
        MainScreenEndpoints.Inquiry inquiry = backend.main.customerAsks(phone, customer, "沙发", "布艺沙发多少钱？");
        backend.inquiry.shopGoods(phone, goodsId, "北欧布艺沙发", 2000, "1700", "套", images);
        ParityInfoListActivity screen = session(inquiry);
        assertTrue(waitFor(() -> screen.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE));
        offerFromShop(screen, R.id.btn_state1, goodsId);
        assertTrue(waitFor(() -> rows(screen).getAdapter().getItemCount() == 2));
        return screen;
    }

    @Test
    public void questionsOnAGoodsItemPageRefreshAndTheReplyShows() {
        String phone = "13853000002";
        String customer = "13953000002";
        String base = backend.baseUrl() + "/goods_image/";
        // The first photo slot is an empty string, which is what the position checks below rely
        // on.
        ParityInfoListActivity session = sessionWithGoods(phone, customer, 401, "", base + "b.jpg", base + "c.jpg");
        // The session id is read from the backend's record of the offer, because questions are
        // attached to a session and a goods item.
        int sessionId = backend.inquiry.offersIn(backend.main.inquiries(phone).get(0).id).get(0).sessionId;
        // 21 questions are one more than a page, so paging on the questions screen can be checked.
        for (int i = 1; i <= 21; i++) {
            backend.inquiry.customerComments(sessionId, 401, customer, "问题" + i);
        }
        // The consult count on the goods row updates only after a pull-down reload.
        pull(session.findViewById(R.id.swipeRefreshLayout), true);
        assertTrue(waitFor(() -> "购买咨询(21)".equals(text(row(rows(session), 1), R.id.consult))));

        row(rows(session), 1).findViewById(R.id.consult).performClick();
        Intent open = nextStarted(session);
        ParityInteractActivity screen = Robolectric.buildActivity(ParityInteractActivity.class, open).setup().get();
        RecyclerView rows = rows(screen);
        // 21 items are the goods header row plus the first 20 questions.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 21));
        assertEquals("北欧布艺沙发", text(row(rows, 0), R.id.desc));
        assertEquals(RecyclerView.LayoutParams.MATCH_PARENT, row(rows, 0).getLayoutParams().width);
        // The first photo slot is empty: a tap on the third opens the preview at the second photo.
        row(rows, 0).findViewById(R.id.img_ask_goods3).performClick();
        assertEquals(1, nextStarted(screen).getIntExtra("position", -1));
        View first = row(rows, 1);
        assertEquals("(21)", text(first, R.id.comment_num));
        // Questions are listed newest first, so row 1 holds 问题21.
        assertEquals("问：问题21", text(first, R.id.user_comment));
        assertEquals("顾客139****0002", text(first, R.id.user_phone));
        rows.scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idle();
        pull(screen.findViewById(R.id.swipeRefreshLayout), false);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 22));
        // The second page appends the oldest question as row 21.
        assertEquals("问：问题1", text(row(rows, 21), R.id.user_comment));

        // Reply: the screen opens CommentReplyActivity, whose answer reaches the backend and the list.
        row(rows, 1).findViewById(R.id.reply).performClick();
        ShadowActivity.IntentForResult reply = shadowOf(screen).getNextStartedActivityForResult();
        // The questions screen starts the reply screen for a result with request code 1011.
        assertEquals(1011, reply.requestCode);
        CommentReplyActivity write = Robolectric.buildActivity(CommentReplyActivity.class, reply.intent).setup().get();
        ((EditText) write.findViewById(R.id.editText)).setText("可以，免费送货");
        write.findViewById(R.id.title_rightBtn).performClick();
        assertTrue(waitFor(write::isFinishing));
        // The backend keeps the comments oldest first, so index 20 is 问题21, the question answered
        // from row 1.
        InquiryEndpoints.Comment answered = backend.inquiry.offersIn(sessionId).get(0).comments.get(20);
        assertEquals("可以，免费送货", answered.salesComment);
        // The reply screen's result updates the row in place: the answer shows and the reply
        // button hides, without a reload.
        shadowOf(screen).receiveResult(reply.intent, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        assertEquals("答：可以，免费送货", text(row(rows, 1), R.id.sales_comment));
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.reply).getVisibility());
        assertEquals("回复成功", toastText());

        // A new question shows after a pull down.
        backend.inquiry.customerComments(sessionId, 401, customer, "什么颜色？");
        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The list must be at the top for the pull down to refresh; the new question then takes
        // row 1 and pushes the answered one to row 2.
        pull(screen.findViewById(R.id.swipeRefreshLayout), true);
        assertTrue(waitFor(() -> "问：什么颜色？".equals(text(row(rows, 1), R.id.user_comment))));
        assertEquals("答：可以，免费送货", text(row(rows, 2), R.id.sales_comment));
    }

    @Test
    public void enquiryListReloadsOpensTheSessionAndTheCategoryFilter() {
        String phone = "13853000003";
        salesman(phone);
        backend.main.customerAsks(phone, "13953000031", "衣柜", "衣柜有货吗？");
        // The list screen loads by itself with the signed-in salesman.
        EnquiryListSubActivity screen = Robolectric.buildActivity(EnquiryListSubActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.mEnquiryListView);
        // The list has the pull header and the load-more footer around its rows.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));
        assertEquals("顾客139****0031 求购衣柜", text(list.getAdapter().getView(1, null, list), R.id.tv_item_histroy_content));

        MainScreenEndpoints.Inquiry newest = backend.main.customerAsks(phone, "13953000032", "床", "1米8的床多少钱？");
        // A pull down reloads, and the newest inquiry takes position 1.
        pull(list, true);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 4));
        View top = list.getAdapter().getView(1, null, list);
        assertEquals("1米8的床多少钱？", text(top, R.id.tv_item_histroy_time));
        // The list opens the session by EXTRA_ID alone, so the session screen fetches its head row
        // from the backend instead of from an entity.
        list.performItemClick(top, 1, 0);
        Intent open = nextStarted(screen);
        assertEquals(newest.id, open.getIntExtra(ParityInfoListActivity.EXTRA_ID, 0));
        ParityInfoListActivity session = Robolectric.buildActivity(ParityInfoListActivity.class, open).setup().get();
        assertTrue(waitFor(() -> session.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE));
        assertEquals("顾客 139****0032 求购床", text(row(rows(session), 0), R.id.titlePhone));

        // The category filter: ShopCategoryActivity, which closes this list once a category is saved.
        screen.findViewById(R.id.layout_add_good).performClick();
        Intent category = nextStarted(screen);
        assertEquals(ShopCategoryActivity.class.getName(),
                category.getComponent().getClassName());
        assertEquals("EnquiryListSubActivity", category.getStringExtra("from"));
        ShopCategoryActivity pick = Robolectric.buildActivity(ShopCategoryActivity.class, category).setup().get();
        ExpandableListView groups = pick.findViewById(R.id.expandableListView);
        assertTrue(waitFor(() -> groups.getExpandableListAdapter() != null));
        // Children exist only once the group is expanded and the looper has run.
        groups.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        // Walks the visible children until one shows 手机 and clicks it; the click selects that
        // category before saving.
        for (int i = 0; found.isEmpty(); i++) {
            groups.getChildAt(i).findViewsWithText(found, "手机", View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                groups.getChildAt(i).performClick();
            }
        }
        pick.findViewById(R.id.title_rightBtn).performClick();
        // Saving finishes the enquiry list as well and stores the choice under categoryKey.
        assertTrue(waitFor(screen::isFinishing));
        assertEquals("手机", app().getSharedPreferences("braviliaUser", Context.MODE_PRIVATE)
                .getString(PrefKeys.categoryKey, ""));
    }

    @Test
    public void imageDeleteReturnsTheDeletedNumberAndThePreviewPagesTheGoodsPhotos() throws Exception {
        // As the goods image editor opens it: a local picture, its slot, a delete button.
        File photo = new File(app().getCacheDir(), "sofa.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The extras the goods image editor passes: the picture's path, its slot number 2 and
        // where it came from.
        Bundle extras = new Bundle();
        extras.putBoolean("flag", true);
        extras.putString("image_path", photo.getPath());
        extras.putInt("imagenumber", 2);
        extras.putString("from", "AddNewGoodsActivity");
        // Glide reads the file as a stream too; its file descriptor path needs JVM options this host lacks (see PickersTest).
        Glide.get(app()).unregister(File.class, ParcelFileDescriptor.class);
        Intent intent = new Intent(app(), ImageDeleteActivity.class).putExtras(extras);
        Activity delete = Robolectric.buildActivity(ImageDeleteActivity.class, intent).setup().get();
        assertEquals("订单图片", text(delete.getWindow().getDecorView(), R.id.title_text));
        ImageView shown = delete.findViewById(R.id.im_change);
        // Each check idles the looper for 50 ms so that Glide can finish; a crossfade wraps the
        // image in a TransitionDrawable, whose layer 1 is the loaded bitmap.
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Drawable drawable = shown.getDrawable();
            if (drawable instanceof TransitionDrawable) {
                drawable = ((TransitionDrawable) drawable).getDrawable(1);
            }
            return drawable instanceof GlideBitmapDrawable;
        }));
        TextView remove = delete.findViewById(R.id.title_rightBtn);
        assertEquals("删除", remove.getText().toString());
        remove.performClick();
        // Delete finishes at once with result code 110 and returns the slot number, so the editor
        // knows which picture to drop.
        assertTrue(delete.isFinishing());
        assertEquals(110, shadowOf(delete).getResultCode());
        assertEquals(2, shadowOf(delete).getResultIntent().getIntExtra("imagenumber", -1));

        // A tap on a goods photo in a session pages through that goods item's photos, from the
        // tapped one: the first slot is empty, so the third slot holds the second photo.
        String base = backend.baseUrl() + "/goods_image/";
        // Four slots with the first one empty leave three photos.
        ParityInfoListActivity session = sessionWithGoods("13853000004", "13953000004", 501,
                "", base + "a.jpg", base + "b.jpg", base + "c.jpg");
        row(rows(session), 1).findViewById(R.id.img_ask_goods3).performClick();
        Intent open = nextStarted(session);
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, open).setup().get();
        List<String> texts = new ArrayList<>();
        visibleTexts(preview.getWindow().getDecorView(), texts);
        // The preview shows a position counter and the goods title; the tapped third slot is photo
        // 2 of 3.
        assertEquals(List.of("2/3", "北欧布艺沙发"), texts);
        ViewPager pager = findPager(preview.getWindow().getDecorView());
        assertEquals(3, pager.getAdapter().getCount());
        // Moving to page index 2 updates the counter to the last photo.
        pager.setCurrentItem(2);
        texts.clear();
        visibleTexts(preview.getWindow().getDecorView(), texts);
        assertEquals("3/3", texts.get(0));
    }

    @Test
    public void sessionRulesCategoryUnknownSessionRefusedGoodsExpiryAndLastPage() {
        String phone = "13853000005";
        String customer = "13953000005";
        // Signed in without a business category.
        salesman(phone);
        // Without a business category, "provide goods" asks for one first.
        MainScreenEndpoints.Inquiry inquiry = backend.main.customerAsks(phone, customer, "餐桌", "餐桌怎么卖？");
        ParityInfoListActivity screen = session(inquiry);
        assertTrue(waitFor(() -> screen.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE));
        // With no category set, the provide button opens the category picker instead of the goods
        // sheet.
        row(rows(screen), 0).findViewById(R.id.btn_state1).performClick();
        Intent category = nextStarted(screen);
        assertEquals(ShopCategoryActivity.class.getName(),
                category.getComponent().getClassName());
        assertEquals("ParityInfoListActivity", category.getStringExtra("from"));

        // Goods the shop hasn't, and goods already offered, are refused with the server's message.
        withCategory(phone);
        backend.inquiry.shopGoods(phone, 601, "实木餐桌", 3000, "2400", "张");
        // 699 is not among this shop's goods, so the server refuses it and its message is shown as
        // a toast.
        offerFromShop(screen, R.id.btn_state1, 699);
        assertTrue(waitFor(() -> "商品不存在".equals(toastText())));
        offerFromShop(screen, R.id.btn_state1, 601);
        assertTrue(waitFor(() -> rows(screen).getAdapter().getItemCount() == 2));
        // Offering 601 a second time is refused too, and the backend still holds a single offer
        // for this inquiry.
        offerFromShop(screen, R.id.btn_state3, 601);
        assertTrue(waitFor(() -> "该商品已提供".equals(toastText())));
        assertEquals(1, backend.inquiry.offersIn(inquiry.id).size());

        // Fewer than twenty: a pull up finds no more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rows(screen).scrollBy(0, 10000);
        pull(screen.findViewById(R.id.swipeRefreshLayout), false);
        // One goods item is fewer than a page of 20, so a pull up reports that there is no more
        // data.
        assertEquals("没有更多数据", toastText());

        // Older than three days: the inquiry has ended and takes no goods.
        MainScreenEndpoints.Inquiry old = backend.main.customerAsks(phone, customer, "椅子", "还有吗？");
        // Moving the creation time back four days puts the inquiry past the three-day limit, so
        // the countdown timer is hidden.
        old.createTime -= 4 * 24 * 3600;
        ParityInfoListActivity ended = session(old);
        assertTrue(waitFor(() -> ended.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE));
        View head = row(rows(ended), 0);
        assertEquals(View.GONE, head.findViewById(R.id.timer).getVisibility());
        // Drains the intents this screen started during setup, so the null check below sees only
        // what the click starts.
        while (nextStarted(ended) != null) {
            continue;
        }
        // The latest dialog is kept to prove that the click opens no sheet; together with no
        // started intent, this shows the button does nothing.
        Object sheet = ShadowDialog.getLatestDialog();
        head.findViewById(R.id.btn_state1).performClick();
        assertEquals(null, nextStarted(ended));
        assertSame(sheet, ShadowDialog.getLatestDialog());

        // Another salesman's session: the failure screen and the message; a tap retries.
        Intent other = new Intent(app(), ParityInfoListActivity.class).putExtra(ParityInfoListActivity.EXTRA_ID, 1);
        ParityInfoListActivity refused = Robolectric.buildActivity(ParityInfoListActivity.class, other).setup().get();
        View failure = refused.findViewById(R.id.failureLayout);
        assertTrue(waitFor(() -> failure.getVisibility() == View.VISIBLE));
        assertEquals("比价会话不存在", toastText());
        int asked = backend.requests(ApiUrls.sessionInfosV2Path).size();
        failure.performClick();
        assertTrue(waitFor(() -> backend.requests(ApiUrls.sessionInfosV2Path).size() == asked + 1));
    }

    @Test
    public void questionRulesNoGoodsAndAnEmptyOrRefusedReply() {
        String phone = "13853000006";
        String customer = "13953000006";
        // A session with one offered goods item and no photos.
        ParityInfoListActivity session = sessionWithGoods(phone, customer, 701);
        // Here the question is attached using the inquiry id as the session id.
        int sessionId = backend.main.inquiries(phone).get(0).id;
        InquiryEndpoints.Comment question = backend.inquiry.customerComments(sessionId, 701, customer, "包安装吗？");

        // Without a goods id the questions screen closes at once and asks nothing.
        int asked = backend.requests(ApiUrls.commentInfoPath).size();
        ParityInteractActivity none = Robolectric.buildActivity(ParityInteractActivity.class,
                new Intent(app(), ParityInteractActivity.class).putExtra("session_id", "" + sessionId)).setup().get();
        assertTrue(none.isFinishing());
        assertEquals(asked, backend.requests(ApiUrls.commentInfoPath).size());

        // An empty reply is refused before sending; a reply the server refuses keeps the screen open.
        Intent intent = new Intent(app(), CommentReplyActivity.class).putExtra("comment_id", question.id)
                .putExtra("goods_id", 701).putExtra("session_id", "" + sessionId);
        CommentReplyActivity write = Robolectric.buildActivity(CommentReplyActivity.class, intent).setup().get();
        int replies = backend.requests(ApiUrls.salesCreateCommentPath).size();
        // An empty reply is refused locally with a toast, and after a 200 ms wait no reply request
        // has been recorded.
        write.findViewById(R.id.title_rightBtn).performClick();
        assertEquals("回复内容不能为空", toastText());
        settle(200);
        assertEquals(replies, backend.requests(ApiUrls.salesCreateCommentPath).size());
        // Marking the question answered on the backend makes it refuse the reply: the error toast
        // shows, the screen stays open and the stored answer is unchanged.
        question.salesComment = "已答";
        ((EditText) write.findViewById(R.id.editText)).setText("包安装");
        write.findViewById(R.id.title_rightBtn).performClick();
        assertTrue(waitFor(() -> "回复 失败".equals(toastText())));
        assertFalse(write.isFinishing());
        assertEquals("已答", question.salesComment);

        // Opened from a push (a customer's question), back goes to the main screen's inquiries tab.
        Intent pushed = new Intent(app(), ParityInteractActivity.class).putExtra("goods_id", "701")
                .putExtra("sales_phone", phone).putExtra("session_id", "" + sessionId).putExtra("from", "push");
        ParityInteractActivity fromPush = Robolectric.buildActivity(ParityInteractActivity.class, pushed).setup().get();
        assertTrue(waitFor(() -> "问：包安装吗？".equals(text(row(rows(fromPush), 1), R.id.user_comment))));
        fromPush.findViewById(R.id.title_leftBtn).performClick();
        Intent main = nextStarted(fromPush);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("tab", 0));
        assertTrue(fromPush.isFinishing());
    }

    /**
     * Depth-first search of the view tree that returns the first ViewPager found, or null.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = findPager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The most recent request the backend recorded for the path; fails if none was made.
     */
    private StubBackend.Request last(String path) {
        List<StubBackend.Request> list = backend.requests(path);
        return list.get(list.size() - 1);
    }
}
