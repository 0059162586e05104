/*
 * Shows a horizontal strip of tiles built from one image. Every tile uses the image at the set
 * path as its background, and all tiles but the first overlay a drawable from thumbs. Clicking a
 * tile reports its index and the matching entry of names to the registered listener. setPath
 * rebuilds the strip, so it must come after onCreateView has found the container, and a listener
 * must be set before any tile is clicked.
 */
package cn.obnora.shanshi.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.obnora.shanshi.DeviceUtils;
import cn.obnora.shanshi.R;
import cn.obnora.shanshi.app.MyApplication;
import cn.obnora.shanshi.widget.MyHorizontalScrollView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

public class ScrubberFragment extends Fragment {

	public MyHorizontalScrollView scrollView;
	public LinearLayout container;
	public interface OnItemSelectListener {
		public void onItemSelected(int position , String imageName);
	}

	public OnItemSelectListener listener;

	public void setListener(OnItemSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Indexed by the same tile position as thumbs, so both arrays must keep equal length;
	 * names[position] is what a click reports. The first two entries repeat.
	 */
	String[] names = new String[]{"cover.png", "cover.png","cover1.png",
			"cover2.png",
			"cover3.png" ,"cover4.png",
			"cover5.png","cover6.png","cover7.png","cover8.png","cover9.png",
			"cover10.png","cover11.png"};

	private int[] thumbs = new int[] { R.drawable.cover_small,
			R.drawable.cover_small ,R.drawable.cover1_small,R.drawable.cover2_small,
			R.drawable.cover3_small,R.drawable.cover4_small,
			R.drawable.cover5_small,R.drawable.cover6_small,R.drawable.cover7_small,
			R.drawable.cover8_small,R.drawable.cover9_small,R.drawable.cover10_small,R.drawable.cover11_small};
	
	private String path;



	public void setPath(String path) {
		this.path = path;
		loadThumbnails();
	}

	private void loadThumbnails() {
		container.removeAllViews();
		// One tile per thumbs entry, 13 in all, each 80dp square with margins of 10 and 5 pixels;
		// earlier tiles are removed first, so repeated calls do not stack up.
		for(int i = 0 ; i< thumbs.length ; i++){
			ImageView iv = new ImageView(getActivity());
			android.widget.LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					DeviceUtils.dpToPx(getActivity(), 80f), DeviceUtils.dpToPx(getActivity(), 80f));
			param.setMargins(10, 5, 10, 5);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setLayoutParams(param);
			// Loads the same file synchronously on every pass at 200 by 200, so the calling thread
			// waits once per tile.
			Bitmap loadedBitmap = MyApplication.imageLoader.loadImageSync(
					"file://" + path,
					new ImageSize(200, 200));
			iv.setBackgroundDrawable(new BitmapDrawable(loadedBitmap));
			//第一项只显示加载的图片，不叠加封面
			if(i != 0){
				iv.setImageResource(thumbs[i]);
			}
			iv.setOnClickListener(new ScrubberItemClickListener(this, i));
			container.addView(iv);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View view = inflater.inflate(
				R.layout.fragment_horizontal_listview, container, false);
		scrollView = (MyHorizontalScrollView) view.findViewById(R.id.mHorizontalScrollView);
		this.container = (LinearLayout) view.findViewById(R.id.mLinearLayout);
		return view;
	}
}
