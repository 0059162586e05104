/*
 * Immutable pair of texts, set once in the constructor; either may be null.
 */
package cn.obnora.shanshi.bean;

/**
 * 首页标语：标题及描述
 */
public class Slogan {
	private final String title;
	private final String desc;

	public Slogan(String title, String desc) {
		this.title = title;
		this.desc = desc;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}
}
