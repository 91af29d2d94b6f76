/*
 * Plain record of one user's account bindings, with an int type and a name for each of phone,
 * email and Facebook. FGAppInfo passes it to FGBindingUserRecordDb for saving and reads it back by
 * user id. Until set, the ints are 0 and the strings null.
 */
package com.fg.platform.dto;

/**
 * 帐号绑定记录
 */
public class FGBindingUserRecord {
	/**
	 * The key under which FGAppInfo reads the record back through getUserBindingAccount.
	 */
	private String userId;
	/**
	 * Each binding is stored as a pair of fields: this int type plus the name field that follows
	 * it.
	 */
	private int userTypePhone;
	private String userPhoneName;
	private int userTypeEmail;
	private String userEmailName;
	private int userTypeFacebook;
	private String userFacebookName;

	public FGBindingUserRecord() {
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getUserTypePhone() {
		return userTypePhone;
	}

	public void setUserTypePhone(int userTypePhone) {
		this.userTypePhone = userTypePhone;
	}

	public String getUserPhoneName() {
		return userPhoneName;
	}

	public void setUserPhoneName(String userPhoneName) {
		this.userPhoneName = userPhoneName;
	}

	public int getUserTypeEmail() {
		return userTypeEmail;
	}

	public void setUserTypeEmail(int userTypeEmail) {
		this.userTypeEmail = userTypeEmail;
	}

	public String getUserEmailName() {
		return userEmailName;
	}

	public void setUserEmailName(String userEmailName) {
		this.userEmailName = userEmailName;
	}

	public int getUserTypeFacebook() {
		return userTypeFacebook;
	}

	public void setUserTypeFacebook(int userTypeFacebook) {
		this.userTypeFacebook = userTypeFacebook;
	}

	public String getUserFacebookName() {
		return userFacebookName;
	}

	public void setUserFacebookName(String userFacebookName) {
		this.userFacebookName = userFacebookName;
	}
}
