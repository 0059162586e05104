/*
 * Reports every resume and pause of the screens that extend it to the Umeng MobclickAgent
 * analytics SDK, after the framework's own handling.
 */
package cn.obnora.shanshi;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * <p>ClassName: BaseActivity
 * <p>Description: 统计页面的进入与离开（MobclickAgent），供各编辑页继承
 */
public class BaseActivity extends Activity {

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
