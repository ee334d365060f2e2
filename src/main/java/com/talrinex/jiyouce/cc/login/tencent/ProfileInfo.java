/*
 * Plain holder for a profile's picture URL, nickname and gender, all strings. SessionStore loads
 * any missing value as an empty string.
 */
package com.talrinex.jiyouce.cc.login.tencent;

public class ProfileInfo {

	private String picUrl;
	private String nickname;// 昵称
	private String gender;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
