/*
 * Maps the music seek bar to a playback start offset and restarts the preview from it when the
 * user lets go.
 */
package cn.obnora.shanshi;

import android.widget.SeekBar;

/**
 * <p>ClassName: PreviewSeekBarListener
 */
class PreviewSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ActivityPreview preview;
    
	PreviewSeekBarListener(ActivityPreview preview) {
    	this.preview = preview;
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Does nothing without a player. Otherwise music stops and the scrubber restarts 10 ms
        // later through SeekBarDelayedRunnable.
        if (preview.musicPlayer != null) {
        	preview.onPlayStarted();
        	preview.musicPlayer.stop();
            preview.handler.postDelayed(new SeekBarDelayedRunnable(this), 10);
        }
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // The start is duration × progress / max, truncated. For example, duration 200 at progress
        // 25 of 100 gives 50, shown as "50s".
        preview.musicStart = (int) (preview.musicDuration * progress / (float) seekBar.getMax());
        preview.startTimeText.setText(preview.musicStart+"s");
        if (preview.musicPlayer != null) {
            preview.musicPlayer.seekTo(preview.musicStart);
        }
    }
}
