/*
 * Lets the user submit a complaint. Tapping a preset option label appends its text to the input,
 * the submit button posts the input as "comment" to the issue-report endpoint, and the phone label
 * opens the dialer. The option labels are built once, on the first window focus, when the
 * container's width is known. They are placed in horizontal rows, and a new row starts when the
 * next label's measured width no longer fits. A progress dialog shows while the post runs.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;

/**
 * 意见投诉界面
 */
public class ComplaintActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    private EditText contentInput;
    private TextView callView;
    private Button submitButton;

    private ViewGroup containerView;
    /**
     * Guards onWindowFocusChanged, which runs on every focus gain, so the option rows are built
     * only once.
     */
    private boolean firstLayout = true;
    /**
     * Pixel gap after each option label; it is also subtracted from a row's remaining width for
     * each label placed.
     */
    private int itemMarginRight = 20;
    private int itemMarginTop = 20;
    /**
     * Labels shown as tappable options in this order; tapping one appends its text to the
     * complaint input.
     */
    private String[] complaintOptions = new String[]{"订单审核申诉", "交易红包不能抽取", "不能发送订单", "奖励提取未到账", "其他问题"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.complaint_activity);

        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText("投诉");
        TextView backButton = (TextView) findViewById(R.id.title_leftBtn);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        backButton.setText("返回");

        submitButton = (Button) findViewById(R.id.button1);
        contentInput = (EditText) findViewById(R.id.content);
        callView = (TextView) findViewById(R.id.call);
        callView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        final TextView helpText = (TextView) findViewById(R.id.textView2);
        final SpannableStringBuilder builder = new SpannableStringBuilder(helpText.getText().toString());
        // Colours the characters at indexes 6 through 9 of the layout's help text; the text must
        // be at least 10 characters long or setSpan throws.
        builder.setSpan(new ForegroundColorSpan(Color.rgb(119, 198, 48)), 6, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        helpText.setText(builder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview:
                // Option labels share this handler. A label's text is appended with a trailing
                // space unless the input already contains it anywhere, so tapping 其他问题 twice adds
                // it once.
                TextView btn = (TextView) v;
                String btnText = btn.getText().toString();
                String inputContent = contentInput.getText().toString();
                if (!inputContent.contains(btnText)) {
                    contentInput.append(btnText);
                    contentInput.append(" ");
                }
                break;
            case R.id.call:
                final String phone = callView.getText().toString();
                // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.title_leftBtn:
                finish();
                break;
            case R.id.button1:
                final String content = contentInput.getText().toString();
                String text = TextUtils.isEmpty(content) ? "" : content;
                // onSuccess and onFailure both remove the dialog through removeDialog(0).
                showProgressDialogWithMessage("提交中...");
                RequestParams params = new RequestParams();
                params.put("comment", text);
                // Uses request code 1 and a null extra, with ComplaintTask passed as the response
                // handler and this activity as the listener.
                final ApiRequest request = new ApiRequest(this, ApiUrls.reportIssuePath, null, 1, new ComplaintTask(this), this);
                HttpClient.post(params, request);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onSuccess(ResponseEvent event) {
        removeDialog(0);
        SystemUtils.showToast(this, "蓝鲸将会以最快的速度联系您，请您稍后: )", Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    public final void onFailure(ResponseEvent event) {
        removeDialog(0);
        // The screen stays open here, so the typed text remains for another attempt.
        SystemUtils.showToast(this, "提交失败,请重新提交", Toast.LENGTH_SHORT);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views have measured widths by the first focus gain, which is why the rows are built here
        // and not in onCreate.
        if (hasFocus && firstLayout) {
            firstLayout = false;
            containerView = (ViewGroup) findViewById(R.id.container);
            // Usable row width in pixels: the container's measured width minus its left and right
            // padding.
            final int widthSize = containerView.getMeasuredWidth() - containerView.getPaddingRight() - containerView.getPaddingLeft();
            final LayoutInflater inflater = getLayoutInflater();

            final Paint paint = new Paint();
            // This inflated label is never added to the screen; it only supplies the padding and
            // text size used to measure option widths.
            final TextView item = (TextView) inflater.inflate(R.layout.item_textview, null);
            item.setOnClickListener(this);
            int textViewPadding = item.getCompoundPaddingLeft() + item.getCompoundPaddingRight();
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textViewParams.setMargins(0, 0, itemMarginRight, 0);
            paint.setTextSize(item.getTextSize());

            // The first row uses plain params; rows added later use lineParams, which adds
            // itemMarginTop above each of them.
            LinearLayout container = new LinearLayout(this);
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            container.setLayoutParams(containerParams);
            container.setOrientation(LinearLayout.HORIZONTAL);
            containerView.addView(container);
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lineParams.setMargins(0, itemMarginTop, 0, 0);
            int remainingSpace = widthSize;

            for (int i = 0; i < complaintOptions.length; i++) {
                final String option = complaintOptions[i];
                // Needed width is the text's measured width plus the label's left and right
                // compound padding.
                float itemSpace = paint.measureText(option) + textViewPadding;
                // Wrap example: with a width of 600 and each option needing 190, the remaining
                // width goes 600, then 390, then 180. The third option needs 190 and 180 is not
                // greater, so it starts a new row and the remaining width resets to 600.
                if (remainingSpace > itemSpace) {
                    addOptionItem(inflater, container, textViewParams, option);
                } else {
                    // Before a row is closed, its last label gets fresh WRAP_CONTENT params
                    // without the right margin.
                    fixLastChildLayout(container);
                    container = new LinearLayout(this);
                    container.setLayoutParams(lineParams);
                    container.setOrientation(LinearLayout.HORIZONTAL);
                    addOptionItem(inflater, container, textViewParams, option);
                    containerView.addView(container);
                    remainingSpace = widthSize;
                }
                // This runs for both branches, so after a wrap the new row's remaining width
                // already counts the option just placed. Adding 0.5F rounds to the nearest pixel
                // before the margin is taken off.
                remainingSpace = (int) (remainingSpace - itemSpace + 0.5F) - itemMarginRight;
            }
            fixLastChildLayout(container);
        }
    }

    /**
     * Replaces the last child's shared params with new margin-free WRAP_CONTENT params. The parent
     * must hold at least one child, and that child must be a TextView.
     */
    private static void fixLastChildLayout(ViewGroup parent) {
        final TextView childView = (TextView) parent.getChildAt(parent.getChildCount() - 1);
        final LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        childView.setLayoutParams(childParams);
    }

    /**
     * All labels receive the same params instance, so they share its right margin until
     * fixLastChildLayout swaps one out.
     */
    private void addOptionItem(LayoutInflater inflater, ViewGroup parent, LinearLayout.LayoutParams params, String text) {
        final TextView item = (TextView) inflater.inflate(R.layout.item_textview, null);
        item.setOnClickListener(this);
        item.setText(text);
        parent.addView(item, params);
    }
}
