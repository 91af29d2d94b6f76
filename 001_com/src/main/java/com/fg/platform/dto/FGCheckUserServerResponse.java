package com.fg.platform.dto;

/**
 * 区服检测的返回 {code, message, data}
 */
public class FGCheckUserServerResponse extends FGResponse<FGServerInfo> {
}
