/*
 * One Robolectric test of the title editor, reached the way the app reaches it. A preview built by
 * PreviewTest.open is told to go next, and the intent it started for a result is used to build
 * ActivityEditTitle. The test types a caption, flips visibility and taps two platforms, then
 * checks result code 103 and the title, isopen and platform extras the editor finishes with. A
 * second editor built from the same intent checks that tapping a platform twice leaves no platform
 * in the result.
 */
package cn.obnora.shanshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleTest {

	@Before
	public void setUp() {
		Host.prepare();
	}

	@Test
	public void doneReturnsCaptionVisibilityAndOnePlatform() throws Exception {
		ActivityPreview preview = PreviewTest.open(2, new Intent());
		preview.findViewById(R.id.nextOfDetail).performClick();
		// The preview started the editor for a result, and its intent is kept so both editors
		// below receive the same extras a real launch would.
		Intent opened = shadowOf(preview).getNextStartedActivityForResult().intent;
		// The cover handed to the editor must be the preview's first image path.
		assertEquals(preview.imagePaths.get(0), opened.getStringExtra("cover"));
		ActivityEditTitle title = Robolectric.buildActivity(ActivityEditTitle.class, opened).setup().get();
		// The cover is waited for rather than checked at once, because its drawable is not set by
		// the time setup returns.
		assertTrue(Host.waitFor(() -> title.coverImage.getDrawable() != null, 5000));

		((EditText) title.findViewById(R.id.editOfEditTitle)).setText("海边的一天");
		// One tap flips visibility: the lock icon is expected to become unlock_gray and the result
		// to carry isopen false.
		title.findViewById(R.id.toggleOfEditTitle).performClick();
		assertEquals(R.drawable.unlock_gray, shadowOf(title.lockIcon.getDrawable()).getCreatedFromResId());
		// Tapping WeChat and then QQ keeps only the later pick: the WeChat icon goes back to
		// poe_wechat_normal and the result names QQ.
		title.findViewById(R.id.linShareWechat).performClick();
		title.findViewById(R.id.iconShareQQ).performClick();
		assertEquals(R.drawable.poe_wechat_normal,
				shadowOf(((ImageView) title.findViewById(R.id.iconShareWechat)).getDrawable()).getCreatedFromResId());
		title.findViewById(R.id.nextOfDetail).performClick();

		assertTrue(title.isFinishing());
		// 103 is the result code the caller has to match when it reads this result.
		assertEquals(103, shadowOf(title).getResultCode());
		Intent result = shadowOf(title).getResultIntent();
		assertEquals("海边的一天", result.getStringExtra("title"));
		// The default of true means this passes only if isopen is present and false.
		assertFalse(result.getBooleanExtra("isopen", true));
		assertEquals("QQ", result.getStringExtra("platform"));

		// A fresh editor built from the same intent starts without the first editor's choices.
		ActivityEditTitle again = Robolectric.buildActivity(ActivityEditTitle.class, opened).setup().get();
		// The first tap selects QQ and the second clears it; with no platform chosen, the extra is
		// left out entirely rather than set empty.
		again.findViewById(R.id.iconShareQQ).performClick();
		again.findViewById(R.id.iconShareQQ).performClick();
		again.findViewById(R.id.nextOfDetail).performClick();
		assertFalse(shadowOf(again).getResultIntent().hasExtra("platform"));
	}
}
