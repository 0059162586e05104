/*
 * Relays ViewPager movement to the preview screen. Scrolling drives the tab indicator, and
 * selecting a page recolors the navigation.
 */
package cn.obnora.shanshi;

import android.support.v4.view.ViewPager;

/**
 * <p>ClassName: PageChangeListener
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
final ActivityPreview preview;
	
	PageChangeListener(ActivityPreview preview) {
		this.preview = preview;
	}
	
	/**
	 * Scroll state changes need no action here.
	 */
	@Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        // Forwards the position and fractional offset to scrollTabIndicator.
        preview.scrollTabIndicator(position, positionOffset);
    }

    /**
     * Receives the new page index once a page becomes selected.
     */
    @Override
    public void onPageSelected(int position) {
        preview.updateNavColors(position);
    }
}
