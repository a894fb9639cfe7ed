/*
 * Serializable summary of one vehicle, identified by IMEI and vehicle number, that holds top
 * speed, distance, run and idle totals, and the position where the top speed occurred. The
 * accessors only store and return values, with no checks or conversion.
 */
package com.welnonex.ashvattha.tracking;

import java.io.Serializable;

public class VehicleReport implements Serializable {

	private static final long serialVersionUID = 1737009592451547762L;

	private String imeiNo;
	private String vehicleNo;
	/**
	 * The Double and Long wrapper fields default to null, so unboxing an unset getter result into
	 * a primitive throws NullPointerException.
	 */
	private Double maxSpeedAchived;
	private Double totalRunKms;
	private Long totalRunTimeMilliSeconds;
	private Long totalIdleTimeMilliSeconds;
	/**
	 * The primitive coordinates default to 0.0, so an unset top-speed position reads as 0.0,0.0
	 * and cannot be told apart from a real one.
	 */
	private double maxSpeedLatitude;
	private double maxSpeedLongitude;

	public String getImeiNo() {
		return imeiNo;
	}

	public void setImeiNo(String imeiNo) {
		this.imeiNo = imeiNo;
	}

	public String getVehicleNo() {
		return vehicleNo;
	}

	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}

	public Double getMaxSpeedAchived() {
		return maxSpeedAchived;
	}

	public void setMaxSpeedAchived(Double maxSpeedAchived) {
		this.maxSpeedAchived = maxSpeedAchived;
	}

	public Double getTotalRunKms() {
		return totalRunKms;
	}

	public void setTotalRunKms(Double totalRunKms) {
		this.totalRunKms = totalRunKms;
	}

	public Long getTotalRunTimeMilliSeconds() {
		return totalRunTimeMilliSeconds;
	}

	public void setTotalRunTimeMilliSeconds(Long totalRunTimeMilliSeconds) {
		this.totalRunTimeMilliSeconds = totalRunTimeMilliSeconds;
	}

	public Long getTotalIdleTimeMilliSeconds() {
		return totalIdleTimeMilliSeconds;
	}

	public void setTotalIdleTimeMilliSeconds(Long totalIdleTimeMilliSeconds) {
		this.totalIdleTimeMilliSeconds = totalIdleTimeMilliSeconds;
	}

	public double getMaxSpeedLatitude() {
		return maxSpeedLatitude;
	}

	public void setMaxSpeedLatitude(double maxSpeedLatitude) {
		this.maxSpeedLatitude = maxSpeedLatitude;
	}

	public double getMaxSpeedLongitude() {
		return maxSpeedLongitude;
	}

	public void setMaxSpeedLongitude(double maxSpeedLongitude) {
		this.maxSpeedLongitude = maxSpeedLongitude;
	}

}
