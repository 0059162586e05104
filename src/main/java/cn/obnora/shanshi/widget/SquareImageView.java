/*
 * An ImageView whose measured height is set to its measured width, with a fade-in helper for
 * showing a new bitmap.
 */
package cn.obnora.shanshi.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
	
	private AlphaAnimation fadeOut;
	private AlphaAnimation fadeIn;
	private Context context;

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public SquareImageView(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Built on the first call and reused. fillAfter keeps the view transparent after the 200 ms
	 * fade ends.
	 */
	private AlphaAnimation getAlphaOut(){
		if(fadeOut != null){
			return fadeOut;
		}
		fadeOut = new AlphaAnimation(1, 0);
    	fadeOut.setFillAfter(true);
    	fadeOut.setDuration(200);
    	
    	return fadeOut;
	}
	
	/**
	 * Cached the same way; fades from transparent to opaque over 300 ms and holds the final alpha.
	 */
	private AlphaAnimation getAlphaIn(){
		if(fadeIn != null){
			return fadeIn;
		}
		fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setFillAfter(true);
		fadeIn.setDuration(300);
		
		return fadeIn;
	}
	
	/**
	 * Swaps the drawable at once, then fades the whole view in so the new image appears gradually.
	 */
	public void setImageBitmapAnim(Bitmap bitmap){
  	setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
  	startAnimation(getAlphaIn());
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Reuses the width the superclass measured for both sides.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}

}
