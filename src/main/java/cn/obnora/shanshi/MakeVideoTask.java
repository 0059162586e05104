/*
 * Runnable for the video-making step; the preview's music, speed and length settings are read when
 * it runs, so it uses whatever was chosen last.
 */
package cn.obnora.shanshi;

class MakeVideoTask implements Runnable {
final ActivityPreview preview;
	
	MakeVideoTask(ActivityPreview preview) {
		this.preview = preview;
	}

	@Override
	public void run() {
		// The length passed is totalLength plus one more image duration.
		VideoUtils.startMakingVideo(preview.handler, preview, 
				ActivityPreview.totalLength + preview.secondsPerImage, preview.musicPath,
				preview.musicStart, preview.videoBaseName, preview.speedRatio);
	}
}
