/*
 * Plain holder used by the grid adapters; its fields are public and can also be reached through
 * the setter and getter.
 */
package cn.obnora.shanshi.bean;

/**
 * 相册网格中的一项：图片（或BucketItem表示的相册）的名称、路径及是否选中
 */
public class GridItem {
	public String name;
	public String path;
	/**
	 * False unless the four-argument constructor sets it; setSelected changes only this item.
	 */
	public boolean isSelected;

	public GridItem(String name, String path) {
		this.name = name;
		this.path = path;
	}

	/**
	 * The media store id is not kept: items are told apart by path.
	 */
	public GridItem(long id, String name, String path, boolean selected) {
		this(name, path);
		this.isSelected = selected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public String getPath() {
		return path;
	}
}
