/*
 * Reads the reward summary and one page of records from a JSON response and writes them straight
 * into the owning activity: a new summary object, the next paging position, the items list and
 * hasMore. The refresh flag decides whether the page replaces the list or extends it. After
 * parsing, it pushes the state to the adapter and stops the loading and refresh indicators, then
 * returns the raw text as the result.
 */
package com.bravilia.xinwowalletsalesman.activity.encouragemoney;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model.QuotaInfo;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class EncourageMoneyDataParser extends ResponseParser {
	final EncourageMoneyActivity activity;
	final boolean refresh;

	EncourageMoneyDataParser(EncourageMoneyActivity activity,
			boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	protected final Object parseData(String text)
			throws JSONException {
		JSONObject json = new JSONObject(text);
		activity.account = new EncourageMoneyInfo(activity);
		activity.account.rewardMoney = JsonHelper.
				getDouble(json, "reward_money");
		
		activity.account.canReward = JsonHelper.getDouble(json, "can_reward");
		
		activity.account.settleMoney = JsonHelper.getDouble(json, "settle_money");
		
		activity.account.canDraw = JsonHelper.getInt(json, "can_draw");
		
		activity.nextPos = JsonHelper.getInt(json, "next_pos");
		
		JSONArray jsonArray = JsonHelper.getJsonArray(json, "items");
		if (jsonArray != null && jsonArray.length() > 0) {
			ArrayList<QuotaInfo> itemList = new ArrayList<QuotaInfo>();
			for (int i = 0; i < jsonArray.length(); ++i) {
				JSONObject jsonItem = jsonArray.getJSONObject(i);
				QuotaInfo item = new QuotaInfo();
				item.setId(JsonHelper.getInt(jsonItem, "id"));
				item.setMoney(JsonHelper.getString(jsonItem, "money"));
				item.setSettleMode(JsonHelper.getInt(jsonItem, "settle_mode"));
				item.setSettleState(JsonHelper.getInt(jsonItem, "settle_state"));
				item.setTime(JsonHelper.getLong(jsonItem, "time"));
				itemList.add(item);
			}
			// Clearing happens only inside the non-empty branch, so a refresh that returns no
			// items keeps the rows already shown.
			if (refresh) {
				activity.items.clear();
			}
			if (itemList.size() > 0) {
				activity.items.addAll(itemList);
				activity.adapter.setItems(activity.items);
				// A full page of 20 means more may follow: 20 records set hasMore to true, and 7
				// records set it to false.
				if (itemList.size() < 20) {
					activity.hasMore = false;
				} else {
					activity.hasMore = true;
				}
			} else {
				activity.hasMore = false;
			}
		} else {
			activity.hasMore = false;
		}
		
		activity.loadingView.hide();
		activity.adapter.setEncourageInfo(activity.account);
		activity.adapter.notifyDataSetChanged();
		activity.swipeRefresh.setRefreshing(false);
		return text;
	}

}
