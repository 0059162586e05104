/*
 * Handles the reply of the cloud function that creates the shared work; a non-null reply is taken
 * apart on a new thread by ShareLinkRunnable, which ends by posting 101.
 */
package cn.obnora.shanshi;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;

class CreateWorkCallback extends FunctionCallback<Object> {
	final VideoActivity activity;
	CreateWorkCallback(VideoActivity activity) {
		this.activity = activity;
	}
	/**
	 * A null result is only logged; otherwise the record update runs on a new thread.
	 */
	public void done(Object result,AVException exception) {
		if(result != null) {
			// A plain thread keeps the record update off the thread the callback is delivered on.
			Thread thread = new Thread(new ShareLinkRunnable(this, result));
			thread.start();
		} else {
			System.out.println("has no slogan in the services");
		}
	}
}
