/*
 * Shows the download page inside the base layout, with a title-bar back button and a button that
 * copies the download address to the clipboard and confirms it with a toast. Page start and end
 * are reported to the statistics service on resume and pause, both under the download title
 * string.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.util.LinkUtils;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;

public class InstallActivity extends BaseActivity implements
		android.view.View.OnClickListener 
{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.activity_install);
		TextView title=(TextView) findViewById(R.id.title_text);
		title.setText(getStringById(R.string.download_title));	
		TextView left = (TextView) findViewById(R.id.title_leftBtn);
		left.setText(getStringById(R.string.title_back));
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		findViewById(R.id.copyaddress).setOnClickListener(this);	
	}
	
	@Override
	protected void onResume() {
		// Reported before the superclass call. onPause ends the page under the same title string,
		// so the two calls form one page visit.
		StatService.onPageStart(this, getResources().getString(R.string.download_title));
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		StatService.onPageEnd(this,getResources().getString(R.string.download_title));
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.copyaddress:
			LinkUtils.copyToClipboard(this,"http://download.example/app");
			SystemUtils.showToast(this, "复制成功", 0);
			break;
		case R.id.title_leftBtn:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed()
	{
		// Back simply closes the page, and the title back button routes through here as well.
		finish();
	}
	
}
