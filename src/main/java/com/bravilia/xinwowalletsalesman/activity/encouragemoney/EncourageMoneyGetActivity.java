/*
 * Confirms a reward withdrawal for the payout method named by the "type" extra: 1 bank card, 2
 * Alipay account, 3 phone recharge. onCreate fills the labels, icon and title for that type. The
 * submit button posts the commission settle request with empty parameters. On success it returns
 * the response string as the "content" extra with result 10, fires a follow-up stats request as
 * code 2, and closes; on failure it shows a dialog or a toast.
 */
package com.bravilia.xinwowalletsalesman.activity.encouragemoney;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.bravilia.xinwowalletsalesman.parser2.AccountDetailParser;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;

/*
 * @desc:领取奖励
 */
public class EncourageMoneyGetActivity extends BaseActivity implements OnClickListener, ResponseListener {
	
	private TextView labelText, accountText, accountLabel, 
			  bankNumberText, moneyLabel, moneyText;
	private ImageView bankIcon;
	private Button submitButton;
	private RelativeLayout bankLayout;
	
	/**
	 * Stays 0 when the extra is missing; no switch case matches 0, so the layout's default texts
	 * and icon remain.
	 */
	private int type = 0;
	private String bankName;
	private String bankNumber;
	private String money;
	private String alipayAccount;
	private String phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.activity_encourage_getmoney);
		bankLayout = (RelativeLayout) findViewById(R.id.layout_second);
		labelText = (TextView) findViewById(R.id.tv_bank);
		accountText = (TextView) findViewById(R.id.tv_bankname);
		accountLabel = (TextView) findViewById(R.id.tv_account);
		bankNumberText = (TextView) findViewById(R.id.tv_banknumber);
		moneyLabel = (TextView) findViewById(R.id.tv_getmoney);
		moneyText = (TextView) findViewById(R.id.tv_money);
		
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		
		bankIcon = (ImageView) findViewById(R.id.iv_bankname);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getExtras must be non-null here, so callers have to start this page with a bundle, as
		// EncourageMoneyActivity does.
		type = bundle.getInt("type");
		
		switch (type) {
		case 1: // 银行卡，需要显示银行名称，银行账号，本次提取金额
			bankName = bundle.getString("bankname");
			bankNumber = bundle.getString("banknumber");
			money = bundle.getString("money");

			labelText.setText("发卡行");
			accountText.setText(bankName);
			accountLabel.setText("银行账号");
			bankNumberText.setText(bankNumber);
			moneyLabel.setText("本次提取金额");
			moneyText.setText(money);
			bankIcon.setBackgroundResource(R.drawable.bankpay);
			break;
		case 2: // 支付宝，需要显示支付宝账号，本次提取金额
			alipayAccount = bundle.getString("account_number");
			money = bundle.getString("money");

			// Non-bank types hide the second row, which holds the bank number.
			bankLayout.setVisibility(View.GONE);
			labelText.setText("支付宝账号");
			accountText.setText(alipayAccount);
			moneyLabel.setText("本次提取金额");
			moneyText.setText(money);
			bankIcon.setBackgroundResource(R.drawable.zhifubao);
			break;
		case 3: // 话费充值
			phone = bundle.getString("phone");
			money = bundle.getString("money");
			bankLayout.setVisibility(View.GONE);
			labelText.setText("充值手机号");
			accountText.setText(phone);
			moneyLabel.setText("可充值金额");
			moneyText.setText(money);
			// INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift.
			bankIcon.setVisibility(View.INVISIBLE);
			break;
			
		}
		
		TextView titleText = (TextView)findViewById(R.id.title_text);
		switch (type) {
		case 1:
			titleText.setText(getStringById(R.string.encourage_getmoney1));
			break;
		case 2:
			titleText.setText(getStringById(R.string.encourage_getmoney2));
			break;
		case 3:
			titleText.setText(getStringById(R.string.encourage_getmoney3));
			break;
		}
		
		TextView leftBtn = (TextView) findViewById(R.id.title_leftBtn);
		leftBtn.setText("返回");
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submit:
				// onSuccess and onFailure each call removeDialog(0) when the request ends.
				showProgressDialog();
				// Request code 1 selects the withdrawal branches in both callbacks.
				ApiRequest request = new ApiRequest(this, ApiUrls.commissionSettlePath, null, 1, new EncourageMoneyGetParser(this), this);
				HttpClient.post(new RequestParams(), request);
				break;
			case R.id.title_leftBtn:
				onBackPressed();
				break;
			default:
				break;
		}
	}

	@Override
	public final void onSuccess(ResponseEvent event) {
		removeDialog(0);
		switch (event.requestCode) {
			case 1:
				Intent intent = new Intent();
				intent.putExtra("content", (String)event.data);
				// EncourageMoneyActivity reloads when the "content" extra is non-empty under its
				// request code 10.
				setResult(10, intent);
				RequestParams param = new RequestParams();
				param.put("no_list_flag", "0");
				// Code 2 posts no_list_flag 0 to commonStatPath; its callbacks come back here,
				// where onSuccess ignores code 2 and onFailure's default branch toasts any
				// message.
				ApiRequest request = new ApiRequest(this, ApiUrls.commonStatPath, null, 2, new AccountDetailParser(), this);
				HttpClient.post(param, request);
				// Closing here is what delivers the result set above to the caller.
				onBackPressed();
				break;
			default:
				break;
		}
	}

	@Override
	public final void onFailure(ResponseEvent event) {
		removeDialog(0);
		switch (event.requestCode) {
			case 1:
				// Error code 0 with a message gets a modal alert; any other code with a message
				// gets a toast, and no message shows nothing.
				if (!TextUtils.isEmpty(event.errorMsg) && event.errorCode == 0) {
					showMessageDialog(getStringById(R.string.error_alert), event.errorMsg);
				} else {
					if (!TextUtils.isEmpty(event.errorMsg)) {
						SystemUtils.showToast(this, event.errorMsg, Toast.LENGTH_SHORT);
					}
				}
				break;
			default:
				if (!TextUtils.isEmpty(event.errorMsg)) {
					SystemUtils.showToast(this, event.errorMsg, Toast.LENGTH_SHORT);
				}
				break;
		}
	}
}
