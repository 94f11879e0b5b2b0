/*
 * Shows the About screen: it inserts its layout into the shared base layout and sets the title and
 * a visible back button. It then fills one text view with formatted product and contact text
 * rendered from inline HTML. Page start and end are reported to Baidu statistics under the
 * about-page name.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bravilia.xinwowalletsalesman.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the layout to BaseActivity's base_layout container; the title views looked up below
        // come from that shared base layout.
        addContentLayout(R.layout.activity_about);
        //标题文字
        TextView textView=(TextView)findViewById(R.id.title_text);
        textView.setText(getStringById(R.string.about_title));
        TextView backTv=(TextView)findViewById(R.id.title_leftBtn);
        backTv.setText(getStringById(R.string.title_back));
        backTv.setVisibility(View.VISIBLE);
        backTv.setOnClickListener(this);
        try{
            TextView aboutTxt=(TextView)findViewById(R.id.txt_about6);
            String html = "<html><head><title><strong>示例助手专注于家居装修市场，是一款为商家销售人员量身定制的集客、销售、收款、跟单的高效便捷营销工具。</strong></title></head><body><p><strong>示例助手亮点:</strong></p><p><span><strong>增收</strong>- <br><font color=\"#8a8f92\">奖金、提成、交易红包 ，为你增加“更多收入”！</span></p><p><span><strong>集客 </strong>- <br><font color=\"#8a8f92\">全网立体推广，全方位金融服务，为你锁定“精准人群”！</span></p><p><span><strong>成单</strong>- <br><font color=\"#8a8f92\">强悍营销策略，极简付款方式，为你定制“成单利器”！</span></p><p><strong>使用示例助手人群有何限制？</strong></p><p><font color=\"#8a8f92\">－北京地区家居装修市场销售人员</p><p><font color=\"#8a8f92\">－使用安卓系统手机或苹果手机 </p><p><strong> 示例助手开发团队：</strong></p><p></p><p><font color=\"#8a8f92\">APP开发：成员一，成员二，成员三，成员四，成员五，成员六，成员七，成员八 </p><p><font color=\"#8a8f92\"> 后台：成员九 </p><p><font color=\"#8a8f92\"> UI：成员十，成员十一 </p><p><font color=\"#8a8f92\"> 产品：成员十二 </p><p><font color=\"#8a8f92\"> 产品测试：成员十三，成员十四 </p><p></p><h3>联系我们</h3><p>使用过程如遇问题或任何建议，期待您的反馈</p><p>客服邮件:support@company.example</p><p>客服电话:<font color=\"#33c52d\">000-00000000</p></body></html>";
            // Html.fromHtml turns the markup into styled text, applying bold and font colors; the
            // title and head parts are not shown as separate UI.
            aboutTxt.setText(Html.fromHtml(html));
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        // Start and end use the same page-name string, so the statistics service can pair them
        // into one visit.
        StatService.onPageStart(this, getResources().getString(R.string.about_page));
        super.onResume();
    }

    @Override
    protected void onPause() {
        StatService.onPageEnd(this, getResources().getString(R.string.about_page));
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_leftBtn:
                onBackPressed();
                break;
        }
    }
    /**
     * Finishes without calling super; both the system back key and the title's back button end
     * here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
