/*
 * Process-wide singleton image loader. It returns a cached Bitmap for a path; on a miss, it queues
 * a LoadTask on a single background thread. That task decodes the file, posts the result to a
 * LoadHandler that wraps the caller's callback, and stores the bitmap in the shared cache, keyed
 * by path.
 */
package com.bravilia.xinwowalletsalesman.util.camera.photo_album;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.support.v4.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *  图片加载器
 */
public final class BitmapLoader {
	
	// ==================================================== Property-single instance
	
	private static BitmapLoader instance = new BitmapLoader();
	
	// ==================================================== Variable

	// 图片缓存
	LruCache cache;
	
	// 执行加载任务的线程池
	private ExecutorService executor;
	
	// ==================================================== init
	
	private BitmapLoader() {

		// 取得系统可用最大内存 -- 给缓存定大小
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024);// KB
		// 占用可用内存的四分之一
		maxSize /= 4;
		// The cache budget is a quarter of the VM's maximum heap, in KB; for example, a 256 MB
		// maximum gives 262144 / 4 = 65536 KB.
		this.cache = new BitmapCache(this,maxSize);
		// A single thread, so decodes run one at a time in submission order.
		this.executor = Executors.newFixedThreadPool(1);
	}
	
	// ==================================================== Property
	
	public static BitmapLoader getInstance() {
		return instance;
	}

	// ==================================================== Methods -读取图片的调用方法

	/**
	 * 开启线程池为每个调用都加载图片
	 */
	public Bitmap load(String path, Point size,OnBitmapLoadedListener callback) {

		final Bitmap bitmap = this.getCached(path);
		// A Handler built with no arguments binds to the calling thread's Looper, so load must be
		// called from a Looper thread, usually the UI thread. The callback then runs on that
		// thread.
		Handler handler = new LoadHandler(this,callback,path);

		if (null == bitmap) {
			// Each miss queues its own task, so repeated misses for the same path decode that file
			// more than once.
			this.executor.execute(new LoadTask(this,path, size, handler));
		}
		// Null means the image will arrive later through the callback.
		return bitmap;
	}
	
	// ==================================================== Methods -- 读取内存中的图片
	
	final Bitmap getCached(String path) {
		return (Bitmap) this.cache.get(path);
	}
	
}//end of class
