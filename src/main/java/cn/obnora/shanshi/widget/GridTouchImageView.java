/*
 * Zoomable image view that overlays an optional bold red caption and a rule-of-thirds grid on the
 * largest square centered in the view. onSizeChanged computes that square, and onDraw draws the
 * caption, then the grid, over the superclass drawing. captureBitmap turns the grid off around the
 * superclass capture so it stays out of the result.
 */
package cn.obnora.shanshi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.obnora.shanshi.R;

public class GridTouchImageView extends ZoomImageView {

	public GridTouchImageView(Context context) {
		super(context);
		initPaint();
	}

	public GridTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public GridTouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		// 画笔宽度
		Resources resources = getResources();
		// Stroke width is 1 dp in pixels, e.g. 3 px at density 3.
		float density = resources.getDisplayMetrics().density;
		// 初始化画笔

		paint = new Paint();
		paint.setStrokeWidth(density * 1.0f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(resources.getColor(R.color.white));
		rect = new Rect();
	}

	private boolean drawFrame = true;

	private Paint paint;
	private Rect rect;

	/**
	 * Set by onDraw just before drawFrame, which draws only onto this field.
	 */
	private Canvas canvas;
	private String textInput = null;
	
	public String getTextInput() {
		return textInput;
	}

	public void setTextInput(String textInput) {
		// invalidate makes the next onDraw show the new caption.
		this.textInput = textInput;
		invalidate();
	}

	@Override
	public Bitmap captureBitmap() {
		
		// The frame is switched off while capturing so the captured bitmap carries no grid lines.
		drawFrame =false;
		Bitmap bitmap = super.captureBitmap();
		drawFrame = true;
		return bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// A null or empty caption draws nothing; otherwise the baseline sits at (200, 200) px
		// whatever the view size.
		if (!TextUtils.isEmpty(textInput)) {
			  Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);  //设置画笔
			  textPaint.setTextSize(80); //设置字体大小
			  textPaint.setTypeface(Typeface.DEFAULT_BOLD);
			  textPaint.setColor(Color.RED);  //设置颜色
			  canvas.drawText(textInput, 200, 200, textPaint);
		} 

		if (drawFrame) {
			this.canvas = canvas;
			drawFrame(rect.left, rect.top, rect.width(), rect.height());
		}
	}

	private void drawFrame(int x, int y, int width, int height) {
		// Insetting by half the stroke keeps the border inside rect; the inner lines are inset by
		// another half stroke so they start inside the border.
		float offset = paint.getStrokeWidth() / 2;
		float left = x + offset;
		float top = y + offset;
		float right = x + width - offset;
		float bottom = y + height - offset;
		float hlStep = width / 3f;
		float vlStep = height / 3f;
		canvas.drawRect(left, top, right, bottom, paint);
		left += offset;
		top += offset;
		right -= offset;
		bottom -= offset;
		canvas.drawLine(left, top + vlStep, right, top + vlStep, paint);
		canvas.drawLine(left, top + (2 * vlStep), right, top + (2 * vlStep),
				paint);
		canvas.drawLine(left + hlStep, top, left + hlStep, bottom, paint);
		canvas.drawLine(left + (2 * hlStep), top, left + (2 * hlStep), bottom,
				paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		System.out.println(widthMeasureSpec + ":" + heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		System.out.println("" + widthSize + ":" + widthMode + "/" + heightSize + ":"
				+ heightMode);
		// A zero size on one axis takes the other axis's size and mode, so the view can be sized
		// from a single dimension.
		if (widthSize == 0)
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
		if (heightSize == 0)
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Largest centered square: w 1080 and h 1440 give length 1080, left 0, top 180, right
		// 1080, bottom 1260.
		int length = Math.min(w, h);
		rect.left = (w - length) / 2;
		rect.top = (h - length) / 2;
		rect.right = rect.left + length;
		rect.bottom = rect.top + length;
		System.out.println("" + rect.left + "," + rect.top + "," + rect.right
				+ "," + rect.bottom);
	}
}
