/*
 * Shows promoter details read from userPreferences: name, gender, phone, and a code stored under
 * promoteWeixinKey. Taps on the phone label go to a PromoteClickListener built with that phone,
 * and the copy button puts the code on the clipboard.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;

/**
 * 推广
 */
public class PromoteActivity extends BaseActivity implements View.OnClickListener{
	private TextView nameView;
	private TextView sexView;
	private TextView weixinView;
	private TextView phoneView;
	// 复制到剪切板
	private TextView copyButton;

	/**
	 * Static, so one value is shared by every instance; each onCreate overwrites it, and the copy
	 * button reads it.
	 */
	private static String referralCode;

	/**
	 * Opens the dialer prefilled with phone on the given activity; does nothing when phone is null
	 * or empty.
	 */
	static void dialPhone(PromoteActivity activity, String phone) {
		if (!TextUtils.isEmpty(phone)) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.promote_layout);
		final TextView titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(R.string.title_promote);
		final TextView backButton = (TextView) findViewById(R.id.title_leftBtn);
		backButton.setText(R.string.title_back);
		backButton.setVisibility(View.VISIBLE);
		
		sexView = (TextView) findViewById(R.id.sex);
		phoneView = (TextView) findViewById(R.id.phone);
		nameView = (TextView) findViewById(R.id.name);
		weixinView = (TextView) findViewById(R.id.weixin);
		copyButton = (TextView) findViewById(R.id.btn_copy);
		// Each preference defaults to an empty string, so absent values show blank labels and copy
		// an empty string.
		String phone = userPreferences.getString(PrefKeys.promotePhoneKey, "");
		String name = userPreferences.getString(PrefKeys.promoteNameKey, "");
		referralCode = userPreferences.getString(PrefKeys.promoteWeixinKey, "");
		String sex = userPreferences.getString(PrefKeys.promoteGenderKey, "");
		nameView.setText(name);
		phoneView.setText(phone);
		weixinView.setText(referralCode);
		sexView.setText(sex);

		copyButton.setOnClickListener(this);
		// The listener keeps the phone string read here; a later preference change does not reach
		// it.
		phoneView.setOnClickListener(new PromoteClickListener(this, phone));
		backButton.setOnClickListener(new FinishClickListener(this));
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_copy:
			String text = referralCode;
			ClipboardManager clipboardManager = (ClipboardManager)
					getSystemService(Context.CLIPBOARD_SERVICE);
			// Uses the deprecated text-only setText, hence the suppression; surrounding whitespace
			// is trimmed first.
			clipboardManager.setText(text.trim());
			Toast.makeText(PromoteActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	
	
}
