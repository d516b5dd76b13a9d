package com.valsaro.videosdk.model;

/**
 * A video definition (bit-rate) offered by the player: its type id and name.
 */
public class RateTypeItem {
	private int typeId;
	private String name;

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setName(String name) {
		this.name = name;
	}
}
