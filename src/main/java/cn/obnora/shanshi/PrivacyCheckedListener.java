/*
 * Updates the title editor's privacy row when its switch changes. The checked state shows the
 * locked icon and the unchecked state the unlocked icon, and the label text is set each time.
 */
package cn.obnora.shanshi;

import android.widget.CompoundButton;

class PrivacyCheckedListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	final ActivityEditTitle activity;

	PrivacyCheckedListener(ActivityEditTitle titleActivity) {
		this.activity = titleActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.privateText.setText("仅自己可见");
			activity.lockIcon.setImageResource(R.drawable.lock_gray);
		} else {
			activity.privateText.setText("仅自己可见");
			activity.lockIcon.setImageResource(R.drawable.unlock_gray);
		}
	}
}
