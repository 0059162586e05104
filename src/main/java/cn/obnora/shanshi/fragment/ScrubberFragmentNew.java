/*
 * Drives a timed preview scrubber: a horizontal list of previews and a marker view that advance
 * together over ActivityPreview.totalLength seconds. startScroll computes per-tick pixel steps,
 * resets the marker and posts ScrollRunnable on a background HandlerThread every tickInterval ms.
 * ScrubberHandler, held in messageHandler, applies the marker margin, list scroll and position,
 * and stops at the end. setPaths needs listView from onCreateView, and every scroll call needs
 * workHandler from onCreate.
 */
package cn.obnora.shanshi.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.obnora.shanshi.ActivityPreview;
import cn.obnora.shanshi.DeviceUtils;
import cn.obnora.shanshi.R;
import cn.obnora.shanshi.adapter.MarkPreviewAdapter;
import cn.obnora.shanshi.bean.Configure;
import cn.obnora.shanshi.horizontallistview.AbsHListView;
import cn.obnora.shanshi.horizontallistview.HListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ScrubberFragmentNew extends Fragment {

	public HListView listView;
	public View markView;
	public List<String> paths;
	private MarkPreviewAdapter adapter;
	/**
	 * Pixels per tick: marker movement and list scroll respectively.
	 */
	public float markerStep;
	public float listStep;
	Context context;
	public interface OnScrubListener {
		public void onPositionChanged(int position);

		public void onScrollFinished();
	}

	public OnScrubListener listener;
	Handler workHandler;
	private HandlerThread thread;
	int itemWidth;
	/**
	 * Tick interval in ms. It is also the per-tick time used in computeSteps.
	 */
	final int tickInterval = 40;

	public void setListener(OnScrubListener listener) {
		this.listener = listener;
	}

	/**
	 * Clears the image loader's memory and disk caches before swapping in the list. Throws when
	 * paths is null or empty, leaving the old adapter in place.
	 */
	public void setPaths(List<String> paths) throws Exception {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		this.paths = paths;
		initAdapter();
	}
	public void notifyAdapter(){
		adapter.notifyDataSetChanged();
	}

	private void initAdapter() throws Exception {
		if (paths == null || paths.size() == 0) {
			throw new Exception("selectimages in scrubberFragment is NULL!!!");
		}
		adapter = new MarkPreviewAdapter(getActivity(), paths);
		listView.setAdapter(adapter);

	}

	boolean scrolling = false;
	float initialOffset = 0;
	/**
	 * Always begins from the start: steps are recomputed, marker and list go back to zero, and any
	 * queued tick is dropped before a new one is posted at once.
	 */
	public  void startScroll() {
		scrolling = true;
		computeSteps();
		resetMarker();
		workHandler.removeCallbacks(scrollRunnable);
		workHandler.post(scrollRunnable);
	}

	public void  stopScroll(){
		scrolling = false;
		workHandler.removeCallbacks(scrollRunnable);
	}
	/**
	 * Resumes without resetting unless the marker sits at zero or at the end; the first tick waits
	 * one interval.
	 */
	public void restartScroll(){
		scrolling = true;
		computeSteps();
		if(offset == 0) resetMarker();
		if(isAtEnd()) resetMarker();
		workHandler.postDelayed(scrollRunnable, tickInterval);
	}
	float listScrollRemainder = 0;
	float maxOffset = 0;
	float minOffset = 0;

	Runnable scrollRunnable = new ScrollRunnable(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		thread = new HandlerThread("preview");
		thread.start();
		workHandler = new Handler(thread.getLooper());
		// Row width in pixels, used as the per-item width for step and end computations.
		itemWidth = DeviceUtils.dpToPx(getActivity(), 50f);
	}

	@Override
	public void onDestroy() {
		// Ends the background thread started in onCreate.
		thread.quit();
		super.onDestroy();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_horizontal_listview2,
				container, false);
		listView = (HListView) v.findViewById(R.id.mHorizontalListView);
		markView = v.findViewById(R.id.markOfPreview);

		listView.setOnScrollListener(scrollListener);

		listView.setOnItemClickListener(new ScrubberNewItemClickListener(this));
		return v;
	}

	/**
	 * 按总时长计算每次刷新的步长
	 */
	private void computeSteps() {
		// A negative total length means unset and falls back to 0.8 seconds per image; for
		// example, 10 images give 8 seconds.
		if(ActivityPreview.totalLength < 0){
			ActivityPreview.totalLength = paths.size() * 0.8f;
		}
		listStep = 0;
		markerStep = 0;

		Configure.init(getActivity());

		int totalWidth = itemWidth * paths.size();
		// When the content fits on screen, the list does not move and the marker alone crosses the
		// content width. Otherwise the marker crosses the screen while the list covers the
		// overflow in the same time. Example: itemWidth 150, 10 paths and screen 1080 give
		// totalWidth 1500, so listStep = 420*40/8000 = 2.1 and markerStep = 1080*40/8000 = 5.4
		// pixels per tick.
		if (totalWidth > Configure.screenWidth) {
			listStep = (totalWidth - Configure.screenWidth) * tickInterval
					/ (ActivityPreview.totalLength * 1000f * 1);
			totalWidth = Configure.screenWidth;
		}
		markerStep = totalWidth * tickInterval
				/ (ActivityPreview.totalLength * 1000f * 1);
	}

	float offset = 0;
	
	/**
	 * Built with the no-argument Handler constructor, so it runs messages on the Looper of the
	 * thread that constructs the fragment.
	 */
	Handler messageHandler = new ScrubberHandler(this);

	/**
	 * Estimates scroll distance in itemWidth units. It takes the first visible position times
	 * itemWidth, subtracts the first child's left edge scaled from its real width, and adds the
	 * view's scrollX fraction times the content width. The result is never below 0, and is 0 when
	 * there is no child or zero width. Example: position 3, itemWidth 100, child left -40 with
	 * width 200 gives 300 + 20 = 320 before the scrollX term.
	 */
	final int computeScrollX(int firstPosition, int itemCount, int itemWidth) {
		int total = 0;
		View child = listView.getChildAt(0);
		if (child != null) {
			final int childLeft = child.getLeft();
			int width = child.getWidth();
			if (width > 0) {
				total = Math.max(firstPosition * itemWidth - childLeft
						* itemWidth / width
						+ (int) ((float) listView.getScrollX()
								/ listView.getWidth() * itemCount * itemWidth),
						0);
			}
		}

		return total;
	}

	/**
	 * The end is the smaller of content width and screen width, the same bound computeSteps
	 * uses.
	 */
	final boolean isAtEnd() {
		int totalWidth = itemWidth * paths.size();
		if (totalWidth > Configure.screenWidth) {
			totalWidth = Configure.screenWidth;
		}
		// Example: with a 1080 screen and content wider than it, any offset of 1080 or more counts
		// as the end.
		if (offset < totalWidth) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Puts the 3dp by 50dp marker back at margin 0 and selects the first row; it touches views, so
	 * it must run on the UI thread.
	 */
	private void resetMarker() {
		offset = 0f;
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				DeviceUtils.dpToPx(context, 3f), DeviceUtils.dpToPx(context, 50f));

		param.setMargins((int)offset, 0, 0, 0);

		markView.setLayoutParams(param);
		listView.setSelection(0);
	}

	private AbsHListView.OnScrollListener scrollListener = new ScrollListener(this);
	int scrollX = 0;

}
