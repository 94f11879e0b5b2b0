/*
 * Parses one page of the comment response and writes the results straight into
 * ParityInteractActivity's shared fields: the total count, the paging offset, hasMore and the
 * comment list, plus the goods detail on the first page. Each comment object becomes a
 * TransferInfo whose general-purpose fields carry the comment's values. ParityInteractAdapter and
 * ReplyClickListener read those values back through the matching getters. When parsing finishes it
 * stops the refresh spinner, hides the loading view and returns null, so every result reaches the
 * activity as a side effect.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model2.GoodsDetail;
import com.bravilia.xinwowalletsalesman.model2.TransferInfo;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class CommentPageParser extends ResponseParser {
   final ParityInteractActivity activity;
   /**
    * True for a reload: the parser clears commentList and reads goods_detail again. False means
    * the page is appended to the existing list.
    */
   final boolean firstPage;

   CommentPageParser(ParityInteractActivity activity, boolean firstPage) {
      this.activity = activity;
      this.firstPage = firstPage;
   }

   @Override
   protected final Object parseData(String responseString) throws JSONException {
      JSONObject json = new JSONObject(responseString);
      // Updated on every page. The adapter shows it as "(n)" in the first comment row.
      this.activity.commentTotal = JsonHelper.getInt(json, "comment_sum");
      // Held back until the page proves non-empty, and only then copied into activity.offset.
      int nextPos = JsonHelper.getInt(json, "next_pos");
      if(this.firstPage) {
         // Clearing before adding makes a refresh replace the list instead of appending to it.
         this.activity.commentList.clear();
         JSONObject goodsJson = JsonHelper.getJsonObject(json, "goods_detail");
         GoodsDetail goods = new GoodsDetail();
         goods.shopId = JsonHelper.getInt(goodsJson, "shop_id");
         goods.updateTime = JsonHelper.getInt(goodsJson, "update_time");
         goods.useCoupon = JsonHelper.getInt(goodsJson, "use_coupon");
         goods.money = JsonHelper.getDouble(goodsJson, "money");
         goods.cutoffMoney = JsonHelper.getString(goodsJson, "cutoff_money");
         goods.unit = JsonHelper.getString(goodsJson, "unit");
         goods.phone = JsonHelper.getString(goodsJson, "phone");
         goods.cutoffRate = JsonHelper.getDouble(goodsJson, "cutoff_rate");
         goods.thumb1 = JsonHelper.getString(goodsJson, "thumb1");
         goods.thumb2 = JsonHelper.getString(goodsJson, "thumb2");
         goods.thumb3 = JsonHelper.getString(goodsJson, "thumb3");
         goods.thumb4 = JsonHelper.getString(goodsJson, "thumb4");
         goods.thumb5 = JsonHelper.getString(goodsJson, "thumb5");
         goods.thumb6 = JsonHelper.getString(goodsJson, "thumb6");
         goods.image1 = JsonHelper.getString(goodsJson, "image1");
         goods.image2 = JsonHelper.getString(goodsJson, "image2");
         goods.image3 = JsonHelper.getString(goodsJson, "image3");
         goods.image4 = JsonHelper.getString(goodsJson, "image4");
         goods.image5 = JsonHelper.getString(goodsJson, "image5");
         goods.image6 = JsonHelper.getString(goodsJson, "image6");
         goods.createTime = JsonHelper.getInt(goodsJson, "create_time");
         goods.id = JsonHelper.getInt(goodsJson, "id");
         goods.desc = JsonHelper.getString(goodsJson, "desc");
         // Stored on the activity so the adapter can rebind the header row from it later when
         // position 0 is bound again.
         this.activity.goodsDetail = goods;
         this.activity.showGoodsDetail(goods);
      }

      JSONArray items = json.getJSONArray("items");
      if(items != null && items.length() > 0) {
         ArrayList pageComments = new ArrayList();

         for(int i = 0; i < items.length(); ++i) {
            JSONObject comment = items.getJSONObject(i);
            // Each key is optional and is mapped as: comment_id→type, create_time→timestamp,
            // goods_id→status, sales_comment→title, sales_phone→phone, user_comment→orderNo,
            // user_phone→remark, dest_sales_phone→content. A missing key leaves that field at
            // TransferInfo's default.
            TransferInfo info = new TransferInfo();
            if(comment.has("comment_id")) {
               info.setType(comment.getInt("comment_id"));
            }

            if(comment.has("create_time")) {
               info.setTimestamp(comment.getLong("create_time"));
            }

            if(comment.has("goods_id")) {
               info.setStatus(comment.getInt("goods_id"));
            }

            if(comment.has("sales_comment")) {
               info.setTitle(comment.getString("sales_comment"));
            }

            if(comment.has("sales_phone")) {
               info.setPhone(comment.getString("sales_phone"));
            }

            if(comment.has("user_comment")) {
               info.setOrderNo(comment.getString("user_comment"));
            }

            if(comment.has("user_phone")) {
               info.setRemark(comment.getString("user_phone"));
            }

            if(comment.has("dest_sales_phone")) {
               info.setContent(comment.getString("dest_sales_phone"));
            }

            pageComments.add(info);
         }

         if(pageComments.size() > 0) {
            this.activity.commentList.addAll(pageComments);
            // a full page of 20 means more comments may follow
            if(pageComments.size() >= 20) {
               this.activity.hasMore = true;
            } else {
               // A short page, for example 13 items, ends paging.
               this.activity.hasMore = false;
            }

            // The adapter is checked because the parser fills the list whether or not an adapter
            // has been attached yet.
            if(this.activity.adapter != null) {
               this.activity.adapter.notifyDataSetChanged();
            }
         }

         // The offset moves forward only on a non-empty page. An empty page keeps the old offset
         // and only clears hasMore.
         this.activity.offset = nextPos;
      } else {
         this.activity.hasMore = false;
      }

      // Runs after both branches, so the spinner and loading view are cleared whether or not items
      // arrived. A JSONException thrown earlier skips these lines.
      this.activity.swipeRefreshLayout.setRefreshing(false);
      this.activity.loadingView.hide();
      return null;
   }
}
