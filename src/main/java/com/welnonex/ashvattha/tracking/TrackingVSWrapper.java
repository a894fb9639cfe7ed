package com.welnonex.ashvattha.tracking;

import com.google.gson.JsonElement;

public class TrackingVSWrapper {

	private boolean status;
	// Kept as parsed JSON: the caller reads it again with Gson into its own type.
	private JsonElement data;

	public boolean isStatus() {
		return status;
	}

	public JsonElement getData() {
		return data;
	}

}
