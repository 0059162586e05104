/*
 * Prepares an ImageView for matrix-driven display. init makes the view clickable, creates the
 * working matrices and value buffer, and fixes the scale bounds before it switches the view to
 * MATRIX scale type.
 */
package cn.obnora.shanshi.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

	private Matrix matrix, prevMatrix;
	private float superMinScale, superMaxScale;

	
	private float[] matrixValues;

	private float minScale;
	private float maxScale;
	private float saveScale; 

	private ImageView.ScaleType scaleType;

	private Context context;
	private GestureDetector.OnDoubleTapListener doubleTapListener = null;
	private View.OnTouchListener touchListener = null;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(final Context context) {
		super.setClickable(true);
		this.context = context;

		matrix = new Matrix();
		prevMatrix = new Matrix();
		matrixValues = new float[9];
		saveScale = 1;

		// The field records FIT_CENTER, separate from the view's own scale type, which is set to
		// MATRIX below.
		if (scaleType == null) {
			scaleType = ImageView.ScaleType.FIT_CENTER;
		}
		minScale = 1;
		maxScale = 3;
		// The outer limits widen the normal range by the multipliers: 0.75 × 1 = 0.75 and 1.25 × 3
		// = 3.75.
		superMinScale = SUPER_MIN_MULTIPLIER * minScale;
		superMaxScale = SUPER_MAX_MULTIPLIER * maxScale;
		setImageMatrix(matrix);
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * As compile-time constants, these are usable in init even though they are declared after it.
	 */
	private static final float SUPER_MIN_MULTIPLIER = .75f;
	private static final float SUPER_MAX_MULTIPLIER = 1.25f;
	
}
