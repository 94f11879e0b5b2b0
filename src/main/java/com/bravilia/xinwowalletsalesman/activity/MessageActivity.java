/*
 * Shows a message centre built from push records stored in the local T_PUSHS table for the current
 * user. loadOverview fills one summary row for each of three categories (activity notices, trade
 * notices, reward notices) with the newest content and time, plus a count of rows whose READ is
 * "1". openTab swaps in a list for one category or launches a web page. handlePush updates the
 * push row and routes to the screen for its TYPE, and sets needsRefresh so the next onResume or
 * back press reloads from the database. Back, from the title button or the hardware key, returns
 * from a list to the summary before closing the activity.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.askprice.ParityInteractActivity;
import com.bravilia.xinwowalletsalesman.activity.encouragemoney.EncourageMoneyActivity;
import com.bravilia.xinwowalletsalesman.activity.order.OrderDetailActivity;
import com.bravilia.xinwowalletsalesman.activity.web.SquareWebActivity;
import com.bravilia.xinwowalletsalesman.adapter.MessageAdapter;
import com.bravilia.xinwowalletsalesman.db.DbConfig;
import com.bravilia.xinwowalletsalesman.db.DbHelper;
import com.bravilia.xinwowalletsalesman.model.BaseInfo;
import com.bravilia.xinwowalletsalesman.common.user.UserSession;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
  private TextView titleText;
  private MessageAdapter messageAdapter;
  private RecyclerView recyclerView;
  /**
   * Read by the three query methods for the "user_id" value that filters T_PUSHS, so it must be
   * set in onCreate before any query runs.
   */
  public SharedPreferences userPrefs;
  /**
   * Each query method assigns its result here and returns it.
   */
  private List pushList = new ArrayList();
  /**
   * True while the summary list is shown; goBack uses it to choose between returning to the
   * summary and finishing.
   */
  private boolean showingOverview = true;
  /**
   * Summary adapter from this package, distinct from the list adapter in the adapter package; a
   * new one is made each time the summary is shown.
   */
  private com.bravilia.xinwowalletsalesman.activity.MessageAdapter overviewAdapter;
  /**
   * Summary text and time per category, indexed 0 for activity notices, 1 for trade notices and 2
   * for reward notices, kept so goBack can rebuild the summary without querying again.
   */
  private String[] contents = new String[3];
  private String[] times = new String[3];
  /**
   * Count of rows with READ "1" per category in the same order; null until loadOverview first
   * runs.
   */
  private int[] tabCounts;
  /**
   * Set by handlePush; while true, onResume reloads the open list, and goBack requeries the
   * summary and clears it.
   */
  boolean needsRefresh = false;

  /**
   * Sets up the title bar, the list adapter and the RecyclerView but puts no adapter on the list,
   * so the first onResume finds an adapter other than messageAdapter and calls loadOverview.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addContentLayout(R.layout.activity_message);
    userPrefs = getSharedPreferences("braviliaUser", MODE_PRIVATE);
    titleText = (TextView) findViewById(R.id.title_text);
    titleText.setText(R.string.tab_title_action);
    TextView leftButton = (TextView) findViewById(R.id.title_leftBtn);
    leftButton.setText(getString(R.string.deal_title_left));
    leftButton.setVisibility(View.VISIBLE);
    leftButton.setOnClickListener(this);
    messageAdapter = new MessageAdapter(this);
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
  }

  @Override protected void onResume() {
    super.onResume();
    // The open list is identified by matching the title text that openTab set, so the titles here
    // and in openTab must stay identical.
    if (needsRefresh) {
      if (messageAdapter != null) {
        if ("活动公告".equals(titleText.getText().toString())) {
          messageAdapter.setItems(queryActivityNotices());
        } else if ("交易通知".equals(titleText.getText().toString())) {
          messageAdapter.setItems(queryMessages());
        }
        if ("奖励通知".equals(titleText.getText().toString())) {
          messageAdapter.setItems(queryRewardNotices());
        }
        messageAdapter.notifyDataSetChanged();
      }
    } else if (recyclerView.getAdapter() != messageAdapter) { // an open list stays as it is
      loadOverview();
    }
  }

  /**
   * Tabs 0 to 2 put the list adapter on the RecyclerView, load that category's rows and set the
   * title that onResume later matches; an empty category shows a short toast. Tabs 3 and 4 start
   * SquareWebActivity with a BaseInfo passed under the "webItem" key. showingOverview is cleared
   * before the switch for every tabNum.
   */
  public final void openTab(int tabNum) {
    showingOverview = false;
    switch (tabNum) {
      case 0:
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.setItems(queryActivityNotices());
        messageAdapter.notifyDataSetChanged();
        if (queryActivityNotices().isEmpty()) {
          Toast.makeText(getApplicationContext(), "暂无消息", Toast.LENGTH_SHORT).show();
        }
        titleText.setText("活动公告");
        break;
      case 1:
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.setItems(queryMessages());
        messageAdapter.notifyDataSetChanged();
        if (queryMessages().isEmpty()) {
          Toast.makeText(getApplicationContext(), "暂无消息", Toast.LENGTH_SHORT).show();
        }
        titleText.setText("交易通知");
        break;
      case 2:
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.setItems(queryRewardNotices());
        messageAdapter.notifyDataSetChanged();
        if (queryRewardNotices().isEmpty()) {
          Toast.makeText(getApplicationContext(), "暂无消息", Toast.LENGTH_SHORT).show();
        }
        titleText.setText("奖励通知");
        break;
      case 3://比价赢客户
        BaseInfo webInfo = new BaseInfo();
        webInfo.title = "比价赢客户";
        webInfo.flagged = false;
        webInfo.url = "http://static.mobile.example/static/html/webPage/index.html";
        Intent goIntent = new Intent();
        Bundle bundleWeb = new Bundle();
        bundleWeb.putSerializable("webItem", webInfo);
        goIntent.putExtras(bundleWeb);
        goIntent.setClass(MessageActivity.this, SquareWebActivity.class);
        startActivity(goIntent);
        break;
      case 4:
        BaseInfo welcomeInfo = new BaseInfo();
        welcomeInfo.title = "欢迎加入";
        welcomeInfo.flagged = false;
        welcomeInfo.url = "http://static.mobile.example/static/html/webPage/newcerk.html";
        Intent welcomeIntent = new Intent();
        Bundle welcomeBundle = new Bundle();
        welcomeBundle.putSerializable("webItem", welcomeInfo);
        welcomeIntent.putExtras(welcomeBundle);
        welcomeIntent.setClass(MessageActivity.this, SquareWebActivity.class);
        startActivity(welcomeIntent);
        break;
    }
  }

  /**
   * Expects a row map with upper-case keys such as _ID, TYPE, ACTION, URL, ORDER_NUMBER and EXTRA.
   * The database update runs first; any failure in it, including a missing or non-numeric _ID, is
   * printed and ignored, so routing still happens.
   */
  public final void handlePush(Map pushMap) {
    needsRefresh = true;
    Intent intent = new Intent();
    String pushIdText = (String) pushMap.get("_ID");
    try {
      String userID = UserSession.getUserId(this);
      DbHelper helper = new DbHelper(DbConfig.DEFAULT, this);
      // Parsing to long before concatenation keeps the _ID part of the SQL numeric; for example "
      // 42 " trims and parses to 42.
      long pushId = Long.parseLong(pushIdText.trim());
      // Setting read to 0 removes the row from countUnread's tally, which counts only READ "1".
      helper.execSql("update T_PUSHS set read=0 where user_id=" + DatabaseUtils.sqlEscapeString(userID)
          + " and _ID=" + pushId);
      helper.close();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // TYPE 1 opens MainActivity on tab 0; types 2 and 9, and type 3 with ACTION open_award, open
    // EncourageMoneyActivity marked as coming from tab6.
    if ("1".equals(pushMap.get("TYPE"))) {
      intent.setClass(this, MainActivity.class);
      intent.putExtra("tab", 0);
    } else if ("2".equals(pushMap.get("TYPE"))) {
      intent.putExtra("from", "tab6");
      intent.setClass(this, EncourageMoneyActivity.class);
    } else if ("3".equals(pushMap.get("TYPE"))) {
      if ("open_award".equals(pushMap.get("ACTION").toString().trim())) {
        intent.putExtra("from", "tab6");
        intent.setClass(this, EncourageMoneyActivity.class);
      } else {
        // Any other type 3 push opens its URL in SquareWebActivity with flagged set, then returns
        // early so the shared intent below is not started.
        BaseInfo webInfo = new BaseInfo();
        webInfo.url = (String) pushMap.get("URL");
        webInfo.flagged = true;
        Intent goIntent = new Intent();
        Bundle bundleWeb = new Bundle();
        bundleWeb.putSerializable("webItem", webInfo);
        goIntent.putExtras(bundleWeb);
        goIntent.setClass(MessageActivity.this, SquareWebActivity.class);
        startActivity(goIntent);
        return;
      }
    } else if ("5".equals(pushMap.get("TYPE"))) {
      // no target is set for this type
    } else if ("9".equals(pushMap.get("TYPE"))) {
      intent.putExtra("from", "tab6");
      intent.setClass(this, EncourageMoneyActivity.class);
    } else if ("8".equals(pushMap.get("TYPE"))) {//订单push跳转详情
      // Types 8 and 11 both open OrderDetailActivity with the push's ORDER_NUMBER under
      // order_number.
      Bundle bundle = new Bundle();
      String orderNumber = (String) pushMap.get("ORDER_NUMBER");
      bundle.putString("order_number", orderNumber);
      intent.putExtras(bundle);
      intent.setClass(this, OrderDetailActivity.class);
    } else if ("11".equals(pushMap.get("TYPE"))) {
      Bundle bundle = new Bundle();
      String orderNumber = (String) pushMap.get("ORDER_NUMBER");
      bundle.putString("order_number", orderNumber);
      intent.putExtras(bundle);
      intent.setClass(this, OrderDetailActivity.class);
    } else if ("10".equals(pushMap.get("TYPE"))) {//比价咨询
      Bundle bundle = new Bundle();
      String extraStr = (String) pushMap.get("EXTRA");
      // An empty EXTRA returns without starting any activity.
      if (TextUtils.isEmpty(extraStr)) return;
      try {
        JSONObject extraObj = new JSONObject(extraStr);
        String goodsId = "";
        String salesPhone = "";
        String sessionId = "";
        // A key missing from EXTRA is sent as an empty string, so a push whose EXTRA lacks
        // session_id still opens ParityInteractActivity with session_id set to "".
        if (extraObj.has("goods_id")) {
          goodsId = extraObj.getString("goods_id");
        }
        if (extraObj.has("sales_phone")) {
          salesPhone = extraObj.getString("sales_phone");
        }
        if (extraObj.has("session_id")) {
          sessionId = extraObj.getString("session_id");
        }
        bundle.putString("goods_id", goodsId);//比价咨询，点击push需要的参数
        bundle.putString("sales_phone", salesPhone);
        bundle.putString("session_id", sessionId);
        bundle.putString("from", "tab6");
        intent.putExtras(bundle);
        intent.setClass(this, ParityInteractActivity.class);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    startActivity(intent);
  }

  /**
   * Each query orders by create_time descending, so element 0 of each list is the newest push; an
   * empty category gets a fixed hint text and an empty time.
   */
  private void loadOverview() {
    //活动公告
    List actions = queryActivityNotices();
    if (!actions.isEmpty()) {
      contents[0] = ((Map) actions.get(0)).get("CONTENT").toString();
      times[0] = ((Map) actions.get(0)).get("CREATE_TIME").toString();
    } else {
      contents[0] = "各种活动公告都在可以在这里查看哟";
      times[0] = "";
    }
    //订单消息
    List orderList = queryMessages();
    if (!orderList.isEmpty()) {
      contents[1] = ((Map) orderList.get(0)).get("CONTENT").toString();
      times[1] = ((Map) orderList.get(0)).get("CREATE_TIME").toString();
    } else {
      contents[1] = "您最新的交易动态都可以在这里查看哟";
      times[1] = "";
    }
    //奖励通知
    List reward = queryRewardNotices();
    if (!reward.isEmpty()) {
      contents[2] = ((Map) reward.get(0)).get("CONTENT").toString();
      times[2] = ((Map) reward.get(0)).get("CREATE_TIME").toString();
    } else {
      contents[2] = "奖励领取和打款动态都可以在这里查看哟";
      times[2] = "";
    }

    // Each countUnread call runs its category query again, so building the summary reads the
    // database six times.
    tabCounts = new int[] { countUnread(0), countUnread(1), countUnread(2) };

    // A new summary adapter is built from the three arrays and set on the list, replacing either
    // the list adapter or an older summary adapter.
    overviewAdapter = new com.bravilia.xinwowalletsalesman.activity.MessageAdapter(this, contents, times, tabCounts);
    recyclerView.setAdapter(overviewAdapter);
  }

  /**
   * Counts rows whose READ value is the string "1" in that category's query result; for example
   * READ values "1", "0", "1" give 2. A tab number outside 0 to 2 returns 0.
   */
  private int countUnread(int tab) {
    int count = 0;
    switch (tab) {
      case 0:
        List actionList = queryActivityNotices();
        if (actionList != null) {
          for (int i = 0; i < actionList.size(); i++) {
            Map item = (Map) actionList.get(i);
            // Scanning the keys matches READ only when the row has that key, so a row without READ
            // is skipped rather than looked up as null.
            for (String key : (Set<String>) item.keySet()) {
              if ("READ".equals(key) && ((String) item.get(key)).equals("1")) count++;
            }
          }
        }
        break;
      case 1:
        List orderList = queryMessages();
        if (orderList != null) {
          for (int i = 0; i < orderList.size(); i++) {
            Map item = (Map) orderList.get(i);
            for (String key : (Set<String>) item.keySet()) {
              if ("READ".equals(key) && ((String) item.get(key)).equals("1")) count++;
            }
          }
        }
        break;
      case 2:
        List rewardList = queryRewardNotices();
        if (rewardList != null) {
          for (int i = 0; i < rewardList.size(); i++) {
            Map item = (Map) rewardList.get(i);
            for (String key : (Set<String>) item.keySet()) {
              if ("READ".equals(key) && ((String) item.get(key)).equals("1")) count++;
            }
          }
        }
        break;
    }
    return count;
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.title_leftBtn:
        goBack();
        break;
    }
  }

  /**
   * From a list, the summary is requeried if a push was handled (needsRefresh) and otherwise
   * rebuilt from the cached arrays; from the summary, the activity finishes.
   */
  private void goBack() {
    if (!showingOverview) {
      if (needsRefresh) {
        needsRefresh = false;
        loadOverview();
      } else {
        // 切换列表适配器
        overviewAdapter = new com.bravilia.xinwowalletsalesman.activity.MessageAdapter(MessageActivity.this, contents, times, tabCounts);
        recyclerView.setAdapter(overviewAdapter);
      }
      showingOverview = true;
      titleText.setText("消息中心");
    } else {
      finish();
    }
  }

  /**
   * Consumes the back key on ACTION_DOWN so it follows goBack's two-step behaviour instead of the
   * default finish; other keys go to the superclass.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      goBack();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  //订单消息
  private List queryMessages() {
    // Trade notices are push types 8 and 11. The user id comes from userPrefs with "" as the
    // default and is quoted by sqlEscapeString. On any exception the stack trace is printed and
    // pushList, as the previous query left it, is returned.
    String curAccount;
    try {
      DbHelper dbHelper = new DbHelper(DbConfig.DEFAULT, MessageActivity.this);
      curAccount = userPrefs.getString("user_id", "");

      pushList = dbHelper.query("Select _ID, read,extra,order_number,sub_type,action,url,"
          + "type,title,content,create_time from T_PUSHS where " + "(type=8 or type=11)"
          + " and user_id = " + DatabaseUtils.sqlEscapeString(curAccount) + " order by create_time desc");

      dbHelper.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return pushList;
  }

  //活动公告
  private List queryActivityNotices() {
    String curAccount;
    try {
      DbHelper dbHelper = new DbHelper(DbConfig.DEFAULT, MessageActivity.this);
      curAccount = userPrefs.getString("user_id", "");
      // Activity notices are type 3 with sub_type 2.
      pushList = dbHelper.query("Select _ID, read,extra,order_number,sub_type,action,url,"
          + "type,title,content,create_time from T_PUSHS where user_id = "
          + DatabaseUtils.sqlEscapeString(curAccount)
          + " and type=3 and sub_type=2 order by create_time desc");
      dbHelper.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return pushList;
  }

  //奖励通知
  private List queryRewardNotices() {
    String curAccount;
    try {
      DbHelper dbHelper = new DbHelper(DbConfig.DEFAULT, MessageActivity.this);
      curAccount = userPrefs.getString("user_id", "");
      // SQL gives AND priority over OR, so this selects types 2 and 9, plus type 3 only when
      // sub_type is 1.
      pushList = dbHelper.query(
          "Select _ID, read,extra,order_number,sub_type,action,url," + "type,title,content,"
              +
              "create_time from T_PUSHS where user_id = " + DatabaseUtils.sqlEscapeString(curAccount)
              + " and (type=2 or type=9 or type=3 and sub_type=1) order by create_time desc");
      dbHelper.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return pushList;
  }

  /**
   * Success responses need no handling here.
   */
  @Override public final void onSuccess(ResponseEvent event) {

  }

  @Override public final void onFailure(ResponseEvent event) {
    // Only a non-empty error message produces a toast.
    if (!TextUtils.isEmpty(event.errorMsg)) {
      SystemUtils.showToast(this, event.errorMsg, Toast.LENGTH_SHORT);
    }
  }
}
