/*
 * Lists the push service environments, each pairing a base address, which toString returns and
 * equalsName matches, with a short key that getKey returns.
 */
package com.miroro.platform.mobile.push.sumosdk;

public enum SumoEnvironments {
	qa("https://api-gateway.stg.example/api-proxy/service/sms/sumo/v1", "qa"),
	prod("https://api-gateway.example/api-proxy/service/sms/sumo/v1", "prod"),
    devint("https://push-dev.example/api", "devint"),
    qaint("https://push-qa.example/api", "qaint"),
    prodint("https://push-prod.example/api", "prodint"),
    // this machine: the local stand-in of the push service
    local("https://127.0.0.1:28443/sumo/v1", "local");

	private final String name;
	private final String key;

	private SumoEnvironments(String s, String key) {
		name = s;
		this.key = key;
	}
    
	/**
	 * Compares against the base address, not the key, so passing a key such as "qa" returns false,
	 * as does null.
	 */
	public boolean equalsName(String otherName) {
		return (otherName != null) && name.equals(otherName);
	}

	@Override
	public String toString() {
		return this.name;
	}

	public String getKey() {
		return key;
	}
}
