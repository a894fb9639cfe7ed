/*
 * Carries a vehicle number and its ignition status; both fields have getters only, and no code
 * here sets them.
 */
package com.welnonex.ashvattha.tracking;

import java.io.Serializable;

public class PortIdAndMobile implements Serializable {

	private static final long serialVersionUID = 1L;

	private String vehicleNo;
	private boolean ignitionStatus;

	public String getVehicleNo() {
		return vehicleNo;
	}

	public boolean getIgnitionStatus() {
		return ignitionStatus;
	}

}
