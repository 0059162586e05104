/*
 * Turns the speed bar into preview timing. Each change sets seconds per image and the speedRatio
 * string, then resets playback state.
 */
package cn.obnora.shanshi;

import android.view.View;
import android.widget.SeekBar;

import cn.obnora.shanshi.bean.Constant;

/**
 * <p>ClassName: SpeedSeekBarListener
 */
class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ActivityPreview preview;

    SpeedSeekBarListener(ActivityPreview preview) {
   	    this.preview = preview;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar,
                                  int progress, boolean fromUser) {
        // Higher progress gives fewer seconds per image, kept to two decimals. Progress at max
        // gives 0, which is raised to IMAGE_MIN_TIME.
        preview.secondsPerImage = ((seekBar.getMax() - progress) * Constant.IMAGE_MAX_TIME * 100 / seekBar.getMax()) / 100f;
		if (preview.secondsPerImage < Constant.IMAGE_MIN_TIME) {
			preview.secondsPerImage = Constant.IMAGE_MIN_TIME;
		}
		preview.updateSpeedText();
		// 一屏幕滚动图片数量
		int screenImageCount = seekBar.getMax() - progress;
		// The count has a floor of 5. With max 10 and progress 8, the raw count 2 becomes 5, so
		// speedRatio is "10/" followed by 5 × IMAGE_MAX_TIME.
		if (screenImageCount < 5) {
			screenImageCount = 5;
		}
		preview.speedRatio = seekBar.getMax() + "/" + (screenImageCount * Constant.IMAGE_MAX_TIME) ;
		// Any change resets the preview: scrolling stops, the music restarts if a player exists,
		// and the cover image hides.
		preview.scrubberFragment.stopScroll();
		if (preview.musicPlayer != null) {
			preview.musicPlayer.restart();
		}
		preview.coverImage.setVisibility(View.GONE);
		preview.onPlayStopped();
    }
}
