/*
 * Builds a GuestURIModel for the "vidyomobile" scheme. The portal comes from the URI host, and
 * every other field comes from a UrlQuerySanitizer over the whole URI string. The room key is read
 * from "key", and building the VEX payload is handed to UrlQueryParser.
 */
package com.mibevo.neomobile.login.splash.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.net.UrlQuerySanitizer;

import com.mibevo.neomobile.model.GuestURIModel;
import com.mibevo.neomobile.model.GuestUriPayload;

public final class MibevoMobileLinkParser implements DeepLinkParser {

	@Override
	public GuestURIModel parse(Intent intent) {
		final Uri intentData = intent.getData();

		final String portal = intentData.getHost();
		// The sanitizer parses the URI text when constructed, and each getValue below looks up
		// that parsed result.
		final UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer(intentData.toString());

		final String roomKey = urlQuerySanitizer.getValue("key");
		final String extData = urlQuerySanitizer.getValue("extData");
		final String extDataType = urlQuerySanitizer.getValue("extDataType");
		final String dispName = urlQuerySanitizer.getValue("dispName");
		final String tcValue = urlQuerySanitizer.getValue("tc");
		final boolean tc = tcValue != null && Boolean.parseBoolean(tcValue);

		// Null unless a type parameter equal to VEX is present.
		GuestUriPayload guestUriPayload = UrlQueryParser.parseParams(urlQuerySanitizer);

		boolean beautyScreen;
		// hasParameter separates an absent flag, which defaults to true, from one present with a
		// null or non-"true" value, which gives false: chat=false gives false, no chat gives true.
		if (urlQuerySanitizer.hasParameter("beautyScr")) {
			String beautyScrValue = urlQuerySanitizer.getValue("beautyScr");
			beautyScreen = beautyScrValue != null && Boolean.parseBoolean(beautyScrValue);
		} else {
			beautyScreen = true;
		}

		boolean rejoinScreen;
		if (urlQuerySanitizer.hasParameter("rejoinScr")) {
			String rejoinScrValue = urlQuerySanitizer.getValue("rejoinScr");
			rejoinScreen = rejoinScrValue != null && Boolean.parseBoolean(rejoinScrValue);
		} else {
			rejoinScreen = true;
		}

		boolean chat;
		if (urlQuerySanitizer.hasParameter("chat")) {
			String chatValue = urlQuerySanitizer.getValue("chat");
			chat = chatValue != null && Boolean.parseBoolean(chatValue);
		} else {
			chat = true;
		}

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
