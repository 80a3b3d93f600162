/*
 * Launches SplashActivity with nothing stored after freshProcess and checks that it starts
 * PortalActivity exactly once and finishes itself.
 */
package com.mibevo.neomobile.login.splash;

import static com.mibevo.neomobile.login.LoginTestSupport.freshProcess;
import static com.mibevo.neomobile.login.LoginTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mibevo.neomobile.login.portal.PortalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher splash starts the app: a user who is not logged in gets the portal screen, once. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void notLoggedInOpensPortal() throws Exception {
        freshProcess();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PortalActivity.class.getName(), next.getComponent().getClassName());
        // A second read returning null shows no other activity was queued.
        assertNull(shadowOf(splash).getNextStartedActivity()); // opened once
        // isFinishing is true once finish has been called, so the splash does not stay behind the
        // portal screen.
        assertTrue(splash.isFinishing());
    }
}
