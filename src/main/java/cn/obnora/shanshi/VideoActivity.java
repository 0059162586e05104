/*
 * Plays one recorded video passed in the intent's "myvideo" extra, shows its caption and a thin
 * progress bar, and lets the user pick a platform to share it on. initViews wires the views to
 * this activity's onClick or to listener and runnable classes built with this activity, which
 * reach back into its package-visible fields such as video, videoView, handler, playState and
 * selectedMedia. Sharing goes through the Umeng service: shareWithAuth checks the Sina login,
 * prepareShareContent fills text and media from the online templates, and performShare sends them.
 * Uploading begins in checkAndUpload with uploadCover unless a cover URL already exists;
 * uploadVideo needs a cover id and createWork needs both ids, so the cloud steps go cover, video,
 * then work.
 */
package cn.obnora.shanshi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnora.shanshi.bean.Configure;
import cn.obnora.shanshi.bean.Constant;
import cn.obnora.shanshi.bean.PoeVideo;
import cn.obnora.shanshi.util.AppUtil;
import cn.obnora.shanshi.util.FileUtil;
import cn.obnora.shanshi.util.NetworkUtils;
import cn.obnora.shanshi.util.TipsToast;
import cn.obnora.shanshi.widget.SquareVideoView;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVFile;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VideoActivity extends Activity implements View.OnClickListener {

	Context context;
	/**
	 * Shared by the upload and the save-to-local flows; onDestroy dismisses whichever one is
	 * current.
	 */
	ProgressDialog progressDialog;
	/**
	 * Holds the content set by prepareShareContent, which directShare in performShare then sends;
	 * onActivityResult also reads its SSO handlers.
	 */
	private final UMSocialService shareService = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * Uploads in flight; checkAndUpload cancels both before starting again, so a repeated call
	 * does not run two uploads at once.
	 */
	AVFile videoFile;
	AVFile coverFile;

	SquareVideoView videoView;
	ImageView playButton;

	int lastPosition = -1;

	/**
	 * Platform icon resets and the 101/1101 messages all go through this handler, so
	 * removeCallbacks on it cancels a pending reset.
	 */
	Handler handler = new VideoHandler(this);
	Runnable playToggleRunnable = new PlayToggleRunnable(this);
	/**
	 * Posted one second after a platform is pressed and removed before every new press, so at most
	 * one reset is pending.
	 */
	private Runnable resetRunnable = new ShareResetRunnable(this);

	/**
	 * Starts as Sina; onClick and initSharePlatform change it.
	 */
	SHARE_MEDIA selectedMedia = SHARE_MEDIA.SINA;

	/**
	 * Runs progressTimerTask every 100 ms after a 100 ms delay on the Timer's own thread until
	 * onDestroy cancels it.
	 */
	private Timer progressTimer;
	private TimerTask progressTimerTask;

	private View progressView;
	private PopupWindow popupWindow;
	private LinearLayout saveLayout;
	private LinearLayout deleteLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android refuses window features once content
		// has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_play);
		context = this;
		initViews();
	}

	private ImageView backButton;
	private ImageView moreButton;
	private TextView titleText;
	private LinearLayout musicDescLayout;
	private ImageView musicIcon;
	private TextView lrcText;

	@SuppressLint("ClickableViewAccessibility")
	public void initViews() {
		// Runs first because the caption and setVideoPath below read the video it loads.
		loadVideo();
		// 获取界面对象
		titleText = (TextView) findViewById(R.id.textTitleOfDetail);
		titleText.setText("闪视");
		backButton = (ImageView) findViewById(R.id.imageBackOfDetail);
		backButton.setOnClickListener(this);
		moreButton = (ImageView) findViewById(R.id.imageMoreOfDetail);
		moreButton.setOnClickListener(this);

		videoView = (SquareVideoView) this.findViewById(R.id.videoview);
		playButton = (ImageView) this.findViewById(R.id.imgPlay);
		musicDescLayout = (LinearLayout) this
				.findViewById(R.id.linearMusicDescOfVideo);
		musicIcon = (ImageView) this.findViewById(R.id.imgMusicOfVideo);
		lrcText = (TextView) this.findViewById(R.id.textLrcOfVideo);
		// The caption joins the non-empty parts, e.g. desc "Hi", author "A", name "B" gives "Hi &
		// A_B". If the description is empty and an author is set, the text starts with " & ".
		String videoDesc = "";
		if (!TextUtils.isEmpty(video.getVideoDesc())) {
			videoDesc += video.getVideoDesc();
		}
		if (!TextUtils.isEmpty(video.getMusicAuthor())) {
			videoDesc += " & " + video.getMusicAuthor();
		}
		if (!TextUtils.isEmpty(video.getMusicName())) {
			videoDesc += "_" + video.getMusicName();
			musicIcon.setVisibility(View.VISIBLE);
		} else {
			musicIcon.setVisibility(View.GONE);
		}
		lrcText.setText(videoDesc);
		// The row hides only when description, author and song name are all empty.
		if (TextUtils.isEmpty(videoDesc)) {
			musicDescLayout.setVisibility(View.GONE);
		}

		playButton.setOnClickListener(new PlayButtonClickListener(this));
		videoView.setClickable(true);
		videoView.setOnClickListener(new VideoViewClickListener(this));
		// 设置视频进度条
		progressView = this.findViewById(R.id.videoPogress);
		// Starts the 100 ms progress updates; the timer lives until onDestroy.
		progressTimerTask = new ProgressTimerTask(this);
		progressTimer = new Timer();
		progressTimer.schedule(progressTimerTask, 100, 100);

		// add listener
		videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
		playButton.setVisibility(View.GONE);
		videoView.setVideoPath(video.getVideoPath());
		playButton.setVisibility(View.VISIBLE);

		// Each platform below has a layout, an icon and a label, and all three route to onClick,
		// so tapping any of them selects the same platform.
		videoView.setOnTouchListener(new VideoTouchListener(this));

		shareWeiboText = (TextView) findViewById(R.id.txtShareWeibo);
		shareFriendsText = (TextView) findViewById(R.id.txtShareFriends);
		shareWechatText = (TextView) findViewById(R.id.txtShareWechat);
		shareQqText = (TextView) findViewById(R.id.txtShareQQ);
		shareEmailText = (TextView) findViewById(R.id.txtShareEmail);
		shareMoreText = (TextView) findViewById(R.id.tvShareMore);

		shareWeiboText.setOnClickListener(this);
		shareFriendsText.setOnClickListener(this);
		shareWechatText.setOnClickListener(this);
		shareQqText.setOnClickListener(this);
		shareEmailText.setOnClickListener(this);
		shareMoreText.setOnClickListener(this);

		weiboIcon = (ImageView) findViewById(R.id.iconShareWeibo);
		friendsIcon = (ImageView) findViewById(R.id.iconShareFriends);
		wechatIcon = (ImageView) findViewById(R.id.iconShareWechat);
		qqIcon = (ImageView) findViewById(R.id.iconShareQQ);
		emailIcon = (ImageView) findViewById(R.id.iconShareEmail);
		weiboIcon.setOnClickListener(this);
		friendsIcon.setOnClickListener(this);
		wechatIcon.setOnClickListener(this);
		qqIcon.setOnClickListener(this);
		emailIcon.setOnClickListener(this);

		weiboLayout = (LinearLayout) findViewById(R.id.linShareWeibo);
		friendsLayout = (LinearLayout) findViewById(R.id.linShareFriends);
		wechatLayout = (LinearLayout) findViewById(R.id.linShareWechat);
		qqLayout = (LinearLayout) findViewById(R.id.linShareQQ);
		shareEmailLayout = (LinearLayout) findViewById(R.id.linShareEmail);
		shareMoreLayout = (LinearLayout) findViewById(R.id.linShareMore);

		weiboLayout.setOnClickListener(this);
		friendsLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		shareEmailLayout.setOnClickListener(this);
		shareMoreLayout.setOnClickListener(this);
		// 配置友盟分享
		initShareSdk();
		// Called after the SDK handlers are registered; it may post the icon reset through the
		// handler.
		initSharePlatform();
	}

	private LinearLayout shareEmailLayout;
	private LinearLayout shareMoreLayout;
	private LinearLayout qqLayout;
	private LinearLayout wechatLayout;
	private LinearLayout friendsLayout;
	private LinearLayout weiboLayout;

	private TextView shareWeiboText;
	private TextView shareFriendsText;
	private TextView shareWechatText;
	private TextView shareQqText;
	private TextView shareEmailText;
	private TextView shareMoreText;

	private ImageView weiboIcon;
	private ImageView friendsIcon;
	private ImageView wechatIcon;
	private ImageView qqIcon;
	private ImageView emailIcon;

	
	/**
	 * Maps the video's share type name onto a platform, e.g. "WEIXIN" selects WEIXIN. An unknown
	 * name keeps the current choice (Sina by default), and a null type posts nothing.
	 */
	private void initSharePlatform() {
		String platform = video == null ? null : video.getShareType();
		System.out.println("platform");
		if (platform != null) {
			if (platform.equals(SHARE_MEDIA.SINA.name())) {
				selectedMedia = SHARE_MEDIA.SINA;
			} else if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE.name())) {
				selectedMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
			} else if (platform.equals(SHARE_MEDIA.WEIXIN.name())) {
				selectedMedia = SHARE_MEDIA.WEIXIN;
			} else if (platform.equals(SHARE_MEDIA.QQ.name())) {
				selectedMedia = SHARE_MEDIA.QQ;
			}
			// Any non-null type posts the reset at once rather than after the one-second delay
			// used in onClick.
			handler.post(resetRunnable);
		}
	}

	enum PlayState {
		IDLE, PLAY, PAUSE
	};

	PlayState playState = PlayState.IDLE;

	/**
	 * Only Sina checks for a login: without one it starts OAuth and shares nothing now, handing
	 * the result to AuthListener. Content must be prepared before performShare, because
	 * directShare sends what is set on shareService.
	 */
	void shareWithAuth(SHARE_MEDIA selectedMedia) {
		if (selectedMedia == SHARE_MEDIA.SINA) {
			boolean isAuthenticated = OauthHelper.isAuthenticated(context,
					selectedMedia);
			if (!isAuthenticated) {
				shareService
						.doOauthVerify(context,
								selectedMedia,
								new AuthListener(this));
			} else {
				prepareShareContent(selectedMedia);
				performShare(selectedMedia);
			}
		} else {
			prepareShareContent(selectedMedia);
			performShare(selectedMedia);
		}
	}

	/**
	 * Bar width is screenWidth * position / duration, height 6 px; e.g. a 1080 px screen at 5000
	 * of 20000 ms gives 270 px. getDuration() must be positive here or the integer division
	 * throws, and with a 1080 px width the int product passes Integer.MAX_VALUE beyond about
	 * 1,988,410 ms.
	 */
	void updateProgressBar(int currentPosition) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((Configure
				.screenWidth * currentPosition)
				/ videoView.getDuration(), 6);
		// Keeps the bar directly under the video inside the RelativeLayout.
		params.addRule(RelativeLayout.BELOW, R.id.videoview);
		progressView.setLayoutParams(params);
	}

	PoeVideo video;

	private void loadVideo() {
		// A missing extra is replaced by an empty PoeVideo with a toast, so video is never null
		// for the code that reads it later.
		video = getIntent().getParcelableExtra("myvideo");
		if (video == null) {
			video = new PoeVideo();
			TipsToast.showTipsLong("获取视频对象错误！", true);
		}
		String path = video.getVideoPath();
		System.out.println("video:" + path);
		// 读取视频分享配置
		AVAnalytics
				.setOnlineConfigureListener(new VideoConfigListener(this));
		// Comes after the listener is registered, so the listener is in place when the
		// configuration arrives.
		AVAnalytics.updateOnlineConfig(this);
	}

	/**
	 * Inflates a new popup each time it is opened; it is half the screen wide and shown under the
	 * more button, shifted right by half the screen width.
	 */
	private void showPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupWindowView = inflater.inflate(
				R.layout.popupwindow_video_play, null);
		saveLayout = (LinearLayout) popupWindowView
				.findViewById(R.id.linearSaveOfVideo);
		deleteLayout = (LinearLayout) popupWindowView
				.findViewById(R.id.linearDeleteOfVideo);
		// Save and delete clicks come back to onClick with their layout ids.
		saveLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		popupWindow = new PopupWindow(popupWindowView, Configure.screenWidth / 2,
				RelativeLayout.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that touches outside the focusable popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.PopupSlideUp);
		popupWindow.showAsDropDown(moreButton, Configure.screenWidth / 2, 0);
	}

	private void showProgressDialog() {
		// 配置上传进度对话框
		progressDialog = new ProgressDialog(this);
		// Neither touches nor back cancel this dialog; it stays until code dismisses it.
		progressDialog.setTitle("上传中");
		progressDialog.setProgress(100);
		progressDialog.setMessage("正在生成连接...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected void onResume() {
		System.out.println("onResume()");
		// Every resume seeks to 10 ms, so the video returns to its start whenever the screen comes
		// back.
		videoView.seekTo(10);
		super.onResume();
	}

	private void showDeleteDialog() {
		// Confirm goes to VideoDeleteConfirmListener and cancel to VideoDismissListener.
		new AlertDialog.Builder(this).setTitle("确定删除吗？")
				.setPositiveButton("确定", new VideoDeleteConfirmListener(this))
				.setNegativeButton("再想想", new VideoDismissListener(this))
				.show();
	}

	/**
	 * The upload name is the text after the last "/", e.g. "/sdcard/a/c.jpg" gives "c.jpg". With
	 * no slash, the whole path is used. An empty path uploads nothing, and a file error ends the
	 * upload as a failed one (message 1101).
	 */
	private void uploadCover() {
		System.out
				.println("-----------------------uploadCover------------------------------");
		String path = video.getCoverPath();
		try {
			if (!TextUtils.isEmpty(path)) {
				coverFile = AVFile.withAbsoluteLocalPath(
						path.substring(path.lastIndexOf("/") + 1), path);
				coverFile.saveInBackground(new CoverUploadCallback(this));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1101);
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1101);
		}
	}

	/**
	 * Names the upload after the text past the last "/", like uploadCover, and hands coverId to
	 * VideoUploadCallback so both ids reach the next step. An empty path does nothing: no upload,
	 * no callback and no 1101 message.
	 */
	void uploadVideo(String coverId) {
		System.out
				.println("-----------------------uploadVideo------------------------------");

		String videopath = video.getVideoPath();
		try {
			if (!TextUtils.isEmpty(videopath)) {
				videoFile = AVFile.withAbsoluteLocalPath(
						videopath.substring(videopath.lastIndexOf("/") + 1),
						videopath);
				videoFile.saveInBackground(new VideoUploadCallback(this,
						coverId));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1101);
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1101);
		}
	}

	/**
	 * cover_id, video_id, private and platform are always sent; content, song and artist are added
	 * only when non-empty. The cloud function's reply goes to CreateWorkCallback.
	 */
	final void createWork(String coverId, String videoId) {
		System.out
				.println("--------create_work---------------String-------------------");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cover_id", coverId);
		params.put("video_id", videoId);
		if (!TextUtils.isEmpty(video.getVideoDesc())) {
			params.put("content", video.getVideoDesc());
		}
		if (!TextUtils.isEmpty(video.getMusicName())) {
			params.put("song", video.getMusicName());
		}
		if (!TextUtils.isEmpty(video.getMusicAuthor())) {
			params.put("artist", video.getMusicAuthor());
		}

		params.put("private", video.isOpen());
		params.put("platform", Constant.PLATFORM);

		AVCloud.callFunctionInBackground(Constant.AVOS_METHOD_CREATE_WORK,
				params, new CreateWorkCallback(this));
	}

	/**
	 * Templates in which the word content marks where the caption goes; prepareShareContent
	 * overwrites them with the finished text.
	 */
	String shareText;
	String shareTextWithUrl;
	String circleShareText;

	/**
	 * Sets the five platform icons back to normal; SMS and More have no icon.
	 */
	final void resetShareIcons() {
		weiboIcon.setImageResource(R.drawable.poe_weibo_normal);
		friendsIcon.setImageResource(R.drawable.poe_moments_normal);
		wechatIcon.setImageResource(R.drawable.poe_wechat_normal);
		qqIcon.setImageResource(R.drawable.poe_qq_normal);
		emailIcon.setImageResource(R.drawable.poe_email_normal);
	}

	/**
	 * One flag per platform: 0 Weibo, 1 Moments, 2 WeChat, 3 QQ, 4 Email, 5 SMS and More.
	 */
	private boolean[] shareSelected = new boolean[6];

	/**
	 * Leaves the flag at index untouched so the caller can toggle it afterwards.
	 */
	private void clearSelectionExcept(int index) {
		for (int i = 0; i < shareSelected.length; i++) {
			if (index != i) {
				shareSelected[i] = false;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each platform case selects its platform whatever the flag says, then toggles. E.g. first
		// Weibo tap: flag false, so the icon shows pressed, a reset follows after 1 s, and the
		// flag becomes true; a second tap finds it true, leaves the icon normal and sets it false.
		switch (v.getId()) {
		case R.id.linShareWeibo:
		case R.id.iconShareWeibo:
		case R.id.txtShareWeibo:
			selectedMedia = SHARE_MEDIA.SINA;
			handler.removeCallbacks(resetRunnable);
			clearSelectionExcept(0);
			resetShareIcons();
			if (!shareSelected[0]) {
				weiboIcon.setImageResource(R.drawable.poe_weibo_press);
				handler.postDelayed(resetRunnable, 1000L);
			}
			shareSelected[0] = shareSelected[0] ? false : true;
			break;
		case R.id.linShareFriends:
		case R.id.iconShareFriends:
		case R.id.txtShareFriends:
			selectedMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
			handler.removeCallbacks(resetRunnable);
			clearSelectionExcept(1);
			resetShareIcons();
			if (!shareSelected[1]) {
				friendsIcon.setImageResource(R.drawable.poe_moments_press);
				handler.postDelayed(resetRunnable, 1000L);
			}
			shareSelected[1] = shareSelected[1] ? false : true;
			break;
		case R.id.linShareWechat:
		case R.id.iconShareWechat:
		case R.id.txtShareWechat:
			selectedMedia = SHARE_MEDIA.WEIXIN;
			handler.removeCallbacks(resetRunnable);
			clearSelectionExcept(2);
			resetShareIcons();
			if (!shareSelected[2]) {
				wechatIcon.setImageResource(R.drawable.poe_wechat_press);
				handler.postDelayed(resetRunnable, 1000L);
			}
			shareSelected[2] = shareSelected[2] ? false : true;
			break;
		case R.id.linShareQQ:
		case R.id.iconShareQQ:
		case R.id.txtShareQQ:
			selectedMedia = SHARE_MEDIA.QQ;
			handler.removeCallbacks(resetRunnable);
			clearSelectionExcept(3);
			resetShareIcons();
			if (!shareSelected[3]) {
				qqIcon.setImageResource(R.drawable.poe_qq_press);
				handler.postDelayed(resetRunnable, 1000L);
			}
			shareSelected[3] = shareSelected[3] ? false : true;
			break;
		case R.id.linShareEmail:
		case R.id.iconShareEmail:
		case R.id.txtShareEmail:
			selectedMedia = SHARE_MEDIA.EMAIL;
			handler.removeCallbacks(resetRunnable);
			clearSelectionExcept(4);
			resetShareIcons();
			if (!shareSelected[4]) {
				emailIcon.setImageResource(R.drawable.poe_email_press);
				handler.postDelayed(resetRunnable, 1000L);
			}
			shareSelected[4] = shareSelected[4] ? false : true;
			break;
		case R.id.linShareSMS:
		case R.id.iconShareSMS:
		case R.id.txtShareSMS:
			selectedMedia = SHARE_MEDIA.SMS;
			handler.removeCallbacks(resetRunnable);
			clearSelectionExcept(5);
			resetShareIcons();
			if (!shareSelected[5]) {
				handler.postDelayed(resetRunnable, 1000L);
			}
			shareSelected[5] = shareSelected[5] ? false : true;
			break;
		// More shares the SMS selection and flag 5, so performShare sends it through the system
		// send intent.
		case R.id.linShareMore:
		case R.id.tvShareMore:
			selectedMedia = SHARE_MEDIA.SMS;
			handler.removeCallbacks(resetRunnable);
			clearSelectionExcept(5);
			resetShareIcons();
			if (!shareSelected[5]) {
				handler.postDelayed(resetRunnable, 1000L);
			}
			shareSelected[5] = shareSelected[5] ? false : true;
			break;
		case R.id.textCancleOfVideoPlayDialog:
			popupWindow.dismiss();
			break;
		case R.id.imageBackOfDetail:
			finish();
			AppUtil.overrideFadeIn(this);
			break;
		// Dismisses the popup first; without external storage nothing else happens. The copy runs
		// on a new thread behind a dialog that cannot be cancelled.
		case R.id.linearSaveOfVideo:
			popupWindow.dismiss();
			//保存到本地闪视video目录
			if (FileUtil.isExternalStorageAvailable()) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setTitle("保存到本地Video目录");
				progressDialog.setProgress(100);
				progressDialog.setMessage("小闪正在努力工作...");
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
				progressDialog.show();
				new Thread(new VideoCopyRunnable(this)).start();
			}
			break;
		case R.id.linearDeleteOfVideo:
			popupWindow.dismiss();
			showDeleteDialog();
			break;
		case R.id.imageMoreOfDetail:
			showPopupWindow();
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing without a network connection.
	 */
	final void checkAndUpload() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (coverFile != null) {
				coverFile.cancel();
			}
			if (videoFile != null) {
				videoFile.cancel();
			}
			// When a cover URL already exists, the dialog and cover upload are skipped and message
			// 101 goes to the handler instead.
			if (!TextUtils.isEmpty(video.getShareCover())) {
				// 封面图片已有网络url
				handler.sendEmptyMessage(101);
			} else {
				showProgressDialog();

				uploadCover();
			}
		}
	}

	/**
	 * Builds the text, e.g. "Hi & A_B". A template holding the literal word "content" has it
	 * replaced once. The result overwrites the template field, so each call reads the templates
	 * from the online configuration again first.
	 */
	private void prepareShareContent(SHARE_MEDIA selectedMedia) {
		new VideoConfigListener(this).onDataReceived(null);
		String coverUrl = video.getShareCover();
		String shareUrl = video.getShareUrl();

		String content = "";

		// Builds the caption with its separators kept even when the next part is absent, e.g. only
		// desc "Hi" gives "Hi & " and only the name "B" gives "B".
		if (!TextUtils.isEmpty(video.getVideoDesc())) {
			content += video.getVideoDesc() + " & ";
		}
		if (!TextUtils.isEmpty(video.getMusicAuthor())) {
			content += video.getMusicAuthor() + "_";
		}
		if (!TextUtils.isEmpty(video.getMusicName())) {
			content += video.getMusicName();
		}

		// String.replace swaps every occurrence of the word content, not just the first.
		if (shareText != null && shareText.contains("content")) {
			shareText = shareText.replace("content", content);
		} else {
			shareText = content;
		}
		// content and shareUrl are joined with no space; when there is no template this falls back
		// to shareText, which carries no URL.
		if (shareTextWithUrl != null && shareTextWithUrl.contains("content")) {
			shareTextWithUrl = shareTextWithUrl.replace("content", content
					+ shareUrl);
		} else {
			shareTextWithUrl = shareText;
		}
		// With no Moments template this reuses shareText, whether that came from a template or is
		// the plain caption.
		if (circleShareText != null && circleShareText.contains("content")) {
			circleShareText = circleShareText.replace("content", content);
		} else {
			circleShareText = shareText;
		}

		// The same cover image serves as the media for every platform.
		UMImage umImage = new UMImage(this, coverUrl);

		UMVideo umVideo = new UMVideo(shareUrl);
		umVideo.setTitle(shareText);
		umVideo.setThumb(umImage);
		umVideo.setTargetUrl(shareUrl);

		// Sina gets the URL-bearing text and the image; the other branch sets up one content
		// object each for WeChat, Moments, QQ and SMS on the same service.
		if (selectedMedia == SHARE_MEDIA.SINA) {
			System.out.println("sina:" + shareTextWithUrl);
			shareService.setShareContent(shareTextWithUrl);
			shareService.setShareMedia(umImage);
		} else {
			// Registers the QZone handler again on every non-Sina share.
			new QZoneSsoHandler(this, Constant.SHARE_QQ_OPEN_ID,
					Constant.SHARE_QQ_APP_SECRET).addToSocialSDK();
			shareService.setShareContent(shareText);

			WeiXinShareContent weixinContent = new WeiXinShareContent();
			weixinContent.setShareContent(shareTextWithUrl);
			weixinContent.setTitle(shareTextWithUrl);
			weixinContent.setTargetUrl(shareUrl);
			weixinContent.setShareMedia(umImage);
			shareService.setShareMedia(weixinContent);

			// 设置朋友圈分享的内容
			CircleShareContent circleMedia = new CircleShareContent();
			// Moments uses its own template text as both body and title.
			circleMedia.setShareContent(circleShareText);
			circleMedia.setTitle(circleShareText);
			circleMedia.setShareMedia(umImage);
			circleMedia.setTargetUrl(shareUrl);
			shareService.setShareMedia(circleMedia);

			// 设置QQ空间分享内容
			UMImage qzoneImage = new UMImage(this, coverUrl);
			qzoneImage.setTargetUrl(shareUrl);

			// 设置QQ分享内容
			QQShareContent qqShareContent = new QQShareContent();
			// QQ gets the plain share text without the URL.
			qqShareContent.setTitle(shareText);
			qqShareContent.setShareMedia(umImage);
			qqShareContent.setTargetUrl(shareUrl);
			qqShareContent.setShareContent(shareText);
			shareService.setShareMedia(qqShareContent);

			// SMS content set here is not what SMS sharing sends; performShare builds its own
			// intent text.
			SmsShareContent smsContent = new SmsShareContent();
			smsContent.setShareContent(shareText);
			shareService.setShareMedia(smsContent);
		}

	}

	private void initShareSdk() {
		initWeixinHandlers();
		initQqHandlers();
	}

	private void initWeixinHandlers() {
		// 微信
		UMWXHandler wxHandler = new UMWXHandler(this,
				Constant.SHARE_WEIXIN_OPEN_ID,
				Constant.SHARE_WEIXIN_APP_SECRET);
		// Registers the WeChat chat handler.
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this,
				Constant.SHARE_WEIXIN_OPEN_ID,
				Constant.SHARE_WEIXIN_APP_SECRET);
		// A second handler with the same credentials, marked for Moments, so both WeChat targets
		// are registered.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	private void initQqHandlers() {
		String qqAppId = Constant.SHARE_QQ_OPEN_ID;
		String qqAppSecret = Constant.SHARE_QQ_APP_SECRET;

		// Registers QQ with a fixed target URL for its shares.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, qqAppId,
				qqAppSecret);
		qqSsoHandler.setTargetUrl("http://video-share.example");
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, qqAppId,
				qqAppSecret);
		// Registers QZone with the same QQ credentials.
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * SMS (also chosen by More) bypasses Umeng and opens the system text/plain send chooser with
	 * shareText followed directly by the share URL. Every other platform, Email included, goes
	 * through directShare with ShareListener.
	 */
	final void performShare(SHARE_MEDIA platform) {
		System.out.println("performShare");
		if (platform == SHARE_MEDIA.SMS) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, shareText + video.getShareUrl());
			intent.setType("text/plain");
			startActivity(intent);
		} else {
			shareService.directShare(this, platform, new ShareListener(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the SSO handler registered for this request code so a login started
		// by doOauthVerify can complete; codes with no handler are ignored.
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		System.out.println("onBackPressed");
		// Finishes directly instead of calling super, so the fade transition applies just as for
		// the back button.
		finish();
		AppUtil.overrideFadeIn(this);
	}

	@Override
	protected void onDestroy() {
		System.out.println("videoActivity-----onDestroy");
		if (videoView != null) {
			// Stops playback and drops the view reference once the screen is destroyed.
			videoView.stopPlayback();
			videoView = null;
		}
		if (progressDialog != null) {
			// Dismissed here so the dialog's window is not left attached to a finished activity.
			progressDialog.dismiss();
		}
		progressDialog = null;
		if (progressTimer != null) {
			// Cancelling stops the timer thread so the progress task runs no further after the
			// views are gone.
			progressTimer.cancel();
			progressTimer = null;
		}
		super.onDestroy();
	}

}
