/*
 * Runnable for the image copy step; the preview's paths and names are read when it runs, not when
 * it is built, so later changes still count.
 */
package cn.obnora.shanshi;

class CopyImagesTask implements Runnable {
final ActivityPreview preview;
	
	CopyImagesTask(ActivityPreview preview) {
		this.preview = preview;
	}
	
	@Override
	public void run() {
		// Hands the image paths, working dir, base name and cover path to startCopyImages.
		VideoUtils.startCopyImages(preview.handler, preview.imagePaths, preview.workingDir, preview.videoBaseName, true, preview.coverPath);
	}
	
}
