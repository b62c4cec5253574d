/*
 * Holds the seven text fields of one alert as a serializable bean that GichainAlertManager.alert
 * checks before sending.
 */
package com.altetor.alert.sdk.bean;

import java.io.Serializable;

/**
 * One alert: who raises it, about what, how urgent, and its text.
 */
public class AlertParam implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * At most 32 characters, like appName, moduleName and eventName, or the alert is refused.
	 */
	private String appId;

	private String appName;

	private String moduleName;

	private String eventName;

	/**
	 * Required and not blank, at most 16 characters, and one of the levels isSupportLevel accepts,
	 * with case ignored: "WARN" and "Debug" pass, "fatal" does not.
	 */
	private String alertLevel;

	/**
	 * Required, at most 512 characters; null and "" are both refused.
	 */
	private String content;

	/**
	 * At most 16 characters.
	 */
	private String priorityLevel;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getAlertLevel() {
		return alertLevel;
	}

	public void setAlertLevel(String alertLevel) {
		this.alertLevel = alertLevel;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPriorityLevel() {
		return priorityLevel;
	}

	public void setPriorityLevel(String priorityLevel) {
		this.priorityLevel = priorityLevel;
	}
}
