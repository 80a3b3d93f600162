package com.mibevo.neomobile.login.portal;

import static com.mibevo.neomobile.login.LoginTestSupport.freshProcess;
import static com.mibevo.neomobile.login.LoginTestSupport.nextStarted;
import static com.mibevo.neomobile.login.LoginTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.activity.AboutActivity;
import com.mibevo.neomobile.fragment.AboutFragment;
import com.mibevo.neomobile.login.HelpPopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** Portal screen parts: the runtime permission request and the help menu's About entry. */
@RunWith(RobolectricTestRunner.class)
public class PortalScreenTest {

    @Test
    public void missingPermissionsAreRequested() throws Exception {
        freshProcess();
        // Denying CAMERA on the application's shadow before the activity is built makes it missing
        // when PortalActivity checks at start.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class).setup().get();
        // Reads the last request Robolectric recorded for this activity. If no request was made
        // this is null, and the next line fails with NullPointerException.
        ShadowActivity.PermissionsRequest request = shadowOf(portal).getLastRequestedPermission();
        // The 0xffff mask keeps the low 16 bits. For example, a code of 0x10021 becomes 0x21,
        // which is 33.
        assertEquals(33, request.requestCode & 0xffff); // the fragment index is in the upper bits
        // Comparing as lists also checks count and order, so an extra permission in the request
        // fails the test.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
    }

    @Test
    public void helpMenuOpensAbout() throws Exception {
        freshProcess();
        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class).setup().get();
        View help = portal.findViewById(R.id.activity_portal_btn_help);
        // The menu is built on the help button and its click handler is called with the About item
        // directly, so no popup has to be shown.
        HelpPopupMenu menu = new HelpPopupMenu(portal, help);
        menu.onMenuItemClick(menu.getMenu().findItem(R.id.helpMenuAbout));
        Intent about = shadowOf(portal).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        settle();
        // Only the first fragment is checked, so AboutFragment must be added before any other
        // fragment.
        assertTrue(screen.getSupportFragmentManager().getFragments().get(0) instanceof AboutFragment);
    }
}
