/*
 * Robolectric tests of the settings screen. The first test picks a picture format and a background
 * through their dialogs, toggles the store-locally switch, and checks each choice both in the
 * saved preferences and VideoUtils and in the row labels. It then opens a second screen to see
 * that every choice is read back. The second test puts files under dataDir's poe and video
 * folders, then drives the feedback, contract, clear-cache and version rows. setUp calls
 * Host.prepare before each test, and both tests build their screens through open().
 */
package cn.obnora.shanshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.obnora.shanshi.app.MyApplication;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Before
	public void setUp() {
		Host.prepare();
	}

	/**
	 * Builds the screen from an explicit intent and runs setup(), which takes it through create,
	 * start, resume and visible, so its views exist and accept clicks when the test gets it.
	 */
	private static ActivitySetting open() {
		return Robolectric.buildActivity(ActivitySetting.class,
				new Intent(MyApplication.instance, ActivitySetting.class)).setup().get();
	}

	/**
	 * Gives a TextView's current text as a String for comparing with the expected labels; id must
	 * name a TextView, or the cast throws ClassCastException.
	 */
	private static String text(ActivitySetting setting, int id) {
		return ((TextView) setting.findViewById(id)).getText().toString();
	}

	@Test
	public void formatBackgroundAndStoreLocallyAreStoredAndShown() {
		ActivitySetting setting = open();
		// On a screen just opened after setUp, the test expects the labels 方形 (square) and 白色
		// (white) and an unchecked switch.
		assertEquals("方形", text(setting, R.id.textFormatOfSetting));
		assertEquals("白色", text(setting, R.id.textBackgroundOfSetting));
		CompoundButton store = setting.findViewById(R.id.switchButtonSaveOfSetting);
		assertFalse(store.isChecked());

		setting.findViewById(R.id.linearFormatOfSetting).performClick();
		// clickOnItem(1) picks the second entry of the latest dialog; that index is expected to be
		// saved as the string "1", to make isJpegFormat false and to change the label to 原始
		// (original).
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("1", MyApplication.getString("pref_pic_format"));
		assertFalse(VideoUtils.isJpegFormat());
		assertEquals("原始", text(setting, R.id.textFormatOfSetting));

		setting.findViewById(R.id.linearBackGroundOfSetting).performClick();
		// The same index for the background is saved as "1" and shown as 黑色 (black).
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("1", MyApplication.getString("pref_pic_bg"));
		assertEquals("黑色", text(setting, R.id.textBackgroundOfSetting));

		// The check comes straight after the click, so the switch must save the setting at once
		// and not when the screen is left.
		store.performClick();
		assertTrue(VideoUtils.isStoreToLocal());

		// A new instance has to get its labels and switch state from storage, which shows the
		// choices outlive the first screen's views.
		ActivitySetting again = open();
		assertEquals("原始", text(again, R.id.textFormatOfSetting));
		assertEquals("黑色", text(again, R.id.textBackgroundOfSetting));
		store = again.findViewById(R.id.switchButtonSaveOfSetting);
		assertTrue(store.isChecked());
		// Tapping again must turn storing off, so the switch writes the setting both ways.
		store.performClick();
		assertFalse(VideoUtils.isStoreToLocal());
	}

	@Test
	public void feedbackContractClearCacheAndVersionRows() throws Exception {
		// A nested file and a top-level file under poe check that clearing reaches subfolders, and
		// the file under video checks that clearing leaves that folder alone.
		File poe = new File(MyApplication.dataDir + "poe/sub/b.jpg");
		poe.getParentFile().mkdirs();
		poe.createNewFile();
		new File(MyApplication.dataDir + "poe/a.jpg").createNewFile();
		File video = new File(MyApplication.dataDir + "video/1.mp4");
		video.getParentFile().mkdirs();
		video.createNewFile();
		ActivitySetting setting = open();

		setting.findViewById(R.id.linearSuggestOfSetting).performClick();
		// getNextStartedActivity takes the intent off the shadow's queue of started activities, so
		// only the feedback row's send intent is checked here.
		assertEquals(Intent.ACTION_SEND, shadowOf(setting).getNextStartedActivity().getAction());

		setting.findViewById(R.id.linearContractOfSetting).performClick();
		// Host.follow may give null, which assertNotNull turns into a failure before the title of
		// the contract screen is read.
		ActivityContract contract = Host.follow(setting, ActivityContract.class, 1000);
		assertNotNull(contract);
		assertEquals("服务协议", ((TextView) contract.findViewById(R.id.textTitleOfDetail)).getText().toString());

		setting.findViewById(R.id.linearClearCachOfSetting).performClick();
		File[] left = new File(MyApplication.dataDir + "poe").listFiles();
		// listFiles gives null if the poe folder itself was removed and an empty array if only its
		// contents were, and either passes.
		assertTrue(left == null || left.length == 0);
		assertTrue(video.exists());

		assertEquals("1.0(1)", text(setting, R.id.textVersionOfSetting));
		// No assertion follows, so this only checks that tapping the version row does not throw.
		setting.findViewById(R.id.linearVersionOfSetting).performClick();
	}
}
