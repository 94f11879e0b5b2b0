package com.bravilia.xinwowalletsalesman.activity.askprice;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model2.GoodsDetail;
import com.bravilia.xinwowalletsalesman.model2.TransferInfo;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

/**
 * Parses one page of comments for a goods item and writes the results straight into the activity's
 * fields. It always returns null, so callers get nothing back.
 */
final class CommentPageParser extends ResponseParser {
   final ParityInteractActivity activity;
   final boolean firstPage;

   CommentPageParser(ParityInteractActivity activity, boolean firstPage) {
      this.activity = activity;
      this.firstPage = firstPage;
   }

   @Override
   protected final Object parseData(String responseString) throws JSONException {
      JSONObject objJson = new JSONObject(responseString);
      // This is the server's total comment count, not the number of rows parsed so far. The
      // adapter shows it in the heading of the first comment row.
      this.activity.loadedCount = JsonHelper.getInt(objJson, "comment_sum");
      int nextPos = JsonHelper.getInt(objJson, "next_pos");
      // Only the first page clears the list and carries the goods header. Later pages append to
      // the rows already loaded.
      if(this.firstPage) {
         this.activity.commentList.clear();
         JSONObject commentDetailObj = JsonHelper.getJsonObject(objJson, "goods_detail");
         GoodsDetail goods = new GoodsDetail();
         goods.shopId = JsonHelper.getInt(commentDetailObj, "shop_id");
         goods.updateTime = JsonHelper.getInt(commentDetailObj, "update_time");
         goods.useCoupon = JsonHelper.getInt(commentDetailObj, "use_coupon");
         goods.money = JsonHelper.getDouble(commentDetailObj, "money");
         goods.cutoffMoney = JsonHelper.getString(commentDetailObj, "cutoff_money");
         goods.unit = JsonHelper.getString(commentDetailObj, "unit");
         goods.phone = JsonHelper.getString(commentDetailObj, "phone");
         goods.cutoffRate = JsonHelper.getDouble(commentDetailObj, "cutoff_rate");
         goods.thumb1 = JsonHelper.getString(commentDetailObj, "thumb1");
         goods.thumb2 = JsonHelper.getString(commentDetailObj, "thumb2");
         goods.thumb3 = JsonHelper.getString(commentDetailObj, "thumb3");
         goods.thumb4 = JsonHelper.getString(commentDetailObj, "thumb4");
         goods.thumb5 = JsonHelper.getString(commentDetailObj, "thumb5");
         goods.thumb6 = JsonHelper.getString(commentDetailObj, "thumb6");
         goods.image1 = JsonHelper.getString(commentDetailObj, "image1");
         goods.image2 = JsonHelper.getString(commentDetailObj, "image2");
         goods.image3 = JsonHelper.getString(commentDetailObj, "image3");
         goods.image4 = JsonHelper.getString(commentDetailObj, "image4");
         goods.image5 = JsonHelper.getString(commentDetailObj, "image5");
         goods.image6 = JsonHelper.getString(commentDetailObj, "image6");
         goods.createTime = JsonHelper.getInt(commentDetailObj, "create_time");
         goods.id = JsonHelper.getInt(commentDetailObj, "id");
         goods.desc = JsonHelper.getString(commentDetailObj, "desc");
         this.activity.interactInfo = goods;
         this.activity.showGoodsDetail(goods);
      }

      // "items" must be present: getJSONArray throws JSONException when it is missing or is not an
      // array.
      JSONArray objs = objJson.getJSONArray("items");
      if(objs != null && objs.length() > 0) {
         ArrayList temp = new ArrayList();

         // A key missing from an item leaves that TransferInfo field unset. The setters don't
         // match the keys: comment_id goes to type, goods_id to status, user_comment to orderNo,
         // user_phone to remark and dest_sales_phone to content. The adapter and the reply
         // listener read them back through the same getters.
         for(int comments = 0; comments < objs.length(); ++comments) {
            JSONObject comment = objs.getJSONObject(comments);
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

            temp.add(info);
         }

         if(temp.size() > 0) {
            this.activity.commentList.addAll(temp);
            // a full page of 20 means more comments may follow
            if(temp.size() >= 20) {
               this.activity.hasMore = true;
            } else {
               this.activity.hasMore = false;
            }

            if(this.activity.adapter != null) {
               this.activity.adapter.notifyDataSetChanged();
            }
         }

         // The offset advances only when the page had items. An empty page keeps the previous
         // offset and turns hasMore off.
         this.activity.offset = nextPos;
      } else {
         this.activity.hasMore = false;
      }

      this.activity.swipeRefreshLayout.setRefreshing(false);
      this.activity.loadingView.hide();
      return null;
   }
}
