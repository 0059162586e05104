/*
 * Sets up process-wide state. onCreate first stores the application instance and the default
 * SharedPreferences in static fields. It then copies the bundled cascade file through TClip,
 * configures the image loader and the AVOSCloud SDK, and writes any missing preference defaults.
 * The static put/get helpers all go through that one prefs object, so they work only after
 * onCreate has run.
 */
package cn.obnora.shanshi.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Display;

import cn.obnora.shanshi.R;
import cn.obnora.shanshi.bean.Constant;
import cn.obnora.shanshi.bean.Program;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVOSCloud;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.opencv.TClip;
import com.umeng.socialize.utils.Log;

public class MyApplication extends Application {
    
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    // 程序缓存的目录
	public static String dataDir = "/data/data/cn.obnora.shanshi/";
	/**
	 * Path returned by TClip.copyConfig for the cascade resource; it stays null until onCreate has
	 * run.
	 */
	public static String cascadePath;
	
	public static MyApplication instance;
    public static Program program;
    /**
     * Stays null until onCreate assigns it, so a helper below called before then throws
     * NullPointerException.
     */
    public static SharedPreferences prefs = null;
    
    @Override
    public void onCreate() {
        super.onCreate();
        Log.LOG = true;
        instance = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(instance);
        
		// Copies the raw resource R.raw.haarcascade_frontalface_alt to a file under the given name
		// and keeps the returned path for later use.
		cascadePath = TClip.copyConfig(this, "haarcascade_frontalface_alt.xml", R.raw.haarcascade_frontalface_alt);
		
		//初始化ImageLoader
    	imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    	
    	// 使用AVOSCloud 初化：
    	AVOSCloud.initialize(this, Constant.AVOS_APP_ID, Constant.AVOS_APP_KEY);
    	// 使用国内部署。
    	AVOSCloud.useAVCloudCN();
    	// 关闭调试模式
    	AVCloud.setProductionMode(true);
    	// 启用崩溃错误统计
    	AVAnalytics.enableCrashReport(this, true);
    	
    	//初始化默认设置
    	initDefaultPrefs();
    	// Builds the tuned loader configuration from the application context.
    	initImageLoader(getApplicationContext());
    }
    
    /**
     * Filled from whichever activity first calls getDisplay; later calls return that same Display
     * whatever activity they pass.
     */
    private static Display display = null;
    public static Display getDisplay(Activity act) {
    	if(display == null){
    		display = act.getWindowManager().getDefaultDisplay();
    	}
		return display;
	}
    
    /**
     * The LruMemoryCache size is maxMemory()/1024/4; for a 256 MB heap that is 268435456/1024/4 =
     * 65536. Decoded images are kept in memory at up to 450x450, files on disk are named by MD5,
     * and the loader runs 5 threads at lowered priority and takes the newest task first (LIFO).
     */
    public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you may tune some of them,
		// or you can create default configuration by
		//  ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.memoryCacheExtraOptions(450, 450) // default = device screen dimensions
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
        .memoryCache(new LruMemoryCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 4)))
		.threadPoolSize(5)
		.memoryCacheSize(10 * 1024 * 1024) // 10 Mb
		.tasksProcessingOrder(QueueProcessingType.LIFO)//可选
		.writeDebugLogs()
		.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config); 
	}
    
    /**
     * Writes "0" only when a key is absent, so values the user already chose survive a restart.
     */
    private void initDefaultPrefs() {
		String value = getString("pref_pic_format");
		if(value == null){
			putString("pref_pic_format", "0");
		}
		value = getString("pref_pic_bg");
		if(value == null){
			putString("pref_pic_bg", "0");
		}
	}
    
    /**
     * commit() writes synchronously and blocks the calling thread until the value is stored.
     */
    public static void putString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public static void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	public static String getString(String key) {
		return prefs.getString(key, null);
	}
	public static boolean getBooleanOrFalse(String key) {
		return prefs.getBoolean(key, false);
	}
	/**
	 * Unlike getString, which returns null for a missing key, the boolean getters fall back to
	 * false or to def.
	 */
	public static boolean getBooleanOrDefault(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}
    
    /**
	 * 当内存不足时被回调
	 */
    @Override
    public void onLowMemory() {
        // Only logs; no caches are released here.
        super.onLowMemory();
        System.out.println("onLowMemory ---------我要下杀手了！！！---------------");
    }
    

}
