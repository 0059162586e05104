/*
 * Discard button of ActivityMain's unfinished-program dialog: deletes that program's stored
 * records and forgets it, and because no activity is finished the user stays on the main screen.
 */
package cn.obnora.shanshi;

import android.content.DialogInterface;

import cn.obnora.shanshi.app.MyApplication;

/**
 * <p>ClassName: DiscardUnfinishedListener
 */
class DiscardUnfinishedListener implements DialogInterface.OnClickListener {
	final ActivityMain activity;
	
	DiscardUnfinishedListener(ActivityMain activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Records are cleared by the current program id before the program is dropped, so program
		// must not be null here.
		VideoUtils.clearProgramRecords(MyApplication.program.getId());
	    MyApplication.program = null;
		dialog.dismiss();
	}
}
