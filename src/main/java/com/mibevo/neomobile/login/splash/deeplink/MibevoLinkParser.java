/*
 * Builds a GuestURIModel from the query parameters of the intent's data URI, for the "mibevo"
 * scheme. String fields are copied as found, or null when absent. Flag parameters are parsed as
 * booleans, each with its own default.
 */
package com.mibevo.neomobile.login.splash.deeplink;

import android.content.Intent;
import android.net.Uri;

import com.mibevo.neomobile.model.GuestURIModel;
import com.mibevo.neomobile.model.GuestUriPayload;

public final class MibevoLinkParser implements DeepLinkParser {

	@Override
	public GuestURIModel parse(final Intent intent) {
		// Non-null because the factory returns this parser only when getData() is non-null;
		// Uri.getQueryParameter also needs a hierarchical URI.
		final Uri intentData = intent.getData();

		final String portal = intentData.getQueryParameter("portal");
		final String roomKey = intentData.getQueryParameter("roomKey");
		final String dispName = intentData.getQueryParameter("dispName");
		final String extData = intentData.getQueryParameter("extData");
		final String extDataType = intentData.getQueryParameter("extDataType");

		final String tcValue = intentData.getQueryParameter("tc");
		// Boolean.parseBoolean accepts only "true" in any letter case, so tc=1 or tc=yes leave the
		// flag false.
		final boolean tc = tcValue != null && Boolean.parseBoolean(tcValue);

		final GuestUriPayload guestUriPayload;
		final String type = intentData.getQueryParameter("type");
		if (type != null && type.equals("VEX")) {
			guestUriPayload = new GuestUriPayload(type);
			for (final String key : GuestUriPayload.ParamKeys.keys) {
				guestUriPayload.putParam(key, intentData.getQueryParameter(key));
			}
		} else {
			guestUriPayload = null;
		}

		final String beautyScrValue = intentData.getQueryParameter("beautyScr");
		// Unlike tc, an absent flag means true, but any present value other than "true" turns it
		// off: beautyScr=0 gives false, while no beautyScr at all gives true.
		final boolean beautyScreen = beautyScrValue != null ? Boolean.parseBoolean(beautyScrValue) : true;

		final String rejoinScrValue = intentData.getQueryParameter("rejoinScr");
		final boolean rejoinScreen = rejoinScrValue != null ? Boolean.parseBoolean(rejoinScrValue) : true;

		final String chatValue = intentData.getQueryParameter("chat");
		final boolean chat = chatValue != null ? Boolean.parseBoolean(chatValue) : true;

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
