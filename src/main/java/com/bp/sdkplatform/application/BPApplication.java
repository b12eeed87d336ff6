/*
 * Sets up the process-wide image loader and records a global Context and package name, whether
 * Android creates this class as the app's Application or a host app calls onAppCreate with its own
 * Context. Both entry points store the Context in a static field that getInstance returns, then
 * run the same init.
 */
package com.bp.sdkplatform.application;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class BPApplication extends Application {
	public static String packName = "";
	
	/** 全局Context */
	private static Context mContext = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		init(mContext);
	}
	
	/**
	 * Entry point for a host app that keeps its own Application class; it must be called before
	 * getInstance or packName are read.
	 */
	public static void onAppCreate(Context context){
		mContext = context;
		init(context);
	}
	
	/** 获取全局Context */
	public static Context getInstance() {
		return mContext;
	}

	
	/** 初始化 */
	private static void init(Context context){
		/** 初始化图片加载类 */
		initImageLoader(context);
		packName=context.getPackageName();
	}
	
	/** 初始化图片加载器 */
	private static void initImageLoader(Context context){
		ImageLoader imageLoader=ImageLoader.getInstance();
	    // ImageLoader is a process-wide singleton, so a second init call, for example onCreate
	    // followed by onAppCreate, keeps the first configuration.
	    if(imageLoader.isInited()){
	        return;
	    }
	    
	    // Memory cache is an LRU capped at 5 MB (5 * 1024 * 1024 = 5,242,880 bytes). Images
	    // decoded for memory are at most 480x800. Disc cache names are MD5 hashes. LIFO loads the
	    // most recently requested image first. Worker thread priority is NORM_PRIORITY - 2, that
	    // is 5 - 2 = 3.
	    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
	        .threadPriority(Thread.NORM_PRIORITY - 2)
	        .denyCacheImageMultipleSizesInMemory()
	        .memoryCache(new LruMemoryCache(5 * 1024 * 1024))
	        .memoryCacheSize(5 * 1024 * 1024)
	        .memoryCacheExtraOptions(480, 800)
	        .discCacheFileNameGenerator(new Md5FileNameGenerator())
	        .tasksProcessingOrder(QueueProcessingType.LIFO)
	        .build();
	    imageLoader.init(config);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
