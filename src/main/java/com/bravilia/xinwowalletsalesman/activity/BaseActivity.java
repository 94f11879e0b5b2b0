/*
 * Common base for the app's screens, built on AbActivity: it replaces AbActivity's window content
 * with the activity_base layout, into which subclasses add their own layout through
 * addContentLayout. It opens the client and user preference files, registers the activity with
 * MyApplication and sets up Baidu statistics. Lifecycle hooks pause and resume Glide requests and
 * report page start and end to Umeng, and Bugtags is called only when the "server" metadata is
 * "test". It also offers helpers for dialogs, toasts, string lookup, opening activities and
 * opening the web page screen.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bugtags.library.Bugtags;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.web.SquareWebActivity;
import com.bravilia.xinwowalletsalesman.global.MyApplication;
import com.bravilia.xinwowalletsalesman.model.BaseInfo;
import com.bravilia.xinwowalletsalesman.push.ChannelUtil;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;

public class BaseActivity extends AbActivity {
    /**
     * Read from the same default display metrics as AbActivity's screenWidth and screenHeight, so
     * the values match.
     */
    public int displayWidth;//屏幕宽度
    public int displayHeight;//屏幕高度
    public MyApplication myApplication;
    public SharedPreferences braviliaPreferences;//客户端配置
    public SharedPreferences userPreferences;//用户信息配置
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the root layout AbActivity set up in its own onCreate, so the title bar and
        // content area built there are no longer the window content.
        setContentView(R.layout.activity_base);
        braviliaPreferences=getSharedPreferences("bravilia", Context.MODE_PRIVATE);
        userPreferences=getSharedPreferences("braviliaUser",Context.MODE_PRIVATE);
        //获取屏幕分辨率
        DisplayMetrics displayMetrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        displayWidth=displayMetrics.widthPixels;
        displayHeight=displayMetrics.heightPixels;
        myApplication=(MyApplication)getApplication();
        // Hands this activity to MyApplication; openActivity calls popActivity on the same object
        // before starting another screen.
        myApplication.pushActivity(this);
        StatService.setAppKey("YOUR_BAIDU_APP_KEY");
        StatService.setAppChannel(this, "bravilia", true);
        StatService.setOn(this, 1);
        StatService.setLogSenderDelayed(10);
        StatService.setDebugOn(false);
    }
    /**
     * 添加布局
     * @param layoutResID 布局Id
     */
    public final void addContentLayout(int layoutResID){
        LinearLayout baseLayout=(LinearLayout)findViewById(R.id.base_layout);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        baseLayout.addView(getLayoutInflater().inflate(layoutResID, null,false),layoutParams);
    }

    /**
     * 获取标题栏左侧按钮
     * @return 标题栏左侧按钮
     */
    public final TextView getTitleLeftBtn(){
        return (TextView)findViewById(R.id.title_leftBtn);
    }

    /**
     * 获取标题文本控件
     * @return 标题文本控件
     */
    public final TextView getTitleText(){
        return (TextView)findViewById(R.id.title_text);
    }

    public final void showDialogWithButtonText(String title,String message,String buttonText,DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(buttonText, positiveListener);
        builder.create().show();
    }

    /**
     * 打印显示Toast消息
     * @param content 消息内容
     */
    @Override
    public final void showToast(String content){
        SystemUtils.showToast(this,content,Toast.LENGTH_SHORT);
    }

    /**
     * 根据Id获取配置文件中定义的字符串
     * @param resourceId 资源Id
     * @return 字符串
     */
    public final String getStringById(int resourceId){
        return getResources().getString(resourceId);
    }

    /**
     * 打开指定的activity并关闭当前activity
     * @param targetActivity 目标activity类
     */
    public final void openActivityAndFinish(Class targetActivity){
        // Passes no extras; finish runs after startActivity, so the current screen closes once the
        // next one has been requested.
        openActivity(targetActivity, null);
        this.finish();
    }

    /**
     * 打开指定的activity
     * @param targetActivity 目标activity类
     * @param bundle 打开activity所需参数
     */
    public void openActivity(Class targetActivity,Bundle bundle){
        // popActivity is called before the new activity is started. CLEAR_TOP means that if the
        // target is already in the task, the activities above it are closed instead of a second
        // copy being stacked.
        myApplication.popActivity();
        Intent intent=new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if(bundle!=null){
            intent.putExtras(bundle);
        }
        intent.setClass(this ,targetActivity);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Glide requests are paused while the screen is hidden and resumed in onResume. Umeng's
        // page end uses the class's simple name, the same key onResume passes to page start.
        StatService.onPause(this);
        Glide.with(this).pauseRequests();
        //umeng
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
        // Comparing with the constant first gives false, not an exception, when the metadata value
        // is null.
        if("test".equals(ChannelUtil.getMetaData(null,"server"))){
            Bugtags.onPause(this);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch events are also sent to Bugtags under the same test-server check, and they always
        // go on to the normal dispatch whatever that check returns.
        if("test".equals(ChannelUtil.getMetaData(null,"server"))){
            Bugtags.onDispatchTouchEvent(this,ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears Glide's in-memory cache each time any screen built on this class is destroyed.
        Glide.get(this).clearMemory();
    }

    /**
     * 打开包含Web页的界面
     * @param baseInfo 传给Web页界面的数据
     */
    public final void openWebPage(BaseInfo baseInfo){
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        // The receiving screen has to read the serialized data under the key "webItem".
        bundle.putSerializable("webItem",baseInfo);
        intent.putExtras(bundle);
        intent.setClass(this, SquareWebActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
        //umeng
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        if("test".equals(ChannelUtil.getMetaData(null,"server"))){
            Bugtags.onResume(this);
        }
    }
}
