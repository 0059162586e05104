/*
 * Keeps the preview in step with the scrubber: each position becomes the shared static
 * currentIndex and loads that image, and the end of a scroll stops playback and rewinds the music.
 */
package cn.obnora.shanshi;

import android.view.View;

import cn.obnora.shanshi.fragment.ScrubberFragmentNew;

class PreviewScrubberListener implements ScrubberFragmentNew.OnScrubListener {
	final ActivityPreview preview;
	
	PreviewScrubberListener(ActivityPreview preview) {
		this.preview = preview;
	}
	
	@Override
    public void onPositionChanged(int index) {
        ActivityPreview.currentIndex = index;
        // Only index 0 keeps the cover overlay visible.
        if (index > 0) {
            preview.coverImage.setVisibility(View.GONE);
        }
        preview.loadPreviewImage(index, false);
    }

    @Override
    public void onScrollFinished() {
        // At the end, music restarts from the chosen start point, not from zero.
        preview.onPlayStopped();
        if (preview.musicPlayer != null) {
        	preview.musicPlayer.restart();
        	preview.musicPlayer.seekTo(preview.musicStart);
        }
    }
}
