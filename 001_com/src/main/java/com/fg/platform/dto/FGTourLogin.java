package com.fg.platform.dto;

import com.fg.sdk.dto.FGInfoUser;

/**
 * 登录的返回 {code, message, data}, data 为登录用户
 */
public class FGTourLogin extends FGResponse<FGInfoUser> {
}
