/*
 * Passes no Runnable to Thread, so only a subclass that overrides run() gives it work.
 */
package cn.obnora.shanshi.thread;

/**
 * A Thread that carries a name, so its work can be told apart in logs.
 */
public class NamedThread extends Thread {

	public NamedThread(String name) {
		super(name);
	}
}
