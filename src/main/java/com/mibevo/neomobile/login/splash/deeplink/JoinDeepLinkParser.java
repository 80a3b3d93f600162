/*
 * Builds a GuestURIModel for the "join" action from the intent's extras rather than its data URI.
 * The factory only checks that URI's scheme before choosing this parser. A VEX payload is attached
 * when "type" asks for one.
 */
package com.mibevo.neomobile.login.splash.deeplink;

import android.content.Intent;

import com.mibevo.neomobile.model.GuestURIModel;
import com.mibevo.neomobile.model.GuestUriPayload;

public final class JoinDeepLinkParser implements DeepLinkParser {

	@Override
	public GuestURIModel parse(final Intent data) {
		final String portal = data.getStringExtra("portal");
		final String roomKey = data.getStringExtra("roomKey");
		final String extData = data.getStringExtra("extData");
		final String extDataType = data.getStringExtra("extDataType");
		final String dispName = data.getStringExtra("dispName");
		// Absent boolean extras default to false for tc, but to true for the screen and chat flags
		// below.
		final boolean tc = data.getBooleanExtra("tc", false);

		final GuestUriPayload guestUriPayload;
		final String type = data.getStringExtra("type");
		if (type != null && type.equals("VEX")) {
			guestUriPayload = new GuestUriPayload(type);
			// Every listed key is copied even when its extra is absent, in which case putParam
			// receives null.
			for (final String key : GuestUriPayload.ParamKeys.keys) {
				guestUriPayload.putParam(key, data.getStringExtra(key));
			}
		} else {
			guestUriPayload = null;
		}

		final boolean beautyScreen = data.getBooleanExtra("beautyScr", true);
		final boolean rejoinScreen = data.getBooleanExtra("rejoinScr", true);
		final boolean chat = data.getBooleanExtra("chat", true);

		return GuestURIModel.builder()
				.setPortal(portal)
				.setRoomKey(roomKey)
				.setExtData(extData)
				.setExtDataType(extDataType)
				.setDisplayName(dispName)
				.setDisabledTC(tc)
				.setGuestUriPayload(guestUriPayload)
				.setGuestBeautyScreenEnabled(beautyScreen)
				.setGuestRejoinScreen(rejoinScreen)
				.setChatEnabled(chat)
				.build();
	}

}
