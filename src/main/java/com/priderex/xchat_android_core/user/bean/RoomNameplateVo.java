/*
 * Serializable value object for one room nameplate, holding its fields through plain getters and
 * setters. Most fields are primitives that default to 0 or null, but seq and used are boxed and
 * can be null.
 */
package com.priderex.xchat_android_core.user.bean;

import java.io.Serializable;

/**
 * 房间铭牌vo
 */
public class RoomNameplateVo implements Serializable {

	// 特效
	private String effect;
	// 过期时间
	private long expireTime;
	// 铭牌id
	private int nameplateId;
	// 铭牌名字
	private String nameplateName;
	// 铭牌图片
	private String pic;
	// 房间id
	private long roomId;
	// 顺序
	private Integer seq;
	// 开始时间
	private long startTime;
	// 铭牌类型
	private int type;
	// 使用状态
	private Boolean used;

	public String getEffect() {
		return effect;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	/**
	 * expireTime and startTime are plain longs that default to 0 when not set.
	 */
	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public int getNameplateId() {
		return nameplateId;
	}

	public void setNameplateId(int nameplateId) {
		this.nameplateId = nameplateId;
	}

	public String getNameplateName() {
		return nameplateName;
	}

	public void setNameplateName(String nameplateName) {
		this.nameplateName = nameplateName;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public long getRoomId() {
		return roomId;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	/**
	 * May return null, and unboxing that into an int, as in a sort by seq, throws
	 * NullPointerException.
	 */
	public Integer getSeq() {
		return seq;
	}

	public void setSeq(Integer seq) {
		this.seq = seq;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Boolean, not boolean: null when unset, so test it with Boolean.TRUE.equals(getUsed()) rather
	 * than by unboxing.
	 */
	public Boolean getUsed() {
		return used;
	}

	public void setUsed(Boolean used) {
		this.used = used;
	}
}
