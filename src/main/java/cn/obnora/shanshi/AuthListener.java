/*
 * Shows a short toast at each stage of a social-login authorization started from a VideoActivity.
 * On success it passes the signed-in platform back to the activity's shareWithAuth, so the pending
 * share goes ahead.
 */
package cn.obnora.shanshi;

import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class AuthListener implements SocializeListeners.UMAuthListener {
	/**
	 * The activity supplies both the toast context and the share step, and is fixed at
	 * construction.
	 */
	final VideoActivity activity;

	AuthListener(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
		// Each callback shows a fixed message through the activity's context field rather than the
		// activity itself.
		Toast.makeText(activity.context, "授权开始", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(SocializeException e, SHARE_MEDIA platform) {
		Toast.makeText(activity.context, "授权错误", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Bundle value, SHARE_MEDIA platform) {
		Toast.makeText(activity.context, "授权完成", Toast.LENGTH_SHORT).show();
		value.getString("uid");

		// By now the platform is signed in, so shareWithAuth shares once. onError and onCancel
		// start no share.
		activity.shareWithAuth(platform);
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		Toast.makeText(activity.context, "授权取消", Toast.LENGTH_SHORT).show();
	}
}
