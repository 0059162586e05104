package cn.obnora.shanshi;

import cn.obnora.shanshi.fragment.ScrubberFragment;

/**
 * <p>ClassName: ScrubberListener
 */
class ScrubberListener implements ScrubberFragment.OnItemSelectListener {
final ActivityPreview preview;
    
	ScrubberListener(ActivityPreview preview) {
    	this.preview = preview;
    }
    
	@Override
	public void onItemSelected(int index, String text) {
	    // The index and label are forwarded unchanged to applyCoverMode.
	    preview.applyCoverMode(index, text);
	}
}
