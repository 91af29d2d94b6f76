/*
 * Wraps the key map returned by the Alipay payV2 call, keeping its resultStatus, result and memo
 * strings; toString joins all three for logging.
 */
package com.fg.platform.dto;

import java.util.Map;

/**
 * 支付宝 payV2 的结果: resultStatus 9000 为成功
 */
public class FGAliPayResult {
	private String resultStatus;
	private String result;
	private String memo;

	/**
	 * Any key missing from the map leaves that field null.
	 */
	public FGAliPayResult(Map<String, String> rawResult) {
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
		memo = rawResult.get("memo");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
