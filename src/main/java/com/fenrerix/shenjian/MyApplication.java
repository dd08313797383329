/*
 * Sets up process-wide services at startup and keeps shared state that screens reach through this
 * Application object. onCreate starts the map SDK, registers this instance with App, configures
 * the image loader, installs the crash handler, starts push, and then scans the running processes
 * to set flag. Screens finish each other in bulk through the two activity lists, share one toast,
 * and get a side menu built for each screen.
 */
package com.fenrerix.shenjian;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.media.SoundPool;
import android.os.Environment;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.fenrerix.shenjian.net.util.App;
import com.fenrerix.shenjian.slidingmenu.DrawerView;
import com.fenrerix.shenjian.util.AboutVersion;
import com.fenrerix.shenjian.util.CrashHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	/** 不能销毁的Activity集合 */
	public List<Activity> unDestroyActivityList = new ArrayList<Activity>();
	public List<Activity> tempActivityList = new LinkedList<Activity>();

	public SlidingMenu sMenu;
	private Toast toast;

	/**
	 * True when a running process's name equals AboutVersion.pageName; it keeps its default of
	 * false when the process list is null or empty.
	 */
	public boolean flag;

	@Override
	public void onCreate() {
		super.onCreate();

		SDKInitializer.initialize(this);

		// This must come before the ActivityManager lookup below, which reads this instance back
		// through App.getApp().
		App.setApp(this);

		initImageLoader(this, null);

		CrashHandler.getInstance().init(this); // 异常处理
		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this); // 初始化 JPush
		ActivityManager activityManager = (ActivityManager) App.getApp()
				.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> lists = activityManager
				.getRunningAppProcesses();
		// Each mismatch sets flag to false, but the loop breaks on the first match, so a match
		// anywhere in the list leaves it true.
		if (lists != null && lists.size() > 0) {
			for (int i = 0; i < lists.size(); i++) {
				if (AboutVersion.pageName.equals(lists.get(i).processName)) {
					flag = true;
					break;
				} else {
					flag = false;
				}
			}
		}
	}

	/**
	 * Passing null uses the defaults from buildImageOptions. The loader runs 5 threads at priority
	 * 3 (NORM_PRIORITY 5 minus 2) and serves the newest request first. It keeps one size per image
	 * in a weak memory cache of 30 MB (31,457,280 bytes) and stores files under
	 * /haoapp/.imagecache on external storage, with file names made by MD5.
	 */
	public static void initImageLoader(Context mContext,
			DisplayImageOptions defaultOptions) {
		if (null == defaultOptions) {
			defaultOptions = MyApplication.buildImageOptions(mContext);
		}

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext)
				.threadPoolSize(5)
				.defaultDisplayImageOptions(defaultOptions)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCache(new WeakMemoryCache())
				.memoryCacheSize(30 * 1024 * 1024)
				.discCache(
						new UnlimitedDiscCache(new File(Environment
								.getExternalStorageDirectory()
								+ "/haoapp/.imagecache"))).build();

		ImageLoader.getInstance().init(config);
	}

	/**
	 * The loading, empty-URI and failure states all show ic_default; EXIF orientation is applied,
	 * and images are cached both in memory and on disc.
	 */
	private static DisplayImageOptions buildImageOptions(Context mContext) {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_default)
				.showImageForEmptyUri(R.drawable.ic_default)
				.showImageOnFail(R.drawable.ic_default).considerExifParams(true)
				.cacheInMemory(true).cacheOnDisc(true).build();

		return defaultOptions;
	}

	/**
	 * Toast提示信息
	 */
	public void showToast(String info) {
		// Cancelling the previous toast means rapid calls replace the message instead of queueing
		// one toast after another.
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(this, info, Toast.LENGTH_SHORT);
		toast.setText(info);
		toast.show();
	}

	/**
	 * 在程序退出的时候关闭未被关闭的所有Activity
	 */
	public void quit() {
		for (Activity activity : unDestroyActivityList) {
			if (activity != null) {
				activity.finish();
			}
		}
		unDestroyActivityList.clear();
	}

	/**
	 * 清空临时的 tempActivityList
	 */
	public void clearTempActivityList() {
		System.out.println("----------");
		for (Activity activity : tempActivityList) {
			if (activity != null) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
		tempActivityList.clear();
	}

	/**
	 * 获取最后一个未被destory的Activity
	 */
	public Context getLastActivity() {
		// The list must not be empty: with no entries the index is -1 and get throws
		// IndexOutOfBoundsException.
		return unDestroyActivityList.get(unDestroyActivityList.size() - 1);
	}

	/**
	 * 配置侧栏
	 * 
	 * @param act
	 *            当前的Activity
	 */
	public SlidingMenu getSlidingMenu(BaseActivity act) {
		// Each call builds a new DrawerView, so every screen gets its own menu and sMenu points at
		// the latest one.
		sMenu = new DrawerView((BaseActivity) act).initSlidingMenu();
		return sMenu;
	}

	SoundPool soundPool;
	int id;
	int volume;
}
