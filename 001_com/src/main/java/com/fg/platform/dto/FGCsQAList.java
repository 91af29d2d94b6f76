package com.fg.platform.dto;

import java.util.ArrayList;

/**
 * 问题对话列表的返回 {code, message, data}
 */
public class FGCsQAList extends FGResponse<ArrayList<FGCsOnlineDetailInfo>> {
}
