/*
 * Lets the user write a caption for a cover image, set its visibility and pick at most one share
 * platform, then hands these back to the calling screen. initViews reads the "cover" path from the
 * launching intent, loads that image into the cover view and wires every control. onClick keeps
 * privateToggle, the lock label and the share icons in step with the fields platform and
 * selectedShares. submit() packs the caption, the toggle state and the chosen platform's name into
 * a result with code 103 and finishes, while back leaves without setting any result.
 */
package cn.obnora.shanshi;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.obnora.shanshi.util.AppUtil;
import cn.obnora.shanshi.util.ImageLoaderHelper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ActivityEditTitle extends BaseActivity implements View.OnClickListener {

	private TextView titleText, nextButton, shareWeiboText,
			shareFriendsText, shareWechatText, shareQqText, shareEmailText,
			shareSmsText;
	TextView privateText;
	private ImageView backButton, iconWeibo;
	ImageView lockIcon;
	private ImageView iconFriends, iconWechat, iconQq, iconEmail, iconSms;
	private LinearLayout layoutShareWeibo, layoutShareFriends,
			layoutShareWechat, layoutShareQq, layoutShareEmail,
			layoutShareSms;

	private ToggleButton privateToggle;
	private EditText descEdit;
	ImageView coverImage;
	private String coverPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_title);
		initViews();
	}

	public void initViews() {
		// The path is null when the extra is absent, and it is passed on unchecked to
		// loadFileDefault below.
		coverPath = getIntent().getStringExtra("cover");

		coverImage = (ImageView) findViewById(R.id.imgOfEditTitle);
		
		descEdit = (EditText) findViewById(R.id.editOfEditTitle);
		titleText = (TextView) findViewById(R.id.textTitleOfDetail);
		titleText.setText("添加说明");
		backButton = (ImageView) findViewById(R.id.imageBackOfDetail);
		backButton.setOnClickListener(new CloseTitleClickListener(this));

		nextButton = (TextView) findViewById(R.id.nextOfDetail);
		nextButton.setText("完成");
		
		nextButton.setOnClickListener(new SaveTitleClickListener(this));
		ImageLoaderHelper loaderHelper = new ImageLoaderHelper();
		loaderHelper.loadFileDefault(coverPath,new CoverCallback(this));
		privateText = (TextView) findViewById(R.id.textPrivateOfEditTitle);
		privateText.setOnClickListener(this);
		 lockIcon = (ImageView) findViewById(R.id.imgLockOfEditTitle);

		privateToggle = (ToggleButton) findViewById(R.id.toggleOfEditTitle);
		privateToggle.setOnCheckedChangeListener(new PrivacyCheckedListener(this));
		// This runs after the listener is registered, so PrivacyCheckedListener is told if it
		// changes the state; a ToggleButton reports a change only when the checked value actually
		// differs.
		privateToggle.setChecked(true);

		shareWeiboText = (TextView) findViewById(R.id.txtShareWeibo);
		shareFriendsText = (TextView) findViewById(R.id.txtShareFriends);
		shareWechatText = (TextView) findViewById(R.id.txtShareWechat);
		shareQqText = (TextView) findViewById(R.id.txtShareQQ);
		shareEmailText = (TextView) findViewById(R.id.txtShareEmail);
		shareSmsText = (TextView) findViewById(R.id.txtShareSMS);

		// Each platform's text, icon and row all get this same listener, so a tap anywhere on a
		// row reaches the same case in onClick.
		shareWeiboText.setOnClickListener(this);
		shareFriendsText.setOnClickListener(this);
		shareWechatText.setOnClickListener(this);
		shareQqText.setOnClickListener(this);
		shareEmailText.setOnClickListener(this);
		shareSmsText.setOnClickListener(this);

		iconWeibo = (ImageView) findViewById(R.id.iconShareWeibo);
		iconFriends = (ImageView) findViewById(R.id.iconShareFriends);
		iconWechat = (ImageView) findViewById(R.id.iconShareWechat);
		iconQq = (ImageView) findViewById(R.id.iconShareQQ);
		iconEmail = (ImageView) findViewById(R.id.iconShareEmail);
		iconSms = (ImageView) findViewById(R.id.iconShareSMS);

		iconWeibo.setOnClickListener(this);
		iconFriends.setOnClickListener(this);
		iconWechat.setOnClickListener(this);
		iconQq.setOnClickListener(this);
		iconEmail.setOnClickListener(this);
		iconSms.setOnClickListener(this);

		layoutShareWeibo = (LinearLayout) findViewById(R.id.linShareWeibo);
		layoutShareFriends = (LinearLayout) findViewById(R.id.linShareFriends);
		layoutShareWechat = (LinearLayout) findViewById(R.id.linShareWechat);
		layoutShareQq = (LinearLayout) findViewById(R.id.linShareQQ);
		layoutShareEmail = (LinearLayout) findViewById(R.id.linShareEmail);
		layoutShareSms = (LinearLayout) findViewById(R.id.linShareSMS);

		layoutShareWeibo.setOnClickListener(this);
		layoutShareFriends.setOnClickListener(this);
		layoutShareWechat.setOnClickListener(this);
		layoutShareQq.setOnClickListener(this);
		layoutShareEmail.setOnClickListener(this);
		layoutShareSms.setOnClickListener(this);

	}

	final void submit() {
		Intent data = new Intent();
        // The caption may be empty; it is sent exactly as typed, with no trimming.
        data.putExtra("title", descEdit.getText().toString());
        // True means visible to share partners, matching the unlocked label that onClick shows for
        // the checked state.
        data.putExtra("isopen", privateToggle.isChecked());
		if (null != platform) {
			data.putExtra("platform", platform.name());
		} 
		// The result must be set before finish() for the caller to receive it; the caller tells
		// this outcome apart by code 103.
		setResult(103, data);
		finish();
		AppUtil.overrideSlideLeftIn(this);
	}

	/**
	 * The selected platform, null while none is selected. While it is null, submit() leaves out
	 * the "platform" extra.
	 */
	private SHARE_MEDIA platform = null;
	/**
	 * Holds one flag per slot, which onClick reads and flips. Every platform case clears the other
	 * slots first, so at most one flag is true at a time, and one is true exactly when platform is
	 * non-null.
	 */
	private boolean[] selectedShares = new boolean[6];

	/**
	 * Puts all six icons back to their normal image; onClick calls it before pressing the tapped
	 * icon, so a previously chosen platform's icon never stays pressed.
	 */
	private void resetShareIcons() {
		iconWeibo.setImageResource(R.drawable.poe_weibo_normal);
		iconFriends.setImageResource(R.drawable.poe_moments_normal);
		iconWechat.setImageResource(R.drawable.poe_wechat_normal);
		iconQq.setImageResource(R.drawable.poe_qq_normal);
		iconEmail.setImageResource(R.drawable.poe_email_normal);
		iconSms.setImageResource(R.drawable.poe_message_normal);

	}

	/**
	 * Leaves the flag at index untouched so the caller can still read its old value when deciding
	 * the highlight and the flip. For example, with slot 0 true and index 2, slot 0 becomes false
	 * and slot 2 keeps its value.
	 */
	private void clearSelectionExcept(int index) {
		for (int i = 0; i < selectedShares.length; i++) {
			if (index != i) {
				selectedShares[i] = false;
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		AppUtil.overrideSlideLeftIn(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Drawable lockDrawable;
		switch (id) {
		case R.id.textPrivateOfEditTitle:
			// Tapping the label flips the toggle to the opposite state, then sets the label text
			// and lock image by hand to match the new state.
			if (!privateToggle.isChecked()) {
				privateToggle.setChecked(true);
				privateText.setText("对分享的伙伴可见");
				lockDrawable=getResources().getDrawable(R.drawable.unlock_gray);
				// setCompoundDrawables draws a drawable within its own bounds, so these are set to
				// its minimum size first; without them the lock image would not show.
				lockDrawable.setBounds(0, 0, lockDrawable.getMinimumWidth(), lockDrawable.getMinimumHeight()); 
				privateText.setCompoundDrawables(lockDrawable, null, null, null); 
			} else {
				privateToggle.setChecked(false);
				privateText.setText("仅自己可见");
				lockDrawable=getResources().getDrawable(R.drawable.lock_gray);
				lockDrawable.setBounds(0, 0, lockDrawable.getMinimumWidth(), lockDrawable.getMinimumHeight()); 
				privateText.setCompoundDrawables(lockDrawable, null, null, null); 
			}
			break;
		// The row, icon and text of each platform all lead here. The order is: take this platform,
		// or none if it was selected, clear the other flags, reset all icons, highlight this icon
		// only if it was not yet selected, then flip the flag. A first tap leaves it pressed and
		// true; a second tap leaves it normal and false.
		case R.id.linShareWeibo:
		case R.id.iconShareWeibo:
		case R.id.txtShareWeibo:
			platform = selectedShares[0] ? null : SHARE_MEDIA.SINA;
			clearSelectionExcept(0);
			resetShareIcons();
			if (!selectedShares[0]) {
				iconWeibo.setImageResource(R.drawable.poe_weibo_press);
			} 
			// The flag is flipped only after the steps above, which all read its value from before
			// this tap.
			selectedShares[0] = !selectedShares[0] ? true : false;
			break;
		case R.id.linShareFriends:
		case R.id.iconShareFriends:
		case R.id.txtShareFriends:
			platform = selectedShares[1] ? null : SHARE_MEDIA.WEIXIN_CIRCLE;
			clearSelectionExcept(1);
			resetShareIcons();
			if (!selectedShares[1]) {
				iconFriends.setImageResource(R.drawable.poe_moments_press);
			} 
			selectedShares[1] = !selectedShares[1] ? true : false;
			break;
		case R.id.linShareWechat:
		case R.id.iconShareWechat:
		case R.id.txtShareWechat:
			// Example: with Weibo selected, tapping WeChat sets platform to WEIXIN, clears slot 0,
			// resets both icons, presses the WeChat icon and sets slot 2 to true.
			platform = selectedShares[2] ? null : SHARE_MEDIA.WEIXIN;
			clearSelectionExcept(2);
			resetShareIcons();
			if (!selectedShares[2]) {
				iconWechat.setImageResource(R.drawable.poe_wechat_press);
			} 
			selectedShares[2] = !selectedShares[2] ? true : false;
			break;
		case R.id.linShareQQ:
		case R.id.iconShareQQ:
		case R.id.txtShareQQ:
			platform = selectedShares[3] ? null : SHARE_MEDIA.QQ;
			clearSelectionExcept(3);
			resetShareIcons();
			if (!selectedShares[3]) {
				iconQq.setImageResource(R.drawable.poe_qq_press);
			} 
			selectedShares[3] = !selectedShares[3] ? true : false;
			break;
		default:
			break;
		}
	}
}
