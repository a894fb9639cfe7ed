/*
 * Serializable holder that pairs a CurrentUser with one VehicleAndHistoryData; plain getters and
 * setters store and return both references without checks, so either may be null.
 */
package com.welnonex.ashvattha.tracking;

import java.io.Serializable;

public class UserAndHistoryDetails implements Serializable {

	private static final long serialVersionUID = 8205277852758383329L;
	private CurrentUser user;
	private VehicleAndHistoryData vehicleAndHistoryData;

	public CurrentUser getUser() {
		return user;
	}

	public void setUser(CurrentUser user) {
		this.user = user;
	}

	public VehicleAndHistoryData getVehicleAndHistoryData() {
		return vehicleAndHistoryData;
	}

	public void setVehicleAndHistoryData(VehicleAndHistoryData vehicleAndHistoryData) {
		this.vehicleAndHistoryData = vehicleAndHistoryData;
	}

}
