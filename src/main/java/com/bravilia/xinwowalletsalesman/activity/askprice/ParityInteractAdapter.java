/*
 * Adapter for the goods comment list. Row 0 is the goods header and each later row shows one entry
 * of the activity's commentList, or a single "no data" row when the list is null or empty. It
 * keeps no list of its own. It reads commentList, commentTotal, goodsDetail and userPhone from
 * ParityInteractActivity, which CommentPageParser fills before calling notifyDataSetChanged.
 * Header holders create the activity's goodsHeader, and comment rows may attach a
 * ReplyClickListener to start a reply.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.model2.TransferInfo;
import com.bravilia.xinwowalletsalesman.util.FormatUtils;

final class ParityInteractAdapter extends RecyclerView.Adapter {
   final ParityInteractActivity activity;
   private Context context;
   private LayoutInflater inflater;

   public ParityInteractAdapter(ParityInteractActivity activity, Context context) {
      this.activity = activity;
      this.context = context;
      this.inflater = LayoutInflater.from(context);
   }

   // one header row plus the comments, or a "no data" row when there are none
   @Override
   public final int getItemCount() {
      // For example, 5 comments give 6 rows, and a null or empty list gives 2: the header and the
      // no-data row.
      return this.activity.commentList != null && this.activity.commentList.size() != 0?this.activity.commentList.size() + 1:2;
   }

   // 100 is the goods header, 101 a comment row
   @Override
   public final int getItemViewType(int position) {
      return position == 0?100:101;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // The header holder itself is not used here. The activity's current goodsHeader is rebound,
      // and nothing happens until goodsDetail has been parsed.
      if(this.getItemViewType(position) == 100) {
         if(this.activity.goodsDetail != null) {
            this.activity.goodsHeader.bind(this.activity.goodsDetail);
         }
      } else if(this.getItemViewType(position) == 101) {
         CommentHolder commentHolder = (CommentHolder)holder;
         if(this.activity.commentList != null && this.activity.commentList.size() != 0) {
            commentHolder.noData.setVisibility(View.GONE);
            commentHolder.bottomLayout.setVisibility(View.VISIBLE);
            // Row p shows comment p-1, because row 0 is the header.
            TransferInfo info = (TransferInfo)this.activity.commentList.get(position - 1);
            // Only the first comment row shows the top section with the total count.
            if(position == 1) {
               commentHolder.topLayout.setVisibility(View.VISIBLE);
               commentHolder.commentNum.setText("(" + this.activity.commentTotal + ")");
            } else {
               commentHolder.topLayout.setVisibility(View.GONE);
            }

            // Only the last row shows the bottom line. With 3 comments the count is 4, so row 3
            // gets it.
            if(position == this.getItemCount() - 1) {
               commentHolder.bottomLine.setVisibility(View.VISIBLE);
            } else {
               commentHolder.bottomLine.setVisibility(View.GONE);
            }

            commentHolder.userComment.setText("问：" + info.getOrderNo());
            commentHolder.userPhone.setText("顾客" + FormatUtils.maskNumber(info.getRemark()));
            String replyText = info.getTitle();
            if(TextUtils.isEmpty(replyText)) {
               // A reply is offered only when the comment has no sales reply yet and the
               // activity's userPhone ends with the comment's dest_sales_phone. Otherwise the
               // button is hidden.
               if(!TextUtils.isEmpty(info.getContent()) && this.activity.userPhone.endsWith(info.getContent())) {
                  commentHolder.replyButton.setVisibility(View.VISIBLE);
                  commentHolder.replyButton.setOnClickListener(new ReplyClickListener(this, info));
               } else {
                  commentHolder.replyButton.setVisibility(View.GONE);
               }

               commentHolder.salesComment.setText("");
            } else {
               commentHolder.replyButton.setVisibility(View.GONE);
               commentHolder.salesComment.setText("答：" + replyText);
            }

            // The timestamp is the comment's create_time value from CommentPageParser.
            commentHolder.time.setText(FormatUtils.formatRelativeTime(info.getTimestamp()));
         } else {
            commentHolder.noData.setVisibility(View.VISIBLE);
            commentHolder.bottomLayout.setVisibility(View.GONE);
         }
      }

   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder holder;
      if(viewType == 100) {
         // Each header holder builds a new GoodsHeaderView and replaces the activity's
         // goodsHeader, so binding goes to the most recently created header.
         this.activity.goodsHeader = new GoodsHeaderView(this.activity);
         this.activity.goodsHeader.hideConsultButton();
         View view = this.activity.goodsHeader.getView();
         // The header view was inflated with no parent, so it gets explicit params here: full
         // width and wrapped height.
         view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         holder = new HeaderHolder(this, view);
      } else {
         // Inflating with the parent but without attaching keeps the item layout's own params.
         View itemView = this.inflater.inflate(R.layout.parity_interact_item, parent, false);
         holder = new CommentHolder(this, itemView);
      }

      return holder;
   }
}
