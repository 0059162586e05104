/*
 * Adds no behaviour to Switch and keeps only the constructor that layout inflation calls.
 */
package cn.obnora.shanshi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * <p>ClassName: SwitchButton
 * <p>Description: 设置页的开关（选中状态与监听沿用 CompoundButton）
 */
public class SwitchButton extends Switch {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
