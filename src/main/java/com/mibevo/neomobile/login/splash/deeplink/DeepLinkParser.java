package com.mibevo.neomobile.login.splash.deeplink;

import android.content.Intent;
import android.net.Uri;

import com.mibevo.neomobile.model.GuestURIModel;

public interface DeepLinkParser {

	final class Factory {
		/**
		 * Returns null when the intent has no data URI, the URI has no scheme, or the scheme is
		 * neither "mibevo" nor "vidyomobile"; callers must handle null.
		 */
		public static DeepLinkParser create(final Intent intent) {
			final Uri data = intent.getData();
			if (data != null && data.getScheme() != null) {
				// The "join" action wins over the scheme, so a join intent is read from extras
				// even when its URI would match a scheme parser.
				boolean isJoin = intent.getAction() != null && intent.getAction().equals("join");
				if (isJoin) {
					return new JoinDeepLinkParser();
				}

				switch (data.getScheme()) {
					case "mibevo":
						return new MibevoLinkParser();
					case "vidyomobile":
						return new MibevoMobileLinkParser();
				}

			}
			return null;
		}
	}

	GuestURIModel parse(final Intent intent);

}
