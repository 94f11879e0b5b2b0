/*
 * Stores incoming chat messages from the "items" array of a JSON response in the local database
 * and returns a CountInfo holding the number of items. parseData hands the array to saveTalks,
 * which maps each supported message type to a T_TALK row through saveTalk. Goods messages also
 * write the goods details into T_SHOPS through saveShop. saveTalk looks up the newest earlier row
 * for the same user and phone to decide whether the new row shows its time. Each save opens and
 * closes its own DbHelper.
 */
package com.bravilia.xinwowalletsalesman.parser2;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.bravilia.xinwowalletsalesman.db.DbConfig;
import com.bravilia.xinwowalletsalesman.db.DbHelper;
import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model2.CountInfo;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;
import com.bravilia.xinwowalletsalesman.util.Logger;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TalkParser extends ResponseParser {
	private Context context;
	/**
	 * Written into the user_id column of every T_TALK and T_SHOPS row, and used to find the last
	 * insert time.
	 */
	private String userId;
	private StringBuilder builder;

	public TalkParser(Context context, String userId) {
		this.context = context;
		this.userId = userId;
		this.builder = new StringBuilder();
	}

	private void saveTalks(JSONArray items) throws JSONException {
		// Items are written from last to first, so the first array item gets the highest _ID.
		// Because getLastInsertTime orders by _ID desc, each row's show_time is computed against
		// the row inserted just before it.
		for (int i = items.length() - 1; i >= 0; i--) {
			JSONObject data = items.getJSONObject(i);
			ContentValues values = new ContentValues();
			// A missing "type" key throws here, before the switch.
			Logger.debug("db", "data.getInt(\"type\") = " + data.getInt("type"));
			// Type 0 becomes talk_type 0 with text content, type 4 becomes talk_type 1 with
			// content.url as content, and type 5 becomes talk_type 2 with goods_id. Other types
			// are skipped but still counted in CountInfo. A JSONException from any missing key
			// ends the whole loop, and rows inserted so far remain.
			switch (data.getInt("type")) {
				default:
					continue;
				case 0:
					values.put("dest_phone", data.getString("phone"));
					values.put("content", data.getString("content"));
					values.put("create_time", Integer.valueOf(data.getInt("create_time")));
					values.put("talk_type", Integer.valueOf(0));
					// The column string lists exactly the keys put into values; saveTalk appends
					// its own five columns.
					saveTalk(data.getString("phone"), "dest_phone,content,create_time,talk_type", values);
					continue;
				case 4:
					String imagePhone = data.getString("phone");
					values.put("dest_phone", imagePhone);
					values.put("create_time", Integer.valueOf(data.getInt("create_time")));
					values.put("talk_type", Integer.valueOf(1));
					values.put("content", data.getJSONObject("content").getString("url"));
					saveTalk(imagePhone, "dest_phone,create_time,talk_type,content", values);
					continue;
				case 5:
					String goodsPhone = data.getString("phone");
					values.put("dest_phone", goodsPhone);
					values.put("create_time", Integer.valueOf(data.getInt("create_time")));
					values.put("talk_type", Integer.valueOf(2));
					JSONObject content = data.getJSONObject("content");
					values.put("goods_id", Integer.valueOf(content.getInt("id")));
					// The talk row keeps only the goods id. The full goods record, with images,
					// money and description, goes to T_SHOPS.
					saveTalk(goodsPhone, "dest_phone,create_time,talk_type,goods_id", values);
					saveShop(content);
					continue;
			}
		}
	}

	private void saveShop( JSONObject data) {
		Logger.debug("db", "saveShop( JSONObject data) = " + data);
		DbHelper dbHelper = null;
		// Any missing key among the fourteen image fields or the others throws before the insert.
		// The exception is logged and the helper is closed in the catch.
		try {
			dbHelper = new DbHelper(DbConfig.DB_NAME, context);
			// Current time in whole seconds since the epoch, the same unit as the create and
			// update times.
			int i = (int) (System.currentTimeMillis() / 1000L);
			ContentValues values = new ContentValues();
			values.put("shop_id", Integer.valueOf(data.getInt("shop_id")));
			values.put("update_time", Integer.valueOf(data.getInt("update_time")));
			values.put("create_time", Integer.valueOf(data.getInt("create_time")));
			values.put("insert_time", Integer.valueOf(i));
			values.put("talk_type", Integer.valueOf(2));
			values.put("img1_thum_path", data.getString("thumb1"));
			values.put("img2_thum_path", data.getString("thumb2"));
			values.put("img3_thum_path", data.getString("thumb3"));
			values.put("img4_thum_path", data.getString("thumb4"));
			values.put("img5_thum_path", data.getString("thumb5"));
			values.put("img6_thum_path", data.getString("thumb6"));
			values.put("img1_path", data.getString("image1"));
			values.put("img2_path", data.getString("image2"));
			values.put("img3_path", data.getString("image3"));
			values.put("img4_path", data.getString("image4"));
			values.put("img5_path", data.getString("image5"));
			values.put("img6_path", data.getString("image6"));
			values.put("money", Integer.valueOf(data.getInt("money")));
			values.put("phone", data.getString("phone"));
			values.put("desc", data.getString("desc"));
			
			values.put("user_id", userId);
			values.put("goods_id", Integer.valueOf(data.getInt("id")));
			dbHelper.insert("T_SHOPS",
					"shop_id,update_time,create_time,insert_time,talk_type,img1_thum_path,img2_thum_path,img3_thum_path,img4_thum_path,img5_thum_path,img6_thum_path,img1_path, img2_path, img3_path,img4_path, img5_path, img6_path, money,phone ,desc, user_id, goods_id",
					values);
			dbHelper.close();
		}catch (Exception e) {
			Logger.debug("db", "Exception ");
			e.printStackTrace();
			if (dbHelper != null)
				dbHelper.close();
		}
	}

	private void saveTalk(String phone, String columns, ContentValues values) {
		DbHelper dbHelper = new DbHelper(DbConfig.DB_NAME, this.context);
		// getLastInsertTime returns 0 when no earlier row exists, so the first message to a phone
		// always shows its time.
		int i = getLastInsertTime(dbHelper, this.userId, phone);
		int j = (int) (System.currentTimeMillis() / 1000L);
		// show the time again when more than five minutes passed since the last message
		int k = j - i > 300 ? 1 : 0;
		values.put("insert_time", Integer.valueOf(j));
		// Every new row starts with read_state 0 and show_alert 0.
		values.put("read_state", Integer.valueOf(0));
		values.put("show_time", Integer.valueOf(k));
		values.put("show_alert", Integer.valueOf(0));
		values.put("user_id", userId);
		dbHelper.insert("T_TALK", columns
						+ "," + "insert_time" + "," + "read_state" + ","
						+ "show_time" + "," + "show_alert" + "," + "user_id",
				values);
		builder.delete(0, builder.length());
		dbHelper.close();
	}

	private static int getLastInsertTime(DbHelper dbHelper,
			String userId, String phone) {
		int i = 0;
		try {
			// single quotes are doubled so that values cannot break the SQL literals
			Map data = dbHelper.queryFirst("Select insert_time from T_TALK where user_id = '"
					+ String.valueOf(userId).replace("'", "''")
					+ "' and dest_phone='"
					+ String.valueOf(phone).replace("'", "''")
					+ "' order by _ID desc ");
			Logger.debug("db", "getLastInsertTime  data = " + data);
			// queryFirst's map is read under the upper-case key INSERT_TIME, and its value is
			// parsed from a string. A query or parse failure yields 0, so the next message shows
			// its time.
			if ((data != null) && (data.get("INSERT_TIME") != null)) {
				i = Integer.parseInt((String) data.get("INSERT_TIME"));
				Logger.debug("db", "getLastInsertTime  insertTime = " + i);
			}
		} catch (Exception e) {
			e.printStackTrace();
			i = 0;
		}
		return i;
	}

	@Override
	protected final Object parseData(String data) {
		CountInfo info = new CountInfo();
		try {
			if (!TextUtils.isEmpty(data)) {
				JSONObject jsonData = new JSONObject(data);
				JSONArray arrayData = JsonHelper.getJsonArray(jsonData, "items");
				// count is set before saving, so it holds the full item count even when saveTalks
				// stops early. Any exception is caught and printed, so callers always receive a
				// CountInfo.
				info.count = arrayData.length();
				saveTalks(arrayData );
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
}
