/*
 * Rebuilds the product list of the shared ProductCache singleton from a category response and
 * returns that same instance. Each element of "items" is an object whose first key is the category
 * name and whose value is an array of item strings; every item gets a false tag beside it, so
 * items and tags grow together. A second pass over "icon" assigns each category's code by
 * position. JSON errors are printed, and the cache comes back as far as it was filled.
 */
package com.bravilia.xinwowalletsalesman.parser2;

import com.bravilia.xinwowalletsalesman.model2.ProductCache;
import com.bravilia.xinwowalletsalesman.model2.ProductInfo;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;
import com.bravilia.xinwowalletsalesman.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryListParser extends ResponseParser {

    @Override
    protected final Object parseData(String value) {
        ProductCache productCache = ProductCache.getInstance();

        try {
            // The list is cleared before the null check, so a null value leaves the cache empty
            // rather than keeping the previous categories.
            productCache.products.clear();

            if (value != null) {
                JSONObject jsonObj = new JSONObject(value);

                JSONArray jsonCategoryArray = jsonObj.getJSONArray("items");
                int length = jsonCategoryArray.length();
                for (int i = 0; i < length; i++) {
                    ProductInfo category = new ProductInfo(productCache);

                    JSONObject jsonObject = jsonCategoryArray.getJSONObject(i);
                    // Only the first key that names() returns is used; for {"Food":["a","b"]} the
                    // name is "Food" and the items are a and b.
                    category.name = jsonObject.names().getString(0);
                    Logger.log("http", "------category.title = " + category.name);

                    JSONArray jsonArray = jsonObject.getJSONArray(category.name);
                    int l = jsonArray.length();
                    for (int j = 0; j < l; j++) {
                        String str = jsonArray.getString(j);
                        category.items.add(str);

                        category.tags.add(Boolean.valueOf(false));
                    }

                    productCache.products.add(category);
                }

                JSONArray jsonImgArray = jsonObj.getJSONArray("icon");
                int lenth = jsonImgArray.length();
                for (int i = 0; i < lenth; i++) {
                    // Icons match categories by index: the i-th icon object sets the code of the
                    // i-th category from the value of its own first key.
                    ProductInfo category = (ProductInfo) productCache.products.get(i);

                    JSONObject jsonObject = jsonImgArray.getJSONObject(i);
                    category.code = jsonObject.getString(jsonObject.names().getString(0));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return productCache;
    }
}
