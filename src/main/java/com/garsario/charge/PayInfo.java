/*
 * Immutable record of one payment's game, channel and cp identifiers and its integer price, read
 * back through same-named accessors.
 */
package com.garsario.charge;

public class PayInfo {
	private String mGameId;
	private String mChannelId;
	private String mCpId;
	private int mPrice = 0;

	public PayInfo(String gameId, String channelId, String cpId, int price) {
		this.mGameId = gameId;
		this.mChannelId = channelId;
		this.mCpId = cpId;
		this.mPrice = price;
	}

	public String gameId() {
		return mGameId;
	}

	public String channelId() {
		return mChannelId;
	}

	public String cpId() {
		return mCpId;
	}

	public int price() {
		return mPrice;
	}

}
