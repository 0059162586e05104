/*
 * On what=101 it closes the explore screen's progress dialog and shows a long success tip. It then
 * returns the downloaded file's path, downloadDir joined to saveFileName, under the extra "path"
 * with result code 105, and finishes; other codes are ignored.
 */
package cn.obnora.shanshi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.obnora.shanshi.util.TipsToast;

class ExploreHandler extends Handler {

	final ActivityExplore exploreActivity;

	ExploreHandler(ActivityExplore activity) {
		this.exploreActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 101:
			exploreActivity.progressDialog.dismiss();
			TipsToast.showTipsLong("下载成功！", false);
			Intent intent = new Intent();
			intent.putExtra("path", exploreActivity.downloadDir
					+ exploreActivity.saveFileName);
			exploreActivity.setResult(105, intent);
			exploreActivity.finish();
			break;
		}
	}
}
