/*
 * Returns null when "type" is absent or not "VEX"; otherwise returns a payload holding one value,
 * possibly null, per key in GuestUriPayload.ParamKeys.keys.
 */
package com.mibevo.neomobile.login.splash.deeplink;

import android.net.UrlQuerySanitizer;

import com.mibevo.neomobile.model.GuestUriPayload;

public final class UrlQueryParser {
	public static GuestUriPayload parseParams(UrlQuerySanitizer urlQuerySanitizer) {
		final String type = urlQuerySanitizer.getValue("type");
		if (type == null) {
			return null;
		}

		GuestUriPayload guestUriPayload = null;
		if (type.equals("VEX")) {
			guestUriPayload = new GuestUriPayload(type);
			for (final String key : GuestUriPayload.ParamKeys.keys) {
				guestUriPayload.putParam(key, urlQuerySanitizer.getValue(key));
			}
		}
		return guestUriPayload;
	}
}
