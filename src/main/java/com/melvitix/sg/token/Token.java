package com.melvitix.sg.token;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Access token issued to a device for an app and kept in Redis until it expires.
 */
public class Token implements Serializable {

	private String tokenId;
	private String appId;
	private String deviceId;
	private Timestamp createTime;
	/**
	 * Lifetime in milliseconds.
	 */
	private int expireIn;

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public int getExpireIn() {
		return expireIn;
	}

	public void setExpireIn(int expireIn) {
		this.expireIn = expireIn;
	}
}
