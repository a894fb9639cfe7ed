/*
 * Serializable bundle of one vehicle's PortIdAndMobile details, a list of Inbox records named
 * history, and a VehicleReport summary.
 */
package com.welnonex.ashvattha.tracking;

import java.io.Serializable;
import java.util.List;

public class VehicleAndHistoryData implements Serializable {

	private static final long serialVersionUID = 4735199218468458079L;

	private PortIdAndMobile vehicleDetails;
	/**
	 * The setter stores and the getter returns the same list reference, so callers share the list
	 * and can change it.
	 */
	private List<Inbox> history;
	private VehicleReport vehicleReport;

	public PortIdAndMobile getVehicleDetails() {
		return vehicleDetails;
	}

	public void setVehicleDetails(PortIdAndMobile vehicleDetails) {
		this.vehicleDetails = vehicleDetails;
	}

	public List<Inbox> getHistory() {
		return history;
	}

	public void setHistory(List<Inbox> history) {
		this.history = history;
	}

	public VehicleReport getVehicleReport() {
		return vehicleReport;
	}

	public void setVehicleReport(VehicleReport vehicleReport) {
		this.vehicleReport = vehicleReport;
	}

}
