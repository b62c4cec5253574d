package com.altetor.alert.sdk.bean;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class AlertParamExtend extends AlertParam {

	private String system;

	private String serialNumber;

	private String contentKey;

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getContentKey() {
		return contentKey;
	}

	public void setContentKey(String contentKey) {
		this.contentKey = contentKey;
	}

	/**
	 * 要看实际的业务场景 是否相同 相同的定义与  hashCode的定义要一致
	 */
	@Override
	public boolean equals(Object obj) {
		if (null == obj) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (obj instanceof AlertParamExtend) {
			AlertParamExtend paramExtend = (AlertParamExtend) obj;
			// Compares six fields, with the two levels ignoring case; system and serialNumber take
			// no part, and two nulls are equal.
			if (Objects.equals(getAppName(), paramExtend.getAppName()) && Objects.equals(getModuleName(), paramExtend.getModuleName())
					&& Objects.equals(getEventName(), paramExtend.getEventName())
					&& StringUtils.equalsIgnoreCase(getAlertLevel(), paramExtend.getAlertLevel())
					&& StringUtils.equalsIgnoreCase(getPriorityLevel(), paramExtend.getPriorityLevel())
					&& Objects.equals(getContentKey(), paramExtend.getContentKey())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Uses the same six fields as equals, the levels lower-cased; a null field counts as 0.
		int n = 6;
		return Objects.hashCode(getAppName()) * 31 ^ (n - 1) + Objects.hashCode(getModuleName()) * 31 ^ (n - 2)
				+ Objects.hashCode(getEventName()) * 31 ^ (n - 3) + Objects.hashCode(StringUtils.lowerCase(getAlertLevel())) * 31 ^ (n - 4)
				+ Objects.hashCode(StringUtils.lowerCase(getPriorityLevel())) * 31 ^ (n - 5) + Objects.hashCode(getContentKey()) * 31 ^
				(n - 6);
	}

}
