/*
 * Applies a font chosen from the font list to the moment editor's text. Only the first row does
 * anything: it loads shanshi.ttf from the font folder under the data directory.
 */
package cn.obnora.shanshi;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

import cn.obnora.shanshi.app.MyApplication;

class FontSelectListener implements AdapterView.OnItemClickListener {
	final ActivityEditMonment monmentActivity;

	FontSelectListener(ActivityEditMonment monment) {
		this.monmentActivity = monment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == 0) {
			Typeface type = Typeface
					.createFromFile(MyApplication.dataDir + "font/shanshi.ttf");
			// The typeface is set only when creation returned one.
			if (type != null)
				monmentActivity.textInput.setTypeface(type);
		}
	}
}
