/*
 * Grid that lets the user long-press a cell and drag it to reorder the adapter's items. Each touch
 * down installs a long-click listener that snapshots the pressed cell into a bitmap, hides the
 * cell and floats the bitmap in a WindowManager overlay. onTouchEvent moves the overlay and calls
 * onDragMove, which shifts items one slot at a time through EditableImageAdapter.moveItem and
 * animates each displaced neighbour, while pendingAnimations holds later moves back. On release
 * the overlay goes away and the real cell slides from the finger into its slot. The adapter must
 * be an EditableImageAdapter and the context an Activity.
 */
package cn.obnora.shanshi.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.obnora.shanshi.adapter.EditableImageAdapter;

import java.util.HashMap;

public class DragGridView extends GridView {

	/**
	 * Kept from the constructor so getContentViewTop can cast it to Activity; any other kind of
	 * context fails that cast.
	 */
	private Context context;

	/**
	 * currentPosition is the dragged item's adapter position, advanced one step at a time by
	 * onDragMove, and targetPosition is the last valid position under the finger.
	 */
	int currentPosition;
	int targetPosition;
	int dragX;
	int dragY;
	int itemMarginLeft;
	int itemMarginTop;
	
	
	// 当前正被拖拽的View
	ImageView dragView = null;

	WindowManager windowManager = null;

	private WindowManager.LayoutParams layoutParams = null;
	/**
	 * False until the first MOVE after a long press captures offsetX/offsetY; every long press
	 * resets it.
	 */
	private boolean hasOffset = false;

	/**
	 * Half the drag bitmap's size, used to center the overlay on the finger; assigned only in
	 * animateToPosition.
	 */
	private int halfHeight;
	private int halfWidth;
	private int offsetX;
	private int offsetY;
	int touchX;
	int touchY;
	
	/**
	 * Where the last DOWN landed, compared against UP to detect a tap.
	 */
	private int downX;
	private int downY;

	/**
	 * Installs the long-click listener around this event. The listener reads the finger position
	 * from a copy of this DOWN event, not from where the finger is when the long press fires.
	 */
	public boolean enableLongClick(final MotionEvent ev) {
		// The framework recycles ev after dispatch, so the listener keeps its own copy.
		final MotionEvent event = MotionEvent.obtain(ev);

		// The listener is replaced on every DOWN, so it always reads the most recent DOWN copy.
		this.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				((EditableImageAdapter)getAdapter()).setDragging(true);

				dropped = false;
				hasOffset = false;

				touchX = (int) event.getX();
				touchY = (int) event.getY();


				dragX = touchX;
				dragY = touchY;

				// getChildAt indexes visible children only, so the adapter position is shifted by
				// the first visible one; position 7 with first visible 4 gives child 3.
				ViewGroup dragGroup = (ViewGroup) parent.getChildAt(position - parent.getFirstVisiblePosition());
				dragGroup.invalidate();
				// 获取这个视图中的位图。
				dragGroup.setDrawingCacheEnabled(true);
				// 这时候需要创建一个位图的拖拽图像。
				Bitmap dragBitmap = Bitmap.createBitmap(dragGroup.getDrawingCache());
				// The copy made by createBitmap outlives the cache destroyed here.
				dragGroup.destroyDrawingCache();

				currentPosition = position;
 
				showDragView(dragBitmap, (int) event.getRawX(), (int) event.getRawY());

				// The cell stays invisible while the overlay stands in for it; the drop path makes
				// it visible again.
				dragGroup.setVisibility(View.INVISIBLE);

				// Returning false reports the long click to AbsListView as unhandled.
				return false;
			}
		});
		return super.onInterceptTouchEvent(event);

	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Every gesture starts with DOWN, so the listener is refreshed before any long press in
		// that gesture can fire.
		if(ev.getAction()==MotionEvent.ACTION_DOWN){
			//长按编辑 
			return enableLongClick(ev);
		}
		
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Takes raw screen coordinates, unlike updateDragView's view-relative ones. Any earlier
	 * overlay is removed first, so at most one drag view sits in the window.
	 */
	final void showDragView(Bitmap dragBitmap, int xPosition, int yPosition) {
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams.x = xPosition-halfWidth;// 平移
		layoutParams.y = yPosition -halfHeight - getContentViewTop() ;

		layoutParams.height = LayoutParams.WRAP_CONTENT;
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.alpha = 0.8f;
		ImageView dragView = new ImageView(getContext());
		dragView.setImageBitmap(dragBitmap);
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		if (this.dragView != null)
			windowManager.removeView(this.dragView);
		windowManager.addView(dragView, layoutParams);
		this.dragView = dragView;
	}

	private int contentTop = 0;
	/**
	 * 0 means not yet found, so the lookup repeats on each call until it yields a nonzero top;
	 * when the content view reports 0, the top of the window's visible display frame is used
	 * instead.
	 */
	private int getContentViewTop() {
		if(contentTop==0){
			Window window = ((Activity)context).getWindow();
			contentTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop(); 
			if(contentTop==0){
				Rect frame = new Rect(); 
				window.getDecorView().getWindowVisibleDisplayFrame(frame);
				contentTop = frame.top;
			}
		}
		return contentTop;
	}

	private void updateDragView(int x, int y) {
		if (dragView != null) {
			layoutParams.alpha = 0.8f;
			// With offsets taken on the first MOVE, layout x starts at dragX - halfWidth and then
			// follows the finger: dragX 100 and a first move at 104 give offsetX 4, and a later x
			// of 150 places the overlay at 146 - halfWidth.
			layoutParams.x = x -offsetX-halfWidth;
			layoutParams.y = y -offsetY - getContentViewTop()-halfHeight;
			windowManager.updateViewLayout(dragView, layoutParams);
		}
	}

	/**
	 * startAnimation 完成之后,消除动画.
	 */
	private class MoveAnimationListener extends AnimationListenerAdapter {
		int position;

		public MoveAnimationListener(int position) {
			this.position = position;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			super.onAnimationStart(animation);
			// Only key presence is read: isMovePending checks it and onAnimationEnd clears it.
			pendingAnimations.put(this.position, true);
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (pendingAnimations.containsKey(this.position))
				pendingAnimations.remove(this.position);
			// The adapter is refreshed only after the last outstanding move animation ends, so no
			// rebind interrupts a running fill-after animation.
			if (pendingAnimations.isEmpty())
				((EditableImageAdapter)getAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
	 
		int position = 0;

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			downY = (int) event.getY();

			break;

		case MotionEvent.ACTION_MOVE:

			// Moves before a long press has produced an overlay are left to GridView.
			if (dragView != null) {
				// Captured once per drag so the overlay does not jump on the first move.
				if (!hasOffset) {
					offsetX = x - dragX;
					offsetY = y - dragY;
					hasOffset = true;
				}
				updateDragView(x, y);
				onDragMove(x, y);
			}

			break;

		case MotionEvent.ACTION_UP:
			int  upX = (int) event.getX();
			int  upY = (int) event.getY();

			dropped = true;

			// Without a drag, down and up at exactly the same point count as a tap. Even one pixel
			// of motion, or a long press, takes the drop path instead.
			if(dragView == null && upX == downX && upY == downY ){
				position = pointToPosition(upX, upY);
				if(position != AdapterView.INVALID_POSITION){
			        ((EditableImageAdapter)getAdapter()).notifyImageClick(position);
				}
				break;
			}
		

			if (dragView != null) {
				int firstPosition = this.getFirstVisiblePosition();
				// currentPosition already reflects every step taken in onDragMove, so this is the
				// cell now holding the dragged item's slot.
				ViewGroup dragGroup = (ViewGroup) getChildAt(currentPosition - firstPosition);
				dragGroup.setVisibility(View.VISIBLE);

				if (dragView != null) {
					windowManager.removeView(dragView);
					dragView = null;
				}
				// Move animations still running no longer gate moves or the final refresh.
				pendingAnimations.clear();
				((EditableImageAdapter)getAdapter()).setDragging(false);
				((EditableImageAdapter)getAdapter()).notifyDataSetChanged();
				animateDropToPosition(x, y);
			}
			break;
		}

		// GridView still receives every event, including those used for the drag.
		return super.onTouchEvent(event);
	}

	private class StartAnimationListener extends AnimationListenerAdapter {
		 ViewGroup dragGroup;

		public StartAnimationListener(ViewGroup dragGroup) {
			this.dragGroup = dragGroup;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			super.onAnimationStart(animation);


			// The hidden cell reappears as it starts sliding from the finger.
			dragGroup.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			
			// Covers a drag view still present when the animation ends; the UP path normally
			// removed it already.
			if (dragView != null) {
				windowManager.removeView(dragView);
				dragView = null;
			}
			((EditableImageAdapter)getAdapter()).setDragging(false);
		}
	}

	boolean dropped = false;

	private void animateDropToPosition(int x, int y) {
		 ViewGroup dragGroup = (ViewGroup) getChildAt(currentPosition-this.getFirstVisiblePosition());
		// Starts the cell under the finger, shifted by half the bitmap relative to its own
		// left/top, and slides it back to zero offset over 300 ms.
		TranslateAnimation animation = new TranslateAnimation(x -halfWidth - dragGroup.getLeft(), 0, y
				-halfHeight- dragGroup.getTop(), 0);
		animation.setFillAfter(false);
		animation.setDuration(300);
		animation.setAnimationListener(new StartAnimationListener(dragGroup));
		dragGroup.startAnimation(animation);
	}

	public void onDragMove(int x, int y) {
		int position = this.pointToPosition(x, y);
		// 当移动到空view时 position ==AdapterView.INVALID_POSITION ,-1。 or 最后位置，不允许添加
		if (position != AdapterView.INVALID_POSITION &&
				position!=this.getAdapter().getCount() -1) 
		{
			// Over a gap or the last item, targetPosition keeps its previous value.
			targetPosition = position;
		}
		
		// 如果目标位置与当前Item位置恰好相等那么什么都不改变
		if (targetPosition == currentPosition) {
			return;
		}
		
		int difference = targetPosition - currentPosition;
		if (difference == 0)
			return;
		
		// If any cell along the path is still animating, this move is skipped and a later MOVE
		// retries.
		if (isMovePending(difference)) {
			return;
		}

		int tempCurrentPosition;
		int step = Math.abs(difference);
		// Walks one slot per step: current 2 and target 5 move the items at 3, 4 and 5 back by
		// one, each cell animating into the previous slot, and currentPosition ends at 5.
		for (int index = 0; index < step; index++) {
			// 目标位置后于当前位置，说明后移中
			if (difference > 0)
				tempCurrentPosition = currentPosition + 1;
			else
				tempCurrentPosition = currentPosition - 1;
			 
			((EditableImageAdapter)getAdapter()).moveItem(tempCurrentPosition, currentPosition, targetPosition);
			
			ViewGroup dragGroup =(ViewGroup) getChildAt(tempCurrentPosition-this.getFirstVisiblePosition());

			 System.out.println("onItemsMove ---getChildAt ：："+tempCurrentPosition+" is "+ getChildAt(tempCurrentPosition-this.getFirstVisiblePosition()));
			
			
			// Both cells are read before currentPosition advances, so the neighbour animates from
			// its own slot to the dragged item's old slot.
			Animation animation = createTranslateAnimation(this
					.getChildAt(tempCurrentPosition-this.getFirstVisiblePosition()).getLeft(),
					this.getChildAt(tempCurrentPosition-this.getFirstVisiblePosition()).getTop(), this.getChildAt(currentPosition-this.getFirstVisiblePosition()).getLeft(),
					this.getChildAt(currentPosition-this.getFirstVisiblePosition()).getTop());
			
			animation.setAnimationListener(new MoveAnimationListener(
					tempCurrentPosition));
			// 更新当前位置指向
			currentPosition = tempCurrentPosition;
			dragGroup.startAnimation(animation);
		}
	}

	/**
	 * 检查从当前位置朝目标方向经过的位置中是否还有未完成的移动动画.
	 */
	boolean isMovePending(int difference) {
		// Checks each position from current toward target, target included; current 5 with
		// difference -2 checks 4 and 3.
		int opCount = difference < 0 ? -difference : difference;
		int nextPosition = currentPosition;
		for (int i = 0; i < opCount; i++) {
			if (difference > 0)
				nextPosition++;
			else
				nextPosition--;
			if (pendingAnimations.containsKey(nextPosition))
				return true;
		}
		return false;
	}

	public Animation createTranslateAnimation(float xFrom, float yFrom,
			float xTo, float yTo) {
		TranslateAnimation mTranslateAnimation = new TranslateAnimation(0,
				xTo - xFrom, 0, yTo - yFrom);
		// Fill-after holds the cell at its destination until notifyDataSetChanged rebinds the
		// grid.
		mTranslateAnimation.setFillAfter(true);
		mTranslateAnimation.setDuration(300);
		return mTranslateAnimation;
	}

	/**
	 * Keys are adapter positions whose move animation has started and not yet ended.
	 */
	private HashMap<Integer, Boolean> pendingAnimations = new HashMap<Integer, Boolean>();

	public DragGridView(Context context) {
		super(context);
		init(context);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
	} 
	void animateToPosition(ViewGroup dragGroup,Bitmap dragBitmap) {
		// Sets the half sizes that showDragView, updateDragView and animateDropToPosition
		// subtract.
		halfWidth = dragBitmap.getWidth()/2;
		halfHeight = dragBitmap.getHeight()/2;
		// The y delta expands to dragY - halfHeight - dragGroup.getTop() - 2 * contentTop.
		TranslateAnimation animation = new TranslateAnimation(0,dragX -halfWidth- dragGroup.getLeft(),0, dragY -halfHeight- getContentViewTop()-(dragGroup.getTop() +getContentViewTop()));
		animation.setFillAfter(false);
		animation.setDuration(300);

		animation.setAnimationListener(new DropAnimationListener(this,dragBitmap,dragGroup));
		dragGroup.startAnimation(animation);

	}

	
}
