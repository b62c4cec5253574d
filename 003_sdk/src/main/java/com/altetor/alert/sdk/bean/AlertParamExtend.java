package com.altetor.alert.sdk.bean;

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
		// Equal hash codes count as equal without comparing fields.
		if (this == obj || hashCode() == obj.hashCode()) {
			return true;
		}
		if (obj instanceof AlertParamExtend) {
			AlertParamExtend paramExtend = (AlertParamExtend) obj;
			// Compares six fields, with the two levels ignoring case; system and serialNumber take
			// no part, and all six must be non-null.
			if (getAppName().equals(paramExtend.getAppName()) && getModuleName().equals(paramExtend.getModuleName())
					&& getEventName().equals(paramExtend.getEventName())
					&& getAlertLevel().equalsIgnoreCase(paramExtend.getAlertLevel())
					&& getPriorityLevel().equalsIgnoreCase(paramExtend.getPriorityLevel())
					&& getContentKey().equals(paramExtend.getContentKey())) {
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
		// Uses the same six fields as equals, so none of them may be null.
		int n = 6;
		return getAppName().hashCode() * 31 ^ (n - 1) + getModuleName().hashCode() * 31 ^ (n - 2)
				+ getEventName().hashCode() * 31 ^ (n - 3) + getAlertLevel().hashCode() * 31 ^ (n - 4)
				+ getPriorityLevel().hashCode() * 31 ^ (n - 5) + getContentKey().hashCode() * 31 ^
				(n - 6);
	}

}
