/*
 * Discard handler for ActivityEdit: the current program's stored records are deleted, the global
 * reference is reset, the screen closes and a fade transition is applied.
 */
package cn.obnora.shanshi;

import android.content.DialogInterface;

import cn.obnora.shanshi.app.MyApplication;
import cn.obnora.shanshi.util.AppUtil;

class DiscardEditListener implements DialogInterface.OnClickListener {
	final ActivityEdit editActivity;
	
	DiscardEditListener(ActivityEdit activity){
		this.editActivity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Clears the stored records of the current program and then drops the global reference.
		// Nothing is cleared when no program is set.
		if (MyApplication.program != null) {
			VideoUtils.clearProgramRecords(MyApplication.program
					.getId());
			// Reset only after clearing, because getId is read from it first; ActivityMain's
			// discard path takes the same two steps.
			MyApplication.program = null;
		}
		dialog.dismiss();
		editActivity.finish();
		AppUtil.overrideFadeIn(editActivity);
	}

}
