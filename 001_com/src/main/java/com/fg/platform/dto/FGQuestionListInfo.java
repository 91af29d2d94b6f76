package com.fg.platform.dto;

import java.util.ArrayList;

/**
 * 问题列表的返回 {code, message, data}
 */
public class FGQuestionListInfo extends FGResponse<ArrayList<FGQuestionInfo>> {
}
