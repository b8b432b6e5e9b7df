/*
 * Carries a manager's id, app id, mail and five boolean flags, with one getter and setter per
 * field and no logic, and is Serializable.
 */
package com.brirelor.objects;

import java.io.Serializable;

/**
 * Serializable, so all eight fields are written with the object.
 */
public class MaintenanceObject implements Serializable {

	/**
	 * Changing this value makes stored instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Both ids are 0 until set.
	 */
	private long  managerID , appID ; 
	/**
	 * All five flags start false; nothing here ties one flag to another.
	 */
	private boolean managerIsAdmin , managerIsNW , managerIsFR ,managerIsAL  , managerIsMA  ; 
	/**
	 * Stored as given, with no format check.
	 */
	private String managerMail ;
	
	public long getManagerID() {
		return managerID;
	}
	public void setManagerID(long managerID) {
		this.managerID = managerID;
	}
	public long getAppID() {
		return appID;
	}
	public void setAppID(long appID) {
		this.appID = appID;
	}
	public boolean isManagerIsAdmin() {
		return managerIsAdmin;
	}
	public void setManagerIsAdmin(boolean managerIsAdmin) {
		this.managerIsAdmin = managerIsAdmin;
	}
	public String getManagerMail() {
		return managerMail;
	}
	public void setManagerMail(String managerMail) {
		this.managerMail = managerMail;
	}
	public boolean isManagerIsNW() {
		return managerIsNW;
	}
	public void setManagerIsNW(boolean managerIsNW) {
		this.managerIsNW = managerIsNW;
	}
	public boolean isManagerIsFR() {
		return managerIsFR;
	}
	public void setManagerIsFR(boolean managerIsFR) {
		this.managerIsFR = managerIsFR;
	}
	public boolean isManagerIsAL() {
		return managerIsAL;
	}
	public void setManagerIsAL(boolean managerIsAL) {
		this.managerIsAL = managerIsAL;
	}
	public boolean isManagerIsMA() {
		return managerIsMA;
	}
	public void setManagerIsMA(boolean managerIsMA) {
		this.managerIsMA = managerIsMA;
	}

}
