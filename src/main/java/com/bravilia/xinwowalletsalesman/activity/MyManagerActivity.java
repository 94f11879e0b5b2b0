/*
 * Shows the about screen with a back button in the title bar, and reports page start and end to
 * Baidu's StatService as the activity resumes and pauses.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bravilia.xinwowalletsalesman.R;

public class MyManagerActivity extends BaseActivity implements View.OnClickListener {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addContentLayout(R.layout.activity_about);
    TextView titleView = (TextView) findViewById(R.id.title_text);
    titleView.setText(getStringById(R.string.about_title));
    TextView leftButton = (TextView) findViewById(R.id.title_leftBtn);
    leftButton.setText(getStringById(R.string.title_back));
    leftButton.setVisibility(View.VISIBLE);
    leftButton.setOnClickListener(this);
  }

  @Override protected void onResume() {
    // Start and end use the same about_page label so the statistics can pair them.
    StatService.onPageStart(this, getResources().getString(R.string.about_page));
    super.onResume();
  }

  @Override protected void onPause() {
    StatService.onPageEnd(this, getResources().getString(R.string.about_page));
    super.onPause();
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.title_leftBtn:
        onBackPressed();
        break;
    }
  }

  /**
   * Back, from the key or the title button, just finishes the activity.
   */
  @Override public void onBackPressed() {
    finish();
  }

}
