/*
 * Button handler for video dialogs that only dismisses the dialog; the stored activity is never
 * used.
 */
package cn.obnora.shanshi;

import android.content.DialogInterface;

class VideoDismissListener implements DialogInterface.OnClickListener {
	final VideoActivity activity;
	VideoDismissListener(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
