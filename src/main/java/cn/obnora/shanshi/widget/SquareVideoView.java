/*
 * A VideoView measured as a square with sides of Configure.screenWidth, whatever measure specs it
 * is given.
 */
package cn.obnora.shanshi.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import cn.obnora.shanshi.bean.Configure;

public class SquareVideoView extends VideoView {
	
    public SquareVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each constructor casts the context to Activity before calling Configure.init. The view
        // must be created from an Activity context, or the cast throws ClassCastException.
        Configure.init((Activity) context);
    }

    public SquareVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);  
        Configure.init((Activity) context);
    }
    
    public SquareVideoView(Context context) {
        super(context);  
        Configure.init((Activity) context);
    }
    
    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(Configure.screenWidth, Configure.screenWidth);
	}
}
