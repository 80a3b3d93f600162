package com.mibevo.MibevoClient.Endpoint;

/**
 * Pixel formats of video frames handed to and from the native side.
 */
public enum MediaFormat {
	/**
	 * Only RGBA is defined; no other pixel format has a constant here.
	 */
	MIBEVO_MEDIAFORMAT_RGBA
}
