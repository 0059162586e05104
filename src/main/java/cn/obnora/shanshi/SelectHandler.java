/*
 * Updates the music selection list as results arrive. 101 appends one scanned track when present,
 * shows the count and creates or refreshes the adapter. 102 hides the progress layout, sorts the
 * list and binds a fresh adapter.
 */
package cn.obnora.shanshi;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.obnora.shanshi.adapter.MusicSelectAdapter;
import cn.obnora.shanshi.bean.PoeMusic;

import java.util.Collections;

/**
 * <p>ClassName: SelectHandler
 */
class SelectHandler extends Handler {
	final ActivityRingdroidSelect select;

	SelectHandler(ActivityRingdroidSelect select) {
		this.select = select;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 101:
			if (msg.obj != null) {
				PoeMusic music = (PoeMusic) msg.obj;
				if (music != null) {
					select.musicList.add(music);
				}
			}
			// The count updates even when the message carries no track.
			select.progressText.setText(select.musicList.size() + "");
			if (select.adapter == null) {
				select.adapter = new MusicSelectAdapter(select,
						select.musicList);
				select.setListAdapter(select.adapter);
			} else {
				select.adapter.notifyDataSetChanged();
			}
			break;
		case 102:
			select.progressLayout.setVisibility(View.GONE);
			if (select.musicList.size() > 0) {
				// Collections.sort uses natural ordering, so PoeMusic must implement Comparable.
				Collections.sort(select.musicList);
			}
			select.adapter = new MusicSelectAdapter(select, select.musicList);
			select.setListAdapter(select.adapter);
			break;
		}
	}

}
