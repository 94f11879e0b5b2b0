package com.bravilia.xinwowalletsalesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.activity.askprice.ChatListActivity;
import com.bravilia.xinwowalletsalesman.activity.askprice.TalkActivity;
import com.bravilia.xinwowalletsalesman.db.DbConfig;
import com.bravilia.xinwowalletsalesman.db.DbHelper;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.service.TalkManager;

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

import stubbackend.StubBackend;

/** Chats, the conversation with a customer, the message centre and pushes, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends TestSupport {

    private final StubBackend backend = backend();
    private final Application app = RuntimeEnvironment.getApplication();

    private int talkRows(String where) {
        return new DbHelper(DbConfig.READ, app).count2("T_TALK", "*", where);
    }

    /** Fetches the mail the backend holds, as TalkService does on each tick. */
    private void fetchMail(String customer, int rows) {
        TalkManager.getInstance(app).checkUnread();
        assertTrue(waitFor(() -> talkRows("dest_phone = '" + customer + "'") == rows));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        visibleTexts(view, out);
        return out;
    }

    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int y = 50; y <= 800; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 800, 0));
    }

    private static TextView rowText(RecyclerView rows, int position, int id) {
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        return rows.getChildAt(position).findViewById(id);
    }

    @Test
    public void chatListShowsNewestFirstWithUnreadRefreshesOpensAndDeletes() throws Exception {
        String phone = "13852000001";
        salesman(phone);
        backend.chat.customerSays(phone, "13952000001", "这双鞋还有货吗？");
        fetchMail("13952000001", 1);
        ActivityController<ChatListActivity> screen = Robolectric.buildActivity(ChatListActivity.class).setup();
        ChatListActivity list = screen.get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals(1, rows.getAdapter().getItemCount());

        // A later picture from another customer shows on top after a pull down.
        Thread.sleep(1100);
        backend.chat.customerSendsImage(phone, "13952000002", backend.baseUrl() + "/img/a.jpg");
        fetchMail("13952000002", 1);
        pullDown(list.findViewById(R.id.swipeRefreshLayout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("与顾客139****0002的单聊", rowText(rows, 0, R.id.tv_enquiry_phone).getText().toString());
        assertEquals("顾客：【图片】", rowText(rows, 0, R.id.tv_enquiry_talk).getText().toString());
        assertEquals("顾客：这双鞋还有货吗？", rowText(rows, 1, R.id.tv_enquiry_talk).getText().toString());
        assertEquals(Color.rgb(39, 39, 39), rowText(rows, 1, R.id.tv_enquiry_talk).getCurrentTextColor());

        // A tap opens the talk with that customer; once read there, the row turns grey.
        rows.getChildAt(1).performClick();
        Intent talk = nextStarted(list);
        assertEquals(TalkActivity.class.getName(), talk.getComponent().getClassName());
        assertEquals("13952000001", talk.getStringExtra("phone"));
        Robolectric.buildActivity(TalkActivity.class, talk).setup();
        assertTrue(waitFor(() -> talkRows("dest_phone = '13952000001' and read_state = 0") == 0));
        screen.pause().resume();
        assertEquals(Color.rgb(153, 153, 153), rowText(rows, 1, R.id.tv_enquiry_talk).getCurrentTextColor());

        // A long press asks, and OK deletes that chat.
        rows.getChildAt(0).performLongClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除该聊天", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("删除成功", toastText());
        assertEquals(0, talkRows("dest_phone = '13952000002'"));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("与顾客139****0001的单聊", rowText(rows, 0, R.id.tv_enquiry_phone).getText().toString());
    }
}
