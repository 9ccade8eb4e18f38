/*
 * Holds a user's id, password and nickname as plain strings. The no-argument constructor leaves
 * all three null, and the one-argument constructor sets only the id.
 */
package com.telronia.android.model;

public class UserInfo {
	private String mUserId;
	private String mUserPwd;
	private String mNickName;
	public UserInfo(String userId){
		super();
		mUserId = userId;
	}
	public UserInfo(){
		super();
	}
	public void setUserId(String userId){
		mUserId = userId;
	}
	public String getUserId(){
		return mUserId;
	}
	public void setUserPwd(String userPwd){
		mUserPwd = userPwd;
	}
	public String getUserPwd() {
		return mUserPwd;
	}
	public void setNickName(String nickName){
		mNickName = nickName;
	}
	public String getNickName() {
		return mNickName;
	}
}
