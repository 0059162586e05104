// Stand-in for the Umeng share SDK: the error type of auth listeners (the local sign-in does not fail).
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
