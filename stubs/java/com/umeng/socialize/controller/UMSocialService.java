// Stand-in for the Umeng share SDK: keeps the text and media set on it. directShare hands them
// to the platform as an ACTION_SEND intent (extras: EXTRA_TEXT, EXTRA_SUBJECT, "platform" =
// the SHARE_MEDIA name, "media" = media URL, "url" = target URL); doOauthVerify signs in locally.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.utils.OauthHelper;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public class UMSocialService {
	/** Code reported when nothing was sent. */
	public static final int NOT_SENT = 40000;

	private final SocializeConfig config = new SocializeConfig();
	private final Map<SHARE_MEDIA, BaseShareContent> platformContent = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
	private String content;
	private UMediaObject media;

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		this.content = content;
	}

	/** A BaseShareContent is kept for its platform only; other media for every platform. */
	public void setShareMedia(UMediaObject media) {
		if (media instanceof BaseShareContent) {
			platformContent.put(((BaseShareContent) media).getTargetPlatform(), (BaseShareContent) media);
		} else {
			this.media = media;
		}
	}

	/** The platform's own content first, else the common text and media. */
	public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		// Unlike the Umeng SDK, nothing is posted through the platform: the text goes to any app
		// that takes ACTION_SEND, and code 200 only means such an app was started.
		listener.onStart();
		BaseShareContent own = platformContent.get(platform);
		String text = own != null && own.getShareContent() != null ? own.getShareContent() : content;
		UMediaObject shared = own != null && own.getShareMedia() != null ? own.getShareMedia() : media;
		int code = NOT_SENT;
		if (!TextUtils.isEmpty(text) || shared != null) {
			UMediaObject described = own != null ? own : shared;
			Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
					.putExtra("platform", platform.name())
					.putExtra(Intent.EXTRA_TEXT, text)
					.putExtra(Intent.EXTRA_SUBJECT, described == null ? null : described.getTitle())
					.putExtra("url", described == null ? null : described.getTargetUrl())
					.putExtra("media", shared == null ? null : shared.toUrl());
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			try {
				context.startActivity(intent);
				code = 200;
			} catch (ActivityNotFoundException e) {
				// 没有能接收的应用
			}
		}
		listener.onComplete(platform, code, new SocializeEntity());
	}

	/** Keeps a new uid for the platform (see OauthHelper) and reports it as "uid". */
	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		// Unlike the Umeng SDK, no platform is contacted and onError and onCancel are never
		// called: a random UUID is stored and reported as the uid.
		listener.onStart(platform);
		String uid = UUID.randomUUID().toString();
		context.getSharedPreferences(OauthHelper.PREFS, Context.MODE_PRIVATE).edit()
				.putString(platform.name(), uid).commit();
		Bundle value = new Bundle();
		value.putString("uid", uid);
		listener.onComplete(value, platform);
	}
}
