// Stand-in for the AVOS cloud SDK: the failure handed to callbacks.
package com.avos.avoscloud;

public class AVException extends Exception {
	public AVException(String message) {
		super(message);
	}
}
