/*
 * Header view of InviteBusinessActivity that sends an invitation for a typed phone number and
 * handles the server reply. A tap on the confirm button validates the number, and sendInvite posts
 * it as sales_phone with this view as the response listener. On a successful reply, the share text
 * and URL are stored, a dialog repeats the number and the field is cleared. When the event tag is
 * true, a share chooser is also opened. The context must be an InviteBusinessActivity.
 */
package com.bravilia.xinwowalletsalesman.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.invateb.InviteBusinessActivity;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.http.ResponseMapParser;
import com.bravilia.xinwowalletsalesman.util.Logger;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;

import java.util.Map;

import org.json.JSONObject;

public class DownLoadCHeadView extends LinearLayout
        implements android.view.View.OnClickListener, ResponseListener {
    private View contentView;
    private EditText phoneEdit;
    private InviteBusinessActivity activity;

    /**
     * Delegates to the two-argument constructor, which already builds the layout; the field resets
     * here repeat the same defaults.
     */
    public DownLoadCHeadView(Context context) {
        this(context, null);
        shareUrl = null;
        shareText = null;
        phoneNumber = null;
    }

    public DownLoadCHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shareUrl = null;
        shareText = null;
        phoneNumber = null;
        initView(context);
    }

    public DownLoadCHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        shareUrl = null;
        shareText = null;
        phoneNumber = null;
        initView(context);
    }

    private void initView(Context context) {
        // Inflating this view with any other context type throws ClassCastException here.
        activity = (InviteBusinessActivity) context;
        setOrientation(LinearLayout.VERTICAL);
        contentView = View.inflate(context, R.layout.download_c_head, null);
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(layoutParams);
        phoneEdit = (EditText) contentView.findViewById(R.id.edt_input_phone);
        addView(contentView, layoutParams);
        ((LinearLayout) contentView.findViewById(R.id.Layout_invite)).setOnClickListener(this);
        ((TextView) contentView.findViewById(R.id.btn_ok)).setOnClickListener(this);
        phoneEdit.setFocusable(true);
        phoneEdit.setFocusableInTouchMode(true);
        // Focus is requested and the soft keyboard shown as soon as the view is built, so the
        // phone field is ready for typing.
        phoneEdit.requestFocus();
        ((InputMethodManager) phoneEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(phoneEdit, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            // Tapping the surrounding layout only hides the keyboard.
            case R.id.Layout_invite:
                SystemUtils.hideKeyboard(activity, phoneEdit);
                break;
            case R.id.btn_ok:
                // sendInvite reads this field rather than the EditText, so the value that passed
                // the check is exactly the value sent.
                phoneNumber = phoneEdit.getText().toString().trim();
                if (!SystemUtils.isValidPhoneNumber(phoneNumber)) {
                    SystemUtils.showToast(activity, activity.getString(R.string.error_phonenumber_short), 0);
                } else {
                    sendInvite();
                }
                break;
            case R.id.loading_again:
                sendInvite();
                break;
        }
    }

    /**
     * Posts only the stored phone number. The reply comes back to this object's onSuccess or
     * onFailure.
     */
    private void sendInvite() {
        RequestParams params = new RequestParams();
        params.put("sales_phone", phoneNumber);
        // Request code 101 must match the case in onSuccess.
        ApiRequest request = new ApiRequest(activity, ApiUrls.createDownloadUrlPath, false, 101, new InviteResponseParser(this), this);
        HttpClient.post(params, request);
    }

    @Override
    public final void onSuccess(ResponseEvent event) {
        // Dialog id 0 is removed first on both the success and failure paths, so that dialog
        // closes before any result is shown.
        activity.removeDialog(0);
        switch (event.requestCode) {
            case 101:
                String result = (String) event.data;
                Logger.log("http", "getDownLoadUrl responseInfo.result" + result);
                ResponseMapParser.getInstance();
                // The event holds only the reply's "data" part; ResponseMapParser reads the whole envelope.
                Map map = ResponseMapParser.parseResponse("{\"error_code\":" + event.errorCode + ",\"result\":\"\",\"error_msg\":"
                        + JSONObject.quote(event.errorMsg) + ",\"data\":" + JSONObject.quote(result) + "}", PrefKeys.urlKey, PrefKeys.messageKey);
                // The branch is decided by the event's own errorCode; the rebuilt map only
                // supplies the url, message and error_msg values.
                if (event.errorCode == 0) {
                    shareUrl = (String) map.get(PrefKeys.urlKey);
                    shareText = (String) map.get(PrefKeys.messageKey);
                    // The message includes the field's contents, so it must be built before the
                    // field is cleared on the next line.
                    activity.showDialogWithButtonText(activity.getStringById(R.string.error_alert), "\u5DF2\u5C06\u9080\u8BF7\u4FE1\u606F\u77ED\u4FE1\u53D1\u9001\u7ED9" + phoneEdit.getText().toString(), "\u786E\u8BA4", new InviteDialogOkListener(this));
                    phoneEdit.setText("");
                    SystemUtils.hideKeyboardForActivity(activity);
                } else {
                    activity.showDialogWithButtonText(activity.getString(R.string.error_alert), (String) map.get("error_msg"), "\u786E\u8BA4", new ErrorDialogOkListener(this));
                }
                // Clearing the map does not affect shareUrl and shareText, which keep their own
                // references to the strings.
                map.clear();
                // Offer the invite text and link to other apps
                if ((Boolean) event.tag) {
                    // After an error reply the fields still hold whatever an earlier successful
                    // reply stored. When either is empty or null, a toast replaces the chooser.
                    if (TextUtils.isEmpty(shareText) || TextUtils.isEmpty(shareUrl)) {
                        Toast.makeText(activity, "\u672A\u83B7\u53D6\u5230\u9080\u8BF7\u94FE\u63A5", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // The text is followed directly by the URL, with no separator added.
                        String shareContent = shareText + shareUrl;
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
                        activity.startActivity(Intent.createChooser(intent, "\u9009\u62E9\u53D1\u9001"));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onFailure(ResponseEvent event) {
        // A failure also closes dialog 0 and shows the event's errorMsg as a toast.
        activity.removeDialog(0);
        SystemUtils.showToast(activity, event.errorMsg, 0);
    }

    /**
     * Share parts from the last successful reply; null until one arrives.
     */
    private String shareUrl;
    private String shareText;
    /**
     * Last number that passed validation, as sent by sendInvite.
     */
    private String phoneNumber;
}
