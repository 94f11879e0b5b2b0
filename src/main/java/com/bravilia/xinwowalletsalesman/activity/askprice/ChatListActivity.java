/*
 * Lists the signed-in user's conversations from the local T_TALK table, one row per other phone
 * number, newest first. onResume reloads the list each time and clears the msg_un_read preference.
 * Item, long-click and pull-to-refresh listeners are built around this activity. The static
 * openTalk and deleteTalk helpers take the activity as a parameter, so code outside the instance
 * can call them.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.adapter.EnquiryHistoryAdapter;
import com.bravilia.xinwowalletsalesman.common.user.UserSession;
import com.bravilia.xinwowalletsalesman.db.DbConfig;
import com.bravilia.xinwowalletsalesman.db.DbHelper;
import com.bravilia.xinwowalletsalesman.util.Logger;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.SwipyRefreshLayout;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.RefreshDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatListActivity extends BaseActivity implements View.OnClickListener {

    SwipyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EnquiryHistoryAdapter chatAdapter;
    boolean firstLoad = true;
    /**
     * The adapter is handed this list, and loadChatList replaces it with each query result before
     * passing it again through setItems.
     */
    List dataList = new ArrayList();
    Handler handler = new Handler();

    // 打开与该号码的对话
    static void openTalk(ChatListActivity activity, Map map) {
        // Opens TalkActivity with the row's DEST_PHONE value as the "phone" extra. The value must
        // be a String, or the cast throws.
        Intent intent = new Intent(activity, TalkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("phone", (String) map.get("DEST_PHONE"));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.addContentLayout(R.layout.swiperefresh_view);
        // title
        TextView mTextView = (TextView) this.findViewById(R.id.title_text);
        mTextView.setText("我的聊天");
        mTextView = (TextView) this.findViewById(R.id.title_leftBtn);
        mTextView.setText(this.getString(R.string.title_back));
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setOnClickListener(this);

        // 去掉右上角的发布按钮
        this.findViewById(R.id.title_rightBtn).setVisibility(View.GONE);

        // 初始化
        chatAdapter = new EnquiryHistoryAdapter(ChatListActivity.this, dataList, this.userPreferences.getString("user_id", ""));
        chatAdapter.setOnItemClickListener(new ChatListItemClickListener(this));
        chatAdapter.setOnItemLongClickListener(new ChatLongClickListener(this));

        refreshLayout = (SwipyRefreshLayout) this.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        refreshLayout.init();

        //设置recyclerview linearlayout布局
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置刷新数据方向：顶部加载
        refreshLayout.setDirection(RefreshDirection.TOP);
        recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        //设置adapter
        recyclerView.setAdapter(chatAdapter);
        //监听刷新事件
        refreshLayout.setOnRefreshListener(new ChatSwipeRefreshListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up messages added while another screen, such as
        // TalkActivity, was in front.
        loadChatList();

        SharedPreferences.Editor editor = userPreferences.edit();
        editor.putBoolean("msg_un_read", false);
        // commit writes the flag synchronously before the method returns.
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        // 更改未读状态
        SharedPreferences.Editor editor = userPreferences.edit();
        editor.putBoolean("msg_un_read", false);
        editor.commit();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftBtn:
                finish();
                break;
            default:
                break;
        }
    }

    ///////////////////////我的聊天 （对话列表）
    final void loadChatList() {
        try {
            dataList.clear();
            DbHelper dbhelp = new DbHelper(DbConfig.dbName, this);
            // The user id is quoted by sqlEscapeString, and GROUP BY dest_phone yields one row per
            // other phone. Any exception is printed and the method returns without rethrowing.
            dataList = dbhelp.query(
                    "Select dest_phone,content,talk_type,state, insert_time from T_TALK where user_id = "
                            + DatabaseUtils.sqlEscapeString(userPreferences.getString("user_id", ""))
                            + " GROUP BY dest_phone order by insert_time DESC");
            chatAdapter.setItems(dataList);
            chatAdapter.notifyDataSetChanged();
            Logger.log("db", "dataList = " + dataList);
            dbhelp.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除与该号码的全部聊天记录
    static void deleteTalk(ChatListActivity activity, String destPhone) {
        DbHelper dbhelp = null;
        try {
            // The user id here comes from UserSession rather than from userPreferences as in
            // loadChatList.
            String userId = UserSession.getUserId(activity);
            dbhelp = new DbHelper(DbConfig.dbName, activity);
            // Removes every T_TALK row for this user and phone. The displayed list changes only
            // after loadChatList runs again.
            dbhelp.execSql("delete from T_TALK where user_id=" + DatabaseUtils.sqlEscapeString(userId)
                    + " and dest_phone=" + DatabaseUtils.sqlEscapeString(destPhone));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // dbhelp stays null if the constructor threw, so close runs only on a helper that was
            // created.
            if (dbhelp != null) {
                dbhelp.close();
            }
        }
    }
}
