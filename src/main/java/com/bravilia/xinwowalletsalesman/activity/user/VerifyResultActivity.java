/*
 * Shows the state of a clerk verification request, starting from the StatusInfo passed as the
 * "data" extra. Codes 0 and 1 mean pending, with a countdown over a 24-hour window measured from
 * the submission timestamp; code 3 means rejected, with the reason from the label. The main button
 * repeats the same code and time test to choose between dialing the promoter phone and reopening
 * UserInfoEditActivity in "edit" mode. Refresh posts a basic-info request, caches the parsed
 * OrderInfo and then moves to MainActivity, redraws from a rebuilt StatusInfo, or returns to
 * editing.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.activity.MainActivity;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.model.StatusInfo;
import com.bravilia.xinwowalletsalesman.model2.OrderInfo;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.parser2.UserInfoParser;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;

public class VerifyResultActivity extends BaseActivity implements
        OnClickListener, ResponseListener {

    /**
     * Drives both the display and the button action; refresh replaces it so the two stay in step.
     */
    private StatusInfo verifyInfo;
    private ImageView resultIcon;
    private TextView resultText;
    private TextView tips1Text;
    private TextView timeText;
    private TextView tipsText;
    private TextView tips2Text;
    private Button actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.user_info_edit_result);
        // May be null, in which case the screen keeps its layout defaults until a refresh
        // succeeds.
        verifyInfo = (StatusInfo) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.title_text)).setText("店员认证");

        TextView refreshBtn = (TextView) findViewById(R.id.title_rightBtn);
        refreshBtn.setText("刷新");
        refreshBtn.setTextColor(Color.parseColor("#34C52E"));
        refreshBtn.setOnClickListener(this);
        refreshBtn.setVisibility(View.VISIBLE);

        resultIcon = (ImageView) findViewById(R.id.icon);
        resultText = (TextView) findViewById(R.id.resultText);
        tips1Text = (TextView) findViewById(R.id.tips1);
        timeText = (TextView) findViewById(R.id.time);
        tipsText = (TextView) findViewById(R.id.tips);
        tips2Text = (TextView) findViewById(R.id.tips2);
        actionButton = (Button) findViewById(R.id.button1);
        actionButton.setOnClickListener(this);
        showVerifyResult(verifyInfo);
    }

    /**
     * Only codes 0, 1 and 3 change the views; any other code, or a null info, leaves them as they
     * are.
     */
    private void showVerifyResult(StatusInfo verifyInfo) {
        if (verifyInfo != null) {
            switch (verifyInfo.getCode()) {
                case 0:
                case 1: {
                    // The timestamp is in seconds, so it is scaled to milliseconds before
                    // comparing with the clock.
                    long timeInMillis = verifyInfo.getTimestamp() * 1000L;
                    long currentTime = System.currentTimeMillis();
                    // 24 * 60 * 60 * 1000 = 86,400,000 ms fits in an int, and adding it to a long
                    // keeps the sum long.
                    if (timeInMillis + 24 * 60 * 60 * 1000 < currentTime) {
                        resultIcon.setImageResource(R.drawable.verify_result1);
                        timeText.setText("已超时");
                        actionButton.setText("联系我的客户经理");
                        tipsText.setVisibility(View.GONE);
                    } else {
                        resultIcon.setImageResource(R.drawable.verify_result3);
                        // Remaining time split into hours and minutes, e.g. 5,430,000 ms gives 1
                        // hour and 1,830,000 / 60,000 = 30 minutes, shown as "1小时30分钟".
                        long time = timeInMillis + 24 * 60 * 60 * 1000 - currentTime;
                        int hour = (int) (time / (60 * 60 * 1000));
                        int minute = (int) (time % (60 * 60 * 1000) / (60 * 1000));
                        String timeStr = hour + "小时" + minute + "分钟";
                        timeText.setText(timeStr);
                        actionButton.setText("重新提交认证申请");
                        tipsText.setVisibility(View.VISIBLE);
                    }
                    tips1Text.setText("认证剩余时间:");
                    timeText.setVisibility(View.VISIBLE);
                    tips2Text.setVisibility(View.GONE);
                    resultText.setText("成功提交！资格认证中");
                    resultText.setTextColor(Color.rgb(139, 195, 74));
                }
                break;
                // A blank rejection label clears the tips line, and tips2 becomes a tap target for
                // dialing.
                case 3: {
                    resultIcon.setImageResource(R.drawable.verify_result2);
                    resultText.setText("认证失败原因");
                    resultText.setTextColor(Color.rgb(255, 152, 0));
                    if (TextUtils.isEmpty(verifyInfo.getLabel())) {
                        tips1Text.setText("");
                    } else {
                        tips1Text.setText(verifyInfo.getLabel());
                    }
                    actionButton.setText("重新提交认证申请");
                    timeText.setVisibility(View.GONE);
                    tipsText.setVisibility(View.GONE);
                    tips2Text.setVisibility(View.VISIBLE);
                    tips2Text.setOnClickListener(this);
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_rightBtn:
                // 刷新
                showProgressDialog();
                // The reply is parsed by UserInfoParser into an OrderInfo and arrives in onSuccess
                // with request code 1.
                HttpClient.post(new RequestParams(), new ApiRequest(this, ApiUrls.basicInfoPath, null,
                        1, new UserInfoParser(), this));
                break;
            case R.id.button1:
                if (verifyInfo != null) {
                    switch (verifyInfo.getCode()) {
                        case 0:
                        case 1: {
                            // Uses the same 24-hour test as showVerifyResult, so the action
                            // matches the text on screen.
                            long timeInMillis = verifyInfo.getTimestamp() * 1000L;
                            long currentTime = System.currentTimeMillis();
                            if (timeInMillis + 24 * 60 * 60 * 1000 < currentTime) {
                                callPhone(userPreferences.getString(PrefKeys.promotePhoneKey, ""));
                            } else {
                                goToEdit();
                            }
                        }
                        break;
                        case 3:
                            goToEdit();
                            break;
                    }
                }
                break;
            case R.id.tips2:
                // 拨打客服
                callPhone(userPreferences.getString(PrefKeys.promotePhoneKey, ""));
                break;
        }
    }

    /**
     * Empty numbers are ignored; otherwise the dialer opens with the number filled in.
     */
    private void callPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Finishing here means returning from the edit screen does not land back on this result
     * screen.
     */
    private void goToEdit() {
        Intent intent = new Intent(VerifyResultActivity.this, UserInfoEditActivity.class);
        intent.putExtra("from", "edit");
        startActivity(intent);
        finish();
    }

    /**
     * Only request code 1 is handled, and only it removes the progress dialog.
     */
    @Override
    public final void onSuccess(ResponseEvent event) {
        switch (event.requestCode) {
            case 1: {
                removeDialog(0);
                OrderInfo statusInfo = (OrderInfo) event.data;
                SystemUtils.saveOrderInfo(userPreferences, statusInfo); // 缓存用户信息
                long time = statusInfo.getLastModifyInfo();
                int status = statusInfo.getUserState();
                // State 2 leads to the main screen; otherwise a positive last-modified time is
                // treated as an existing submission, and zero sends the user back to the form.
                if (status == 2) {
                    openActivityAndFinish(MainActivity.class);
                } else if (time > 0) {
                    StatusInfo info = new StatusInfo();
                    String promotePhone = userPreferences.getString(PrefKeys.promotePhoneKey, "");
                    String remark = userPreferences.getString(PrefKeys.rejectKey, "");
                    if (!TextUtils.isEmpty(remark)) {
                        StringBuffer sb = new StringBuffer();
                        // The saved rejection remark is split on "|||" and joined with newlines,
                        // e.g. "a|||b" becomes "a" and "b" on two lines.
                        String[] data = remark.split("\\|\\|\\|");
                        for (int i = 0; i < data.length; i++) {
                            sb.append(data[i]);
                            if (i != data.length - 1) {
                                sb.append("\n");
                            }
                        }
                        info.setLabel(sb.toString());
                    }
                    info.setTimestamp(time);
                    // The promoter phone is stored as the note, but this class dials from the
                    // preference directly.
                    info.setNote(promotePhone);
                    info.setCode(status);
                    // Kept so the main button acts on the refreshed state, not the one from the
                    // intent.
                    verifyInfo = info;
                    showVerifyResult(info);
                } else {
                    goToEdit();
                }

            }
            break;
        }
    }

    /**
     * Dismisses the dialog on any failure, and toasts only when the server gave a message.
     */
    @Override
    public final void onFailure(ResponseEvent event) {
        removeDialog(0);
        if (!TextUtils.isEmpty(event.errorMsg)) {
            SystemUtils.showToast(this, event.errorMsg, Toast.LENGTH_SHORT);
        }
    }
}
