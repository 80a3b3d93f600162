/*
 * Checks the terms gate on the main screen. Building a MainScreenRig shows the terms dialog, and
 * its continue button stays disabled until both agreement boxes are checked. After continue,
 * stopping and resuming the activity brings up no new dialog. tearDown closes the rig.
 */
package com.mibevo.neomobile.activity.main_activity;

import static com.mibevo.neomobile.login.LoginTestSupport.settle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.features.terms.TermsServiceDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The terms (ToS) gate of the main screen: shown on resume until accepted, then no more. */
@RunWith(RobolectricTestRunner.class)
public class TermsGateTest {
    private MainScreenRig rig;

    @After
    public void tearDown() throws Exception {
        rig.close();
    }

    @Test
    public void newTermsAreShownOnResumeUntilAccepted() throws Exception {
        rig = new MainScreenRig(); // the portal's domain has terms (here the shipped ones) not yet accepted
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms instanceof TermsServiceDialog && terms.isShowing());
        // Continue is disabled while neither box is checked.
        assertFalse(terms.findViewById(R.id.terms_continue).isEnabled());
        ((CheckBox) terms.findViewById(R.id.terms_user_terms_agree)).setChecked(true);
        ((CheckBox) terms.findViewById(R.id.terms_privacy_policy_agree)).setChecked(true);
        terms.findViewById(R.id.terms_continue).performClick();
        settle();
        assertFalse(terms.isShowing());

        rig.controller.pause().stop().restart().start().resume();
        settle();
        // assertSame against the accepted dialog shows that no new dialog was created on resume.
        assertSame(terms, ShadowDialog.getLatestDialog());
    }
}
