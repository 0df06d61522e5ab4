/*
 * Names the log levels by lowercase strings that toString returns and equalsName compares
 * case-sensitively, false for null.
 */
package com.miroro.platform.mobile.push.sumosdk;

public enum SumoLogLevel {
	debug("debug"),
	info("info"),
	error("error");

	private final String name;

	private SumoLogLevel(String s) {
		name = s;
	}
    
	public boolean equalsName(String otherName) {
		return (otherName != null) && name.equals(otherName);
	}

	@Override
	public String toString() {
		return this.name;
	}
}
