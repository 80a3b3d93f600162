/*
 * Checks the hidden log filter dialog under Settings, About: setUp opens the settings tab, and the
 * test opens About, taps the logo and drives the dialog's input and positive button. Counting the
 * shown dialogs before the taps proves the first three taps open nothing; the fourth opens the
 * dialog, filled in with the stored filter. A rejected filter keeps the dialog open with an error.
 * The accepted one is read back through a new SharedPreferencesSettings, so it must have reached
 * storage.
 */
package com.mibevo.neomobile.activity.main_activity;

import static com.mibevo.neomobile.login.LoginTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** About: four taps on the logo open the log filter; the engine refuses a bad filter, a good one is stored. */
@RunWith(RobolectricTestRunner.class)
public class LogFilterDialogTest {
    private MainScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new MainScreenRig();
        // The About row lives on the settings tab, so every test here starts there.
        rig.openTab(R.id.settings_tab);
    }

    @After
    public void tearDown() throws Exception {
        rig.close();
    }

    @Test
    public void fourthLogoTapOpensLogFilterThatRefusesBadFilters() throws Exception {
        rig.tab().getView().findViewById(R.id.settings_tab_about).performClick();
        settle();
        View logo = rig.details().getView().findViewById(R.id.about_layout_logo);
        // Dialogs from sign-in may already be in the shown list, so a count taken now is compared
        // rather than assuming zero.
        int shown = ShadowDialog.getShownDialogs().size();
        for (int i = 0; i < 3; i++) {
            logo.performClick();
        }
        settle();
        // Three taps must add no dialog; only the fourth below may open one.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        logo.performClick();
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView input = dialog.findViewById(R.id.log_filter_dialog_input);
        TextInputLayout layout = dialog.findViewById(R.id.log_filter_dialog_input_layout);
        assertEquals(new SharedPreferencesSettings().getLogFilterConfig(), input.getText().toString());

        input.setText("loud@Everything");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A rejected filter does not dismiss the dialog; the positive button sets the layout's
        // error text instead.
        assertEquals(rig.activity.getString(R.string.LOG__filter_input_error), layout.getError().toString());
        assertTrue(dialog.isShowing());

        input.setText("debug all@MibevoClient");
        // Editing the text clears the error before any button press, so a stale error never sits
        // under a new value.
        assertNull(layout.getError());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Reading through a fresh settings object shows the value was stored, not merely kept in
        // the dialog.
        assertEquals("debug all@MibevoClient", new SharedPreferencesSettings().getLogFilterConfig());
        assertFalse(dialog.isShowing());
    }
}
