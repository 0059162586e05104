/*
 * Lets the user pick images across several albums and passes the chosen paths on. The album list,
 * BucketFragment, is shown first. openBucket pushes a GalleryFragment for one album onto the back
 * stack along with that album's list from selectedImages, and closeSubPage reports the album's
 * count back to the list. finishWithSelection joins the selections in the order albums were first
 * opened, then either returns them to the caller or starts ActivityEdit, depending on the "from"
 * extra.
 */
package cn.obnora.shanshi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;

import cn.obnora.shanshi.app.MyApplication;
import cn.obnora.shanshi.fragment.BucketFragment;
import cn.obnora.shanshi.fragment.GalleryFragment;
import cn.obnora.shanshi.util.AppUtil;
import cn.obnora.shanshi.util.TipsToast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityPhoto extends FragmentActivity {

	private BucketFragment albumFragment;
	private List<Integer> bucketIds = new ArrayList<Integer>();
	private HashMap<Integer, ArrayList<String>> selectedImages = new HashMap<Integer, ArrayList<String>>();
	private String sourceName;
	/**
	 * Both stay -1 until an album is opened; position is the album's place in the list that
	 * closeSubPage reports to.
	 */
	private int position = -1;
	private int count = -1;
	private boolean inSubPage = false;
	private boolean subPageOpen = false;
	private int currentBucket;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set first so that leaving by back, without finishing the selection, reports
		// RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		sourceName = getIntent().getStringExtra("from");
		albumFragment = new BucketFragment();// 默认打开的界面
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(android.R.id.content, albumFragment);
		transaction.commit();
	}

	public void openBucket(int id, int pos, String name) {
		position = pos;// 选中的相册
		subPageOpen = true;
		count = 0;// 初次选中的图片为0
		inSubPage = true;
		currentBucket = id;
		// bucketIds keeps first-open order without duplicates, and a list is created only once per
		// album, so reopening an album passes the same list again.
		if (!bucketIds.contains(id)) {
			bucketIds.add(id);
		}
		if (selectedImages.get(id) == null) {
			selectedImages.put(id, new ArrayList<String>());
		}
		Bundle bundle = new Bundle();
		bundle.putInt("bucket", id);
		bundle.putStringArrayList("select",
				selectedImages.get(id));
		bundle.putString("title", name);
		Fragment fragment = new GalleryFragment();// 新建子相册界面
		fragment.setArguments(bundle);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.setCustomAnimations(R.anim.right_in,
						R.anim.bg_slide_left_out,
						R.anim.bg_slide_left_in, R.anim.bg_slide_right_out);
		transaction.replace(android.R.id.content, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	// 记录相册中选中的图片数量
	public void updateCount(int id) {
		// Precondition: openBucket has already put a list for this id in the map.
		count = selectedImages.get(id).size();
	}

	// 点击完成之后
	public void finishWithSelection() {
		List<String> selected = collectSelected();
		// The "EditActivity" caller gets result code 200 with the paths, even when none were
		// chosen. Any other caller needs at least one chosen path, and then ActivityEdit is
		// started and this screen finishes.
		if (sourceName.equals("EditActivity")) {
			Intent intent = new Intent();
			intent.putStringArrayListExtra("imgs", (ArrayList<String>) selected);
			setResult(200, intent);
			finish();
		} else {
			if(selected.size()<1){
				TipsToast.showTipsLong(getString(R.string.tips_no_img_selected),true);
			}else{
				MyApplication.imageLoader.clearMemoryCache();
				Intent intent = new Intent(this, ActivityEdit.class);
				intent.putStringArrayListExtra("imgs", (ArrayList<String>) selected);
				intent.putExtra("from", "PhotoActivity");
				startActivity(intent);
				this.finish();
			}
		}
	}

	/**
	 * Example: album 7 opened first with a and b chosen, then album 3 with c chosen, gives [a, b,
	 * c]; albums with a null or empty list add nothing.
	 */
	private List<String> collectSelected() {
		List<String> collected = new ArrayList<String>();

		for (Integer id : bucketIds) {
			ArrayList<String> paths = selectedImages.get(id);
			if (paths != null && paths.size() > 0) {
				for (String path : paths) {
					collected.add(path);
				}
			}
		}
		return collected;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (subPageOpen) {
				closeSubPage();
			} else {
				this.finish();
				AppUtil.overrideFadeIn(this);
			}
		}
		// super still handles the key, so after closeSubPage the back stack pops the gallery
		// fragment.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends the album's selected count to the album list, also when it dropped to zero. A bucket
	 * left with no selection is dropped from bucketIds, but its empty list stays in the map.
	 */
	public void closeSubPage() {
		// The guard makes a second call do nothing until another album is opened.
		if (inSubPage) {
			subPageOpen = false;
			inSubPage = false;
			System.out.println("KeyEvent.KEYCODE_BACK：~~~~~~~~~子页面返回");
			updateCount(currentBucket);
			albumFragment.updateSelectNumber(position, count);
			if (selectedImages.get(currentBucket).size() < 1) {
				bucketIds.remove(Integer.valueOf(currentBucket));
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
