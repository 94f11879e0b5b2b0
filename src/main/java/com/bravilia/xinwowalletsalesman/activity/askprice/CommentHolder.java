/*
 * Caches the views of one comment row so ParityInteractAdapter can fill them without looking them
 * up again. The constructor finds each view once in the inflated item layout. onBindViewHolder
 * then sets the texts for each position and shows or hides noData, bottomLayout, topLayout,
 * bottomLine and replyButton.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;

final class CommentHolder extends RecyclerView.ViewHolder {
   final ParityInteractAdapter adapter;
   TextView userPhone;
   TextView userComment;
   TextView salesComment;
   TextView commentNum;
   TextView time;
   View replyButton;
   View topLayout;
   View bottomLayout;
   /**
    * noData is shown in place of bottomLayout when the comment list is empty, so one holder type
    * serves both the empty row and real comment rows.
    */
   View noData;
   View bottomLine;

   public CommentHolder(ParityInteractAdapter adapter, View itemView) {
      super(itemView);
      this.adapter = adapter;
      this.userPhone = (TextView)itemView.findViewById(R.id.user_phone);
      this.userComment = (TextView)itemView.findViewById(R.id.user_comment);
      this.salesComment = (TextView)itemView.findViewById(R.id.sales_comment);
      this.commentNum = (TextView)itemView.findViewById(R.id.comment_num);
      this.time = (TextView)itemView.findViewById(R.id.time);
      this.replyButton = itemView.findViewById(R.id.reply);
      this.topLayout = itemView.findViewById(R.id.topLayout);
      this.bottomLayout = itemView.findViewById(R.id.bottomLayout);
      this.noData = itemView.findViewById(R.id.noData);
      this.bottomLine = itemView.findViewById(R.id.bottomLine);
   }
}
