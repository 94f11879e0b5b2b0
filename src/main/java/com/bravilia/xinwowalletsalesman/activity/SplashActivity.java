/*
 * Launch screen that sets off the session's startup requests and then routes to the main or login
 * screen. With a stored token it posts user info (code 1); that reply triggers account stats (5),
 * the startup ad (4) and system config (2), and config's interval starts TalkService. On first
 * launch a four-page guide is shown; otherwise SplashTimeoutTask is posted with a 3-second delay.
 * onSuccess branches on the request code given when each request was posted.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.bumptech.glide.Glide;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.model2.CustomerInfo;
import com.bravilia.xinwowalletsalesman.model2.OrderInfo;
import com.bravilia.xinwowalletsalesman.model2.RangeInfo;
import com.bravilia.xinwowalletsalesman.common.user.UserSession;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.loader.DataLoader;
import com.bravilia.xinwowalletsalesman.loader.LoadMode;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.parser2.AccountDetailParser;
import com.bravilia.xinwowalletsalesman.parser2.AdParser;
import com.bravilia.xinwowalletsalesman.parser2.ConfigParser;
import com.bravilia.xinwowalletsalesman.parser2.UserInfoParser;
import com.bravilia.xinwowalletsalesman.service.TalkService;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.view.PointViewPager;

import java.util.ArrayList;

public class SplashActivity extends BaseActivity implements ResponseListener {

    private View rootView;
    private PointViewPager viewPager;

    // 离开引导/启动页，已登录且信息完整时进入主页，否则进入登录页
    static void enterApp(SplashActivity activity) {
        // The isFinishing guard makes a second trigger do nothing once finish has run.
        if (!activity.isFinishing()) {
            // DataLoader in DEFAULT mode starts on every exit path, logged in or not.
            new DataLoader(LoadMode.DEFAULT, activity).start();
            if (activity.isLoggedIn()) {
                activity.userPreferences.getString(PrefKeys.categoryKey, null);
                String account = activity.userPreferences.getString(PrefKeys.accountKey, "");
                String session = activity.userPreferences.getString(PrefKeys.sessionKey, "");
                // The main screen opens only when user state is 2 and both account and session are
                // non-empty. For example, state 1 with a valid token still goes to login.
                if (activity.userPreferences.getInt(PrefKeys.userStateKey, 0) == 2 && !TextUtils.isEmpty(account)
                        && !TextUtils.isEmpty(session)) {
                    activity.openActivity(MainActivity.class, null);
                } else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    activity.finish();
                }
            } else {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
		rootView = findViewById(R.id.splashRootLayout);

        // When logged in, the flow starts with user info, and that reply chains the remaining
        // requests.
        if (isLoggedIn()) {
            String token = UserSession.getToken(SplashActivity.this);
            if (!TextUtils.isEmpty(token)) {
                RequestParams params = new RequestParams();
                HttpClient.post(params, new ApiRequest(this,
                        ApiUrls.basicInfoPath, null, 1, new UserInfoParser(), this));
            }
        } else {
            fetchLoginConfig();
        }

        // 判断是否第一次启动 显示引导页
        if (braviliaPreferences.getBoolean(PrefKeys.firstUser215Key, true)) {
            viewPager = (PointViewPager) findViewById(R.id.viewpager);
            viewPager.setVisibility(View.VISIBLE);

            // 设置 点击进入按钮监听器
            viewPager.setOnLastPageListener(new SplashLastPageListener(this));

            // Each page fills the pager. Inflating with a null parent drops the layout root's own
            // params, so they are set here.
            final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View view1 = layoutInflater.inflate(R.layout.view_splash1, null);
            view1.setLayoutParams(layoutParams);

            View view2 = layoutInflater.inflate(R.layout.view_splash2, null);
            view2.setLayoutParams(layoutParams);

            View view3 = layoutInflater.inflate(R.layout.view_splash3, null);
            view3.setLayoutParams(layoutParams);

            View view4 = layoutInflater.inflate(R.layout.view_splash4, null);
            view4.setLayoutParams(layoutParams);

            // Only the fourth page has the bottom button.
            view4.findViewById(R.id.btn_bottom).setOnClickListener(new SplashSkipClickListener(this));

            ArrayList<View> list = new ArrayList<>();
            list.add(view1);
            list.add(view2);
            list.add(view3);
            list.add(view4);

            viewPager.setData(list);
        } else {
            // 启动延时
            Handler handler = new Handler();
            // Returning users wait 3000 ms. The Handler is created on the main thread, so the task
            // runs there.
            handler.postDelayed(new SplashTimeoutTask(this), 3000);
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
	}

    /**
     * Logged in means only that a non-empty token is stored; enterApp applies the stricter state
     * and account check.
     */
    final boolean isLoggedIn() {
		return !TextUtils.isEmpty(UserSession.getToken(this));
	}

    /**
     * Posts the system config request as code 2 only when a token exists; with no token nothing is
     * sent.
     */
    private void fetchLoginConfig() {
        String token = UserSession.getToken(SplashActivity.this);
        if (!TextUtils.isEmpty(token)) {
            RequestParams params = new RequestParams();
            HttpClient.post(params, new ApiRequest(this, ApiUrls.systemConfigPath, null,
                    2, new ConfigParser(), this));
        }
    }

    @Override
    public final void onSuccess(ResponseEvent event) {
        this.removeDialog(0);

        switch (event.requestCode) {
            case 1:
                // The returned info is saved to userPreferences before the follow-up requests are
                // posted.
                OrderInfo orderInfo = (OrderInfo) event.data;
                SystemUtils.saveOrderInfo(userPreferences, orderInfo);

                // request account detail
                RequestParams requestParams = new RequestParams();
                // The stats reply comes back as code 5, which has no case below, so onSuccess
                // ignores its result.
                requestParams.put("no_list_flag", "0");
                HttpClient.post(requestParams, new ApiRequest(this,
                        ApiUrls.commonStatPath, null, 5,
                        new AccountDetailParser(), this));

                // request Ad List
                HttpClient.post(new RequestParams(), new ApiRequest(this,
                        ApiUrls.startUpInfoPath, null, 4,
                        new AdParser(braviliaPreferences), this));

                fetchLoginConfig();
                break;
            // 接收配置信息
            case 2:
                RangeInfo config = (RangeInfo) event.data;
                // The interval is multiplied by 1000 before it is passed to TalkService, so 30
                // becomes 30000. An interval of 0 starts no service.
                int period = config.getNormalInterval();
                if (0 != period) {
                    Intent talkIntent = new Intent(SplashActivity.this, TalkService.class);
                    /** Take out the time between requests */
                    talkIntent.putExtra("period", period * 1000);
                    /** Enable the service */
                    this.startService(talkIntent);
                }

                break;
            case 4:
                final CustomerInfo customerInfo = (CustomerInfo) event.data;
                if (null != customerInfo) {
                    if (!TextUtils.isEmpty(customerInfo.getImage())) {
                        Glide.with(getApplicationContext()).load(customerInfo.getImage());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onFailure(ResponseEvent event) {
        // A failure only removes the dialog; navigation still waits on the guide or the timer.
        this.removeDialog(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // 防止内存泄漏
            if (rootView.getBackground() instanceof BitmapDrawable) {
                final BitmapDrawable bitmapDrawable = (BitmapDrawable) rootView.getBackground();
                rootView.setBackgroundDrawable(null);
                if (bitmapDrawable != null && !bitmapDrawable.getBitmap().isRecycled()) {
                    bitmapDrawable.getBitmap().recycle();
                    bitmapDrawable.setCallback(null);
                }
            }
        } catch (Exception e) {
            // ignore
        }

    }

}
