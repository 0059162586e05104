/*
 * Lays out the horizontal list. resetList places items rightward from a chosen position, and
 * trackScroll shifts the existing children. Both end in settle, which refills both edges, recycles
 * children that left the padded width, holds the first and last items at their edges and reports
 * the scroll. firstPosition stays equal to the adapter position of child 0 throughout.
 */
package cn.obnora.shanshi.horizontallistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the adapter's items out left to right, each as wide as its LayoutParams ask. Only the items
 * in view are children; the others are recycled.
 */
public class HListView extends AbsHListView {

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// 高度不定时按第一项的高度
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && itemCount > 0) {
			// Position 0 is bound only to read its height. It then goes back to the scrap, so the
			// first layout can reuse it.
			View child = obtainView(0);
			measureItem(child, widthMeasureSpec, heightMeasureSpec);
			height = resolveSize(child.getMeasuredHeight() + getPaddingTop()
					+ getPaddingBottom(), heightMeasureSpec);
			recycle(child);
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Starting from the first child's current left keeps the scroll position across a
		// relayout.
		int left = getChildCount() > 0 ? getChildAt(0).getLeft() : getPaddingLeft();
		if (dataChanged || getChildCount() == 0) {
			dataChanged = false;
			// Rebinds from the same first position, so a data change keeps the list where it was,
			// clamped if the list got shorter.
			resetList(firstPosition, left);
		} else {
			// 数据没变：现有子项就地重排，不重新绑定
			for (int i = 0; i < getChildCount(); i++) {
				left = placeItem(getChildAt(i), left, false).getRight();
			}
			settle();
		}
	}

	/** Shows position as the first item, at the left edge (or as far left as the end allows). */
	@Override
	public void setSelection(int position) {
		// Example: ten items 100 px wide in a 300 px list with no padding, and setSelection(9).
		// Item 9 is placed at 0..100, then settle shifts it right by 200 and fills items 8 and 7
		// to its left.
		resetList(position, getPaddingLeft());
		invalidate();
	}

	@Override
	boolean trackScroll(int dx) {
		// No children means nothing to move, and returning false ends scrollListBy's loop.
		if (getChildCount() == 0) {
			return false;
		}
		offsetChildren(dx);
		return settle();
	}

	private void resetList(int position, int left) {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			recycle(getChildAt(i));
		}
		removeAllViewsInLayout();
		// With no items the bounds give 0, and fillRight adds nothing.
		firstPosition = Math.max(0, Math.min(position, itemCount - 1));
		fillRight(firstPosition, left);
		settle();
	}

	/**
	 * Fills the gaps at both sides, keeps the ends from leaving their edges, drops the children out
	 * of view and reports the scroll. False when an end had to be held.
	 */
	private boolean settle() {
		removeHidden();
		fillGaps();
		boolean held = false;
		if (getChildCount() > 0) {
			// 最后一项不离开右边，第一项不离开左边（内容不满一屏时左边优先）
			int lastRight = getChildAt(getChildCount() - 1).getRight();
			int end = getWidth() - getPaddingRight();
			// Content shorter than the view is moved both ways: 200 px of items in a 300 px view
			// shift +100 to the right edge, then -100 back to the left.
			if (firstPosition + getChildCount() == itemCount && lastRight < end) {
				offsetChildren(end - lastRight);
				fillGaps();
				held = true;
			}
			int firstLeft = getChildAt(0).getLeft();
			if (firstPosition == 0 && firstLeft > getPaddingLeft()) {
				offsetChildren(getPaddingLeft() - firstLeft);
				fillGaps();
				held = true;
			}
			// Repeated because the shifts above can push children past the far edge.
			removeHidden();
		}
		reportScroll();
		// A held end returns false, so scrollListBy drops the rest of a long move.
		return !held;
	}

	/** Recycles the children wholly outside the padded width, keeping at least one. */
	private void removeHidden() {
		// At least one child stays, so fillGaps still has an edge to fill from.
		while (getChildCount() > 1 && getChildAt(0).getRight() <= getPaddingLeft()) {
			removeItem(0);
			firstPosition++;
		}
		while (getChildCount() > 1
				&& getChildAt(getChildCount() - 1).getLeft() >= getWidth() - getPaddingRight()) {
			removeItem(getChildCount() - 1);
		}
	}

	private void fillGaps() {
		int count = getChildCount();
		if (count > 0) {
			fillRight(firstPosition + count, getChildAt(count - 1).getRight());
			fillLeft(firstPosition - 1, getChildAt(0).getLeft());
		}
	}

	private void fillRight(int position, int left) {
		int end = getWidth() - getPaddingRight();
		for (; left < end && position < itemCount; position++) {
			View child = placeItem(obtainView(position), left, false);
			// addViewInLayout with preventRequestLayout true adds the child without asking for
			// another layout pass.
			addViewInLayout(child, -1, child.getLayoutParams(), true);
			left = child.getRight();
		}
	}

	private void fillLeft(int position, int right) {
		for (; right > getPaddingLeft() && position >= 0; position--) {
			View child = placeItem(obtainView(position), right, true);
			addViewInLayout(child, 0, child.getLayoutParams(), true);
			right = child.getLeft();
			// Each item added at the front becomes child 0, so firstPosition follows it.
			firstPosition = position;
		}
	}

	private void removeItem(int index) {
		View child = getChildAt(index);
		removeViewInLayout(child);
		recycle(child);
	}

	private void offsetChildren(int dx) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetLeftAndRight(dx);
		}
	}

	/** Measures child and lays it out with its left (or its right, toLeft) at x. */
	private View placeItem(View child, int x, boolean toLeft) {
		// The list's own size is the parent spec. getChildMeasureSpec then subtracts the padding
		// and applies the child's width and height rules.
		measureItem(child, MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
		int width = child.getMeasuredWidth();
		int left = toLeft ? x - width : x;
		child.layout(left, getPaddingTop(), left + width, getPaddingTop()
				+ child.getMeasuredHeight());
		return child;
	}

	private void measureItem(View child, int widthSpec, int heightSpec) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			// Views without params take their content's width and fill the height.
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			child.setLayoutParams(lp);
		}
		child.measure(
				getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), lp.width),
				getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height));
	}
}
