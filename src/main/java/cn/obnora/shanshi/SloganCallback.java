/*
 * Receives the cloud function's slogan result. A non-null result is parsed on a new thread; a null
 * one is only logged. The error argument is not examined.
 */
package cn.obnora.shanshi;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;

class SloganCallback extends FunctionCallback<Object> {
	final ActivityMain activity;
	
	SloganCallback(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void done(Object obj, AVException error) {
		if (obj != null) {
			new Thread(new SloganParseTask(this, obj)).start();
		} else {
			System.out.println("has no slogan in the services");
		}
	}
}
