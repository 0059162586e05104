// Stand-in for the AVOS cloud SDK: answer of a cloud function, on the main thread.
package com.avos.avoscloud;

public abstract class FunctionCallback<T> {
	public abstract void done(T object, AVException e);
}
