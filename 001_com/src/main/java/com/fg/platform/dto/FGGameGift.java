package com.fg.platform.dto;

import java.util.List;

/**
 * 礼包列表的返回 {code, message, data}
 */
public class FGGameGift extends FGResponse<List<FGGameGiftData>> {
}
