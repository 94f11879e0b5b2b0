/*
 * Lets the salesperson write a reply to a customer comment and post it. comment_id, goods_id and
 * session_id come from the launching intent. The send button posts them with the reply text and
 * the saved telephone number to salesCreateCommentPath as request code 1. On success the screen
 * returns RESULT_OK with the reply text and comment id and finishes; on failure it shows a toast
 * and stays open.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;

public class CommentReplyActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    private EditText commentEdit;
    /**
     * Missing extras leave both ids at 0, and they are then sent as "0".
     */
    private int commentId = 0;
    private int goodsId = 0;
    /**
     * getStringExtra replaces this with null when the intent has no session_id.
     */
    String sessionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.comment_reply);

        TextView leftBtn = getTitleLeftBtn();
        leftBtn.setVisibility(View.VISIBLE);
        // Clears the left button's drawables so it shows only the cancel text.
        leftBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        leftBtn.setText(this.getString(R.string.common_cancel));
        leftBtn.setOnClickListener(this);
        TextView titleTextView = getTitleText();
        titleTextView.setText("回复");
        // 右上角按钮
        TextView rightBtn = (TextView) findViewById(R.id.title_rightBtn);
        rightBtn.setText("发送");
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);

        commentEdit = (EditText) findViewById(R.id.editText);
        commentId = getIntent().getIntExtra("comment_id", 0);
        goodsId = getIntent().getIntExtra("goods_id", 0);
        sessionId = getIntent().getStringExtra("session_id");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_rightBtn:
                String comment = commentEdit.getText().toString();
                // Empty text is rejected, but whitespace-only text is sent, because isEmpty checks
                // only the length.
                if (TextUtils.isEmpty(comment)) {
                    SystemUtils.showToast(this, "回复内容不能为空", 0);
                    return;
                }
                // Falls back to an empty string when no phone number is stored.
                String salesPhone = userPreferences.getString(PrefKeys.telephoneKey, "");

                // 发送评论给客户
                this.showProgressDialog();
                com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
                params.put("comment", comment);
                params.put("comment_id", String.valueOf(commentId));
                params.put("sales_phone", salesPhone);
                params.put("session_id", sessionId);
                params.put("goods_id", String.valueOf(goodsId));
                // Request code 1 selects the branch in onSuccess, and the callback object is
                // constructed with the reply text.
                HttpClient.post(params, new ApiRequest(this, ApiUrls.salesCreateCommentPath, null, 1, new CommentReplyStringCallback(this, comment), this));
                break;

            case R.id.title_leftBtn:
                this.onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onSuccess(ResponseEvent event) {
        removeDialog(0);

        switch (event.requestCode)
        {
            case 1:
            {
                // event.data must be a String here, or the cast throws.
                String comment = (String) event.data;

                Intent intent = new Intent();
                intent.putExtra("comment", comment);
                intent.putExtra("comment_id", commentId);

                this.removeDialog(0);
                MobclickAgent.onEvent(this, "商品详情回复顾客");
                // Hands the reply text and comment id back to the activity that started this
                // screen for a result.
                this.setResult(RESULT_OK, intent);
                this.finish();
            }
            break;

            default:
                break;
        }
    }

    @Override
    public final void onFailure(ResponseEvent event) {
        removeDialog(0);
        // The same toast is shown whatever the error message is.
        SystemUtils.showToast(this, "回复 失败", R.drawable.send_e);
    }
}
