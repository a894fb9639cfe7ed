/*
 * Holds one tracking record (device identifier, timestamps, position, speed and text status
 * fields) as a plain serializable bean with no logic of its own. Each setter stores its argument
 * unchanged, with no validation or conversion, and each getter returns the stored value. Callers
 * need no particular order of calls: unset reference fields read as null and unset numeric fields
 * as zero.
 */
package com.welnonex.ashvattha.tracking;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

public class Inbox  implements Serializable{
	/**
	 * Fixed stream version; changing it makes instances serialized before the change fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 6809117095035832839L;
	/**
	 * Boxed, so it stays null until set, unlike the primitive fields below.
	 */
	private Long id;
	private String imeiNo; 
	/**
	 * Kept apart from deviceTime and dateNTimeInLong; no setter updates the others, so callers
	 * must keep them consistent.
	 */
	private Timestamp dateNTime;
	private long deviceTime;
	private String timeFormatAmPm;
	private long dateNTimeInLong;
	/**
	 * Primitive doubles default to 0.0, so an unset position reads the same as the real coordinate
	 * 0,0.
	 */
	private double latitude;
	private double longitude;
	private Timestamp createdTime;
	private double speedOfVehicle;
	private long mobileNo;
	private Date dateOnly;
	private String remarks;
	/**
	 * These readings are kept as raw text, null until set; no number parsing happens here.
	 */
	private String devProb;
	private String bateryInfo;
	private String temperature;
	private String fuelLevel;
	private String packetStatus;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	public String getImeiNo() {
		return imeiNo;
	}
	public void setImeiNo(String imeiNo) {
		this.imeiNo = imeiNo;
	}
		
	/**
	 * Returns the stored Timestamp itself, which is mutable, so changes made through it alter this
	 * record.
	 */
	public Timestamp getDateNTime() {
		return dateNTime;
	}
	public void setDateNTime(Timestamp dateNTime) {
		this.dateNTime = dateNTime;
	}
	
	public long getDeviceTime() {
		return deviceTime;
	}
	public void setDeviceTime(long deviceTime) {
		this.deviceTime = deviceTime;
	}
	 	
	
	public String getTimeFormatAmPm() {
		return timeFormatAmPm;
	}
	public void setTimeFormatAmPm(String timeFormatAmPm) {
		this.timeFormatAmPm = timeFormatAmPm;
	}
	
	public long getDateNTimeInLong() {
		return dateNTimeInLong;
	}
	public void setDateNTimeInLong(long dateNTimeInLong) {
		this.dateNTimeInLong = dateNTimeInLong;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public Timestamp getCreatedTime() {
		return createdTime;
	}
	public void setCreatedTime(Timestamp createdTime) {
		this.createdTime = createdTime;
	}
	public double getSpeedOfVehicle() {
		return speedOfVehicle;
	}
	public void setSpeedOfVehicle(double speedOfVehicle) {
		this.speedOfVehicle = speedOfVehicle;
	}
	
	public long getMobileNo() {
		return mobileNo;
	}
	public void setMobileNo(long mobileNo) {
		this.mobileNo = mobileNo;
	}
	
	/**
	 * Same as the Timestamp getters: the returned Date is the stored instance, not a copy.
	 */
	public Date getDateOnly() {
		return dateOnly;
	}
	public void setDateOnly(Date dateOnly) {
		this.dateOnly = dateOnly;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getDevProb() {
		return devProb;
	}
	public void setDevProb(String devProb) {
		this.devProb = devProb;
	}
	public String getBateryInfo() {
		return bateryInfo;
	}
	public void setBateryInfo(String bateryInfo) {
		this.bateryInfo = bateryInfo;
	}
	public String getTemperature() {
		return temperature;
	}
	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
	public String getFuelLevel() {
		return fuelLevel;
	}
	public void setFuelLevel(String fuelLevel) {
		this.fuelLevel = fuelLevel;
	}
	public String getPacketStatus() {
		return packetStatus;
	}
	public void setPacketStatus(String packetStatus) {
		this.packetStatus = packetStatus;
	}
	

}
