/*
 * Generic single-field input screen. The caller may pass a title and a hint, and on confirm a
 * non-empty entry is returned to the caller with RESULT_OK.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;

/**
 * 输入框  通用类
 */
public class EditInputActivity extends BaseActivity implements View.OnClickListener{

	//输入框内提示内容
	private String hint;
	private EditText inputView;
	private String title;
	private View confirmView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.edit_input);
		// The hint arrives under the extra key "hide"; a missing or empty value leaves the
		// layout's own hint.
		hint = getIntent().getStringExtra("hide");
		title = getIntent().getStringExtra("title");
		TextView titleText = (TextView) findViewById(R.id.title_text);
		// Falls back to the about_title string when no title extra is given.
		if (!TextUtils.isEmpty(title))
			titleText.setText(title);
        else
			titleText.setText(R.string.about_title);
		TextView backButton = (TextView) findViewById(R.id.title_leftBtn);
		backButton.setText(R.string.title_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		inputView = (EditText) findViewById(R.id.editText);
		confirmView = findViewById(R.id.confirmBtn);
		
		if (!TextUtils.isEmpty(hint)) {
			inputView.setHint(hint);
		}
		confirmView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftBtn:
			// Closing through back sets no result, so the caller sees RESULT_CANCELED.
			finish();
			break;
		case R.id.confirmBtn:
			String text = inputView.getText().toString();
			// Empty input only shows a toast; the screen stays open and no result is set.
			if (TextUtils.isEmpty(text)) {
				SystemUtils.showToast(EditInputActivity.this,
						"输入的内容不能为空!", Toast.LENGTH_SHORT);
				break;
			}
			Intent intent = new Intent();
			// The entered text goes back under the extra key "text".
			intent.putExtra("text", text);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		}
	}
	
}
