/*
 * Applies one scrubber tick on this handler's thread. Message 101 carries a map with the marker
 * margin, a horizontal scroll delta, the current position and an end flag. The handler moves the
 * marker, scrolls the list by the delta and reports the position. When the flag is positive, it
 * also reports completion and stops scrolling.
 */
package cn.obnora.shanshi.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import cn.obnora.shanshi.DeviceUtils;

import java.util.HashMap;

class ScrubberHandler extends Handler {
	final ScrubberFragmentNew scrubber;

	ScrubberHandler(ScrubberFragmentNew scrubber) {
		this.scrubber = scrubber;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 101:

			HashMap<String, Integer> dataMap = (HashMap<String, Integer>) msg.obj;
			// All four keys must be present, since unboxing a missing value throws.
			int marginLeft = dataMap.get("marginLeft");
			int x = dataMap.get("x");
			int pos = dataMap.get("pos");
			int isend = dataMap.get("isend");
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					DeviceUtils.dpToPx(scrubber.context, 3f), DeviceUtils.dpToPx(scrubber.context, 50f));

			param.setMargins(marginLeft, 0, 0, 0);

			scrubber.markView.setLayoutParams(param);

			scrubber.listView.scrollListBy(x, 0);
			scrubber.listener.onPositionChanged(pos);
			if(isend > 0){
				scrubber.listener.onScrollFinished();
				scrubber.stopScroll();
			}
			break;

		default:
			break;
		}
	}

}
