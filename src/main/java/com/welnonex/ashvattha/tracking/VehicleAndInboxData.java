/*
 * Serializable pair of an InboxMaxData reading and the PortIdAndMobile details for one vehicle;
 * ShowOnMap reads both through its static instance, and both are null until set.
 */
package com.welnonex.ashvattha.tracking;

public class VehicleAndInboxData implements java.io.Serializable {

	private InboxMaxData inbox;
	private PortIdAndMobile vehicleDetails;
	public InboxMaxData getInbox() {
		return inbox;
	}
	public void setInbox(InboxMaxData inbox) {
		this.inbox = inbox;
	}
	
	public PortIdAndMobile getVehicleDetails() {
		return vehicleDetails;
	}
	public void setVehicleDetails(PortIdAndMobile vehicleDetails) {
		this.vehicleDetails = vehicleDetails;
	}
	
	
}
