/*
 * Builds a Slogan from two map values; an absent key yields null, and a non-String value throws
 * ClassCastException.
 */
package cn.obnora.shanshi.service;

import cn.obnora.shanshi.bean.Slogan;

import java.util.HashMap;

/**
 * 解析云函数slogan_android的结果：键title和desc
 */
public class SloganDataParser {

	public static Slogan parse(HashMap<?, ?> data) {
		return new Slogan((String) data.get("title"), (String) data.get("desc"));
	}
}
