/*
 * Checks the real startup path under Robolectric. The Application instance must be
 * MibevoApplication with its shared component built. The EULA activity must show its Agree button
 * and load the license asset that a string resource names.
 */
package com.mibevo.neomobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.login.eula.EULAActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

/** The app starts as Android starts it: MibevoApplication, then the launcher EULA screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsEulaTextAndAgreeButton() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MibevoApplication);
        // The shared component must already exist before any activity is built.
        assertNotNull(MibevoApplication.getSharedComponent());

        EULAActivity activity = Robolectric.buildActivity(EULAActivity.class).setup().get();

        Button agree = activity.findViewById(R.id.eula_agree_button);
        assertEquals(View.VISIBLE, agree.getVisibility());
        // Matches the exact visible label, so a change to the resource text fails here.
        assertEquals("Agree", agree.getText().toString());

        WebView page = activity.findViewById(R.id.eula_webview);
        String url = shadowOf(page).getLastLoadedUrl();
        // The loaded URL must equal the EULA_file_path resource exactly, so changing either side
        // alone fails.
        assertEquals(activity.getString(R.string.EULA_file_path), url);
        // Opens the path after the asset prefix and reads the whole file, which proves the asset
        // exists and holds the license heading.
        try (InputStream in = activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("End User License Agreement"));
        }
    }
}
