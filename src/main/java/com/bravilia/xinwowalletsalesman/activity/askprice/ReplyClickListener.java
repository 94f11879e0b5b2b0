/*
 * Opens CommentReplyActivity for one comment. It passes the comment id (stored in TransferInfo's
 * type), the goods id (stored in status) and the activity's sessionId. Request code 1011 is
 * returned with the result to ParityInteractActivity.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.content.Intent;
import android.view.View;

import com.bravilia.xinwowalletsalesman.model2.TransferInfo;

final class ReplyClickListener implements View.OnClickListener {
   final ParityInteractAdapter adapter;
   final TransferInfo comment;

   ReplyClickListener(ParityInteractAdapter adapter, TransferInfo comment) {
      this.adapter = adapter;
      this.comment = comment;
   }

   @Override
   public final void onClick(View v) {
      Intent intent = new Intent(this.adapter.activity, CommentReplyActivity.class);
      intent.putExtra("comment_id", this.comment.getType());
      intent.putExtra("goods_id", this.comment.getStatus());
      intent.putExtra("session_id", this.adapter.activity.sessionId);
      this.adapter.activity.startActivityForResult(intent, 1011);
   }
}
