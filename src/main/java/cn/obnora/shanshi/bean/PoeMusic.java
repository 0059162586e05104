/*
 * Bean filled through setters; only the file path, song name, artist and artwork can be read back,
 * and the createTime text alone decides the sort order.
 */
package cn.obnora.shanshi.bean;

import org.jaudiotagger.tag.datatype.Artwork;

/**
 * 本地音乐文件及其标签信息
 */
public class PoeMusic implements Comparable<PoeMusic> {
	private String fileName;
	private String filePath;
	private String createTime;	// 文件修改时间 "yyyy:MM:dd HH:mm:ss"
	private String songName;
	private String artist;
	private String album;
	private Artwork artwork;		// 专辑图片

	/**
	 * Newest file first, by the createTime text; a song without one sorts last.
	 */
	@Override
	public int compareTo(PoeMusic another) {
		if (createTime == null || another.createTime == null) {
			// Worked case: a with a time and b without gives -1, so a comes before b;
			// b.compareTo(a) gives 1; two missing times compare as equal.
			return createTime == null ? (another.createTime == null ? 0 : 1) : -1;
		}
		// With the fixed-width format noted on createTime, text order matches time order, and
		// swapping the operands puts the later time first.
		return another.createTime.compareTo(createTime);
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public Artwork getArtwork() {
		return artwork;
	}

	public void setArtwork(Artwork artwork) {
		this.artwork = artwork;
	}
}
