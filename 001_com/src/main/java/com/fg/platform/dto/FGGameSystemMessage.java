package com.fg.platform.dto;

import java.util.List;

/**
 * 系统消息列表 {data}
 */
public class FGGameSystemMessage extends FGResponse<List<FGGameSystemMessageData>> {
}
