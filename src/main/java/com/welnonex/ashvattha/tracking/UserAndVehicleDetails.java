/*
 * Serializable holder for a CurrentUser together with a list of VehicleAndInboxData entries and a
 * separate single VehicleAndInboxData. The list and the single entry are stored independently, so
 * nothing here keeps them in step, and any field may be null until set.
 */
package com.welnonex.ashvattha.tracking;

import java.io.Serializable;
import java.util.List;

public class UserAndVehicleDetails implements Serializable {

	private static final long serialVersionUID = 3615145496813587266L;
	private CurrentUser user;
	private List<VehicleAndInboxData> vehicleAndInboxDatas;
	private VehicleAndInboxData vehicleAndInboxData;

	public CurrentUser getUser() {
		return user;
	}

	public void setUser(CurrentUser user) {
		this.user = user;
	}

	public List<VehicleAndInboxData> getVehicleAndInboxDatas() {
		return vehicleAndInboxDatas;
	}

	public void setVehicleAndInboxDatas(List<VehicleAndInboxData> vehicleAndInboxDatas) {
		this.vehicleAndInboxDatas = vehicleAndInboxDatas;
	}

	public VehicleAndInboxData getVehicleAndInboxData() {
		return vehicleAndInboxData;
	}

	public void setVehicleAndInboxData(VehicleAndInboxData vehicleAndInboxData) {
		this.vehicleAndInboxData = vehicleAndInboxData;
	}

}
