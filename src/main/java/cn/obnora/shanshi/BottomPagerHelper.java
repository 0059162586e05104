/*
 * Puts the given page views into the pager through an ImagePagerAdapter; the helper keeps no state
 * of its own.
 */
package cn.obnora.shanshi;

import android.view.View;

import cn.obnora.shanshi.widget.MyViewPager;

import java.util.List;

/**
 * <p>ClassName: BottomPagerHelper
 * <p>Description: 预览页底部的四个面板（音乐、速度、封面、编辑）装入 ViewPager
 */
class BottomPagerHelper {

	static void setupPages(List<View> pages, MyViewPager pager) {
		pager.setAdapter(new ImagePagerAdapter(pages));
	}
}
