/*
 * Reports the result of a social share from VideoActivity. The start is only logged. On completion
 * a toast shows the platform name, followed by a success message when the code is 200 or a failure
 * message for any other code.
 */
package cn.obnora.shanshi;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareListener implements SocializeListeners.SnsPostListener {
	final VideoActivity activity;
	
	ShareListener(VideoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onStart() {

		System.out.println("start umeng share ....");

	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity) {
		String showText = platform.toString();
		System.out.println("oncomplete: " + code);
		if (code == 200) {
			showText += "平台分享成功";
		} else {
			showText += "平台分享失败";
		}
		Toast.makeText(activity, showText, Toast.LENGTH_SHORT).show();
	}
}
