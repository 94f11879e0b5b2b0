/*
 * Lets the user enter or replace one payout destination: a bank card (bank name plus number) or a
 * zhifubao account (number field only), chosen by the "BankType" extra, where 2 means zhifubao.
 * onCreate fills the fields from userPreferences. The bind button checks that the number is
 * non-empty. When some account is already saved, it compares the input with the stored values and
 * routes through a dialog; otherwise it goes straight to validateAndSubmit. Requests are tagged
 * requestCode 1 (zhifubao) or 2 (bank). On success, saveAccount stores the entered account and
 * onBackPressed leaves by the route held in sourceFrom.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.util.TipsDialog;

import java.util.regex.Pattern;

/**
 * <绑定银行卡，支付宝账号页面>
 */
public class BindBankCardActivity extends BaseActivity implements OnClickListener, ResponseListener {

    /**
     * bankNameEdit is hidden for bindType 2, so bankNumEdit holds either the card number or the
     * zhifubao account depending on the mode.
     */
    private EditText bankNameEdit = null, bankNumEdit = null;
    /**
     * Read once from userPreferences in onCreate and not refreshed afterwards.
     */
    private String savedAccount;
    /**
     * savedBankName is only read in the bank branch of onCreate, so it stays null when bindType is
     * 2; onClick only reads it in the bank branch.
     */
    private String savedBankName, savedBankCardNumber;
    /**
     * True when either kind of account is stored; a saved bank card alone still sends a zhifubao
     * bind through the replace dialog.
     */
    private boolean hasBindInfo = false;
    /**
     * Defaults to 1 when the intent has no "BankType" extra; 2 selects zhifubao, and onCreate
     * treats every other value as a bank card.
     */
    private int bindType = 1;
    private LinearLayout otherFailLayout;
    private LinearLayout loadingFailLayout;
    /**
     * Static, so it is shared by all instances and outlives the activity; it is only overwritten
     * by a non-null "from" extra, so a launch without one reuses the previous value.
     */
    private static String sourceFrom = null;
    //------------- 资料修改情况--------------
    private String originalAccount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_bind_bankcard);

        // getIntExtra falls back to the current field value, so a missing extra keeps bindType at
        // 1.
        bindType = getIntent().getIntExtra("BankType", bindType);

        if (getIntent().getStringExtra("from") != null) {
            sourceFrom = getIntent().getStringExtra("from");
        }

        TextView titleText = (TextView) findViewById(R.id.title_text);

        if (bindType == 2) {
            titleText.setText(getStringById(R.string.bindalipay_title));
        } else {
            titleText.setText(getStringById(R.string.bindbank_title));
        }

        TextView leftBtn = (TextView) findViewById(R.id.title_leftBtn);
        leftBtn.setText(getStringById(R.string.title_back));
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);

        otherFailLayout = (LinearLayout) findViewById(R.id.layout_loadfail_other);
        loadingFailLayout = (LinearLayout) findViewById(R.id.loading_fail);
        Button loadAgainBtn = (Button) findViewById(R.id.loading_again);
        loadAgainBtn.setOnClickListener(this);

        LinearLayout bankCardLayout = (LinearLayout) findViewById(R.id.layout_bankcard);
        TextView usernameText = (TextView) this.findViewById(R.id.txt_bind_username);
        TextView bindCardBtn = (TextView) this.findViewById(R.id.btn_bind);
        bankNameEdit = (EditText) findViewById(R.id.bankName);
        bankNumEdit = (EditText) findViewById(R.id.bankNum);
        bankCardLayout.setOnClickListener(this);
        bindCardBtn.setOnClickListener(this);
        usernameText.setOnClickListener(this);
        usernameText.setText(userPreferences.getString(PrefKeys.nameKey, ""));

        savedAccount = userPreferences.getString(PrefKeys.zhifubaoAccountKey, "");
        savedBankCardNumber = userPreferences.getString(PrefKeys.bankNumberKey, "");
        // Either non-empty stored value counts as existing bind info, whichever mode this screen
        // is in.
        if (!TextUtils.isEmpty(savedAccount) || !TextUtils.isEmpty(savedBankCardNumber)) {
            hasBindInfo= true;
        }

        if (bindType == 2) { //zhifubao
            bankNameEdit.setVisibility(View.GONE);
                // originalAccount is the baseline that onClick compares the trimmed input against
                // to detect "no change".
                originalAccount = savedAccount;
                if (!TextUtils.isEmpty(savedAccount)) {
                    bankNumEdit.setText(savedAccount);
                    bankNumEdit.setTextColor(Color.BLACK);
                }
                bankNumEdit.setHint(getText(R.string.bind_zhifubo_input_card_number));
        } else {
                // The bank name is read only here; the zhifubao branch never needs it.
                savedBankName = userPreferences.getString(PrefKeys.bankNameKey, "");
                originalAccount = savedBankCardNumber;
                if (!TextUtils.isEmpty(savedBankName)) {
                    bankNameEdit.setText(savedBankName);
                    bankNameEdit.setTextColor(Color.BLACK);
                }
                bankNumEdit.setHint(getText(R.string.bindbank_input_card_number));
                if (!TextUtils.isEmpty(savedBankCardNumber)) {
                    bankNumEdit.setTextColor(Color.BLACK);
                    bankNumEdit.setText(savedBankCardNumber);
                }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_bankcard:
            case R.id.txt_bind_username:
                // Tapping the background or the username hides the soft keyboard.
                SystemUtils.hideKeyboard(this, bankNameEdit);
                break;

            case R.id.btn_bind:
                boolean canBind = false;
                // The input is trimmed, so a number made only of spaces is rejected as empty.
                String number = bankNumEdit.getText().toString().trim();
                if (bindType == 2) {  // zhifubao
                    if (TextUtils.isEmpty(number)) {
                        SystemUtils.showToast(this, getStringById(R.string.error_zhifubao_num), Toast.LENGTH_SHORT);
                    } else {
                        canBind = true;
                    }

                } else {
                    if (TextUtils.isEmpty(number)) {
                        SystemUtils.showToast(this, getStringById(R.string.error_bank_cardnum), Toast.LENGTH_SHORT);
                    } else {
                        canBind = true;
                    }
                }
                if (canBind) {
                    // Without saved info the request goes out at once; with saved info, a dialog
                    // either reports that nothing changed or asks before replacing.
                    if(hasBindInfo){
                        if(bindType == 2){ //支付宝
                            // Example: saved "13800000000" and input " 13800000000 " trims to the
                            // same string, so it counts as unchanged.
                            if(originalAccount.equals(bankNumEdit.getText().toString().trim())){//未修改
                                showDialogWithButtonText("提示", "亲，您没有更改任何信息哟~请确认后再提交", "我知道了", new BindBankCardNoopListener(this));
                            }else {
                                TipsDialog.showTipsDialog(this, "提示！", "新的资料会替换您之前的收款方式，是否继续？", "确定","取消", new BindBankCardConfirmListener(this));
                            }

                        }else{ //银行卡
                            // For a bank card, both the number and the bank name must match the
                            // saved values to count as unchanged; changing either one leads to the
                            // replace prompt.
                            if(originalAccount.equals(bankNumEdit.getText().toString().trim()) && savedBankName.equals(bankNameEdit.getText().toString().trim())){
                                showDialogWithButtonText("提示", "亲，您没有更改任何信息哟~请确认后再提交", "我知道了", new BindBankCardDismissListener(this));
                            }else {
                                TipsDialog.showTipsDialog(this, "提示！", "新的资料会替换您之前的收款方式，是否继续？", "确定","取消", new BindBankCardReplaceListener(this));
                            }

                        }

                    }else {
                        validateAndSubmit();
                    }
                }
                break;

            case R.id.loading_again:
                // The retry button resubmits the bank card request and swaps the failure layout
                // back to the normal one.
                submitBankBind();
                otherFailLayout.setVisibility(View.VISIBLE);
                loadingFailLayout.setVisibility(View.GONE);
                break;

            case R.id.title_leftBtn:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    /**
     * For zhifubao, the account must match an email pattern or an 11-character mobile pattern
     * before it is posted; for bindType 1, it delegates to submitBankBind.
     */
    final void validateAndSubmit() {
        if (bindType == 2) { // zhifubao
            // 验证过程：支付宝账号须为邮箱或手机号
            String validateStr = this.bankNumEdit.getText().toString().trim();
            Pattern p = Pattern.compile("\\w+@(\\w+\\.){1,3}\\w+");
            boolean isEmail = (validateStr != null ? p.matcher(validateStr).matches() : false);
            if (!isEmail) {
                // Must be exactly 11 characters starting with 1, e.g. "13812345678"; the second
                // character comes from the class and the rest are digits.
                p = Pattern.compile("1[3,4,5,6,7,8]{1}\\d{9}");
                boolean isMobilephone = (validateStr != null ? p.matcher(validateStr).matches() : false);
                if (!isMobilephone) {
                    SystemUtils.showToast(this, "请输入正确的支付宝账号", Toast.LENGTH_SHORT);
                    return;
                }
            }

            // 提交过程
            String zhifubaoNum = this.bankNumEdit.getText().toString().trim();
            RequestParams params = new RequestParams();
            params.put("zhifubao_account", zhifubaoNum);
            // requestCode 1 marks the zhifubao bind for onSuccess.
            HttpClient.post(params, new ApiRequest(this, ApiUrls.setNonBankInfoPath, null, 1,
                    new BindBankCardParser(this), this));

        } else if (1 == bindType) {  // bank card
            // Only bindType 1 submits here; any other value leaves the method without sending
            // anything.
            this.submitBankBind();
        }
    }

    /**
     * Keeps a single payout method: it writes the entered account and blanks the other payout
     * keys, including phoneRechargeKey. commit writes synchronously, so the values are stored
     * before onSuccess calls onBackPressed.
     */
    private void saveAccount() {
        SharedPreferences.Editor editor = this.userPreferences.edit();
        if (bindType == 2) {
            editor.putString(PrefKeys.zhifubaoAccountKey, this.bankNumEdit.getText().toString().trim());
            editor.putString(PrefKeys.bankNumberKey, "");
            editor.putString(PrefKeys.phoneRechargeKey, "");
            editor.putString(PrefKeys.bankNameKey, "");
        } else if (1 == bindType) {
            editor.putString(PrefKeys.zhifubaoAccountKey, "");
            editor.putString(PrefKeys.phoneRechargeKey, "");
            editor.putString(PrefKeys.bankNumberKey, this.bankNumEdit.getText().toString().trim());
            editor.putString(PrefKeys.bankNameKey, this.bankNameEdit.getText().toString().trim());
        }
        editor.commit();
    }

    /**
     * Sends both trimmed fields, even when the bank name is empty; requestCode 2 marks the bank
     * bind for onSuccess.
     */
    private void submitBankBind() {
        String bankNum = this.bankNumEdit.getText().toString().trim();
        String bankName = this.bankNameEdit.getText().toString().trim();
        RequestParams params = new RequestParams();
        params.put("bank_number", bankNum);
        params.put("bank_name", bankName);

        HttpClient.post(params, new ApiRequest(this, ApiUrls.setBankInfoPath, null, 2,
                new BindBankCardNullParser(this), this));
    }

    @Override
    public void onBackPressed() {
        // Comparing the literal against sourceFrom tolerates a null source, which falls through to
        // setting RESULT_OK and finishing.
        if ("MainActivity".equals(sourceFrom)) {
            this.openActivityAndFinish(MainActivity.class);
        } else if ("SetActivity".equals(sourceFrom)) {
            finish();
        } else if ("EncourageMoneyActivity".equals(sourceFrom)) {
            finish();
        } else {
            // A caller that used startActivityForResult gets RESULT_OK, even when the user leaves
            // without binding.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public final void onSuccess(ResponseEvent event) {
        // Both request codes save and then leave; saveAccount reads the edit fields at reply time,
        // not at the moment the request was sent.
        this.removeDialog(0);
        switch (event.requestCode) {
            case 2:
                removeDialog(0);
                this.saveAccount();
                onBackPressed();
                break;
            case 1:
                removeDialog(0);
                this.saveAccount();
                onBackPressed();
                break;
        }

    }

    @Override
    public final void onFailure(ResponseEvent event) {
        // On failure the user stays on the screen; a toast appears only when the server returned a
        // non-empty message.
        this.removeDialog(0);
        if (!TextUtils.isEmpty(event.errorMsg)) {
            SystemUtils.showToast(this, event.errorMsg, Toast.LENGTH_SHORT);
        }
    }

    /*
     * 确定/取消按钮监听
     */
    private OnClickListener okCancelClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_ok:
                    removeDialog(1);
                    validateAndSubmit();
                    break;
                case R.id.tv_cancel:
                    removeDialog(1);
                    break;
            }
        }
    };



    private OnClickListener neutralClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_ok:
                    removeDialog(1);
                break;
            }
        }
    };

}
