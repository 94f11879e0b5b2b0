/*
 * Base screen for the app's activities: on creation it builds a root layout with a title bar at
 * the top, a bottom bar at the bottom and a content area between them, records the screen size and
 * opens the "app_share" preferences. It also offers shared helpers for toasts, a reusable progress
 * dialog, confirm and alert dialogs, and downloading an update package either behind a blocking
 * dialog or with progress in the notification bar. Every setContentView overload, and
 * setAbContentView, ends by running bindInjectedViews. That method fills the subclass's
 * @ViewInject fields by view id and attaches the click, long-click, item and selection handlers
 * named in the annotation.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.global.GlobalFlags;
import com.bravilia.xinwowalletsalesman.model2.SupplierInfo;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.view.andbase.titlebar.AbBottomBar;
import com.bravilia.xinwowalletsalesman.view.andbase.titlebar.AbTitleBar;
import com.bravilia.xinwowalletsalesman.view.cycleview.ItemSelectEvent;
import com.bravilia.xinwowalletsalesman.view.cycleview.ViewEventListener;
import com.bravilia.xinwowalletsalesman.view.cycleview.ViewInject;

import java.lang.reflect.Field;

public abstract class AbActivity extends FragmentActivity{

    public ProgressDialog progressDialog;
    public LayoutInflater mInflater;
    private String TAG = AbActivity.class.getSimpleName();
    private Dialog viewDialog;
    private Dialog contentDialog;
    private Dialog customDialog;
    private boolean isDebug = GlobalFlags.debugEnabled;
    /**
     * Last non-blank message given to showProgressDialogWithMessage; a later call with a null or
     * blank message shows this text again rather than clearing it.
     */
    String loadingMessage = "请稍候...";
    private View headerView = null;
    private View footerView = null;
    private View overlayView = null;

    /**
     * Starts at 40 and is set to 30 or 50 from the screen width at the end of onCreate.
     */
    private int paddingDp = 40;

    public Application application = null;
    public SharedPreferences sharedPreferences = null;

    public LinearLayout.LayoutParams fullLayoutParams = null;
    public LinearLayout.LayoutParams matchWidthParams = null;
    public LinearLayout.LayoutParams matchHeightParams = null;
    public LinearLayout.LayoutParams wrapParams = null;

    public RelativeLayout rootLayout = null;
    protected AbTitleBar titleBar = null;
    protected AbBottomBar bottomBar = null;
    protected RelativeLayout contentLayout = null;

    /**
     * Fallback sizes, replaced in onCreate by the default display's pixel size.
     */
    public int screenWidth = 320;
    public int screenHeight = 480;

    private Handler handler = new Handler();

    private Runnable runnable = null;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams windowParams = null;
    
    private Handler dialogHandler = new ActivityMessageHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before any setContentView call, which is why it comes ahead of building the
        // layout below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mInflater = LayoutInflater.from(this);
        windowManager = this.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        fullLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        matchWidthParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        matchHeightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
        wrapParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        titleBar = new AbTitleBar(this);
        rootLayout = new RelativeLayout(this);
        rootLayout.setBackgroundColor(Color.rgb(255, 255, 255));
        contentLayout = new RelativeLayout(this);
        contentLayout.setPadding(0, 0, 0, 0);
        bottomBar = new AbBottomBar(this);

        // The title bar keeps the top, the bottom bar is pinned with ALIGN_PARENT_BOTTOM, and the
        // content layout is placed BELOW the title bar's id and ABOVE the bottom bar's id, so it
        // fills the space between them.
        rootLayout.addView(titleBar, matchWidthParams);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rootLayout.addView(bottomBar, titleParams);
        
        RelativeLayout.LayoutParams contentRelativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentRelativeLayoutParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        contentRelativeLayoutParams.addRule(RelativeLayout.ABOVE, bottomBar.getId());
        rootLayout.addView(contentLayout, contentRelativeLayoutParams);
        application = this.getApplication();
        sharedPreferences = this.getSharedPreferences("app_share", Context.MODE_PRIVATE);

        // This goes through the overridden setContentView, so bindInjectedViews already runs once
        // here, before a subclass has set any layout of its own.
        setContentView(rootLayout, fullLayoutParams);

        // Width in pixels picks the padding: 320 gives 30, 480 keeps the default 40, and 720 gives
        // 50.
        if (screenWidth < 400) {
            paddingDp = 30;
        } else if (screenWidth > 700) {
            paddingDp = 50;
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void setAbContentView(View view) {
        contentLayout.removeAllViews();
        contentLayout.addView(view, fullLayoutParams);
        bindInjectedViews();
    }

    public final void showProgressDialog() {

        showProgressDialogWithMessage(null);
    }

    /**
     * Any exception raised while building or showing the dialog is caught and printed, so a
     * failure here never reaches the caller.
     */
    public final void showProgressDialogWithMessage(String message) {

        try {

            boolean blankMessage = (message == null || message.trim()
                    .length() == 0);

            if (!blankMessage) {

                loadingMessage = message;
            }

            // Only one ProgressDialog is ever created; later calls just change its message, and
            // touches outside the dialog do not dismiss it.
            if (progressDialog == null) {

                progressDialog = new ProgressDialog(this,
                        ProgressDialog.THEME_HOLO_LIGHT);
                progressDialog.setCanceledOnTouchOutside(false);
            }

            progressDialog.setMessage(loadingMessage);
            // Id 0 is the managed-dialog id that onCreateDialog maps to progressDialog. The
            // activity asks onCreateDialog for it only the first time and after that shows the
            // same instance again.
            showDialog(0);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * The positive button runs the caller's listener, and the negative button is given an
     * AbDismissListener built on this activity.
     */
    public void showConfirmDialog(String title,String message,DialogInterface.OnClickListener positiveListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton("确认", positiveListener);
        builder.setNegativeButton("取消", new AbDismissListener(this));
        builder.create().show();
    }

    /**
     * forceUpdate 1 shows a blocking in-screen progress dialog, and any other value reports progress
     * in the notification bar. The value of getApkUrl() is what is handed to
     * HttpClient.sendGet. supplierInfo must not be null.
     */
    public final void downloadUpdate(final SupplierInfo supplierInfo, final String saveFilePath) {
        // Inside this branch forceUpdate is 1, so the two conditional expressions below both give
        // false: neither the back key nor a touch outside can dismiss the dialog.
        if (supplierInfo.getForceUpdate() == 1) {
            final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
            LinearLayout layout = (LinearLayout) View.inflate(this, R.layout.download_progress, null);
            final TextView progressTxt = (TextView) layout.findViewById(R.id.progressText);
            final ProgressBar pb = (ProgressBar) layout.findViewById(R.id.progressBar1);
            final Button btn = (Button) layout.findViewById(R.id.btn);
            TextView title = (TextView) layout.findViewById(R.id.title);
            title.setText("正在下载示例助手" + supplierInfo.getUpdateVersion() + "版本安装包");
            btn.setText("正在下载...");
            // 设置对话框
            dialog.setContentView(layout);
            // A minimum width far larger than any screen makes the layout take all the width the
            // dialog window allows.
            layout.setMinimumWidth(10000);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            dialog.setCancelable(supplierInfo.getForceUpdate() == 1 ? false : true);
            dialog.setCanceledOnTouchOutside(supplierInfo.getForceUpdate() == 1 ? false : true);
            lp.gravity = Gravity.CENTER_VERTICAL;
            // The modified attributes only take effect once they are handed back to the dialog
            // here, before it is shown.
            dialog.onWindowAttributesChanged(lp);
            dialog.show();
            pb.setProgress(0);
            progressTxt.setText("下载进度 0%");

            // The download handler is given the progress bar, progress text, button and dialog,
            // together with the target file path.
            HttpClient.sendGet(this, supplierInfo.getApkUrl(), new ApkDownloadHandler(this, pb, progressTxt, supplierInfo, dialog, saveFilePath, btn));
        } else {
            // Tapping the notification opens MainActivity. Request code 0 is used, and
            // FLAG_IMMUTABLE keeps the intent from being changed later.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
            NotificationHelper notificationHelper = new NotificationHelper(this, pendingIntent);
            notificationHelper.tag = "正在下载示例助手";
            // 通知栏显示下载进度
            notificationHelper.notification = new Notification(R.drawable.ic_launcher, "正在下载示例助手", notificationHelper.createdTime);
            // The plain assignment replaces any earlier flags. ONLY_ALERT_ONCE stops each later
            // notify with the same id from alerting again, and AUTO_CANCEL removes the
            // notification when it is tapped.
            notificationHelper.notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
            notificationHelper.notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationHelper.notification.contentIntent = notificationHelper.pendingIntent;
            if (notificationHelper.remoteViews == null) {
                notificationHelper.remoteViews = new RemoteViews(notificationHelper.context.getPackageName(), R.layout.download_notification);
                notificationHelper.remoteViews.setImageViewResource(R.id.ivNotification, R.drawable.ic_launcher);
                notificationHelper.remoteViews.setTextViewText(R.id.tvTip, "开始下载");
                // Maximum 100 and starting value 0, with a determinate bar, so later updates can
                // be given as a percentage.
                notificationHelper.remoteViews.setProgressBar(R.id.pbNotification, 100, 0, false);
                notificationHelper.notification.contentView = notificationHelper.remoteViews;
            }
            // Posts the notification at 0% under the helper's id; later updates for this download
            // use the handler, which is given the same helper.
            notificationHelper.notificationManager.notify(notificationHelper.notificationId, notificationHelper.notification);

            HttpClient.sendGet(this, supplierInfo.getApkUrl(), new ApkNotificationDownloadHandler(this, notificationHelper, saveFilePath));
        }
    }
    
    public AlertDialog showAlertDialog(String title,String message,DialogInterface.OnClickListener positiveListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确认", positiveListener);
       
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Cancelable is turned off only after show, so the back key cannot dismiss the dialog and
        // only the confirm button closes it.
        alertDialog.setCancelable(false);
        return alertDialog;
    }
    
    /**
     * This dialog has no buttons, so the caller keeps the returned instance to dismiss it, unless
     * the user cancels it with back or an outside touch.
     */
    public AlertDialog showMessageDialog(String title,String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage(message);
        builder.setTitle(title);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        return alertDialog;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        
        Dialog dialog = null;

        switch (id) {
        case 0:
            if (progressDialog == null) {
                Log.i(TAG, "Dialog方法调用错误,请调用showProgressDialog()!");
            }
            dialog = progressDialog;
            break;
        case 1:
            if (viewDialog == null) {
                Log.i(TAG, "Dialog方法调用错误,请调用showDialog(int id,View view)!");
            }
            dialog = viewDialog;
            break;
        case 2:
            if (contentDialog == null) {
                Log.i(TAG, "Dialog方法调用错误,请调用showDialog(int id,View view)!");
            }
            dialog = contentDialog;
            break;
        case 3:
            if (customDialog == null) {
                Log.i(TAG, "Dialog方法调用错误,请调用showDialog(int id,View view)!");
            }
            dialog = customDialog;
            break;
        default:
            break;
        }
        return dialog;
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }
    
    /**
     * All three overloads run injection after the layout is set, so annotated fields can find
     * their views by id.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindInjectedViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindInjectedViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindInjectedViews();
    }

    /**
     * Only fields declared by the concrete subclass are scanned, so fields inherited from a parent
     * class are not filled. A field that already holds a value, including any primitive field, is
     * skipped, which lets this run again after each content change without rebinding.
     */
    private void bindInjectedViews(){
        Class<?> clazz = this.getClass();
            Field[] fields = clazz.getDeclaredFields();
            if(fields!=null && fields.length>0){
                
                for(Field field : fields){
                    try{
                    field.setAccessible(true);
                    // Skipping fields that are already set is what keeps repeated calls from
                    // attaching duplicate listeners to views that were found on an earlier pass.
                    if(field.get(this) != null){
                        continue;
                    }
                    
                    ViewInject viewInject = field.getAnnotation(ViewInject.class);
                        if(viewInject!=null){
                            
                            int viewId = viewInject.id();
                            
                            // findViewById returns null when the id is not in the current layout.
                            // The field then stays null, so a later call can still fill it.
                            field.set(this,findViewById(viewId));
                            
                            String clickMethod = viewInject.clickMethod();
                            bindListener(field,clickMethod,ClickType.CLICK);
                            
                            String itemClickMethod = viewInject.itemClickMethod();
                            bindListener(field,itemClickMethod,ClickType.ITEM_CLICK);
                            
                            String longClickMethod = viewInject.longClickMethod();
                            bindListener(field,longClickMethod,ClickType.LONG_CLICK);
                            
                            String itemLongClickMethod = viewInject.itemLongClickMethod();
                            bindListener(field,itemLongClickMethod,ClickType.ITEM_LONG_CLICK);
                            
                            ItemSelectEvent selectEvent = viewInject.selectEvent();
                            // The selection listener is attached only when a selected-method name
                            // is given. The nothing-selected name can be empty.
                            if(!TextUtils.isEmpty(selectEvent.selectedMethod())){
                                String selectedMethod = selectEvent.selectedMethod();
                                String nothingSelectedMethod = selectEvent.nothingSelectedMethod();
                                Object view = field.get(this);
                                if(view instanceof AbsListView){
                                    ((AbsListView)view).setOnItemSelectedListener(new ViewEventListener(this).setSelectedMethod(selectedMethod).setNothingSelectedMethod(nothingSelectedMethod));
                                }
                            }
                        }
                    }catch(Exception e){
                        // Each field has its own try block, so one failing field is printed and
                        // the scan goes on with the next field.
                        e.printStackTrace();
                    }
                }
            }
    }
    
    /**
     * A blank method name, or a type that is none of the ClickType kinds, binds nothing. A widget
     * of the wrong kind for its branch is skipped without notice.
     */
    private void bindListener(Field field,String methodName,int type) throws IllegalAccessException{
        if(methodName == null || methodName.trim().length() == 0){
            return;
        }
        // This reads back the view stored just before. If it is null, every instanceof check fails
        // and no listener is attached.
        Object view = field.get(this);
        // 按点击类型映射到对应的监听分支
        switch (type){
        case ClickType.CLICK:
            if(view instanceof View){
                ((View)view).setOnClickListener(new ViewEventListener(this).setClickMethod(methodName));
            }
            break;
        case ClickType.ITEM_CLICK:
            if(view instanceof AbsListView){
                ((AbsListView)view).setOnItemClickListener(new ViewEventListener(this).setItemClickMethod(methodName));
            }
            break;
        case ClickType.LONG_CLICK:
            if(view instanceof View){
                ((View)view).setOnLongClickListener(new ViewEventListener(this).setLongClickMethod(methodName));
            }
            break;
        case ClickType.ITEM_LONG_CLICK:
            if(view instanceof AbsListView){
                ((AbsListView)view).setOnItemLongClickListener(new ViewEventListener(this).setItemLongClickMethod(methodName));
            }
            break;
        default:
            break;
        }
    }
}
