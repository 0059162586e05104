/*
 * When online configuration arrives, copies the share, weibo and weixin parameters into the
 * activity's three share-text fields; the received JSON object itself is not read.
 */
package cn.obnora.shanshi;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVOnlineConfigureListener;

import org.json.JSONObject;

class VideoConfigListener implements AVOnlineConfigureListener{
	final VideoActivity activity;
	VideoConfigListener(VideoActivity videoactivity) {
		activity = videoactivity;
	}
	public void onDataReceived(JSONObject object){
		activity.shareText = AVAnalytics.getConfigParams(activity, "share");
		activity.shareTextWithUrl = AVAnalytics.getConfigParams(activity, "weibo");
		activity.circleShareText = AVAnalytics.getConfigParams(activity, "weixin");
	}
}
