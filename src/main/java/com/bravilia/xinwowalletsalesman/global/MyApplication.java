/*
 * Application subclass that sets up shared libraries once when the process starts and tracks open
 * activities on a stack. onCreate stores the singleton returned by getInstance and creates the
 * stack, so neither getInstance nor the stack methods work before it has run. Callers push
 * activities, and popActivity and clearActivities finish them from the top down.
 */
package com.bravilia.xinwowalletsalesman.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.PersistentCookieStore;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bugtags.library.Bugtags;
import com.bravilia.xinwowalletsalesman.push.ChannelUtil;
import com.bravilia.xinwowalletsalesman.util.DiskCacheFactory;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.wxapi.WXApiHolder;

import java.util.List;
import java.util.Stack;

/**
 * 自定义Application类
 * 
 */
public class MyApplication extends Application {
	
	private static MyApplication instance; //自己
	
	private Stack activityStack = null; // activity栈
	PersistentCookieStore sharedHolder = null;

	public static MyApplication getInstance() {
		return instance;
	}

	/**
	 * 当创建Application时初始化程序
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this assignment runs.
		instance = this;
		ChannelUtil.setContext(this.getApplicationContext());
		
		this.activityStack = new Stack();
		WXApiHolder.getInstance(this).initApi();
		SystemUtils.appContext = this;
		Context context = this.getApplicationContext();
		
		// Image loader setup: loads run at thread priority 3, the newest queued request is served
		// first (LIFO), only one size of each image is kept in memory, and disk cache files are
		// named by the MD5 of the image URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
		
		JPushInterface.setDebugMode(false); 	//设置开启日志,发布时请关闭日志
		JPushInterface.init(this.getApplicationContext());
		
		com.bumptech.glide.GlideBuilder builder = new com.bumptech.glide.GlideBuilder(this);
		builder.setDiskCache(new DiskCacheFactory(this.getApplicationContext(), "cache" ));
		// Bitmap pool capped at 1024 * 100 = 102400 bytes.
		builder.setBitmapPool(new com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool(1024 * 100));
		com.bumptech.glide.Glide.setup(builder);
		
		// Crash reporting starts only when the "server" metadata value equals "test"; calling
		// equals on the literal keeps a null result from throwing.
		if("test".equals(ChannelUtil.getMetaData(null, "server"))) {
			Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 2);
		}
	}
	
	/**
	 * 将打开的Activity压入栈
	 * @param activity
	 */
	public final void pushActivity(Activity activity) {
		this.activityStack.push(activity);
	}
	
	/**
	 * 关闭栈顶部的Activity
	 */
	public final void popActivity() {
		if (!this.activityStack.empty()) {
			Activity a = (Activity) activityStack.pop();
			a.finish();
		}
	}
	
	/**
	 * 清除所有已打开的Activity
	 */
	public final void clearActivities() {
		// Pops from the top, so the most recently pushed activity is finished first and the first
		// pushed is finished last.
		while (!this.activityStack.empty()) {
			Activity a = (Activity) activityStack.pop();
			a.finish();
		}
	}
	
	/**
	 * 栈中是否存在某类型activity
	 * @param type
	 * 
	 * @return
	 */
	public final boolean hasActivity(Class type) {
		if (!this.activityStack.empty()) {
			// Iterates bottom to top and matches the exact runtime class, so an instance of a
			// subclass of type does not count.
			for (Activity act : (List<Activity>) this.activityStack) {
				if (act.getClass() == type)
					return true;
			}
		}
		return false;
	}

}
