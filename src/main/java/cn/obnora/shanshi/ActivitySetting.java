/*
 * Runs the settings screen, with one onClick that dispatches on view id for the back and next
 * buttons and six setting rows. initViews binds the views, restores the save switch from
 * VideoUtils.isStoreToLocal and shows the stored picture format and background. Those two settings
 * are read as string indexes from MyApplication and used to look up labels in resource arrays. The
 * format and background rows open list dialogs whose listeners get this activity. Other rows open
 * feedback, the contract screen or an update check, or clear caches.
 */
package cn.obnora.shanshi;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnora.shanshi.app.MyApplication;
import cn.obnora.shanshi.util.AppUtil;
import cn.obnora.shanshi.util.FileUtil;
import cn.obnora.shanshi.util.TipsToast;
import cn.obnora.shanshi.view.SwitchButton;

import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * One listener, this activity, serves every clickable view, and onClick tells them apart by id.
 */
public class ActivitySetting extends BaseActivity implements View.OnClickListener {

	private ImageView backButton, nextButton;
	private LinearLayout formatLayout, backgroundLayout, suggestLayout,
			clearCacheLayout, contractLayout, versionLayout;

	TextView formatText, backgroundText;

	private TextView versionText;

	private SwitchButton saveSwitch;

	String[] picFormatEntries;
	String[] picBgEntries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		setContentView(R.layout.layout_setting_new);
		initViews();
	}

	public void initViews() {
		backButton = (ImageView) findViewById(R.id.imageBackOfDetail);
		nextButton = (ImageView) findViewById(R.id.imageNextfDetail);
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		formatLayout = (LinearLayout) findViewById(R.id.linearFormatOfSetting);
		backgroundLayout = (LinearLayout) findViewById(R.id.linearBackGroundOfSetting);
		suggestLayout = (LinearLayout) findViewById(R.id.linearSuggestOfSetting);
		clearCacheLayout = (LinearLayout) findViewById(R.id.linearClearCachOfSetting);
		contractLayout = (LinearLayout) findViewById(R.id.linearContractOfSetting);
		versionLayout = (LinearLayout) findViewById(R.id.linearVersionOfSetting);
		formatText = (TextView) findViewById(R.id.textFormatOfSetting);
		backgroundText = (TextView) findViewById(R.id.textBackgroundOfSetting);
		versionText = (TextView) findViewById(R.id.textVersionOfSetting);

		saveSwitch = (SwitchButton) findViewById(R.id.switchButtonSaveOfSetting);
		// Setting the checked state before attaching the listener keeps this initial setup from
		// firing PicStoreCheckListener.
		if (VideoUtils.isStoreToLocal()) {
			saveSwitch.setChecked(true);
		} else {
			saveSwitch.setChecked(false);
		}
		saveSwitch.setOnCheckedChangeListener(new PicStoreCheckListener(this));
		formatLayout.setOnClickListener(this);
		backgroundLayout.setOnClickListener(this);
		suggestLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		contractLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
		// If the version lookup fails, the version text keeps its layout default.
		try {
			versionText.setText(AppUtil.getVersionString());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		picFormatEntries = getResources().getStringArray(
				R.array.str_setting_pic_format_entry);
		picBgEntries = getResources().getStringArray(
				R.array.str_setting_pic_bg_entry);

		// Each preference holds an array index as a string; for example, a "pref_pic_bg" of "1"
		// shows picBgEntries[1]. A non-numeric value makes parseInt throw, and an index outside
		// the array makes the lookup throw.
		int bgIndex = Integer.parseInt(MyApplication
				.getString("pref_pic_bg"));
		int formatIndex = Integer.parseInt(MyApplication
				.getString("pref_pic_format"));
		backgroundText.setText(picBgEntries[bgIndex]);
		formatText.setText(picFormatEntries[formatIndex]);
	}

	private void showFormatDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The items come from the same array as picFormatEntries, so a chosen position matches the
		// indexes used for the label.
		builder.setTitle(R.string.str_set_pic_format)
				.setItems(R.array.str_setting_pic_format_entry, new PicFormatDialogListener(this))
				.setNegativeButton("取消", new SettingCancelListener(this));
		builder.create();
		builder.show();

	}

	private void showBackgroundDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.str_set_pic_bg)
				.setItems(R.array.str_setting_pic_bg_entry, new SettingBackgroundClickListener(this))
				.setNegativeButton("取消", new SettingDismissListener(this));
		builder.create();
		builder.show();
	}

	@Override
	public void onBackPressed() {
		// Closing uses the fade transition, the same as the back and next buttons.
		finish();
		AppUtil.overrideFadeIn(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Back and next both close the screen.
		case R.id.imageBackOfDetail:
		case R.id.imageNextfDetail:
			finish();
			AppUtil.overrideFadeIn(this);
			break;
		case R.id.linearFormatOfSetting:
			showFormatDialog();
			break;
		case R.id.linearBackGroundOfSetting:
			showBackgroundDialog();
			break;
		case R.id.linearSuggestOfSetting:
			FeedbackAgent agent = new FeedbackAgent(this);
			agent.startFeedbackActivity();
			break;
		case R.id.linearContractOfSetting:
			startActivity(new Intent(this, ActivityContract.class));
			break;
		case R.id.linearClearCachOfSetting:
			// Clearing the cache deletes the "poe" folder under the app data dir, then empties the
			// image loader's disk and memory caches before showing the toast.
			FileUtil.deleteRecursiveByPath(MyApplication.dataDir + "poe");
			MyApplication.imageLoader.clearDiskCache();
			MyApplication.imageLoader.clearMemoryCache();
			TipsToast.showTipsLong("清理缓存完成，谢谢！", false);
			break;
		case R.id.linearVersionOfSetting:
			// UmengUpdateAgent checks for a newer app version.
			UmengUpdateAgent.update(this);
			break;
		default:
			break;
		}
	}
}
