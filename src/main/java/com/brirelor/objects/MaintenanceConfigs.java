/*
 * Carries display and feature settings for one manager: text and background colors in normal and
 * light variants, theme, url and icon as Strings, a manager id, and seven booleans that switch
 * features on. Each accessor reads or writes one field directly, with nothing derived or checked,
 * and the object is Serializable so it can be passed or stored whole.
 */
package com.brirelor.objects;

import java.io.Serializable;

/**
 * Serializable, so every setting below travels with the object.
 */
public class MaintenanceConfigs implements Serializable {
	
	/**
	 * Changing this value makes stored instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Colors are kept as raw text; nothing here parses or checks them.
	 */
	private String colorText , colorBack , colorTextLight , colorBackLight, theme , url , icon  ;
	/**
	 * 0 until set, the same value as an explicit zero id.
	 */
	private long managerID ;
	/**
	 * All seven flags start false, so every feature is off until its setter runs.
	 */
	private boolean isMessage , isEvent , isContact, isContactMessage, isContactMail, isContactSms, isContactTel  ; 
	
	
	public boolean isContactTel() {
		return isContactTel;
	}

	public void setContactTel(boolean isContactTel) {
		this.isContactTel = isContactTel;
	}

	public boolean isContactSms() {
		return isContactSms;
	}

	public void setContactSms(boolean isContactSms) {
		this.isContactSms = isContactSms;
	}

	public boolean isContactMail() {
		return isContactMail;
	}

	public void setContactMail(boolean isContactMail) {
		this.isContactMail = isContactMail;
	}

	public boolean isContactMessage() {
		return isContactMessage;
	}

	public void setContactMessage(boolean isContactMessage) {
		this.isContactMessage = isContactMessage;
	}

	public boolean isContact() {
		return isContact;
	}

	public void setContact(boolean isContact) {
		this.isContact = isContact;
	}

	public boolean isEvent() {
		return isEvent;
	}

	public void setEvent(boolean isEvent) {
		this.isEvent = isEvent;
	}

	public boolean isMessage() {
		return isMessage;
	}

	public void setMessage(boolean isMessage) {
		this.isMessage = isMessage;
	}

	public String getColorText() {
		return colorText;
	}

	public void setColorText(String colorText) {
		this.colorText = colorText;
	}

	public String getColorBack() {
		return colorBack;
	}

	public void setColorBack(String colorBack) {
		this.colorBack = colorBack;
	}

	public String getColorTextLight() {
		return colorTextLight;
	}

	public void setColorTextLight(String colorTextLight) {
		this.colorTextLight = colorTextLight;
	}

	public String getColorBackLight() {
		return colorBackLight;
	}

	public void setColorBackLight(String colorBackLight) {
		this.colorBackLight = colorBackLight;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public long getManagerID() {
		return managerID;
	}

	public void setManagerID(long managerID) {
		this.managerID = managerID;
	}

	
}
