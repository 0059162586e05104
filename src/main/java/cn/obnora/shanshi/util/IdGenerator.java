/*
 * Returns a new random UUID string on every call.
 */
package cn.obnora.shanshi.util;

import java.util.UUID;

public class IdGenerator {

	/**
	 * 生产新的ID
	 * @return String
	 */
	public static String generate(){
		return UUID.randomUUID().toString();
	}
	
	
}
