/*
 * Turns each JPush custom message into a notification, local records, an in-app broadcast and a
 * server refresh. MessageParser turns the text into an OrderDetail, and its type picks the screen
 * the notification opens and whether one is shown. The same type then picks which counters and
 * flags change in the "braviliaUser" preferences and whether rows go into T_PUSHS and T_MSG_INFO.
 * A broadcast with a type-specific action follows. Last, a stats request with code 101 is posted,
 * and its success starts a basic-info request with code 102, whose user info is saved.
 */
package com.bravilia.xinwowalletsalesman.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.MainActivity;
import com.bravilia.xinwowalletsalesman.activity.askprice.ParityInteractActivity;
import com.bravilia.xinwowalletsalesman.activity.encouragemoney.EncourageMoneyActivity;
import com.bravilia.xinwowalletsalesman.activity.order.OrderDetailActivity;
import com.bravilia.xinwowalletsalesman.activity.user.UserBespeakActivity;
import com.bravilia.xinwowalletsalesman.activity.web.SimpleWebActivity;
import com.bravilia.xinwowalletsalesman.db.DbConfig;
import com.bravilia.xinwowalletsalesman.db.DbHelper;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.model.BaseInfo;
import com.bravilia.xinwowalletsalesman.model2.OrderDetail;
import com.bravilia.xinwowalletsalesman.model2.OrderInfo;
import com.bravilia.xinwowalletsalesman.model2.SalesStats;
import com.bravilia.xinwowalletsalesman.common.user.UserSession;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.parser2.AccountDetailParser;
import com.bravilia.xinwowalletsalesman.parser2.MessageParser;
import com.bravilia.xinwowalletsalesman.parser2.UserInfoParser;
import com.bravilia.xinwowalletsalesman.util.Logger;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;

/**
 * Each instance acts as the ResponseListener for the two chained requests it starts in
 * handleMessage.
 */
public final class PushMessageHandler implements ResponseListener {

    /**
     * Set only when a notification is shown and used only inside handleMessage.
     */
    private NotificationManager nm = null;
    private Notification notif = null;

    /**
     * Shows a notification for a push message, stores it and tells the app about it.
     */
    public final void handleMessage(Context context, String message) {

        Logger.d("push", "push = " + message);

        // parse returns Object and its result is used at once, so anything but a non-null
        // OrderDetail throws before any notification, record or broadcast.
        MessageParser mp = new MessageParser();
        // getMessageTitle() becomes the title and getContent() the body, both in the
        // notification and in the stored records.
        OrderDetail messageData = (OrderDetail) mp.parse(message);
        System.out.println("====message======" + message);
        Logger.d("MyLog", "messageData.getType() = " + messageData.getType());

        Intent targetIntent = new Intent();
        // unknown types, and type 5 while the inquiry is open, get no notification
        boolean showNotification = true;
        if (messageData.getType() == 1) {
            if (messageData.getState() == 0) {
                targetIntent.setClass(context.getApplicationContext(), MainActivity.class);
                targetIntent.putExtra("tab", 1);
            } else {
                targetIntent.setClass(context.getApplicationContext(), MainActivity.class);
                targetIntent.putExtra("tab", 1);
            }
        } else if (messageData.getType() == 2) {
            targetIntent.putExtra("from", "push");
            targetIntent.setClass(context.getApplicationContext(), EncourageMoneyActivity.class);
        } else if (messageData.getType() == 3) {
            // For types 3 and 14, getAction() must not be null, because trim() is called on it.
            if ("open_award".equals(messageData.getAction().trim())) {
                // 打开-勉励金
                targetIntent.putExtra("from", "push");
                targetIntent.setClass(context.getApplicationContext(), EncourageMoneyActivity.class);
            } else {
                BaseInfo e = new BaseInfo();
                // The web screen loads getUrl() as its URL.
                e.url = messageData.getUrl();
                e.flagged = true;
                targetIntent.setClass(context.getApplicationContext(), SimpleWebActivity.class);
                // BaseInfo travels as the webItem extra, so putExtra needs it to be Parcelable or
                // Serializable.
                targetIntent.putExtra("webItem", e);
            }
        } else if (messageData.getType() == 5) {
            Logger.d("MyLog", "push Constant.inInquire = " + PrefKeys.sharedFlag);
            // sharedFlag is read when the push arrives; when true, type 5 shows nothing but is
            // still counted, stored and broadcast below.
            if (PrefKeys.sharedFlag) {
                showNotification = false;
            } else {
                if ("inquire".equals(messageData.getAction())) {
                    SharedPreferences sp = context.getSharedPreferences("braviliaUser", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("parity_un_read", true);
                    // commit writes synchronously, so parity_un_read is saved before the
                    // notification is posted.
                    editor.commit();
                    targetIntent.setClass(context.getApplicationContext(), MainActivity.class);
                    // This flag is replaced by the later setFlags call in the notification block,
                    // which sets CLEAR_TOP again along with NEW_TASK.
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    targetIntent.putExtra("tab", 1);
                }
            }
        } else if (messageData.getType() == 4) {
            // notification without a target screen
        } else if (messageData.getType() == 9) {
            // type = 9: 打开勉励金
            targetIntent.putExtra("from", "push");
            targetIntent.setClass(context.getApplicationContext(), EncourageMoneyActivity.class);
        } else if (messageData.getType() == 8) {
            // type = 8: 打开订单详情
            Bundle bundle = new Bundle();
            // The order number travels in getOrderNumber(), the same field for types 8 and 11.
            bundle.putString("order_number", messageData.getOrderNumber());
            bundle.putString("from", "push");
            targetIntent.putExtras(bundle);
            targetIntent.setClass(context.getApplicationContext(), OrderDetailActivity.class);
        } else if (messageData.getType() == 10) {
            Bundle bundle = new Bundle();
            // Type 10 carries the goods id, sales phone and session id, all read from the
            // message's "extra".
            bundle.putString("goods_id", messageData.getGoodsId());
            bundle.putString("sales_phone", messageData.getSalesPhone());
            bundle.putString("session_id", messageData.getSessionId());
            bundle.putString("from", "push");
            targetIntent.putExtras(bundle);
            targetIntent.setClass(context.getApplicationContext(), ParityInteractActivity.class);
        } else if (messageData.getType() == 11) {
            // type = 11: 打开订单详情
            Bundle bundle = new Bundle();
            bundle.putString("order_number", messageData.getOrderNumber());
            bundle.putString("from", "push");
            targetIntent.putExtras(bundle);
            targetIntent.setClass(context.getApplicationContext(), OrderDetailActivity.class);
        } else if (messageData.getType() == 14) {
            if ("sub_shop_list".equals(messageData.getAction().trim())) {
                targetIntent.setClass(context.getApplicationContext(), UserBespeakActivity.class);
            }
        } else {
            showNotification = false;
        }

        if (showNotification) {
            nm = (NotificationManager) (context
                    .getSystemService(Context.NOTIFICATION_SERVICE));
            notif = new Notification(R.drawable.ic_launcher, "",
                    System.currentTimeMillis());
            // AUTO_CANCEL removes the notification when it is tapped; only the default sound is
            // used, with no default vibration or light.
            notif.flags = Notification.FLAG_AUTO_CANCEL;
            notif.defaults = Notification.DEFAULT_SOUND;
            // NEW_TASK lets the activity start from a PendingIntent outside any activity task;
            // setFlags replaces every flag set on targetIntent before.
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // With request code 0 and FLAG_UPDATE_CURRENT, an existing pending intent for an equal
            // intent (same component and action; extras are not compared) keeps its identity but
            // takes this message's extras.
            PendingIntent pi = PendingIntent.getActivity(context, 0, targetIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            notif.setLatestEventInfo(context, messageData.getMessageTitle(),
                    messageData.getContent(), pi);
            // The type is the notification id, so a new push of the same type replaces the one
            // shown: two type 8 pushes leave only the second visible.
            nm.notify(messageData.getType(), notif);
        }

        SharedPreferences sp = context.getSharedPreferences("braviliaUser", Context.MODE_PRIVATE);
        // This one editor is shared by the branches below and by increaseUnreadCount; each commit
        // or apply saves what was put so far.
        SharedPreferences.Editor editor = sp.edit();
        // The unread count grows for types 1, 2, 3, 5, 8, 9, 10 and 14, but not 11. Only save 1
        // writes T_PUSHS. T_MSG_INFO is written for types 1, 2, 3, 8 and 11.
        if (messageData.getType() == 1) {
            if (messageData.getState() != 0) {
                // numKey is set to 1 only for order-state changes (state other than 0), not for
                // new orders.
                editor.putInt(PrefKeys.numKey, 1);
                editor.commit();
            }
            increaseUnreadCount(sp, editor);
            if (messageData.getSave() == 1) {
                savePushRecord(context, messageData);
            }
            saveMessageRecord(context, messageData);
        } else if (messageData.getType() == 11) {
            if (messageData.getSave() == 1) {
                savePushRecord(context, messageData);
            }
            saveMessageRecord(context, messageData);
        } else if (messageData.getType() == 2) {
            // moneyKey is set to 1 only by type 2 pushes.
            editor.putInt(PrefKeys.moneyKey, 1);
            editor.apply();
            increaseUnreadCount(sp, editor);
            if (messageData.getSave() == 1) {
                savePushRecord(context, messageData);
            }
            saveMessageRecord(context, messageData);
        } else if (messageData.getType() == 5) {
            increaseUnreadCount(sp, editor);
            if (messageData.getSave() == 1) {
                savePushRecord(context, messageData);
            }
        } else if (messageData.getType() == 3) {
            increaseUnreadCount(sp, editor);
            if (messageData.getSave() == 1) {
                savePushRecord(context, messageData);
            }
            saveMessageRecord(context, messageData);
        } else if (messageData.getType() == 8) {
            increaseUnreadCount(sp, editor);
            if (messageData.getSave() == 1) {
                savePushRecord(context, messageData);
            }
            saveMessageRecord(context, messageData);
        } else if (messageData.getType() == 9) {
            increaseUnreadCount(sp, editor);
            if (messageData.getSave() == 1) {
                savePushRecord(context, messageData);
            }
        } else if (messageData.getType() == 10) {
            increaseUnreadCount(sp, editor);
            if (messageData.getSave() == 1) {
                savePushRecord(context, messageData);
            }
        } else if (messageData.getType() == 14) {
            increaseUnreadCount(sp, editor);
            if (messageData.getSave() == 1) {
                savePushRecord(context, messageData);
            }
            // Marks the customer red-packet badge and raises the in-memory SalesStats
            // shopPreOrderNum by one.
            SharedPreferences.Editor ed = sp.edit();
            ed.putBoolean(PrefKeys.redpacketCustomerKey, true);
            ed.commit();
            SalesStats data = SalesStats.getInstance();
            data.setShopPreOrderNum(data.getShopPreOrderNum() + 1);
        }

        // Broadcast the push so open screens can refresh
        Intent in = new Intent();
        if (messageData.getType() == 1) {
            Bundle bun = new Bundle();
            // Only type 1 carries the whole OrderDetail, so it must be Serializable; the other
            // actions carry no message data except sub_type for type 5.
            bun.putSerializable("pushData", messageData);
            in.putExtras(bun);
            if (messageData.getState() == 0) {
                in.setAction(PrefKeys.newOrderAction);
            } else {
                in.setAction(PrefKeys.orderStateChangedAction);
            }
        } else if (messageData.getType() == 2) {
            in.setAction(PrefKeys.awardAction);
        } else if (messageData.getType() == 11) {
            in.setAction(PrefKeys.rejectAction);
        } else if (messageData.getType() == 5) {
            in.setAction(PrefKeys.noticeAction);
            // A sub-type of 1 marks the message badge; any other value marks the parity
            // badge.
            in.putExtra("sub_type", messageData.getSubType());
            SharedPreferences sp2 = context.getSharedPreferences("braviliaUser", Context.MODE_PRIVATE);
            SharedPreferences.Editor edi = sp2.edit();
            if (messageData.getSubType() == 1) {
                edi.putBoolean("msg_un_read", true);
            } else {
                edi.putBoolean("parity_un_read", true);
            }
            // For type 5 with action "inquire", parity_un_read may already be true from the target
            // branch above; writing it again leaves it true.
            edi.commit();
        } else if (messageData.getType() == 8) {
            in.setAction(PrefKeys.newOrderFinishAction);
        } else {
            // Every other type gets operationAction, including 3, 4, 9, 10, 14 and unknown types
            // that showed no notification; the refresh request below also runs for every message.
            in.setAction(PrefKeys.operationAction);
        }
        context.sendBroadcast(in);

        // 请求账户信息
        RequestParams params = new RequestParams();
        params.put("no_list_flag", "0");
        // The context is passed so that onSuccess can read it back from event.tag; code 101 routes
        // the reply to the case that chains the basic-info request.
        ApiRequest request = new ApiRequest(context, ApiUrls.commonStatPath,
                context, 101, new AccountDetailParser(), this);
        HttpClient.post(params, request);
    }

    /**
     * Reads the count from sp and writes count plus one through editor, which must come from sp: 3
     * becomes 4, and a missing key counts as 0 and becomes 1.
     */
    private static void increaseUnreadCount(SharedPreferences sp, SharedPreferences.Editor editor) {
        int unreadNum = sp.getInt(PrefKeys.messagesNumKey, 0);
        editor.putInt(PrefKeys.messagesNumKey, unreadNum + 1);
        editor.commit();
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSql(Object value) {
        // String.valueOf turns null into the text "null", so a null title is stored as that text;
        // "it's" becomes "it''s".
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Adds one T_MSG_INFO row for the current user; any exception, database errors included, is
     * printed and dropped so handleMessage goes on to the broadcast.
     */
    private static void saveMessageRecord(Context context, OrderDetail messageData) {
        SharedPreferences sp = context.getSharedPreferences("braviliaUser", Context.MODE_PRIVATE);
        String userId = UserSession.getUserId(context);
        try {
            // A null url or content becomes an empty string. For example, content "Paid" with a
            // null url stores "Paid ".
            String url = messageData.getUrl() == null ? ""
                    : messageData.getUrl();
            String content = messageData.getContent() == null ? "" : messageData.getContent();
            DbHelper dbHelper = new DbHelper(DbConfig.DEFAULT, context);
            // create_time is whole seconds, stored unquoted: 12345678 ms gives 12345.
            String sql = "insert into T_MSG_INFO(msg_content,create_time,msg_title,user_id) values ('"
                    + escapeSql(content) + " " + escapeSql(url)
                    + "',"
                    + System.currentTimeMillis() / 1000
                    + ",'"
                    + escapeSql(messageData.getMessageTitle())
                    + "','"
                    + escapeSql(userId)
                    + "')";
            dbHelper.execSql(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one T_PUSHS row with read fixed at '1' and every value quoted, numbers included; url
     * and content become empty when null, while other null strings become the text "null" through
     * escapeSql. Failures are printed and dropped.
     */
    private static void savePushRecord(Context context, OrderDetail messageData) {
        SharedPreferences sp = context.getSharedPreferences("braviliaUser", Context.MODE_PRIVATE);
        String userId = UserSession.getUserId(context);
        try {
            String goodsId = messageData.getGoodsId();
            String extra = messageData.getExtra();
            String orderNumber = messageData.getOrderNumber();
            int subType = messageData.getSubType();
            String action = messageData.getAction();
            String url = messageData.getUrl() == null ? "" : messageData.getUrl();
            String type = messageData.getType() + "";
            String content = messageData.getContent() == null ? "" : messageData.getContent();
            String title = messageData.getMessageTitle();
            DbHelper dbHelper = new DbHelper(DbConfig.DEFAULT, context);
            String sql = "insert into T_PUSHS(goods_id,extra,read,order_number,sub_type,action,url,type,content,create_time,title,user_id) values ('"
                    + escapeSql(goodsId)
                    + "','"
                    + escapeSql(extra)
                    + "','1','"
                    + escapeSql(orderNumber)
                    + "','"
                    + subType
                    + "','"
                    + escapeSql(action)
                    + "','"
                    + escapeSql(url)
                    + "','"
                    + type
                    + "','"
                    + escapeSql(content)
                    + "','"
                    + System.currentTimeMillis() / 1000
                    + "','"
                    + escapeSql(title)
                    + "','" + escapeSql(userId) + "')";
            dbHelper.execSql(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onSuccess(final ResponseEvent event) {
        // Runs the second half of the refresh: code 101 (the stats reply) starts the basic-info
        // request with empty params, and code 102 saves user info. Both cases cast event.tag to
        // Context.
        switch (event.requestCode) {
            case 101:
                Context ctx = (Context) event.tag;
                RequestParams params = new RequestParams();
                ApiRequest request = new ApiRequest(ctx, ApiUrls.basicInfoPath,
                        ctx, 102, new UserInfoParser(), this);
                HttpClient.post(params, request);
                break;
            case 102:
                Context context = (Context) event.tag;
                SharedPreferences sp = context
                        .getSharedPreferences("braviliaUser", Context.MODE_PRIVATE);
                // The UserInfoParser result is cast to OrderInfo; saveOrderInfo writes it into the
                // braviliaUser preferences.
                OrderInfo userInfo = (OrderInfo) event.data;
                // User info is saved only when the reply code is 0.
                if (userInfo.getCode() == 0) {
                    SystemUtils.saveOrderInfo(sp, userInfo);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A failed request ends the chain: a failed 101 never starts 102, and nothing is retried.
     */
    @Override
    public final void onFailure(final ResponseEvent event) {
    }

}
