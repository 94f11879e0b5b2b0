package com.bravilia.xinwowalletsalesman.parser2;

import android.content.Context;

import com.bravilia.xinwowalletsalesman.db.DbConfig;
import com.bravilia.xinwowalletsalesman.db.DbHelper;
import com.bravilia.xinwowalletsalesman.model2.BaseModel;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replaces the locally stored brand list and records the response timestamp for this url.
 */
public final class BrandCacheParser extends ResponseParser {
	private Context context;
	private String url;

	public BrandCacheParser(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	/**
	 * Clears every brand row and this url's timestamp before inserting. Statements run one by one;
	 * an exception stops the loop and is only printed, so rows inserted so far remain. The timestamp
	 * is recorded after the last brand, so a list that stopped short is asked for again in full.
	 */
	private void saveBrands(DbHelper dbHelper, JSONObject data) {
		try {
			// single quotes are doubled so that values cannot break the SQL literals
			dbHelper.execSql(" delete from T_BRAND_INFO ");
			dbHelper.execSql(" delete  from T_TIMESTAMP where url='" + String.valueOf(this.url).replace("'", "''") + "'");
			JSONArray items = data.getJSONArray("items");
			String letter;
			for (int i = 0; i < items.length(); i++) {
				final JSONObject item = items.getJSONObject(i);
				letter = item.getString("first_letter").toUpperCase();
				// numeric first letters are grouped under "A"
				try {
					// Succeeds only for numeric text such as "7"; any other letter throws and is
					// kept as is.
					Integer.parseInt(letter);
					letter = "A";
				} catch (Exception e) {
				}
				dbHelper.execSql("insert into T_BRAND_INFO(" + "first_letter"
						+ "," + "shop_num" + "," + "id"
						+ "," + "title"
						+ ") " + "values ('" + letter.replace("'", "''")
						+ "','" + item.getInt("shop_num")
						+ "','" + item.getInt("id")
						+ "','" + item.getString("title").replace("'", "''")
						+ "')");
			}
			dbHelper.execSql("insert into T_TIMESTAMP(timestamp,url) values ('"
					+ data.getString("timestamp").replace("'", "''") + "','"
					+ String.valueOf(this.url).replace("'", "''") + "')");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final Object parseData(String data) {
		BaseModel model = new BaseModel();
		model.setTitle(data);
		try {
			if (model.getCode() == 0) {
				String title = model.getTitle();
				JSONObject json = new JSONObject(title);
				DbHelper helper = new DbHelper(DbConfig.DB_NAME, context);
				if (json.has("timestamp")) {
					saveBrands(helper, json);
				}
				helper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}
}
