/*
 * Connects a ScrubberFragment's item selection to the cover setting of the ActivityPreview given
 * at construction, one applyCoverMode call per selection.
 */
package cn.obnora.shanshi;

import cn.obnora.shanshi.fragment.ScrubberFragment;

/**
 * <p>ClassName: CoverScrubberListener
 */
class CoverScrubberListener implements ScrubberFragment.OnItemSelectListener {
final ActivityPreview preview;
    
	CoverScrubberListener(ActivityPreview preview) {
    	this.preview = preview;
    }
    
	@Override
	public void onItemSelected(int index, String text) {
	    // The index and label are forwarded unchanged to applyCoverMode.
	    preview.applyCoverMode(index, text);
	}
}
