/*
 * A Preference that shows its title and summary in a custom layout. The strings are captured once
 * in the constructor, onCreateView inflates the layout and fills its two text views, and
 * onBindView attaches the stored click listener to the title view. onBindView depends on
 * onCreateView having run first, because titleView is assigned there.
 */
package cn.obnora.shanshi.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnora.shanshi.R;

public class TextPreference extends Preference{
	private String title;
	private String summary;
	private TextView descView;
	private TextView titleView;
	private Context context;
	private View.OnClickListener clickListener;

	public TextPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		
		// Preference has read android:title and android:summary from attrs.
		title = getTitle() == null ? "" : getTitle().toString();
		// A null title or summary becomes an empty string, so setText never receives null.
		summary = getSummary() == null ? "" : getSummary().toString();
	}

	public TextPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextPreference(Context context) {
		this(context, null, 0);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		System.out.println("onCreateView");
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The views are filled from the strings captured at construction, so later title or
		// summary changes on the Preference do not reach them.
		View v = inflater.inflate(R.layout.layout_text_preference, null);
		titleView = (TextView) v.findViewById(R.id.txtTitleOfTextPreference);
		descView = (TextView) v.findViewById(R.id.txtdescOfTextPreference);
		
		titleView.setText(title);
		descView.setText(summary);
		
		return v;
	}

	@Override
	protected void onBindView(View view) {
		System.out.println("onBindView");
		
		titleView.setOnClickListener(clickListener);
		
		super.onBindView(view);
	}
}
