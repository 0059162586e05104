/*
 * Draws one bitmap through a Matrix; one finger pans the image and two fingers pinch-zoom it.
 * onTouchEvent only updates mode, deltaX/deltaY, scale and deltaScale, then calls invalidate.
 * onDraw picks by mode among fit (1), zoom (2 in, 3 out) and drag (4). Each draw routine rebuilds
 * the matrix and writes back transX and transY, and fit and zoom also store the scaled image size
 * that the next move clamps against. drawFit sets minScale, and zoom stays between minScale and
 * four times minScale.
 */
package cn.obnora.shanshi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ZoomImageView extends View{
	
	private Bitmap image;
    private Matrix matrix = new Matrix();
    private int viewWidth, viewHeight;
    private float imageWidth, imageHeight;
    /**
     * -1 means there is no previous point, so the first move after a reset yields zero movement.
     */
    private float lastX = -1;
    private float lastY = -1;

    private double oldDist;
    private float transX, transY, midX, midY;
    private float deltaX, deltaY, scale, deltaScale, minScale;
	/**
	 * Starts at 1, so the first draw fits the image.
	 */
	private int mode = 1;
    
    public ZoomImageView(Context context) {
        super(context, null);
    }
    
    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setImageBitmap(Bitmap bm) {
        image = bm;
        // A new image is fitted first.
        mode = 1;
        invalidate();
    }
    
    public Bitmap getImageBitmap() {
        return image;
    }
    
    /**
     * Returns the drawing matrix field itself, so callers see whatever the last draw set.
     */
    @Override
    public Matrix getMatrix(){
    	return matrix;
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Size is cached only on layout changes; the draw routines and drag clamps read these
        // fields.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }
    
	@SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                lastX = -1;
                lastY = -1;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (event.getPointerCount() == 1) {// 滚动
                	float currX = event.getX();
                    float currY = event.getY();
                    // After a reset, the first move sets the previous point to the current one,
                    // giving a delta of 0.
                    if(lastX == -1 && lastY == -1){
                        lastX = currX;
                        lastY = currY;
                    }
                	mode = 4;
                    deltaX = currX - lastX;
                    deltaY = currY - lastY;
                    // A move on an axis is cancelled if it would bring the image's near edge
                    // inside the view or its far edge inside the opposite side. With viewWidth
                    // 1080, imageWidth 1620 and transX -500, a deltaX of -100 gives 1080 + 600 =
                    // 1680 > 1620, so deltaX becomes 0.
                    if(transX + deltaX > 0){
                    	deltaX = 0;
                    }else if(viewWidth - (transX + deltaX) > imageWidth){
                    	deltaX = 0;
                    }
                    if(transY + deltaY > 0){
                    	deltaY = 0;
                    }else if(viewHeight - (transY + deltaY) > imageHeight){
                    	deltaY = 0;
                    }
                    invalidate();
                    lastX = currX;
                    lastY = currY;
                } else if (event.getPointerCount() == 2) {// 缩放
                	midPoint(event);
                	double newDist = spacing(event);
                	// If the spacing has grown since the last applied event, the gesture zooms in
                	// (mode 2); otherwise it zooms out (mode 3).
                	if(newDist > oldDist)
                        mode = 2;
                    else
                        mode = 3;
                	boolean validScale = true;
                	// Zoom in is applied only below four times minScale and zoom out only above
                	// minScale, so a pinch already at a limit changes nothing.
                	if(mode==2 && scale < minScale * 4){
                		validScale = true;
                	}else if(mode==3 && scale > minScale){
                		validScale = true;
                	}else{
                		validScale = false;
                	}
                	if(validScale){// 未到缩放极限
                		// Scale changes by the ratio of finger spacings. For example, spacing
                		// going from 200 to 220 multiplies scale by 1.1. The result is then
                		// clamped to [minScale, 4 × minScale], and deltaScale is the ratio kept.
                		float lastScale = scale;
                		deltaScale = (float) (newDist / oldDist);
                		scale *= deltaScale;
                		if(scale > minScale * 4){
                			scale = minScale * 4;
                		}else if(scale < minScale){
                			scale = minScale;
                		}
                		deltaScale = scale / lastScale;
                		invalidate();
                		// oldDist advances only when a scale is applied, so at a limit the
                		// baseline stays at the last applied spacing.
                		oldDist = newDist;
                	}
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:{
            	if(event.getPointerCount() == 2){
            		// The second finger landing sets the spacing baseline that pinch moves compare
            		// against.
            		oldDist = spacing(event);
            	}
            	break;
            }
            case MotionEvent.ACTION_POINTER_UP:{
            	// When one of two fingers lifts, the previous point is cleared, so the remaining
            	// finger's next move starts with zero delta.
            	if(event.getPointerCount() == 2){
            		lastX = -1;
            		lastY = -1;
            	}
            	break;
            }
            default:
            	break;
        }
        // Every event is consumed, so the view receives the whole gesture.
        return true;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        switch(mode){
	    	// Case 1 has no break and falls into default, which draws the bitmap with the matrix
	    	// drawFit just set. Mode stays 1, so redraws keep refitting until a touch changes it.
	    	case 1:{// fit center
	    		drawFit(canvas);
	    	}
	    	default:{// 初始
	    		if(image != null) canvas.drawBitmap(image, matrix, null);
	    	}
	    	break;
	    	case 2:
	    	case 3:{// zoom
	    		drawZoom(canvas);
	    	}
	    	break;
	    	case 4:{
	    		drawDrag(canvas);
	    	}
	    	break;
    	}
    }
    
    private void drawZoom(Canvas canvas){
    	if(image == null) return;
        matrix.reset();
        matrix.postScale(scale, scale);
        float x = 0, y = 0;
        float imageWidth = image.getWidth() * scale;
        float imageHeight = image.getHeight() * scale;
        
        // The centring test uses the field, which holds the width from before this zoom; the
        // offsets use the newly scaled local width.
        if(this.imageWidth < viewWidth){
        	x = (viewWidth - imageWidth) / 2;
        }else{
        	// Keeps the point under the pinch midpoint still. With transX -100, midX 500 and
        	// deltaScale 1.1, x = -110 - 50 = -160, and the image point that was at screen 500
        	// stays at 500. The result is then clamped so no gap opens at either edge.
        	x =  transX * deltaScale + midX * (1 - deltaScale);
        	if(x > 0){
        		x = 0;
        	}else if(viewWidth - x > imageWidth){
        		x = viewWidth - imageWidth;
        	}
        }
        if(this.imageHeight < viewHeight){
        	y = (viewHeight - imageHeight) / 2;
        }else{
        	y = transY * deltaScale + midY * (1 - deltaScale);
        	if(y > 0){
        		y = 0;
        	}else if(viewHeight - y > imageHeight){
        		y = viewHeight - imageHeight;
        	}
        }
        matrix.postTranslate(x, y);
        transX = x;
        transY = y;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        
        canvas.drawBitmap(image, matrix, null);
    }
    
    private void drawDrag(Canvas canvas){
    	if(image == null) return;
		matrix.reset();
		// Adds the clamped delta from onTouchEvent to the stored offset; the scale stays as it
		// was.
		float x = transX + deltaX;
		float y = transY + deltaY;
        
        matrix.postScale(scale, scale);
        matrix.postTranslate(x, y);
        transX = x;
        transY = y;
        canvas.drawBitmap(image, matrix, null);
    }
    
    private void drawFit(Canvas canvas){
    	if(image == null) return;
    	matrix.reset();
        int w = image.getWidth();
        int h = image.getHeight();
        // Fits the width exactly and centres vertically. A 540×720 image in a 1080×1920 view gets
        // scale 2, drawn size 1080×1440 and offset (1920 - 1440) / 2 = 240. That scale becomes
        // minScale, so zoom then ranges from 2 to 8.
        float scale = viewWidth / (w * 1.0f);
        matrix.postScale(scale, scale);
        float transHeight = (viewHeight - (h * scale)) / 2;
        matrix.postTranslate(0, transHeight);

        transX = 0;
        transY = transHeight;
        minScale = scale;
        this.scale = minScale;
        imageWidth = w * minScale;
        imageHeight = h * minScale;
        canvas.drawBitmap(image, matrix, null);
    }
    
    private double spacing(MotionEvent event){
    	// Only pointers 0 and 1 are used.
    	float sx = Math.abs(event.getX(0) - event.getX(1));
    	float sy = Math.abs(event.getY(0) - event.getY(1));
    	return Math.sqrt(sx * sx + sy * sy);
    }
    
    private void midPoint(MotionEvent event){
    	float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        midX = (x0+x1)/2;
        midY = (y0+y1)/2;
    }
    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both dimensions are measured from the width spec, so for exact or at-most widths the
		// view comes out square.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	public Bitmap captureBitmap(){
		setDrawingCacheEnabled(true);
		buildDrawingCache();
		Bitmap bitmap = getDrawingCache();
		Matrix m = new Matrix();
		// The snapshot of the current drawing is rotated by the view's rotation before it is
		// returned.
		m.postRotate(getRotation());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
	}
}
