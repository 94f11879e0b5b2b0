package com.bravilia.xinwowalletsalesman;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bravilia.xinwowalletsalesman.activity.MessageActivity;
import com.bravilia.xinwowalletsalesman.activity.askprice.ChatListActivity;
import com.bravilia.xinwowalletsalesman.activity.askprice.TalkActivity;
import com.bravilia.xinwowalletsalesman.push.PushMessageHandler;
import com.bravilia.xinwowalletsalesman.service.TalkManager;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubbackend.StubBackend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatShotTmp extends TestSupport {
    static void shot(Activity a, String name) throws Exception {
        settle(300);
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/shot12/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void shots() throws Exception {
        StubBackend backend = backend();
        String phone = "13852000099";
        salesman(phone);
        backend.chat.customerSays(phone, "13952000991", "这双鞋还有货吗？");
        backend.chat.customerSendsGoods(phone, "13952000991", 55, "跑步鞋 42码", 299, "");
        java.lang.reflect.Field f = TalkManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        TalkManager.getInstance(RuntimeEnvironment.getApplication()).checkUnread();
        settle(1500);
        shot(Robolectric.buildActivity(ChatListActivity.class).setup().get(), "chatlist");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TalkActivity.class);
        Bundle bu = new Bundle();
        bu.putString("phone", "13952000991");
        i.putExtras(bu);
        TalkActivity talk = Robolectric.buildActivity(TalkActivity.class, i).setup().get();
        ((EditText) talk.findViewById(R.id.edt_input_phonenum)).setText("有的，42码");
        talk.findViewById(R.id.text_talk_send).performClick();
        settle(1500);
        talk.findViewById(R.id.img_talk_add).performClick();
        shot(talk, "talk");
        new PushMessageHandler().handleMessage(RuntimeEnvironment.getApplication(), "{\"type\":8,\"save\":1,\"title\":\"订单完成\",\"content\":\"订单A100已付款\",\"extra\":{\"order_number\":\"A100\"}}");
        settle(1000);
        MessageActivity m = Robolectric.buildActivity(MessageActivity.class).setup().get();
        shot(m, "message");
        ((android.support.v7.widget.RecyclerView) m.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        shot(m, "messagelist");
    }
}
