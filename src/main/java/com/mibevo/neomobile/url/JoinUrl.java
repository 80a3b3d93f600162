package com.mibevo.neomobile.url;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class parses data for a join url.
 */
public final class JoinUrl {

	private String expectedAuthority;
	/**
	 * Authority of the url. May contain a port.
	 */
	public String authority;
	/**
	 * Room key from the "key" query parameter, or else from the path segment at {@link #pathSegmentIndex}.
	 */
	public String roomKey;
	/**
	 * True when the url matches the join pattern and its authority equals the expected one.
	 */
	private boolean authorityMatches = true;
	/**
	 * Index of the path segment holding the room key.
	 */
	private static int pathSegmentIndex = 1;

	public JoinUrl(String s, String expectedAuthority) {
		this.expectedAuthority = expectedAuthority;
		Pattern pattern = Pattern
				.compile("(((https?:\\/\\/)|(www\\.))[^\\s\"]+(\\/join\\/|roomdirect)[^\\s<\"\\?]+)");
		Matcher matcher = pattern.matcher(s);
		// With no match, authority and roomKey are empty strings, not null, and authorityMatches
		// is false.
		if (!matcher.find()) {
			this.authority = "";
			this.roomKey = "";
			authorityMatches = false;
			return;
		}
		String link = s.substring(matcher.start()).split("[\\s\"<]", 2)[0];
		if (link.startsWith("www.")) {
			link = "http://" + link;
		}
		Uri uri = Uri.parse(link);
		authority = uri.getAuthority();
		// The key query parameter wins. Otherwise the second path segment is used, e.g.
		// "/join/abc" gives "abc". A path with fewer segments throws.
		if (TextUtils.isEmpty(uri.getQueryParameter("key"))) {
			roomKey = uri.getPathSegments().get(pathSegmentIndex);
		} else {
			roomKey = uri.getQueryParameter("key");
		}
		authorityMatches = authority.equals(expectedAuthority);
	}
}
