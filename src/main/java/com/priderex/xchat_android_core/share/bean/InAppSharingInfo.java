/*
 * Serializable bean describing one in-app share: a title, an avatar string, an action name, a
 * router type and value, and a generic payload of type T. The accessors store and return fields
 * exactly as given, with no checks or defaults, and routerType starts at 0. T is unbounded, so
 * Java serialization of an instance succeeds only when info is itself serializable or null.
 */
package com.priderex.xchat_android_core.share.bean;

import java.io.Serializable;

/**
 * 分享信息
 */
public class InAppSharingInfo<T> implements Serializable {
	/**
	 * 分享标题
	 */
	private String title;
	/**
	 * 分享图标
	 */
	private String avatar;
	/**
	 * 分享后操作名称
	 */
	private String actionName;

	/**
	 * 路由器 类型
	 */
	private int routerType;

	/**
	 * 路由值（路由对象）
	 */
	private String routerValue;

	/**
	 * 路由附带信息
	 */
	private T info;

	public String getActionName() {
		return actionName;
	}

	public String getAvatar() {
		return avatar;
	}

	public T getInfo() {
		return info;
	}

	public int getRouterType() {
		return routerType;
	}

	public String getRouterValue() {
		return routerValue;
	}

	public String getTitle() {
		return title;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setInfo(T info) {
		this.info = info;
	}

	public void setRouterType(int routerType) {
		this.routerType = routerType;
	}

	public void setRouterValue(String routerValue) {
		this.routerValue = routerValue;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
