package cn.obnora.shanshi;

import android.support.v4.view.ViewPager;

/**
 * <p>ClassName: PageChangeListener
 */
class PageChangeListener implements ViewPager.e {
final ActivityPreview preview;
	
	PageChangeListener(ActivityPreview preview) {
		this.preview = preview;
	}
	
	@Override
    public void b(int state) {
    }

    @Override
    public void a(int position, float positionOffset,
            int positionOffsetPixels) {
        // Forwards the position and fractional offset to scrollPreview.
        preview.scrollPreview(position, positionOffset);
    }

    @Override
    public void a(int position) {
        // Only the position is forwarded here, to update the navigation colors.
        preview.updateNavColors(position);
    }
}
