/*
 * Backs a ViewPager with a fixed list of prebuilt views: each page object is the view itself, so
 * isViewFromObject is an identity check, and pages are added to or removed from the pager as it
 * scrolls.
 */
package cn.obnora.shanshi;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class ImagePagerAdapter extends PagerAdapter {
	private final List<View> pages;
	
	ImagePagerAdapter(List<View> pages) {
		super();
		this.pages = pages;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
	
		return view == object;
	}
	
	@Override
	public int getCount() {
	
		return pages.size();
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
	
		((ViewPager)container).removeView(pages.get(position));
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
	
		((ViewPager)container).addView(pages.get(position));
		return pages.get(position);
	}
	
}
