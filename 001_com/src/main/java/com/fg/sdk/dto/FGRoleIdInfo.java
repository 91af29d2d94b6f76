/*
 * One game role as FGSDK saves it through FGLib, serialized with fastjson.
 */
package com.fg.sdk.dto;

/**
 * 游戏角色信息(按用户保存)
 */
public class FGRoleIdInfo {
	/**
	 * Forms the storage key "role_" plus this id, so it must be set before saving.
	 */
	private String userId;
	private String roleId;
	private String roleName;
	private String level;

	public FGRoleIdInfo() {
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	@Override
	public String toString() {
		return "FGRoleIdInfo{userId=" + userId + ", roleId=" + roleId + ", roleName=" + roleName + ", level=" + level + "}";
	}
}
