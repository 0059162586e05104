/*
 * Used through start(); calling run() directly would do the record work on the caller's own
 * thread.
 */
package cn.obnora.shanshi;

import cn.obnora.shanshi.thread.NamedThread;

/**
 * Runs createProgramRecord on its own named thread. The held activity is unused.
 */
class CreateProgramWorker extends NamedThread {

	final ActivityEdit editActivity;

	CreateProgramWorker(ActivityEdit activity, String name) {
		super(name);
		this.editActivity = activity;
	}

	@Override
	public void run() {
		VideoUtils.createProgramRecord();
	}
}
