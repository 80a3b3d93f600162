/*
 * Opens entries of the main screen's settings tab and checks what the detail pane shows for each.
 * setUp builds a MainScreenRig and switches to the settings tab before each test, and tearDown
 * closes the rig. open() clicks an entry, calls settle and returns the detail pane's root view.
 */
package com.mibevo.neomobile.activity.main_activity;

import static com.mibevo.neomobile.login.LoginTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.features.dialog.PreferencesFragment;
import com.mibevo.neomobile.fragment.contact.SelfInfoFragment;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings tab entries: self info, preferences and about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private MainScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new MainScreenRig();
        rig.openTab(R.id.settings_tab);
    }

    @After
    public void tearDown() throws Exception {
        rig.close();
    }

    private View open(int entry) throws Exception {
        rig.tab().getView().findViewById(entry).performClick();
        settle();
        return rig.details().getView();
    }

    @Test
    public void selfInfoShowsOwnNameAndPortal() throws Exception {
        View pane = open(R.id.settings_tab_self);
        assertTrue(rig.details() instanceof SelfInfoFragment);
        // The expected name and portal host are those of the default user the rig signs in.
        assertEquals("Alice Archer", ((TextView) pane.findViewById(R.id.person_name)).getText().toString());
        assertEquals("portal.example.test", ((TextView) pane.findViewById(R.id.contact_detail_portal_txt)).getText().toString());
    }

    @Test
    public void microphoneSwitchStoresTheDefault() throws Exception {
        View pane = open(R.id.settings_tab_preferences);
        assertTrue(rig.details() instanceof PreferencesFragment);
        SwitchCompat mic = pane.findViewById(R.id.turn_off_mic_checkbox);
        // The stored default is read before and after the click through new
        // SharedPreferencesSettings instances. The test expects one click to invert it, whichever
        // value it starts from.
        boolean before = new SharedPreferencesSettings().getUserSettings().getMicrophoneMuteDefaultState();
        mic.performClick();
        assertEquals(!before, new SharedPreferencesSettings().getUserSettings().getMicrophoneMuteDefaultState());
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        View pane = open(R.id.settings_tab_about);
        // The expected text fills the same ABOUT__version format string with a fixed version
        // value, so only the filled-in version is compared.
        assertEquals(rig.activity.getString(R.string.ABOUT__version, "19.5.3E.0003"),
                ((TextView) pane.findViewById(R.id.about_layout_version)).getText().toString());
    }
}
