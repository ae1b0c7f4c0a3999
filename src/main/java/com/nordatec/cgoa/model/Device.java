/*
 * Plain holder for one device's mac string.
 */
package com.nordatec.cgoa.model;

/**
 * 设备
 */
public class Device {
	private String mac;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

}
