package com.mibevo.neomobile.message;

/**
 * Private message contains feature and payload. Current types are defined here
 */
public enum FeatureType {
	/**
	 * The featureName string is the wire prefix before the "|" separator.
	 */
	UNKNOWN("unknown"),
	SNAPSHOT("snapshot");

	public final String featureName;

	FeatureType(String featureName) {
		this.featureName = featureName;
	}
}
