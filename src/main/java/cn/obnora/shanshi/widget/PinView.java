/*
 * Thin vertical bar drawn at a fraction of the view's width, with a circle centered on its top
 * edge. Color, bar width and circle radius come from styled attributes with pixel defaults. draw
 * recomputes the bar rectangle from position every time, and the attached touch listener consumes
 * every touch.
 */
package cn.obnora.shanshi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import cn.obnora.shanshi.R;

/**
 * 拖动条
 * 
 */
public class PinView extends View
 {
	/**
	 * Fraction of the width, where 0 is the left edge and 1 the right.
	 */
	private float position = 0;

	private boolean dragging = false;
	private OnPinMoveListener moveListener = null;
	private Rect pinRect = null;
	private Paint pinPaint = null;

	private int pinColor, pinStrokeWidth,  pinWidth,pinRadius;

	public PinView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		// Adding 0.5 before the int cast rounds dp to the nearest pixel: 2 dp at density 1.5 gives
		// 3 px.
		int defaultStrokeWidth = (int) (2 * dm.density + 0.5f);
		// 拖动条宽度
		pinWidth = (int) (33 * dm.density + 0.5f);
		
		int[] attrsArray = new int[] {
				R.attr.pinColor, R.attr.pinStrokeWidth, R.attr.pinRadius
		};

		TypedArray array = this.getContext().getTheme()  
	            .obtainStyledAttributes(attrs, attrsArray, 0, 0 );
		//初始化自定义属性
		try {
			// Indexes follow attrsArray order: 0 color, 1 stroke width, 2 radius.
			pinColor = array.getColor(0,Color.argb(255, 232, 79, 60));
			pinStrokeWidth = array.getDimensionPixelSize(1, defaultStrokeWidth);
			// init pinRadius
			int mRadius = (int) (5 * dm.density + 0.5f);
			
			pinRadius = array.getDimensionPixelSize(2, mRadius);

			setOnTouchListener(new PinTouchListener(this));

		} finally {
			// recycle runs in finally, so the TypedArray is released even if reading fails.
			array.recycle();
		}
		
	}

	public PinView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

 
	/**
	 * 根据位置比例设置pin矩形位置,不超出右边界
	 */
	private void updatePinRect() {
		// Top and bottom are set only once, from the height at the first draw.
		if (pinRect == null) { 
			pinRect = new Rect();
			pinRect.top = 0;
			pinRect.bottom = getHeight();
		}

		pinRect.left = (int) (position * getWidth());
		// Clamps the bar inside the view: width 300, position 1 and stroke 6 give left 300, pulled
		// back to 294.
		if(pinRect.left+pinStrokeWidth>getWidth()){
			pinRect.left = getWidth() - pinStrokeWidth;
		}
		pinRect.right = pinRect.left + pinStrokeWidth;
	}

	public final void setLength(float length) {
		if (length != position) {
			if (length <= 1)
				position = length;
			else
				position = 1; 
		}
		position = length;
		// The next draw recomputes pinRect from the stored position.
		invalidate();
	}


	/**
	 * 按下，移动，弹起监听者
	 * 
	 */ 
	class PinTouchListener implements View.OnTouchListener {

		private PinView pinView;

		PinTouchListener(PinView pinView) {
			this.pinView = pinView;
 
		}

		@Override
		public final boolean onTouch(View v, MotionEvent event) {

			// Returning true consumes every event sent to this view.
			return true;
		}

	}
 
	/**
	 * pin移动监听器
	 * 
	 */
	public interface OnPinMoveListener {

	}
 
	/**
	 * 设置监听器
	 * 
	 */
	public final void setIMove(OnPinMoveListener moveListener) {
		this.moveListener = moveListener;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		// Created lazily on the first draw, using pinColor.
		if (pinPaint == null) {
			pinPaint = new Paint();
			pinPaint.setColor(pinColor); 
		}
		// pin Rect
		updatePinRect();
		// draw pin
		canvas.drawRect(pinRect, pinPaint);

		// draw pin circle
		if (pinRadius > 0) {
			// The circle is centered on the bar's middle at y 0, the top edge.
			canvas.drawCircle(pinRect.left + pinStrokeWidth / 2f, 0, pinRadius,
					pinPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
	}
}
