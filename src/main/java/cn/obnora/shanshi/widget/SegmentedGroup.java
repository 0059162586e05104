/*
 * Styles a RadioGroup's buttons as a joined segmented control once inflation finishes. The first
 * child gets left-end drawables, the last gets right-end ones, those between get middle ones, and
 * a lone child gets the default set. Each button gets a text ColorStateList and a
 * checked/unchecked StateListDrawable tinted with tintColor. Every button but the last gets a
 * negative right margin of one stroke width, so neighbouring borders overlap into one line.
 */
package cn.obnora.shanshi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import cn.obnora.shanshi.R;

public class SegmentedGroup extends RadioGroup {

	private int checkedTextColor = Color.WHITE;
	private Resources resources;
	private int tintColor;
	private int strokeWidth;

	public SegmentedGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		resources = getResources();
		tintColor = resources.getColor(R.color.radio_button_selected_color);
		// One dip converted to pixels; at density 3 this is 3 px, used both as the border width
		// and as the overlap between buttons.
		strokeWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, resources.getDisplayMetrics());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		applyGroupStyles();
	}

	/**
	 * Only stores the color. styleChild reads it, and styleChild runs from onFinishInflate, so a
	 * call after inflation does not restyle existing buttons.
	 */
	public void setTintColor(int color) {
		tintColor = color;
	}

	private void applyGroupStyles() {
		int count = super.getChildCount();
		// With three children, child 0 gets left drawables, child 1 middle and child 2 right; with
		// zero children nothing is styled.
		if (count > 1) {
			View v = getChildAt(0);
			RadioGroup.LayoutParams currentParams = (RadioGroup.LayoutParams) v
					.getLayoutParams();
			// The new params copy only width, height and weight, so margins from XML are dropped
			// before the overlap margin is set.
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
					currentParams.width, currentParams.height,
					currentParams.weight);
			lp.setMargins(0, 0, -strokeWidth, 0);
			v.setLayoutParams(lp);
			styleChild(getChildAt(0), R.drawable.radio_checked_left,
					R.drawable.radio_unchecked_left);
			for (int i = 1; i < count - 1; i++) {
				styleChild(getChildAt(i), R.drawable.radio_checked_middle,
						R.drawable.radio_unchecked_middle);
				View child = getChildAt(i);
				RadioGroup.LayoutParams childParams = (RadioGroup.LayoutParams) child
						.getLayoutParams();
				RadioGroup.LayoutParams newParams = new RadioGroup.LayoutParams(
						childParams.width, childParams.height, childParams.weight);
				newParams.setMargins(0, 0, -strokeWidth, 0);
				child.setLayoutParams(newParams);
			}
			styleChild(getChildAt(count - 1), R.drawable.radio_checked_right,
					R.drawable.radio_unchecked_right);
		} else if (count == 1) {
			styleChild(getChildAt(0), R.drawable.radio_checked_default,
					R.drawable.radio_unchecked_default);
		}
	}

	/**
	 * Text is gray while pressed, tintColor when unpressed and unchecked, and checkedTextColor
	 * when unpressed and checked. The child must be a Button for the cast.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void styleChild(View child, int checked, int unchecked) {
		// set text color
		ColorStateList colorStateList = new ColorStateList(new int[][] {
				new int[] { android.R.attr.state_pressed },
				new int[] { -android.R.attr.state_pressed,
						-android.R.attr.state_checked },
				new int[] { -android.R.attr.state_pressed,
						android.R.attr.state_checked } }, new int[] {
				Color.GRAY, tintColor, checkedTextColor });
		((Button) child).setTextColor(colorStateList);
		// set background
		Drawable checkedGradient = resources.getDrawable(checked).mutate();
		// mutate() gives each drawable its own state, so the color and stroke set here do not
		// change other users of the same resources. Both drawables must be GradientDrawable for
		// the casts.
		Drawable uncheckedGradient = resources.getDrawable(unchecked).mutate();
		((GradientDrawable) checkedGradient).setColor(tintColor);
		((GradientDrawable) uncheckedGradient).setStroke(strokeWidth, tintColor);

		// Checked segments are filled with the tint and unchecked ones are outlined in it; the two
		// state sets exclude each other, so exactly one matches.
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(
				new int[] { -android.R.attr.state_checked },
				uncheckedGradient);
		stateListDrawable.addState(new int[] { android.R.attr.state_checked },
				checkedGradient);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			child.setBackgroundDrawable(stateListDrawable);
		} else {
			child.setBackgroundDrawable(stateListDrawable);
		}
	}
}
