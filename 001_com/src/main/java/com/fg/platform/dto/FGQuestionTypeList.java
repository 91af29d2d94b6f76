package com.fg.platform.dto;

import java.util.ArrayList;

/**
 * 问题类型列表的返回 {code, message, data}
 */
public class FGQuestionTypeList extends FGResponse<ArrayList<FGQuestionType>> {
}
