/*
 * Maps intent action strings to types, with Unknown as the fallback.
 */
package com.miroro.platform.mobile.push.sumosdk;

public enum SumoIntentType {
	LinkDetectionOn("com.miroro.sumo.LinkDetectionOn"),
	Unknown("");

	private String action;

	private SumoIntentType(String action) {
		this.action = action;
	}

	public String getAction() {
		return this.action;
	}

	public static SumoIntentType getByAction(String action) {
		for (SumoIntentType type : SumoIntentType.values()) {
			// Null matches nothing, and an empty string matches Unknown's own action.
			if (type.action.equals(action)) return type;
		}
		return Unknown;
	}
}
