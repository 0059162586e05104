/*
 * Previews a set of images as a slideshow before a video is made from them, with tabs for
 * background music, speed, cover and per-image editing. onCreate registers a broadcast receiver
 * that forwards job results to the handler, then initViews reads the incoming lists and settings
 * and starts playback if music was passed in. originalImages and imagePaths are parallel lists
 * kept the same length by every insert and remove, and the static currentIndex marks the image
 * being shown. Choosing next opens the title screen; its result fills videoInfo and starts the
 * copy-then-make job behind a progress dialog.
 */
package cn.obnora.shanshi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.obnora.shanshi.app.MyApplication;
import cn.obnora.shanshi.bean.Constant;
import cn.obnora.shanshi.bean.PoeVideo;
import cn.obnora.shanshi.receiver.MakeMovieReceiver;
import cn.obnora.shanshi.fragment.ScrubberFragment;
import cn.obnora.shanshi.fragment.ScrubberFragmentNew;
import cn.obnora.shanshi.service.FFmpegService;
import cn.obnora.shanshi.util.AppUtil;
import cn.obnora.shanshi.util.AudioPlayer;
import cn.obnora.shanshi.util.FileUtil;
import cn.obnora.shanshi.util.IdGenerator;
import cn.obnora.shanshi.util.ImageLoaderHelper;
import cn.obnora.shanshi.widget.MyViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

public class ActivityPreview extends BaseActivity implements OnClickListener {

	/**
	 * Play state toggled by taps on the preview; onPlayStarted and onPlayStopped keep the play
	 * icon in step with it.
	 */
	private boolean playing = false;

	/**
	 * Static, so the values below are shared by every instance of this screen and outlive it.
	 */
	public static float totalLength = -1;
	/**
	 * Set by loadPreviewImage and initViews, and read when editing, deleting or duplicating the
	 * image now shown.
	 */
	public static int currentIndex = 0;

	/**
	 * Result codes from the image-edit screen, giving 101, 102 and 103; 103 also comes back from
	 * the title screen, but onActivityResult tells them apart by request code.
	 */
	public static int RESULT_MODIFY_IMAGE = 101;
	public static int RESULT_DELETE_IMAGE = RESULT_MODIFY_IMAGE + 1;
	public static int RESULT_DUPLICATE_IMAGE = RESULT_DELETE_IMAGE + 1;

	private TextView nextText, titleText;
	private ImageView backImage;
	ImageView previewImage;
	private ImageView playImage;
	ImageView coverImage;
	TextView coverText;
	private RelativeLayout progressLayout;

	ScrubberFragmentNew scrubberFragment;
	private ScrubberFragment coverScrubberFragment;

	private TextView musicTabText, speedTabText, coverTabText, editTabText;

	/**
	 * A quarter of the screen width, so each of the four tabs and the tab indicator line share
	 * this width.
	 */
	private int navItemWidth;

	LinearLayout dividerLayout;

	private LinearLayout musicInfoLayout, dividerLineLayout;

	private SeekBar musicSeekBar;
	TextView startTimeText;
	private TextView endTimeText, speedDescText;
	private TextView lrcText, lrcDeleteText, musicTipsText;
	private TextView editText;

	private SeekBar speedSeekBar;

	private RelativeLayout musicHelperLayout;

	private MyViewPager bottomViewPager;
	private Button addMusicButton;

	/**
	 * Parallel to imagePaths: entry i here is the source of the working file at entry i there.
	 */
	ArrayList<String> originalImages = new ArrayList<String>();
	ArrayList<String> imagePaths = new ArrayList<String>();

	/**
	 * Finished videos are written here as videoBaseName plus ".mp4".
	 */
	private String videoDir = MyApplication.dataDir + "video/";
	String workingDir = MyApplication.dataDir + "working";

	private ImageLoaderHelper imageHelper = new ImageLoaderHelper();

	/**
	 * Pixel offset of the tab indicator, computed by scrollTabIndicator and read by scrollTask.
	 */
	int scrollOffset = 0;
	String musicPath = null;
	private String musicName = null;
	/**
	 * Start offset in the song, in the same unit as musicDuration, which AudioPlayer reports in
	 * seconds.
	 */
	int musicStart = 0;
	/**
	 * Song length in seconds; -1 until a song is loaded, and the seek-bar math divides by it only
	 * when it is positive.
	 */
	int musicDuration = -1;
	/**
	 * Generated when the activity is built, and regenerated before making a video only if it has
	 * become empty.
	 */
	String videoBaseName = IdGenerator.generate();
	/**
	 * Not read on this screen except to be carried back to ActivityEdit and reset to "5/4" when
	 * music is removed.
	 */
	String speedRatio = "5/4";
	float secondsPerImage = 0;
	AudioPlayer musicPlayer;
	Bitmap coverBitmap = null;
	String coverPath = null;
	ProgressDialog progressDialog;
	String platform = null;
	private final int REQUEST_CODE_EDIT_IMAGE = 200;

	/**
	 * Each of these tasks is given this activity and works on its fields.
	 */
	Runnable saveCoverTask = new CoverSaveTask(this);

	private Runnable scrollTask = new PaddingRunnable(this);

	PoeVideo videoInfo = new PoeVideo();

	/**
	 * Built with this activity and also handed to the broadcast receiver, so make-movie and copy
	 * results reach this screen through it.
	 */
	Handler handler = new PreviewHandler(this);
	private MakeMovieReceiver makeMovieReceiver;

	private Runnable copyImagesTask = new CopyImagesTask(this);

	Runnable makeVideoTask = new MakeVideoTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_preview);
		registerMakeMovieReceiver();
		initViews();
	}

	/**
	 * Listens for three actions: make-movie failure, make-movie success and copy-images success;
	 * onDestroy unregisters the receiver.
	 */
	private void registerMakeMovieReceiver() {
		makeMovieReceiver = new MakeMovieReceiver(handler);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.STR_ACTION_MAKE_MOVIE_FAIL);
		filter.addAction(Constant.STR_ACTION_MAKE_MOVIE_SUCCESS);
		filter.addAction(Constant.STR_ACTION_COPY_IMAGES_SUCCESS);
		registerReceiver(makeMovieReceiver, filter);
	}

	private void unregisterMakeMovieReceiver() {
		if (makeMovieReceiver != null) {
			this.unregisterReceiver(makeMovieReceiver);
		}
	}

	/**
	 * Loads the image at index sized to the preview view's current size, and ImageLoadCallback
	 * receives the result; on an empty list it only logs, which also covers an index of -1 passed
	 * after the last image is deleted.
	 */
	void loadPreviewImage(int index, boolean refreshImagePath) {
		if (imagePaths.size() > 0) {
			currentIndex = index;
			// The view's width and height are read now, so a call made before layout passes zero
			// sizes.
			ImageSize targetSize = new ImageSize(previewImage.getWidth(),
					previewImage.getHeight());
			String path = imagePaths.get(index);
			// the first slot shows the chosen cover unless a refresh is asked for
			if (!refreshImagePath && index == 0 && coverPath != null) {
				path = coverPath;
			}

			imageHelper
					.loadFile(targetSize, path, new ImageLoadCallback(this));
		} else {
			Log.e("poe", "selectImageNew null or empty size exception !!!");
		}
	}

	/**
	 * Order matters here: initBottomViews must run before the music block, because it assigns
	 * addMusicButton, musicInfoLayout, progressLayout, lrcText and the seek bars used below, and
	 * it reads imagePaths.get(0), so the list from the intent must hold at least one image.
	 */
	public void initViews() {
		originalImages = getIntent().getStringArrayListExtra("imgs");
		imagePaths = getIntent().getStringArrayListExtra("imgsnew");

		titleText = (TextView) this.findViewById(R.id.textTitleOfDetail);
		titleText.setText("预览");
		backImage = (ImageView) this.findViewById(R.id.imageBackOfDetail);
		nextText = (TextView) this.findViewById(R.id.nextOfDetail);
		nextText.setText("下一步");

		musicHelperLayout = (RelativeLayout) this
				.findViewById(R.id.relative_music_helper);
		musicHelperLayout.setVisibility(View.GONE);
		musicHelperLayout.setOnClickListener(this);

		previewImage = (ImageView) this.findViewById(R.id.imgOfPreview);
		playImage = (ImageView) this.findViewById(R.id.imgPlay);
		coverImage = (ImageView) this.findViewById(R.id.imgCoverOfPreview);
		coverText = (TextView) this.findViewById(R.id.txtCoverOfPreview);
		coverImage.setVisibility(View.GONE);
		coverText.setVisibility(View.GONE);
		playImage.setVisibility(View.VISIBLE);

		coverText.addTextChangedListener(new TextChangeWatcher(this));
		scrubberFragment = (ScrubberFragmentNew) getFragmentManager()
				.findFragmentById(R.id.scrubberFragment);
		scrubberFragment.setListener(new PreviewScrubberListener(this));
		// A failure here is only printed, so the screen still opens with an empty strip.
		try {
			scrubberFragment.setPaths(imagePaths);
		} catch (Exception e) {
			e.printStackTrace();
		}

		musicTabText = (TextView) this.findViewById(R.id.textNav1);
		speedTabText = (TextView) this.findViewById(R.id.textNav2);
		coverTabText = (TextView) this.findViewById(R.id.textNav3);
		editTabText = (TextView) this.findViewById(R.id.textNav4);

		dividerLayout = (LinearLayout) findViewById(R.id.lineDivedier);
		dividerLineLayout = (LinearLayout) findViewById(R.id.lineDivedierLine);
		bottomViewPager = (MyViewPager) this
				.findViewById(R.id.viewpagerBottomOfPreview);
		// Tabs change only through the tab texts, not by swiping the pager.
		bottomViewPager.setScrollHorizontalEnabled(false);

		navItemWidth = MyApplication.getDisplay(this).getWidth() / 4;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				navItemWidth, 6);
		dividerLineLayout.setLayoutParams(params);

		backImage.setOnClickListener(this);
		nextText.setOnClickListener(this);

		musicTabText.setOnClickListener(this);
		speedTabText.setOnClickListener(this);
		coverTabText.setOnClickListener(this);
		editTabText.setOnClickListener(this);

		previewImage.setOnClickListener(this);
		playImage.setOnClickListener(this);

		bottomViewPager.setOnPageChangeListener(new PageChangeListener(this));

		initBottomViews();

		musicPath = getIntent().getStringExtra("music");
		musicName = getIntent().getStringExtra("music_name");
		musicStart = getIntent().getIntExtra("music_start", 0);
		// Default for the speed ratio is restored below when the intent carries none.
		speedRatio = getIntent().getStringExtra("speed_make_movice");
		secondsPerImage = getIntent().getFloatExtra("ss", 0.8f);
		if (TextUtils.isEmpty(speedRatio)) {
			speedRatio = "5/4";
		}

		if (!TextUtils.isEmpty(musicPath)) {
			addMusicButton.setVisibility(View.GONE);
			musicInfoLayout.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.VISIBLE);

			lrcText.setText(musicName);
			// Any earlier player is paused and released before a new one is made for this path.
			if (musicPlayer != null) {
				musicPlayer.pause();
				musicPlayer.release();
			}
			musicPlayer = new AudioPlayer(this, musicPath);
			musicDuration = musicPlayer.getDurationSeconds();
			endTimeText.setText(new StringBuilder().append(musicDuration)
					.append("s").toString());
			// Integer math maps the start offset onto the bar: start 30 s, max 100 and duration
			// 120 s give 3000 / 120 = 25.
			if (musicDuration > 0) {
				musicSeekBar.setProgress(musicStart * musicSeekBar.getMax()
						/ musicDuration);
			}

			// Scrolling and music start together, with the player seeked to the saved start
			// offset, so the screen opens already playing.
			scrubberFragment.startScroll();
			musicPlayer.play();
			musicPlayer.seekTo(musicStart);
			onPlayStarted();
		}

		updateSpeedText();
		// Maps 2 s per image to 0 and 0 s to max: with max 100 and 0.8 s, (2 - 0.8) * 100 / 2 =
		// 60.
		float speedProgress = (2 - secondsPerImage) * speedSeekBar.getMax() / 2;
		speedSeekBar.setProgress((int) speedProgress);

		// Writes the cover on a background thread as soon as the screen opens, before any cover
		// mode is picked.
		new Thread(saveCoverTask).start();
		if (imagePaths.size() > 0) {
			currentIndex = 0;
			imageHelper.displayFileNoCheck(previewImage, imagePaths.get(0));
		}
	}

	/**
	 * Inflates the four pages for the bottom pager in tab order (music, speed, cover, edit), so
	 * pager position 0 to 3 matches the four tab texts.
	 */
	private void initBottomViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View musicPage = inflater.inflate(R.layout.preview_bottom_music, null);
		View speedPage = inflater.inflate(R.layout.preview_bottom_speed, null);
		View coverPage = inflater.inflate(R.layout.preview_bottom_cover, null);
		View editPage = inflater.inflate(R.layout.preview_bottom_edit, null);

		addMusicButton = (Button) musicPage
				.findViewById(R.id.btnAddMusicOfPreviewBottom);
		addMusicButton.setOnClickListener(this);
		musicInfoLayout = (LinearLayout) musicPage
				.findViewById(R.id.linearLrcOfPreviewBottom);
		lrcText = (TextView) musicPage.findViewById(R.id.txtLrcOfPreviewBottom);
		lrcDeleteText = (TextView) musicPage
				.findViewById(R.id.txtLrcDeleteOfPreviewBottom);
		musicInfoLayout.setVisibility(View.GONE);
		lrcDeleteText.setOnClickListener(this);

		progressLayout = (RelativeLayout) musicPage
				.findViewById(R.id.relativeProgressOfPreviewBottom);
		progressLayout.setVisibility(View.GONE);

		startTimeText = (TextView) musicPage.findViewById(R.id.txtStartTime);
		endTimeText = (TextView) musicPage.findViewById(R.id.txtEndTime);
		startTimeText.setText("0s");

		musicTipsText = (TextView) musicPage.findViewById(R.id.txtMusicTips);
		musicTipsText.setOnClickListener(this);

		musicSeekBar = (SeekBar) musicPage
				.findViewById(R.id.seekBarOfPreviewBottom);
		musicSeekBar.setOnSeekBarChangeListener(new PreviewSeekBarListener(this));

		speedDescText = (TextView) speedPage
				.findViewById(R.id.txtDescOfPreviewBottomSpeed);
		speedSeekBar = (SeekBar) speedPage
				.findViewById(R.id.seekBarOfPreviewBottomSpeed);
		speedSeekBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(this));

		coverScrubberFragment = (ScrubberFragment) getFragmentManager()
				.findFragmentById(R.id.scrubberFragmentOfCover);
		coverScrubberFragment.setListener(new CoverScrubberListener(this));
		// The cover scrubber starts from the first image, so imagePaths must not be empty here.
		coverScrubberFragment.setPath(imagePaths.get(0));

		editText = (TextView) editPage
				.findViewById(R.id.txtEditOfPreViewBottomEdit);
		editText.setOnClickListener(this);

		List<View> pageViews = new ArrayList<View>();
		pageViews.add(musicPage);
		pageViews.add(speedPage);
		pageViews.add(coverPage);
		pageViews.add(editPage);

		bottomViewPager.setScrollHorizontalEnabled(false);
		BottomPagerHelper.setupPages(pageViews, bottomViewPager);
	}

	/**
	 * Total length is seconds per image times the number of source images, cut to two decimals by
	 * the int cast: 1.25 s and 3 images give 375 after scaling, so 3.75. The result is stored in
	 * the static totalLength.
	 */
	final void updateSpeedText() {
		totalLength = (int) (secondsPerImage * originalImages.size() * 100) / 100.0f;
		speedDescText.setText(formatSpeedText(totalLength, secondsPerImage));
	}

	private String formatSpeedText(float totalTime, float stayDuration) {
		return "当前视频总长：" + totalTime + "秒，速度：" + stayDuration + "秒/张";
	}

	/**
	 * Stops playback first, then picks a cover: mode 0 clears it, mode 1 shows the first image
	 * with the text overlay, and any other mode loads the asset named by id as a bitmap.
	 */
	void applyCoverMode(int mode, String id) {
		if (scrubberFragment != null) {
			scrubberFragment.stopScroll();
		}
		if (musicPlayer != null) {
			musicPlayer.pause();
		}
		playImage.setVisibility(View.GONE);

		if (mode == 0) {
			coverImage.setVisibility(View.GONE);
			coverText.setVisibility(View.GONE);
			coverBitmap = null;
			coverPath = null;
			new Thread(saveCoverTask).start();
		} else if (mode == 1) {
			// Passing true shows the first image itself, not a saved cover path.
			loadPreviewImage(0, true);
			if (!TextUtils.isEmpty(coverText.getText().toString())) {
				coverImage.setVisibility(View.GONE);
			}
			coverText.setVisibility(View.VISIBLE);
		} else {
			coverText.setVisibility(View.GONE);
			coverImage.setVisibility(View.GONE);
			ImageSize targetSize = new ImageSize(VideoUtils.getOutputSize(),
					VideoUtils.getOutputSize());
			// Loaded synchronously on the calling thread, at a square size taken from the video
			// output size, then saved on a background thread.
			coverBitmap = MyApplication.imageLoader.loadImageSync(
					"assets://cover/" + id, targetSize);
			new Thread(saveCoverTask).start();
		}
	}

	final void onPlayStarted() {
		playing = true;
		playImage.setVisibility(View.GONE);
	}

	final void onPlayStopped() {
		playing = false;
		playImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Indicator offset is the tab width times position plus the fraction already swiped: width
	 * 270, position 1 and offset 0.5 give 270 + 135 = 405. Any pending scroll task is removed
	 * first, so only the latest offset is posted.
	 */
	void scrollTabIndicator(int position, float offset) {
		scrollOffset = Math.round(navItemWidth * position)
				+ Math.round(navItemWidth * offset);
		handler.removeCallbacks(scrollTask);
		handler.post(scrollTask);
	}

	/**
	 * Exactly one tab turns red for position 0 to 3; any other value leaves all colours as they
	 * are.
	 */
	final void updateNavColors(int position) {
		if (position == 0) {
			musicTabText.setTextColor(this.getResources().getColor(R.color.red));
			speedTabText.setTextColor(this.getResources().getColor(
					R.color.tab_txt_normal));
			coverTabText.setTextColor(this.getResources().getColor(
					R.color.tab_txt_normal));
			editTabText.setTextColor(this.getResources().getColor(
					R.color.tab_txt_normal));
		}
		if (position == 1) {
			musicTabText.setTextColor(this.getResources().getColor(
					R.color.tab_txt_normal));
			speedTabText.setTextColor(this.getResources().getColor(R.color.red));
			coverTabText.setTextColor(this.getResources().getColor(
					R.color.tab_txt_normal));
			editTabText.setTextColor(this.getResources().getColor(
					R.color.tab_txt_normal));
		}
		if (position == 2) {
			musicTabText.setTextColor(this.getResources().getColor(
					R.color.tab_txt_normal));
			speedTabText.setTextColor(this.getResources().getColor(
					R.color.tab_txt_normal));
			coverTabText.setTextColor(this.getResources().getColor(R.color.red));
			editTabText.setTextColor(this.getResources().getColor(
					R.color.tab_txt_normal));
		}
		if (position == 3) {
			musicTabText.setTextColor(this.getResources().getColor(
					R.color.tab_txt_normal));
			speedTabText.setTextColor(this.getResources().getColor(
					R.color.tab_txt_normal));
			coverTabText.setTextColor(this.getResources().getColor(
					R.color.tab_txt_normal));
			editTabText.setTextColor(this.getResources().getColor(R.color.red));
		}
	}

	/**
	 * Releases the player and stops scrolling before the job, then shows a progress dialog the
	 * user cannot cancel, with its max set to the image count. The copy task is posted to the
	 * handler, and later steps arrive as broadcasts.
	 */
	private void startMakeMovie() {
		if (musicPlayer != null) {
			musicPlayer.release();
		}
		if (scrubberFragment != null) {
			scrubberFragment.stopScroll();
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("复制图片...");
		progressDialog.setMessage("小闪正在努力工作...");
		progressDialog.setIndeterminate(false);
		progressDialog.setMax(imagePaths.size());
		progressDialog.setCancelable(false);
		progressDialog.show();
		handler.post(copyImagesTask);
	}

	/**
	 * Going back returns to ActivityEdit with the lists, music and speed settings, the same extras
	 * the back button sends, so the edit screen can rebuild its state.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, ActivityEdit.class);
			intent.putStringArrayListExtra("imgs", originalImages);
			intent.putStringArrayListExtra("imgsnew", imagePaths);
			intent.putExtra("from", "PreviewActivity");
			intent.putExtra("music", musicPath);
			intent.putExtra("music_name", musicName);
			intent.putExtra("music_start", musicStart);
			intent.putExtra("speed_make_movice", speedRatio);
			intent.putExtra("ss", secondsPerImage);
			startActivity(intent);
			AppUtil.overrideSlideLeftIn(this);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgPlay:
		case R.id.imgOfPreview:
			coverText.setVisibility(View.GONE);
			coverImage.setVisibility(View.GONE);
			// Flips the play state; a player is made on demand if music is set but the player was
			// cleared.
			playing = !playing ? true : false;
			if (musicPlayer == null && musicPath != null) {
				musicPlayer = new AudioPlayer(this, musicPath);
			}

			if (playing) {
				onPlayStarted();
				// Resuming uses restartScroll, while the initial start and a new song use
				// startScroll.
				scrubberFragment.restartScroll();
				if (musicPlayer != null) {
					musicPlayer.play();
				}
			} else {
				onPlayStopped();
				scrubberFragment.stopScroll();
				if (musicPlayer != null) {
					musicPlayer.pause();
				}
			}
			break;

		case R.id.textNav1:
			this.bottomViewPager.setCurrentItem(0);
			break;

		case R.id.textNav2:
			this.bottomViewPager.setCurrentItem(1);
			break;

		case R.id.textNav3:
			this.bottomViewPager.setCurrentItem(2);
			break;

		case R.id.textNav4:
			this.bottomViewPager.setCurrentItem(3);
			break;

		case R.id.relative_music_helper:
			musicHelperLayout.setVisibility(View.GONE);
			break;

		case R.id.imageBackOfDetail:
			Intent intent = new Intent(this, ActivityEdit.class);
			intent.putStringArrayListExtra("imgs", originalImages);
			intent.putStringArrayListExtra("imgsnew", imagePaths);
			intent.putExtra("from", "PreviewActivity");
			intent.putExtra("music", musicPath);
			intent.putExtra("music_name", musicName);
			intent.putExtra("music_start", musicStart);
			intent.putExtra("speed_make_movice", speedRatio);
			intent.putExtra("ss", secondsPerImage);
			startActivity(intent);
			AppUtil.overrideSlideLeftIn(this);
			finish();
			break;

		case R.id.txtEditOfPreViewBottomEdit:
			playing = false;
			onPlayStopped();
			scrubberFragment.stopScroll();
			if (musicPlayer != null) {
				musicPlayer.pause();
			}
			Intent editImageIntent = new Intent(this, ActivityEditMonment.class);
			// Both lists are read at currentIndex, which relies on them staying parallel.
			editImageIntent.putExtra("img", originalImages.get(currentIndex));
			editImageIntent.putExtra("fileName", imagePaths.get(currentIndex));
			startActivityForResult(editImageIntent, REQUEST_CODE_EDIT_IMAGE);
			break;

		case R.id.btnAddMusicOfPreviewBottom:
			onPlayStopped();
			scrubberFragment.stopScroll();
			if (musicPlayer != null) {
				musicPlayer.pause();
			}
			coverImage.setVisibility(View.GONE);
			Intent addMusicIntent = new Intent(this,
					ActivityRingdroidSelect.class);
			addMusicIntent.setAction(Intent.ACTION_VIEW);
			// Request code 100 is shared with the title screen; onActivityResult separates the
			// music result (201) from the title result (103).
			startActivityForResult(addMusicIntent, 100);
			AppUtil.overrideSlideRightIn(this);
			break;

		case R.id.txtLrcDeleteOfPreviewBottom:
			clearMusic();
			break;

		case R.id.txtMusicTips:
			musicTipsText.setVisibility(View.GONE);
			break;

		case R.id.nextOfDetail:
			if (musicPlayer != null) {
				musicPlayer.pause();
			}
			if (scrubberFragment != null) {
				scrubberFragment.stopScroll();
			}
			coverImage.setVisibility(View.GONE);
			Intent titleIntent = new Intent(this, ActivityEditTitle.class);
			// The first working image is passed as the cover of the title screen.
			titleIntent.putExtra("cover", imagePaths.get(0));
			startActivityForResult(titleIntent, 100);
			AppUtil.overrideSlideRightIn(this);
			break;

		default:
			break;
		}
	}

	/**
	 * Removing music also clears the song's name and author and resets the speed to its defaults
	 * of "5/4" and 0.8 s per image.
	 */
	private void clearMusic() {
		addMusicButton.setVisibility(View.VISIBLE);
		lrcText.setText("");
		musicInfoLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);
		musicPath = null;
		videoInfo.setMusicName(null);
		videoInfo.setMusicAuthor(null);
		musicStart = 0;
		startTimeText.setText("0s");
		// Progress is set to musicStart, which has just been reset to 0.
		musicSeekBar.setProgress(musicStart);
		speedRatio = "5/4";
		secondsPerImage = 0.8f;
		updateSpeedText();
		// Same mapping as in initViews, so 0.8 s with max 100 puts the speed bar at 60.
		float speedProgress = (2 - secondsPerImage) * speedSeekBar.getMax() / 2;
		speedSeekBar.setProgress((int) speedProgress);
		if (musicPlayer != null) {
			musicPlayer.pause();
			musicPlayer.release();
		}
		scrubberFragment.stopScroll();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (100 == requestCode) {
			// Title accepted: videoInfo gets the name, path, description and visibility flag, then
			// the make job starts.
			if (103 == resultCode) {
				if (TextUtils.isEmpty(videoBaseName)) {
					videoBaseName = IdGenerator.generate();
				}
				String desc = data.getStringExtra("title");
				boolean isopen = data.getBooleanExtra("isopen", true);
				platform = data.getStringExtra("platform");
				videoInfo.setVideoName(videoBaseName + ".mp4");
				videoInfo.setVideoPath(videoDir + videoBaseName + ".mp4");
				videoInfo.setVideoDesc(desc);
				videoInfo.setOpen(isopen);
				startMakeMovie();
			}

			// music edit back
			if (201 == resultCode) {
				// The music tips text is shown only the first time, tracked by the stored "load"
				// flag.
				if (!MyApplication.getBooleanOrFalse("load")) {
					musicTipsText.setVisibility(View.VISIBLE);
					MyApplication.putBoolean("load", true);
				}
				musicPath = data.getStringExtra("path");
				String artist = data.getStringExtra("artist");
				String name = data.getStringExtra("music_name");
				videoInfo.setMusicName(name);
				videoInfo.setMusicAuthor(artist);
				addMusicButton.setVisibility(View.GONE);
				musicInfoLayout.setVisibility(View.VISIBLE);
				progressLayout.setVisibility(View.VISIBLE);

				// Shown as "name-artist"; this combined string is also what goes back to
				// ActivityEdit.
				musicName = name + "-" + artist;
				lrcText.setText(musicName);
				if (musicPlayer != null) {
					musicPlayer.pause();
					musicPlayer.release();
				}
				musicPlayer = new AudioPlayer(this, musicPath);
				musicDuration = musicPlayer.getDurationSeconds();
				endTimeText.setText(new StringBuilder().append(musicDuration)
						.append("s").toString());

				// seconds per image from the speed bar, cut to two decimals
				float seconds = (speedSeekBar.getMax() - speedSeekBar.getProgress())
						* Constant.IMAGE_MAX_TIME * 100 / speedSeekBar.getMax()
						/ 100.0f;
				// A bar near max would give almost no time per image, so anything under 0.1 s
				// falls back to IMAGE_MIN_TIME.
				if (seconds < Constant.IMAGE_MIN_TIME) {
					seconds = Constant.IMAGE_MIN_TIME;
				}
				// Speed comes from the bar's current position, not from the default used when
				// music is removed.
				secondsPerImage = seconds;
				updateSpeedText();

				scrubberFragment.startScroll();
				musicPlayer.play();

				onPlayStarted();
			}
		} else if (requestCode == REQUEST_CODE_EDIT_IMAGE) {
			if (resultCode == RESULT_DELETE_IMAGE) {
				deleteImage(currentIndex);
			} else if (resultCode == RESULT_DUPLICATE_IMAGE) {
				// Each copy is inserted right after the current image, so later copies come before
				// earlier ones: count 2 at index 1 turns [a,b,c] into [a,b,b2,b1,c]. Every copy is
				// a new file under dataDir "poe" with a generated id, so both lists grow by one
				// per copy.
				int count = data.getIntExtra("duplicate", 0);
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						originalImages.add(currentIndex + 1,
								originalImages.get(currentIndex));
						String id = IdGenerator.generate();
						FileUtil.copyFileToDir(
								imagePaths.get(currentIndex),
								MyApplication.dataDir + "poe", id);
						imagePaths.add(currentIndex + 1,
								MyApplication.dataDir + "poe/" + id);
					}
					updateSpeedText();
				}
				// Both image-loader caches are emptied before the strip and the preview are
				// refreshed.
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiskCache();
				scrubberFragment.notifyAdapter();
				loadPreviewImage(currentIndex, false);
			}
			// Runs for any edit result while the first image is current, so the saved cover
			// follows edits to that image.
			if (currentIndex == 0) {
				new Thread(saveCoverTask).start();
			}
		}
	}

	/**
	 * Removes the same position from both lists so they stay parallel, shows the image now at that
	 * place (or the new last one), then refills the strip.
	 */
	private void deleteImage(int position) {
		originalImages.remove(position);
		imagePaths.remove(position);
		// Keeps the index in range: deleting position 4 of 5 leaves 4 images, so min(4, 3) = 3
		// shows the new last one.
		loadPreviewImage(Math.min(position, imagePaths.size() - 1), false);
		updateSpeedText();
		try {
			scrubberFragment.setPaths(imagePaths);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unregisters the receiver, stops FFmpegService, and releases the player, cover bitmap and
	 * scroller before the parent teardown.
	 */
	@Override
	protected void onDestroy() {
		unregisterMakeMovieReceiver();
		stopService(new Intent(this, FFmpegService.class));
		if (musicPlayer != null) {
			musicPlayer.pause();
			musicPlayer.release();
			musicPlayer = null;
		}
		if (coverBitmap != null && !coverBitmap.isRecycled()) {
			coverBitmap.recycle();
		}
		if (scrubberFragment != null) {
			scrubberFragment.stopScroll();
			scrubberFragment = null;
		}
		super.onDestroy();
	}

}
