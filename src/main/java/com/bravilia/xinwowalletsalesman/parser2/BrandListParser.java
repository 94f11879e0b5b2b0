/*
 * Rebuilds the brand entries of the shared DataCache from the "items" array of a JSON response and
 * returns that cache. Each item becomes a PageEntry linked to the cache.
 */
package com.bravilia.xinwowalletsalesman.parser2;

import com.bravilia.xinwowalletsalesman.model2.DataCache;
import com.bravilia.xinwowalletsalesman.model2.PageEntry;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BrandListParser extends ResponseParser {
	@Override
	protected final Object parseData(String data) {
		DataCache cache = DataCache.getInstance();
		if (data != null) {
			try {
				// Entries are cleared before parsing, so a JSONException partway through leaves
				// only the items read before it. Null data leaves the old entries in place.
				cache.entries.clear();
				JSONArray items = new JSONObject(data).getJSONArray("items");
				for (int i = 0; i < items.length(); i++) {
					PageEntry entry = new PageEntry(cache);
					JSONObject item = items.getJSONObject(i);
					entry.id = item.getInt("id");
					// id and title are required: a missing key throws and ends the loop through
					// the catch below.
					entry.title = item.getString("title");
		
					if (item.has("first_letter")) {
						entry.firstLetter = item.getString("first_letter");		
					}
					if (item.has("shop_num")) {
						entry.shopNum = item.getString("shop_num");
					}
					if (item.has("cooperative")) {
						entry.cooperative = item.getInt("cooperative");
					} else {
						// When "cooperative" is missing, it defaults to 1.
						entry.cooperative = 1;
					}
					cache.entries.add(entry);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cache;
	}
}
