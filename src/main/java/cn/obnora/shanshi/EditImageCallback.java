package cn.obnora.shanshi;

import cn.obnora.shanshi.bean.PoeImage;
import cn.obnora.shanshi.task.ImageProcessTask;

class EditImageCallback implements ImageProcessTask.ImageResultListener {
	final ActivityEdit edit;
	EditImageCallback(ActivityEdit edit) {
		this.edit = edit;
	}

	@Override
	public void onImageProcessed(String originPath, String destPath, int index, boolean square) {
		// The path is stored only if index is still in the list and its photo has the same
		// source, so stale results are dropped; 200 is posted in either case.
		if(index < edit.photos.size() && edit.photos.get(index).getImgLocal().equals(originPath)) {
     		if(square)
     			edit.photos.get(index).setImgPath(destPath);
     		else
     			edit.photos.get(index).setImgPath2(destPath);
     	}
     	edit.handler.sendEmptyMessage(200);
	}
}
