/*
 * Drives the main screen through losing and regaining its network by hand. The test clears the
 * active network info on the Robolectric ConnectivityManager shadow and calls onLost on each
 * registered NetworkCallback, then restores the info and calls onAvailable.
 * LoginTestSupport.settle() runs pending work after each step, before the banner's visibility and
 * the explanatory dialog are checked. The rig is built inside the test and closed at its end.
 */
package com.mibevo.neomobile.activity.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.view.View;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.login.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's red "no connection" banner: shown when the network drops, its tap explains, both go when it is back. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionBannerTest {

    @Test
    public void bannerAndDialogFollowTheNetwork() throws Exception {
        MainScreenRig rig = new MainScreenRig();
        View banner = rig.activity.findViewById(R.id.connection_banner);
        assertNotEquals(View.VISIBLE, banner.getVisibility());

        // The phone loses its network; the system tells the registered callbacks.
        ConnectivityManager connectivity = (ConnectivityManager) rig.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network and its info are kept before clearing, so the same objects can be handed
        // back on recovery and the callbacks hear about one network both times.
        Network network = connectivity.getActiveNetwork();
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Every callback the shadow holds is called, so whichever one the main screen registered
        // sees the loss.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(network);
        }
        LoginTestSupport.settle();
        assertEquals(View.VISIBLE, banner.getVisibility());

        banner.performClick();
        LoginTestSupport.settle();
        // The dialog is kept so the end of the test can check that this same instance was
        // dismissed when the network came back.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(info);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(network);
        }
        LoginTestSupport.settle();
        assertNotEquals(View.VISIBLE, banner.getVisibility());
        assertFalse(dialog.isShowing());
        rig.close();
    }
}
