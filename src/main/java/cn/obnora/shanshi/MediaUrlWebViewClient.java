/*
 * Cancels any WebView navigation whose URL contains mp3 or mp4 and hands that URL to
 * activity.downloadMusic instead. Other URLs get the default handling.
 */
package cn.obnora.shanshi;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * @ClassName MediaUrlWebViewClient
 */
class MediaUrlWebViewClient extends WebViewClient {
final ActivityExplore activity;
	
	MediaUrlWebViewClient(ActivityExplore activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// This is a plain substring test, so a page path such as /mp3-list also matches.
		if (url.contains("mp3") || url.contains("mp4")) {
			activity.downloadMusic(url);
		}else {
			return super.shouldOverrideUrlLoading(view, url);
		}
		return true;
	}
	
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return super.shouldInterceptRequest(view, url);
	}
}
