/*
 * Confirms a submitted order and offers links to the transaction records and to InstallActivity.
 * onCreate reads the order_info ContactInfo and fills two description lines by payType; with no
 * order_info the layout's own text stays. The title's left button and the back key both just
 * finish.
 */
package com.bravilia.xinwowalletsalesman.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.activity.InstallActivity;
import com.bravilia.xinwowalletsalesman.model.ContactInfo;
import com.bravilia.xinwowalletsalesman.util.LinkUtils;

/**
 * Shown after an order is submitted. The text depends on ContactInfo.payType.
 */
public class OrderSuccessActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView descText;
	private TextView descText1;
	private View downloadButton;//下载按钮
	private View successButton;
	private ContactInfo orderInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addContentLayout(R.layout.activity_order_success);
		//获取订单信息
		this.orderInfo = (ContactInfo) this.getIntent().getSerializableExtra(
				"order_info");
		TextView left = (TextView) findViewById(R.id.title_leftBtn);
		this.successButton = findViewById(R.id.order_sucee_btn);//查看订单记录
		this.downloadButton = findViewById(R.id.download_bravilia);//下载按钮
		this.descText = (TextView) findViewById(R.id.order_sucee_desc);//描述
		this.descText1 = (TextView) findViewById(R.id.order_sucee_desc1);//描述2
		// The left title button shows a text label with its drawables cleared and acts as back.
		left.setText(R.string.qrcode_download_title_right);
		left.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		
		successButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		if (orderInfo != null) {//申请成功后的订单
			//0 为优惠劵
			if (orderInfo.payType == 0) {
				this.descText.setText("赠券成功，请让顾客在示例应用确认并领取");
				//返回文字
				String formatText = "顾客下次交易用券最多立减￥" + orderInfo.couponAmount;
				// The text before ￥ is 12 characters long, so the range from 12 to length covers ￥
				// and couponAmount.
				SpannableStringBuilder span = LinkUtils.colorText(formatText,
						Color.rgb(112, 198, 20), 12, formatText.length());
				//设置描述文本
				this.descText1.setText(span);
			} else if(orderInfo.payType==2){  //2 为快速支付 (分期)
				this.descText.setText("请让顾客在示例应用完成支付");
				this.descText1.setText("顾客可享受12期0利息0手续费分期服务");
			}
			else {
				this.descText.setText("请让顾客在示例应用完成支付");
				descText1.setVisibility(View.GONE);
				
			}
		}
	
	}

	@Override
	protected void onResume() {
		// Page start and end are reported under the same about_page label, so each resume pairs
		// with the next pause.
		StatService.onPageStart(this, getResources().getString(R.string.about_page));
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		StatService.onPageEnd(this, getResources().getString(R.string.about_page));
		super.onPause();
	}

	@Override
	public void onClick(View view){
		switch (view.getId()){
		case R.id.order_sucee_btn://查看订单
			//跳转到交易记录界面
			this.startActivity(new Intent(OrderSuccessActivity.this,
					TransactionRecordsActivity.class));
			break;
		case R.id.download_bravilia:
			//跳转到下载界面
			this.startActivity(new Intent(OrderSuccessActivity.this,
					InstallActivity.class));
			break;
		case R.id.title_leftBtn:
			onBackPressed();
			break;
		}
	}

	//按返回键
	@Override
	public void onBackPressed() {
		this.finish();  //结束当前界面
	}
}
