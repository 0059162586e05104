/*
 * Shows a music web page in a JavaScript-enabled WebView and downloads tracks in the background.
 * MediaUrlWebViewClient is given this activity. downloadMusic opens a progress dialog and starts
 * MediaDownloadTask on a new thread. downloadHandler, progressDialog and downloadDir are
 * package-visible fields that the helpers given this activity can reach. onDestroy tears down the
 * WebView and dismisses any open dialog.
 */
package cn.obnora.shanshi;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnora.shanshi.util.TipsToast;

public class ActivityExplore extends BaseActivity {
	
	private TextView titleText, nextButton;
	private ImageView backButton;
	private WebView webView;
	String saveFileName;
	private String musicUrl = "http://music.baidu.com/?itj=420&fr=music_wise1";
	ProgressDialog progressDialog;
	/**
	 * It is created during construction on the main thread, so it is bound to the main looper and
	 * messages sent from the download thread are handled there.
	 */
	Handler downloadHandler=new ExploreHandler(this);
	String downloadDir=Environment.getExternalStorageDirectory().toString()+"/Download/";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_explore);
		initViews();
		TipsToast.showTipsLong("下载喜欢的音乐，返回本地音乐库选择您喜欢的歌曲", false);

	}

	public void initViews() {
		titleText = (TextView) findViewById(R.id.textTitleOfDetail);
		titleText.setText("百度音乐");
		backButton = (ImageView) findViewById(R.id.imageBackOfDetail);
		backButton.setOnClickListener(new CloseExploreClickListener(this));
		nextButton = (TextView) findViewById(R.id.nextOfDetail);
		nextButton.setVisibility(View.GONE);
		
		webView = (WebView) findViewById(R.id.webviewOfExpore);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new MediaUrlWebViewClient(this));
		webView.loadUrl(musicUrl);
	}
	
	protected void downloadMusic(String url) {
		showProgressDialog();
		System.out.println(url);
		// The download runs off the main thread; the dialog shown just before stays up until it is
		// dismissed, at the latest in onDestroy.
		new Thread(new MediaDownloadTask(this, url)).start();
	}

	private void showProgressDialog() {
		progressDialog = new ProgressDialog(ActivityExplore.this);
		progressDialog.setTitle("下载音乐"); 
		progressDialog.setMax(100);
		progressDialog.setMessage("小闪正在下载音乐...");
		progressDialog.show();
	}
	
	@Override
	protected void onDestroy() {
		webView.stopLoading();
		webView.destroy();
		webView = null;
		// This is null when no download was ever started; dismissing before super.onDestroy keeps
		// the dialog's window from leaking.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
