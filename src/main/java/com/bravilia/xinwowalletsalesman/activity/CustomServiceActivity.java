/*
 * Shows the customer-service Q&A as fixed HTML rendered into one TextView, under a title bar with
 * a back button. Both that button and the system back key reopen MainActivity and finish this
 * screen, instead of popping the back stack.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;

/**
 * <客服问答页面>
 */
@SuppressWarnings("deprecation")
public class CustomServiceActivity extends BaseActivity implements OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be added before the findViewById calls below, or they would find
        // nothing.
        addContentLayout(R.layout.activity_custom_service);

        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(getStringById(R.string.cs_title));
        TextView leftBtn = (TextView) findViewById(R.id.title_leftBtn);
        leftBtn.setText(getStringById(R.string.title_back));
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);

        TextView question2Textview = (TextView) findViewById(R.id.txt_cs_content3);

        // The single-argument Html.fromHtml is deprecated on newer API levels, which the
        // class-level SuppressWarnings covers; strong makes the questions bold and the font color
        // greys out the answers.
        question2Textview.setText(Html.fromHtml("<html><head><title></title></head><body><p><strong>问：怎么开通收款？ </strong></p>"
                + "<p>" +
                "<font color=\"#8a8f92\">答：您只要点击开通收款按钮，就会有优家工作人员联系您，并到您的店里为您开通交易业务。</p>" +
                "<p><strong>问：我可以用“优家店员”做什么？</strong></p>" +
                "<p>" +
                "<font color=\"#8a8f92\">答：“优家店员”是您的销售助手，它能帮您带来装修顾客，您也可以通过“顾客求购”功能，将您店面的商品介绍给更多人。</p>" +
                "<p>" +
                "<strong>问：我收不到返现奖励。 </strong></p>" +
                "<p>" +
                "<font color=\"#8a8f92\">答：请您核实一下有没有提供收款方式，有可能是您的银行卡、支付宝账号的用户名与您提供的姓名不符，有可能是支付宝账户未通过实名认证。" +
                "</p>" +
                "<p>" +
                "<strong>问：我的朋友收不到短信验证码。</strong></p>" +
                "<p>" +
                "<font color=\"#8a8f92\">答：请您的朋友移到信号好的地方接收。如果您的朋友屏蔽过我们的短信通道（1069开头），他也无法收到验证码。\n" +
                "</p>" +
                "</body></html>"));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftBtn:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Always goes to MainActivity through openActivityAndFinish, whichever screen opened this
        // one.
        this.openActivityAndFinish(MainActivity.class);
    }
}
