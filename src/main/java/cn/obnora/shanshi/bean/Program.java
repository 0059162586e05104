/*
 * Mutable bean with no logic; MyApplication.program holds the current one, and its id is what
 * VideoUtils uses to clear that program's records.
 */
package cn.obnora.shanshi.bean;

/**
 * 一次视频制作的记录，id为数据库中的行号
 */
public class Program {
	private String id;
	private String createTime;
	private boolean finished;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}
}
