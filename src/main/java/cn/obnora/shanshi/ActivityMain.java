/*
 * Home screen. On a fresh start it adds HomeFragment, asks a cloud function for the slogan and
 * posts refreshTask, which is posted again on every resume. HomeFragment stores its views in
 * static fields of this class, where the handler, listeners and tasks built with this activity can
 * reach them, and onDestroy clears those fields. checkUnfinishedVideo looks at the first stored
 * program and either offers to continue or discard it, or clears its records when it has no
 * images. openPreview rebuilds that program's image lists for the preview screen.
 */
package cn.obnora.shanshi;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnora.shanshi.adapter.VideoAdapter;
import cn.obnora.shanshi.app.MyApplication;
import cn.obnora.shanshi.bean.Constant;
import cn.obnora.shanshi.bean.PoeImage;
import cn.obnora.shanshi.bean.PoeMusic;
import cn.obnora.shanshi.bean.PoeVideo;
import cn.obnora.shanshi.bean.Program;
import cn.obnora.shanshi.bean.Slogan;
import cn.obnora.shanshi.provider.ImageDao;
import cn.obnora.shanshi.provider.ProgramDao;
import cn.obnora.shanshi.util.AppUtil;
import cn.obnora.shanshi.util.TipsToast;

import com.avos.avoscloud.AVCloud;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityMain extends android.support.v4.app.FragmentActivity {
	 static GridView gridView;
	private static ImageView settingIcon;
	static TextView titleText,descText;
	private static LinearLayout contentLayout;
	static List<PoeVideo> videos = new ArrayList<PoeVideo>();
	VideoAdapter adapter;
	Handler handler=new MainHandler(this);
	Slogan slogan;
	public static List<PoeMusic> musics = new ArrayList<PoeMusic>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// On recreation the framework restores the fragment itself, so adding it only on a fresh
		// start avoids a duplicate; the slogan and the first refresh are also started only then.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new HomeFragment()).commit();
			loadSlogan();
			 // On a fresh start onResume posts the same task again right after this, so it is
			 // queued twice.
			 handler.post(refreshTask);
		}
		UmengUpdateAgent.update(this);
		checkUnfinishedVideo();
	}
	public  void loadSlogan() {
		// The cloud function is called with an empty parameter map, and SloganCallback receives
		// the reply.
		HashMap<String, Object> params = new HashMap<String, Object>();
		AVCloud.callFunctionInBackground(Constant.AVOS_METHOD_SLOGAN, params,
				new SloganCallback(this));
	}
	private  Runnable refreshTask=new LoadVideosTask(this);
	

	/**
	 * 检查是否有未完成的视频生成
	 */
	private void checkUnfinishedVideo() {
		List<Program> programs=ProgramDao.queryPrograms(this);
		// Only the first stored program is considered; it becomes MyApplication.program, which
		// openPreview reads.
		if (null != programs && programs.size()>0) {
			MyApplication.program=programs.get(0);
			List<PoeImage> images=ImageDao.queryImages(this,MyApplication.program.getId());
			if(images!=null && images.size()>0){
				new AlertDialog.Builder(this)
				.setTitle("您有未完成的视频，是否要继续？")
				.setPositiveButton("继续", new ContinueUnfinishedListener(this))
				.setNegativeButton("放弃", new DiscardUnfinishedListener(this))
				.show();
			}else{
				// A program without images has nothing to resume, so its records are cleared and
				// the global program is reset without asking.
				VideoUtils.clearProgramRecords(MyApplication.program.getId());
				MyApplication.program=null;
			}
		}
	}

	final void openPreview() {
		// Requires MyApplication.program to be set, as checkUnfinishedVideo does before offering
		// to continue.
		List<PoeImage> images=ImageDao.queryImages(this,MyApplication.program.getId());
		List<String> selectImgs =new ArrayList<String>();
		Intent intent=new Intent(this,ActivityPreview.class);
		intent.putExtra("music","");
		List<String> selectImgsNew =new ArrayList<String>();
		
		for (int i = 0; i < images.size(); i++){
			selectImgs.add(images.get(i).getImgLocal());
			// The setting is read on every pass, with VideoUtils.isJpegFormat() as its default.
			// True picks getImgPath and false picks getImgPath2, so "imgsnew" lines up index by
			// index with the local paths in "imgs".
			if(MyApplication.getBooleanOrDefault("issquare",VideoUtils.isJpegFormat()))
				selectImgsNew.add(images.get(i).getImgPath());
			else
				selectImgsNew.add(images.get(i).getImgPath2());
		}
		intent.putStringArrayListExtra("imgs", (ArrayList<String>) selectImgs);
		intent.putStringArrayListExtra("imgsnew", (ArrayList<String>) selectImgsNew);
		if(selectImgsNew.size()>0){
			startActivity(intent);
			AppUtil.overrideFadeIn(this);
		}else{
			TipsToast.showTipsLong(getString(R.string.tips_no_img_selected), true);
		}
	}

	public static class HomeFragment extends Fragment {
		public HomeFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_main, container,
					false);
			TextView textPhoto = (TextView) rootView.findViewById(R.id.tvStart);
			textPhoto.setOnClickListener(new PhotoButtonClickListener(this));
			contentLayout = (LinearLayout) rootView.findViewById(R.id.linearContentOfHome);

			titleText = (TextView) rootView.findViewById(R.id.title);
			descText = (TextView) rootView.findViewById(R.id.desc);
			settingIcon = (ImageView) rootView.findViewById(R.id.imgSetting);
			// The font is read from a file under MyApplication.dataDir rather than from assets, so
			// that file has to be in place before this view is built.
			Typeface typeface= Typeface.createFromFile(MyApplication.dataDir+"font/shanshi.ttf");
			descText.setTypeface(typeface);
			contentLayout.setOnClickListener(new MenuButtonClickListener(this));
			settingIcon.setOnClickListener(new SettingButtonClickListener(this));
			gridView = (GridView) rootView.findViewById(R.id.gridviewOfHome);

			gridView.setOnItemClickListener(new VideoItemClickListener(this));
			return rootView;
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
		handler.post(refreshTask);
	}

	@Override
	protected void onDestroy() {
		// Drops any pending refresh so it cannot run after the activity is gone; the static view
		// fields are nulled so they stop holding this activity's views.
		handler.removeCallbacks(refreshTask);
		if(videos!=null){
			videos.clear();
			videos=null;
		}
		contentLayout=null;
		gridView=null;
		settingIcon=null;
		titleText=null;
		descText=null;
		super.onDestroy();
	}
}
