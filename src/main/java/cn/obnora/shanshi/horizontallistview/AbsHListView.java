/*
 * Holds the shared machinery of a horizontal adapter view: the adapter with an observer that flags
 * data changes and asks for layout, a stack of recycled item views, drag and tap handling, and
 * scroll reporting. A subclass implements trackScroll and does the layout. It gets and returns
 * item views through obtainView and recycle, and calls reportScroll after moving them. Drags reach
 * the subclass through scrollListBy, and taps end in performItemClick for the child under the
 * finger.
 */
package cn.obnora.shanshi.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Base of the horizontal list: adapter and its observer, recycled item views, touch drag and
 * tap, and the scroll listener. The subclass lays the items out from firstPosition.
 */
public abstract class AbsHListView extends AdapterView<ListAdapter> {

	public interface OnScrollListener {
		public static final int SCROLL_STATE_IDLE = 0;
		public static final int SCROLL_STATE_TOUCH_SCROLL = 1;

		public void onScrollStateChanged(AbsHListView view, int scrollState);

		public void onScroll(AbsHListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	ListAdapter adapter;
	int itemCount;
	/** Adapter position of the first child. */
	int firstPosition;
	/** Set when the adapter's data changed: the next layout binds every child again. */
	boolean dataChanged;
	/**
	 * obtainView reuses these last-in first-out. The stack is emptied when the adapter changes.
	 */
	private final ArrayList<View> scrapViews = new ArrayList<View>();
	private OnScrollListener scrollListener;
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
	private final int touchSlop;
	/**
	 * downX is where the gesture began, used for the touch-slop test. lastX is the finger position
	 * the list has already scrolled to.
	 */
	private float downX, lastX;
	private boolean dragging;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			itemCount = adapter.getCount();
			dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public AbsHListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unhooked first, so its later changes no longer trigger a layout here.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// Children and scrap views were made by the old adapter, so none of them may be handed to
		// the new one.
		removeAllViewsInLayout();
		scrapViews.clear();
		firstPosition = 0;
		itemCount = adapter == null ? 0 : adapter.getCount();
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		dataChanged = true;
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	/** Moves the content by x pixels: positive x brings later items in from the right. */
	public void scrollListBy(int x, int y) {
		// The step is at least 1, so a list not yet laid out (width 0) still makes progress.
		// trackScroll then fails at once because there are no children.
		int step = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
		// 每步不超过可见宽度，跳得再远也只建可见的几项
		while (x != 0) {
			// Example: a visible width of 300 and x = 700 give parts of 300, 300 and 100. Each
			// part is passed negated, because content moves left when x is positive. A held end
			// stops the remaining parts.
			int part = Math.max(-step, Math.min(step, x));
			x -= part;
			if (!trackScroll(-part)) {
				break;
			}
		}
		invalidate();
	}

	/** Offsets the children by dx and refills; false when an end stopped the move. */
	abstract boolean trackScroll(int dx);

	/** Item view for position, reusing a recycled one when the adapter has a single view type. */
	View obtainView(int position) {
		// A scrap is reused only when there is a single view type, since a view of another type
		// cannot be handed to getView for this position.
		View scrap = adapter.getViewTypeCount() == 1 && !scrapViews.isEmpty()
				? scrapViews.remove(scrapViews.size() - 1) : null;
		return adapter.getView(position, scrap, this);
	}

	void recycle(View child) {
		scrapViews.add(child);
	}

	void reportScroll() {
		if (scrollListener != null) {
			// visibleItemCount is the child count, which includes partly visible items at either
			// edge.
			scrollListener.onScroll(this, firstPosition, getChildCount(), itemCount);
		}
	}

	private void setScrollState(int state) {
		if (state != scrollState) {
			scrollState = state;
			if (scrollListener != null) {
				scrollListener.onScrollStateChanged(this, state);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 子项可点时，拖动超过 touchSlop 由列表接管
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Recorded here too: when a child takes ACTION_DOWN, the list's onTouchEvent never
			// sees it, and the drag test there compares against this downX.
			downX = lastX = ev.getX();
			dragging = false;
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled() || adapter == null) {
			return false;
		}
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(x - downX) > touchSlop) {
				dragging = true;
				if (getParent() != null) {
					// Keeps an enclosing scrolling parent from taking over the gesture once the
					// list is dragging.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			}
			if (dragging) {
				// A finger moving left gives a positive dx. lastX moves only by the whole pixels
				// used, so the fraction carries over: lastX 100.0 and x 97.6 give dx 2 and a new
				// lastX of 98.0.
				int dx = (int) (lastX - x);
				if (dx != 0) {
					scrollListBy(dx, 0);
					lastX -= dx;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				// 点按抬起：找出 x 下的那一项
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						// Children sit in adapter order starting at firstPosition, so child i
						// shows position firstPosition + i.
						int position = firstPosition + i;
						performItemClick(child, position, adapter.getItemId(position));
						break;
					}
				}
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
			break;
		default:
			break;
		}
		// Returning true on ACTION_DOWN keeps the rest of the gesture coming to this view.
		return true;
	}
}
