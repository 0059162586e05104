/*
 * Describes a shared video (name, paths, description, share link and cover, music info, program
 * id, public flag and share type) and carries it between components as a Parcelable. The Parcel
 * constructor must read the fields in exactly the order writeToParcel writes them. programID is
 * neither written nor read, so it is null after a round trip.
 */
package cn.obnora.shanshi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享内容描述类
 *
 */
public class PoeVideo implements Parcelable {

    private String id;
    private String videoName;          // 视频名称
    private String videoPath;          // 视频地址
    private String videoDesc;          // 描述
    private String shareUrl;          // 跳转链接
    private String musicName;          // 音乐名称
    private String musicAuthor;          // 音乐作者
    private String programID;
    private String coverPath;
    private String shareCover;
    private boolean isOpen;    // 是否公开
    private String shareType;      // 分享类型
    
	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	/**
	 * Leaves every String null and isOpen false until the setters are called.
	 */
	public PoeVideo() {
        
    }
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
	
	public String getMusicName() {
		return musicName;
	}

	public void setMusicName(String musicName) {
		this.musicName = musicName;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	
	public String getMusicAuthor() {
		return musicAuthor;
	}

	public void setMusicAuthor(String musicAuthor) {
		this.musicAuthor = musicAuthor;
	}
	
	public String getProgramID() {
		return programID;
	}

	public void setProgramID(String programID) {
		this.programID = programID;
	}
	
	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public String getVideoDesc() {
		return videoDesc;
	}

	public void setVideoDesc(String videoDesc) {
		this.videoDesc = videoDesc;
	}

	public String getShareCover() {
		return shareCover;
	}

	public void setShareCover(String shareCover) {
		this.shareCover = shareCover;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean open) {
		isOpen = open;
	}

	/**
	 * 从Parcel中创建新的PoeVideo对象
	 */
	public static final Creator<PoeVideo> CREATOR = new Creator<PoeVideo>() {
		@Override
		public PoeVideo[] newArray(int size) {
			return new PoeVideo[size];
		}

		@Override
		public PoeVideo createFromParcel(Parcel source) {
			return new PoeVideo(source);
		}
	};

	/**
	 * 按writeToParcel的写入顺序从parcel中读取各字段
	 * 
	 * @param parcel
	 */
	public PoeVideo(Parcel parcel) {
		id = parcel.readString();
		videoName = parcel.readString();
		videoPath = parcel.readString();
		videoDesc = parcel.readString();
		coverPath = parcel.readString();
		musicName = parcel.readString();
		musicAuthor = parcel.readString();
		shareUrl = parcel.readString();
		shareCover = parcel.readString();
		// Reverses the 1/0 int written for isOpen; any positive value reads as true.
		isOpen = parcel.readInt() > 0;
		shareType = parcel.readString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(videoName);
		out.writeString(videoPath);
		out.writeString(videoDesc);
		out.writeString(coverPath);
		out.writeString(musicName);
		out.writeString(musicAuthor);
		out.writeString(shareUrl);
		out.writeString(shareCover);
		// Parcel has no boolean write here, so the flag travels as 1 or 0.
		out.writeInt(isOpen ? 1 : 0);
		// shareType is the last field; a new field must be added at the same position in both this
		// method and the Parcel constructor.
		out.writeString(shareType);
	}

}
