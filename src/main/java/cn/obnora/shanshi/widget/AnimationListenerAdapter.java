/*
 * Package-private, so only classes in the widget package can extend it; each callback stays empty
 * until overridden.
 */
package cn.obnora.shanshi.widget;

import android.view.animation.Animation;

/**
 * 空实现的 AnimationListener，子类只需覆盖用到的方法
 */
class AnimationListenerAdapter implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
