/*
 * Parses the slogan data, which must be a HashMap, into ActivityMain.slogan on a worker thread. It
 * then sends 1100 so the main handler displays it.
 */
package cn.obnora.shanshi;

import cn.obnora.shanshi.service.SloganDataParser;

import java.util.HashMap;

/**
 * @ClassName SloganParseTask
 */
class SloganParseTask implements Runnable {
	final SloganCallback callback;
	private final Object data;
	
	SloganParseTask(SloganCallback callback, Object data) {
		this.callback = callback;
		this.data = data;
	}

	@Override
	public void run() {
		callback.activity.slogan = SloganDataParser.parse((HashMap)data);
		callback.activity.handler.sendEmptyMessage(1100);
	}
	
}
