/*
 * Checks UrlQueryParser.parseParams on URLs parsed by UrlQuerySanitizer: a type=VEX link gives a
 * GuestUriPayload holding its query values, while another type or no type gives null.
 */
package com.mibevo.neomobile.login.splash.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.UrlQuerySanitizer;

import com.mibevo.neomobile.model.GuestUriPayload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UrlQueryParserTest {

    @Test
    public void vexLinkCarriesItsParameters() {
        GuestUriPayload payload = UrlQueryParser.parseParams(
                new UrlQuerySanitizer("https://portal.test/join?type=VEX&serverURL=http://127.0.0.1:8080&token=abc"));
        // The serverURL value contains ':' and '/' yet comes back unchanged.
        assertEquals("http://127.0.0.1:8080", payload.getParam("serverURL"));
        assertEquals("abc", payload.getParam("token"));
        // A parameter missing from the link comes back as an empty string, not null.
        assertEquals("", payload.getParam("tenant"));
    }

    @Test
    public void otherLinkTypesAreIgnored() {
        assertNull(UrlQueryParser.parseParams(new UrlQuerySanitizer("https://portal.test/join?type=ROOM")));
        // A link with no type parameter at all is treated like a non-VEX type.
        assertNull(UrlQueryParser.parseParams(new UrlQuerySanitizer("https://portal.test/join?key=abc")));
    }
}
