/*
 * The drag state lives in a few fields: mobileItemId names the lifted item by its adapter id, so
 * it can be found again after rows are rebound; cellIsMobile is true while the finger carries it;
 * hoverCell and its two Rects describe the bitmap drawn on top. Each move shifts the hover bounds,
 * then tries a cell switch and an edge scroll. A drop animates the bitmap into place, and
 * resetDraggedView clears the state. The reordering only works with a DynamicGridAdapter, whose
 * ids stay stable.
 */
package cn.obnora.shanshi.dynamicgridview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import cn.obnora.shanshi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView whose cells can be dragged to a new place. A long press (through
 * startEditMode(position)) or, in edit mode, a touch on a cell lifts that cell: a bitmap of it
 * (the hover cell) follows the finger, the cell itself is hidden, and whenever the hover cell's
 * centre is over another cell the adapter moves the item there. Lifting the finger animates the
 * hover cell into the cell's place. In edit mode the cells wobble and item clicks are swallowed.
 */
public class DynamicGridView extends GridView {

	public interface OnDragListener {
		void onDragStarted(int position);

		void onDragPositionChanged(int oldPosition, int newPosition);
	}

	/**
	 * Means that no finger is being followed; ACTION_MOVE ignores the event while this is set.
	 */
	private static final int INVALID_POINTER_ID = -1;
	/**
	 * Each cell rocks between -2 and +2 degrees.
	 */
	private static final float WOBBLE_DEGREES = 2f;

	// read and written by the helper classes of this package
	boolean dragAnimating;
	/**
	 * Together with dragAnimating, this disables the grid through updateEnabledState, so a new
	 * touch is refused while either animation runs.
	 */
	boolean reorderAnimating;
	boolean wobbleInEditMode = true;
	boolean cellIsMobile;
	boolean mobileScrolling;
	boolean waitingForScrollFinish;
	/**
	 * -1 means no item is lifted; both ways of starting a drag refuse to lift a second item while
	 * this is set, and only resetDraggedView sets it back.
	 */
	long mobileItemId = -1L;
	/**
	 * touchEventsEnded holds the drop back while this is not idle.
	 */
	int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
	/**
	 * The caller's listener is kept here, because the GridView's own slot holds the forwarder
	 * installed in the constructor.
	 */
	OnItemClickListener userItemClickListener;

	private OnDragListener dragListener;
	private boolean editMode;
	private BitmapDrawable hoverCell;
	/**
	 * Where the hover cell was when the finger went down; the current bounds are these plus the
	 * finger's travel.
	 */
	private Rect hoverCellOriginalBounds;
	private Rect hoverCellCurrentBounds;
	private int downX;
	private int downY;
	private int activePointerId = INVALID_POINTER_ID;
	/**
	 * Eight dp per move event, for example 16 px at density 2.
	 */
	private final int smoothScrollAmountAtEdge;
	// ids of the visible cells other than the dragged one
	private final List<Long> idList = new ArrayList<Long>();
	private final List<ObjectAnimator> wobbleAnimators = new ArrayList<ObjectAnimator>();
	/**
	 * Cancelled before each new switch, so two slide animations never run at once.
	 */
	private AnimatorSet reorderAnimator;

	public DynamicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		smoothScrollAmountAtEdge = (int) (8 * getResources().getDisplayMetrics().density);
		// super is called directly because this class's override would only store the listener.
		super.setOnItemClickListener(new ItemClickForwarder(this));
		super.setOnScrollListener(new WobbleScrollListener(this));
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		// The listener is stored rather than installed, so clicks still pass through the forwarder
		// that swallows them in edit mode.
		userItemClickListener = listener;
	}

	public void setOnDragListener(OnDragListener listener) {
		dragListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Other adapters keep the layout's column count, and handleCellSwitch does nothing with
		// them.
		if (adapter instanceof DynamicGridAdapter) {
			setNumColumns(((DynamicGridAdapter) adapter).getColumnCount());
		}
	}

	public boolean isEditMode() {
		return editMode;
	}

	/** Enters edit mode (cells wobble) and lifts the cell at position unless it is -1. */
	public void startEditMode(int position) {
		editMode = true;
		// Rotation animators need Honeycomb or later, so older devices get edit mode without the
		// wobble.
		if (isPostHoneycomb() && wobbleInEditMode) {
			startWobbleAnimation();
		}
		if (position != INVALID_POSITION) {
			startDragAtPosition(position);
		}
	}

	/** Leaves edit mode: a lifted cell goes back at once and the wobble stops. */
	public void stopEditMode() {
		editMode = false;
		// The lifted cell is restored at once, without the drop animation.
		touchEventsCancelled();
		stopWobble();
	}

	/** Rebinds and redraws every cell from the adapter's current items. */
	public void refresh() {
		invalidateViews();
	}

	boolean isPostHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	void updateEnabledState() {
		setEnabled(!dragAnimating && !reorderAnimating);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// While a drag or reorder animation runs, the whole gesture is refused.
				if (!isEnabled()) {
					return false;
				}
				downX = (int) event.getX();
				downY = (int) event.getY();
				activePointerId = event.getPointerId(0);
				if (editMode) {
					if (cellIsMobile) {
						// a cell lifted without a touch: it follows this finger from where it is
						hoverCellOriginalBounds.set(hoverCellCurrentBounds);
						return true;
					}
					// In edit mode a plain touch on a cell lifts it at once, without a long press.
					int position = pointToPosition(downX, downY);
					// mobileItemId is still set while a drop animation finishes, so no second cell
					// is lifted then.
					if (position != INVALID_POSITION && mobileItemId == -1L) {
						startDragAtPosition(position);
						return true;
					}
				}
				// Other touches fall through to GridView for normal clicks and scrolling.
				break;
			case MotionEvent.ACTION_MOVE:
				if (!cellIsMobile || activePointerId == INVALID_POINTER_ID) {
					break;
				}
				// Looked up by id each time, because pointer indices shift when other fingers go
				// down or up.
				int index = event.findPointerIndex(activePointerId);
				if (index < 0) {
					break;
				}
				// Example: original left 100 and down at x 150; the finger at 190 puts the hover
				// cell's left at 140.
				hoverCellCurrentBounds.offsetTo(
						hoverCellOriginalBounds.left + (int) event.getX(index) - downX,
						hoverCellOriginalBounds.top + (int) event.getY(index) - downY);
				hoverCell.setBounds(hoverCellCurrentBounds);
				invalidate();
				// The switch runs before the edge scroll, against the layout as it stands.
				handleCellSwitch();
				handleMobileCellScroll();
				// the list itself does not scroll while a cell is dragged
				return true;
			case MotionEvent.ACTION_UP:
				touchEventsEnded();
				break;
			case MotionEvent.ACTION_CANCEL:
				touchEventsCancelled();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Only the lifting of the followed finger drops the cell; other fingers are
				// ignored.
				if (event.getPointerId(event.getActionIndex()) == activePointerId) {
					touchEventsEnded();
				}
				break;
			default:
				break;
		}
		// GridView still sees every event that did not return early, including up and cancel.
		return super.onTouchEvent(event);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children, so the hover cell stays on top of them.
		super.dispatchDraw(canvas);
		if (hoverCell != null) {
			hoverCell.draw(canvas);
		}
	}

	private void startDragAtPosition(int position) {
		// The child index is relative to the first visible row; an off-screen position gives null
		// and nothing happens.
		View mobileView = getChildAt(position - getFirstVisiblePosition());
		if (mobileView == null || cellIsMobile || mobileItemId != -1L) {
			return;
		}
		// The id is kept rather than the position, because the position changes with every switch.
		mobileItemId = getItemIdAtPosition(position);
		hoverCell = createHoverCell(mobileView);
		cellIsMobile = true;
		if (getParent() != null) {
			// Stops a scrolling parent from taking over the gesture while the cell is dragged.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		updateNeighborViewsForId(mobileItemId);
		if (dragListener != null) {
			dragListener.onDragStarted(position);
		}
	}

	private BitmapDrawable createHoverCell(View view) {
		// At least 1 px each way, because createBitmap throws for a zero size, for example before
		// the cell's first layout.
		int width = Math.max(view.getWidth(), 1);
		int height = Math.max(view.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
		// Grid coordinates, the same space as the children's left and top.
		hoverCellOriginalBounds = new Rect(view.getLeft(), view.getTop(),
				view.getLeft() + width, view.getTop() + height);
		hoverCellCurrentBounds = new Rect(hoverCellOriginalBounds);
		drawable.setBounds(hoverCellCurrentBounds);
		return drawable;
	}

	/** Collects the other visible cells as drop targets; only the dragged cell stays hidden. */
	void updateNeighborViewsForId(long itemId) {
		idList.clear();
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			long id = getItemIdAtPosition(first + i);
			if (id == itemId) {
				// The dragged cell's view stays in the grid but is hidden, so only the hover
				// bitmap shows it.
				getChildAt(i).setVisibility(View.INVISIBLE);
			} else {
				// a recycled view may still be the hidden one
				getChildAt(i).setVisibility(View.VISIBLE);
				idList.add(id);
			}
		}
	}

	/** Moves the dragged item to the cell under the hover cell's centre, if there is one. */
	void handleCellSwitch() {
		View mobileView = getViewForId(mobileItemId);
		// The adapter must be a DynamicGridAdapter, because the switch calls its reorderItems.
		if (hoverCell == null || mobileView == null || !(getAdapter() instanceof DynamicGridAdapter)) {
			return;
		}
		// Example: a 100 px hover cell with left 140 and top 20 tests the point (190, 70).
		int x = hoverCellCurrentBounds.centerX();
		int y = hoverCellCurrentBounds.centerY();
		for (long id : idList) {
			View target = getViewForId(id);
			// layout bounds, not the drawn (translated) ones, so a moving cell is not hit twice
			if (target != null && x >= target.getLeft() && x < target.getRight()
					&& y >= target.getTop() && y < target.getBottom()) {
				// The first cell that contains the point wins, and only one switch happens per
				// move.
				switchCells(getPositionForView(mobileView), getPositionForView(target));
				return;
			}
		}
	}

	private void switchCells(int from, int to) {
		if (reorderAnimator != null) {
			// The cancel leaves each cell where it is drawn, and the recorded places include that
			// translation, so the next slide starts from there.
			reorderAnimator.cancel();
		}
		// where every visible cell is drawn now, by item id
		LongSparseArray<Point> oldPlaces = new LongSparseArray<Point>();
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			oldPlaces.put(getItemIdAtPosition(first + i), new Point(
					child.getLeft() + (int) child.getTranslationX(),
					child.getTop() + (int) child.getTranslationY()));
		}
		((DynamicGridAdapter) getAdapter()).reorderItems(from, to);
		if (dragListener != null) {
			dragListener.onDragPositionChanged(from, to);
		}
		// lay the cells out now (stable ids keep each view with its item) and slide them over
		layoutChildren();
		updateNeighborViewsForId(mobileItemId);
		first = getFirstVisiblePosition();
		List<Animator> animators = new ArrayList<Animator>();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			Point old = oldPlaces.get(getItemIdAtPosition(first + i));
			// A cell with no recorded place, such as one just brought on screen, takes its new
			// place without sliding.
			if (old != null && (old.x != child.getLeft() || old.y != child.getTop())) {
				// Example: a cell that was at left 0 and now sits at 200 gets translationX -200,
				// then animates to 0, sliding right.
				child.setTranslationX(old.x - child.getLeft());
				child.setTranslationY(old.y - child.getTop());
				animators.add(ObjectAnimator.ofPropertyValuesHolder(child,
						PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f),
						PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f)));
			}
		}
		if (!animators.isEmpty()) {
			reorderAnimator = new AnimatorSet();
			reorderAnimator.playTogether(animators);
			reorderAnimator.setDuration(300);
			reorderAnimator.addListener(new ReorderAnimatorListener(this));
			reorderAnimator.start();
		}
	}

	/** Scrolls a step while the hover cell touches the top or bottom edge. */
	void handleMobileCellScroll() {
		// Reset on every move, so the flag is only true while the hover cell touches an edge.
		mobileScrolling = false;
		if (hoverCell == null) {
			return;
		}
		int offset = computeVerticalScrollOffset();
		int extent = computeVerticalScrollExtent();
		int range = computeVerticalScrollRange();
		// offset above 0 means there is more content above to scroll back to.
		if (hoverCellCurrentBounds.top <= 0 && offset > 0) {
			smoothScrollBy(-smoothScrollAmountAtEdge, 0);
			mobileScrolling = true;
		} else if (hoverCellCurrentBounds.bottom >= getHeight() && offset + extent < range) {
			smoothScrollBy(smoothScrollAmountAtEdge, 0);
			mobileScrolling = true;
		}
	}

	/** Drops the lifted cell: the hover cell slides into the cell's place (after any scroll). */
	void touchEventsEnded() {
		if (!cellIsMobile && !waitingForScrollFinish) {
			return;
		}
		View mobileView = getViewForId(mobileItemId);
		// If the dragged item's view has scrolled off screen, the drop falls back to an immediate
		// cancel.
		if (mobileView != null && hoverCell != null) {
			// Only the gesture flags are cleared here; mobileItemId and hoverCell stay set while
			// the drop animation runs.
			cellIsMobile = false;
			waitingForScrollFinish = false;
			mobileScrolling = false;
			activePointerId = INVALID_POINTER_ID;
			if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
				// WobbleScrollListener calls this again once the scroll stops
				waitingForScrollFinish = true;
				return;
			}
			// The target is the cell's layout position, where the hidden view sits.
			hoverCellCurrentBounds.offsetTo(mobileView.getLeft(), mobileView.getTop());
			// Animates the drawable's bounds from where it is drawn now to the cell's place.
			ObjectAnimator animator = ObjectAnimator.ofObject(hoverCell, "bounds",
					new RectEvaluator(this), new Rect(hoverCell.getBounds()), hoverCellCurrentBounds);
			animator.addUpdateListener(new InvalidateUpdateListener(this));
			animator.addListener(new DragAnimatorListener(this, mobileView));
			animator.start();
		} else {
			touchEventsCancelled();
		}
	}

	private void touchEventsCancelled() {
		if (hoverCell != null) {
			resetDraggedView(getViewForId(mobileItemId));
		}
		cellIsMobile = false;
		mobileScrolling = false;
		waitingForScrollFinish = false;
		activePointerId = INVALID_POINTER_ID;
	}

	/** Shows the dropped cell again and removes the hover cell. */
	void resetDraggedView(View mobileView) {
		// The full reset of the drag; after this mobileItemId is -1 and a new drag can start.
		idList.clear();
		mobileItemId = -1L;
		hoverCell = null;
		if (mobileView != null) {
			mobileView.setVisibility(View.VISIBLE);
		}
		// Every child is made visible, because a recycled view may still be hidden from the drag.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(View.VISIBLE);
		}
		if (isPostHoneycomb() && wobbleInEditMode) {
			// restarted so cells rebound during the drag wobble too
			stopWobble();
			if (editMode) {
				startWobbleAnimation();
			}
		}
		invalidate();
	}

	/**
	 * Returns null when the item is not on screen.
	 */
	private View getViewForId(long itemId) {
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			if (getItemIdAtPosition(first + i) == itemId) {
				return getChildAt(i);
			}
		}
		return null;
	}

	private void startWobbleAnimation() {
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			// The tag keeps a view that is already rocking from getting a second animator; only
			// children on screen at the time are started.
			if (!Boolean.TRUE.equals(view.getTag(R.id.dgv_wobble_tag))) {
				// neighbouring cells turn the other way
				if (i % 2 == 0) {
					animateWobble(view);
				} else {
					animateWobbleInverse(view);
				}
				view.setTag(R.id.dgv_wobble_tag, Boolean.TRUE);
			}
		}
	}

	private void stopWobble() {
		for (ObjectAnimator animator : wobbleAnimators) {
			// Cancelling alone leaves the cells tilted, so the loop below sets their rotation back
			// to 0 and clears the tags.
			animator.cancel();
		}
		wobbleAnimators.clear();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setRotation(0);
			getChildAt(i).setTag(R.id.dgv_wobble_tag, Boolean.FALSE);
		}
	}

	void animateWobble(View view) {
		wobble(view, -WOBBLE_DEGREES, WOBBLE_DEGREES);
	}

	void animateWobbleInverse(View view) {
		wobble(view, WOBBLE_DEGREES, -WOBBLE_DEGREES);
	}

	// rocks the view until stopWobble cancels it
	private void wobble(View view, float from, float to) {
		// A hardware layer is used while the view rotates.
		view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, from, to);
		// Each swing takes 180 ms, and the animator reverses and repeats until it is cancelled.
		animator.setDuration(180);
		animator.setRepeatMode(ValueAnimator.REVERSE);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addListener(new LayerResetAnimatorListener(this, view));
		wobbleAnimators.add(animator);
		animator.start();
	}
}
