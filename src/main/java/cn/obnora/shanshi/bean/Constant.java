/*
 * Static app-wide values: cloud and share-platform credentials, filter style names, image size
 * tiers, per-image time bounds, intent action strings for background services and broadcasts, and
 * cloud function names.
 */
package cn.obnora.shanshi.bean;

public class Constant {
	public static final String DESCRIPTOR = "com.umeng.share";

    /**
     * Passed together with AVOS_APP_KEY to AVOSCloud.initialize in MyApplication.onCreate.
     */
    public static String AVOS_APP_ID = "YOUR_AVOS_APP_ID";
    public static String AVOS_APP_KEY = "YOUR_AVOS_APP_KEY";

	public static String SHARE_WEIXIN_OPEN_ID = "YOUR_WEIXIN_APP_ID";
	public static String SHARE_WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

	public static String SHARE_QQ_OPEN_ID = "YOUR_QQ_APP_ID";
	public static String SHARE_QQ_APP_SECRET = "YOUR_QQ_APP_SECRET";

	public static String SHARE_SINA_OPEN_ID = "YOUR_SINA_APP_KEY";
	public static String SHARE_SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";

	public static String LOG_TAG = "AndroidImageFilter";
	/**
	 * Nineteen filter names; code that picks a style by position depends on this order.
	 */
	public static String[] styles = {"GrayScale", "Relief", "Average Blur", "Oil Painting", "Neon", "Pixelate",
        "Old TV", "Invert Color", "Block", "Aged photo","Sharpen","Light",
        "Lomo","HDR","Gaussian Blur","Soft Glow","Sketch","Motion Blur","Gotham"};

	/**
	 * The low tier equals the 450x450 bound that MyApplication.initImageLoader passes to
	 * memoryCacheExtraOptions.
	 */
	public static int SIZE_IMG_LOW = 450;
	public static int SIZE_IMG_MIDDLE = 640;
	public static int SIZE_IMG_HIGH = 960;
	
	/**
	 * The maximum is an int and the minimum a float, so a comparison that mixes them is done in
	 * float.
	 */
	public static int IMAGE_MAX_TIME = 2;
	public static float IMAGE_MIN_TIME = 0.1f;

	public static String STR_ACTION_MAKE_MOVIE = "cn.obnora.shanshi.action.ffmpeg";	// 启动后台图片合成视频的服务
	public static String STR_ACTION_COPY_IMAGES = "cn.obnora.shanshi.action.copyimage";// 启动后台图片拷贝的服务
	public static String STR_ACTION_COPY_IMAGES_SUCCESS = "cn.obnora.shanshi.action.copyimage.success";// 广播：图片拷贝完成
	/**
	 * This action begins with cn.obnora.shansh, not cn.obnora.shanshi like the others, so senders
	 * and receivers must both use this constant rather than retype the string.
	 */
	public static String STR_ACTION_KILL_PROCESS = "cn.obnora.shansh.killprocess";// 广播：关闭其他Activity
	public static String STR_ACTION_DUPLICATE = "cn.obnora.shanshi.action.dupulicate";
	public static String STR_ACTION_MAKE_MOVIE_SUCCESS = "cn.obnora.shanshi.action.ffmpeg.success";// 广播：图片合成视频成功
	public static String STR_ACTION_MAKE_MOVIE_FAIL = "cn.obnora.shanshi.action.ffmpeg.fail";// 广播：图片合成视频失败
	
	/**
	 * Plain string "0", sent as a value rather than used as a number here.
	 */
	public static String PLATFORM = "0";
	public static String AVOS_METHOD_SLOGAN = "slogan_android";
	public static String AVOS_METHOD_CREATE_WORK = "create_work"; // 作品生成成功通知
}
