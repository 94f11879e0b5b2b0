/*
 * Shows the price-inquiry chat list in pages of 20 from the inquiry list endpoint and tracks which
 * items were read. Loads start in onShown or on retry: with no saved category, loadChatList sends
 * request code 1; otherwise requestChats sends code 2 with the refresh flag as its tag. onSuccess
 * then replaces or appends items and moves nextStart to the page's nextPos. Read marks are loaded
 * from T_READ_STATE into readGoods and written by saveReadState. Static helpers take the fragment
 * as an argument so code outside an instance can start loads or change its state.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.askprice.ChatListActivity;
import com.bravilia.xinwowalletsalesman.db.DbConfig;
import com.bravilia.xinwowalletsalesman.db.DbHelper;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.model.CustomerMessage;
import com.bravilia.xinwowalletsalesman.model.sales.PageResult;
import com.bravilia.xinwowalletsalesman.common.user.UserSession;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.parser2.InquiryListParser;
import com.bravilia.xinwowalletsalesman.util.Logger;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.view.HideAndShowFragment;
import com.bravilia.xinwowalletsalesman.view.LoadingView;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 比价咨询Tab
 */
public class ParityChatTabFragment extends HideAndShowFragment
    implements View.OnClickListener, ResponseListener {
  SwipyRefreshLayout refreshLayout;
  ParityChatTabAdapter chatAdapter;
  View unreadDot;
  private RecyclerView recyclerView;
  private LoadingView loadingView;
  /**
   * Offset sent as start for the next page; set from each response's nextPos and reset to 0 on a
   * refresh.
   */
  private int nextStart = 0;
  /**
   * Set when a load starts, cleared on failure, and on a code 2 success set by whether the page
   * moved nextStart.
   */
  boolean needsReload = false;
  /**
   * Items behind chatAdapter; cleared by a code 1 or refresh response and appended to by a
   * load-more.
   */
  ArrayList chatItems = new ArrayList<>();
  // model保存已读/未读的状态
  Map readGoods = new HashMap();
  /**
   * Receives PrefKeys.talkAction broadcasts once initViews registers it on the host activity.
   */
  private BroadcastReceiver updateReceiver = new ChatReceiver(this);

  // 隐藏手机号中间四位
  static String maskPhone(String phone) {
    // A value of 11 or more characters keeps the first three and everything from index 7, so
    // "12345678901" becomes "123****8901"; null or shorter values come back unchanged.
    return phone != null && phone.length() >= 11
        ? phone.substring(0, 3) + "****" + phone.substring(7, phone.length()) : phone;
  }

  /**
   * Static entry to requestChats; refresh true asks for the first page, and false asks for the
   * page at nextStart.
   */
  static void loadChats(ParityChatTabFragment fragment, boolean refresh) {
    fragment.requestChats(refresh);
  }

  /**
   * Sets needsReload and always returns true.
   */
  static boolean markNeedsReload(ParityChatTabFragment fragment) {
    fragment.needsReload = true;
    return true;
  }

  @Override protected final int getLayoutId() {
    return R.layout.parity_chat_tab2;
  }

  /**
   * The receiver is registered on the host activity here and must be unregistered in onDestroy;
   * the read state is loaded before any list response arrives.
   */
  @Override protected final void initViews() {
    TextView titleView = (TextView) findView(R.id.title_text);
    titleView.setText(((BaseActivity) activity).getStringById(R.string.about_enquiry));
    // 未读消息提示点
    unreadDot = findView(R.id.rightDot);
    ImageView rightButton = (ImageView) findView(R.id.rightImageBtn);
    rightButton.setImageResource(R.drawable.icon_chat);
    rightButton.setOnClickListener(this);
    rightButton.setVisibility(View.VISIBLE);
    ImageView imageView = (ImageView) findView(R.id.imageView1);
    imageView.setVisibility(View.GONE);
    refreshLayout = (SwipyRefreshLayout) findView(R.id.swipeRefreshLayout);
    refreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
    refreshLayout.init();
    recyclerView = (RecyclerView) findView(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
    chatAdapter = new ParityChatTabAdapter(this);
    recyclerView.setAdapter(chatAdapter);
    loadingView = (LoadingView) findView(R.id.loadingView);
    loadingView.setRetryListener(this);

    refreshLayout.setOnRefreshListener(new ChatRefreshListener(this));
    loadReadState();

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(PrefKeys.talkAction);
    activity.registerReceiver(updateReceiver, intentFilter);
  }

  /**
   * Each time the tab is shown, the list is loaded from offset 0, through loadChatList when the
   * saved category is empty and through a refresh otherwise. The unread dot follows the
   * msg_un_read preference.
   */
  @Override protected final void onShown() {
    super.onShown();
    String category = ((BaseActivity) activity).userPreferences.getString(PrefKeys.categoryKey, "");
    needsReload = true;
    if ("".equals(category)) {
      loadChatList();
    } else {
      requestChats(true);
    }
    SharedPreferences userPrefs = ((BaseActivity) activity).userPreferences;
    if (userPrefs.getBoolean("msg_un_read", false)) {
      unreadDot.setVisibility(View.VISIBLE);
    } else {
      unreadDot.setVisibility(View.GONE);
    }
  }

  /**
   * Rebuilds readGoods from T_READ_STATE, clearing it first so marks from an earlier load do not
   * remain; each row's GOODS_ID string maps to true. A database error is printed and stops the
   * rebuild. The adapter is refreshed only when items are already shown.
   */
  final void loadReadState() {
    DbHelper db;
    try {
      UserSession.getUserId(activity);
      db = new DbHelper(DbConfig.DEFAULT, activity);
      List rows = db.query(
          "Select goods_id,create_time,content" + " from T_READ_STATE");
      readGoods.clear();
      if (rows.size() > 0) {
        for (Map item : (List<Map>) rows) {
          for (String key : (Set<String>) item.keySet()) {
            if (key.equals("GOODS_ID")) {
              String goodsId = (String) item.get("GOODS_ID");
              readGoods.put(goodsId, true);
            }
          }
        }
      }
      db.close();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    if (chatItems != null && chatItems.size() > 0) {
      chatAdapter.notifyDataSetChanged();
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rightImageBtn:
        MobclickAgent.onEvent(activity, "比价聊天入口");
        startActivity(new Intent(activity, ChatListActivity.class));
        break;
      // Repeats onShown's choice between loadChatList and a refresh.
      case R.id.failureLayout:
        final String category = ((BaseActivity) activity).userPreferences.getString(PrefKeys.categoryKey, "");
        needsReload = true;
        if ("".equals(category)) {
          loadChatList();
        } else {
          requestChats(true);
        }
        break;
    }
  }

  /**
   * Always asks for the first 20 items with a null tag under request code 1, whose response
   * replaces the list.
   */
  final void loadChatList() {
    com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
    params.put("start", "0");
    params.put("num", "20");
    HttpClient.post(params,
        new ApiRequest(activity, ApiUrls.inquiryListPath, null, 1,
            new InquiryListParser(), this));
  }

  /**
   * 请求获取所有聊天会话
   */
  private void requestChats(boolean refresh) {
    // The refresh flag is the request tag so onSuccess can tell a refresh from a load-more; for
    // example, after a page with nextPos 20, a load-more sends start=20.
    com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
    if (refresh) {
      params.put("start", "0");
    } else {
      params.put("start", String.valueOf(nextStart));
    }
    params.put("num", "20");
    HttpClient.post(params,
        new ApiRequest(activity, ApiUrls.inquiryListPath, refresh, 2,
            new InquiryListParser(), this));
  }

  @Override public void onDestroy() {
    // Pairs with registerReceiver in initViews on the same activity.
    activity.unregisterReceiver(updateReceiver);
    super.onDestroy();
  }

  @Override public final void onSuccess(ResponseEvent event) {
    switch (event.requestCode) {
      case 1:
        // Code 1 replaces the items with the first page and ends with needsReload false and
        // nextStart at the page's nextPos.
        chatItems.clear();
        PageResult firstPage = (PageResult) event.data;
        chatItems.addAll(firstPage.getItems());
        chatAdapter.notifyDataSetChanged();
        if (firstPage.nextPos == -1 || nextStart == firstPage.nextPos) {
          needsReload = false;
        } else {
          needsReload = true;
        }
        needsReload = false;
        nextStart = firstPage.nextPos;
        refreshLayout.setRefreshing(false);
        loadingView.hide();
        break;
      case 2:// 刷新列表
        final PageResult page = (PageResult) event.data;
        // Code 2 comes only from requestChats, which always sets this Boolean tag.
        boolean isRefresh = (boolean) event.tag;
        if (page != null) {
          // A refresh clears the items and resets nextStart before the comparison below.
          if (isRefresh) {
            chatItems.clear();
            nextStart = 0;
          }
          // needsReload becomes true only when the page moved the offset: with nextStart 20, a
          // nextPos of 40 gives true and a nextPos of 20 gives false.
          if (nextStart == page.nextPos) {
            needsReload = false;
          } else {
            needsReload = true;
          }
          nextStart = page.nextPos;
          chatItems.addAll(page.getItems());
          chatAdapter.notifyDataSetChanged();
        }
        // The loading view and the spinner are hidden even when page is null.
        loadingView.hide();
        refreshLayout.setRefreshing(false);
        break;
    }
  }

  /**
   * Stops the spinner, clears needsReload and toasts a non-empty error; the loading view's failure
   * state (1) appears only when no items are shown, so earlier pages stay visible.
   */
  @Override public final void onFailure(ResponseEvent event) {
    ((BaseActivity) activity).removeDialog(0);
    refreshLayout.setRefreshing(false);
    needsReload = false;

    if (!TextUtils.isEmpty(event.errorMsg)) {
      SystemUtils.showToast(activity, event.errorMsg, Toast.LENGTH_SHORT);
    }
    if (chatItems == null || chatItems.size() == 0) {
      loadingView.setState(1);
    }
  }

  // 保存已读状态
  static void saveReadState(ParityChatTabFragment fragment, CustomerMessage item) {
    // db starts as null so the catch closes it only when the helper was created.
    DbHelper db = null;
    try {
      db = new DbHelper(DbConfig.WRITE, fragment.activity);
      ContentValues values = new ContentValues();
      // The message id is saved as goods_id; loadReadState reads it back as the read mark. A failure
      // is only logged, and the helper is closed.
      values.put("goods_id", Integer.valueOf(item.id));
      values.put("create_time", Long.valueOf(item.createTime));
      values.put("content", item.content);
      db.insert("T_READ_STATE", "goods_id,create_time,content", values);
      db.close();
    } catch (Exception ex) {
      Logger.log("db", "Exception ");
      ex.printStackTrace();
      if (db != null) {
        db.close();
      }
    }
  }
}
