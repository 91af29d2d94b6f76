/*
 * Mutable bean for one purchasable entry: several ids, display texts, a coin amount, a currency
 * and an extra JSON string. Every field is a string with plain getters and setters and no checks,
 * so numeric values such as coin arrive unparsed.
 */
package com.fg.platform.dto;

/**
 * 道具列表中的商品
 */
public class FGGpPayItem {
	private String id;
	/**
	 * The lower-case spelling sets the property name through getProductid and setProductid, so
	 * renaming the field alone breaks nothing but renaming the accessors does.
	 */
	private String productid;
	private String gameItemId;
	private String description;
	private String activeDescription;
	/**
	 * Held as text; callers must parse it before any arithmetic.
	 */
	private String coin;
	private String currency;
	/**
	 * Raw JSON text; nothing here parses or validates it.
	 */
	private String extraJson;

	public FGGpPayItem() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getGameItemId() {
		return gameItemId;
	}

	public void setGameItemId(String gameItemId) {
		this.gameItemId = gameItemId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getActiveDescription() {
		return activeDescription;
	}

	public void setActiveDescription(String activeDescription) {
		this.activeDescription = activeDescription;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getExtraJson() {
		return extraJson;
	}

	public void setExtraJson(String extraJson) {
		this.extraJson = extraJson;
	}
}
