package com.mibevo.neomobile.login.splash;

import static com.mibevo.neomobile.login.LoginTestSupport.freshProcess;
import static com.mibevo.neomobile.login.LoginTestSupport.awaitStarted;
import static com.mibevo.neomobile.login.LoginTestSupport.forgetStarted;
import static com.mibevo.neomobile.login.LoginTestSupport.settle;
import static com.mibevo.neomobile.login.LoginTestSupport.settleUntil;
import static com.mibevo.neomobile.login.LoginTestSupport.startTosServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.features.terms.TermsServiceDialog;
import com.mibevo.neomobile.login.guest.GuestEnterActivity;
import com.mibevo.stubs.tos.TosStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A join link with a room key opens the guest form; Join enters the conference. */
@RunWith(RobolectricTestRunner.class)
public class JoinLinkTest {
    private TosStandInServer tos;

    @Before
    public void setUp() throws Exception {
        freshProcess();
        tos = startTosServer();
    }

    @After
    public void tearDown() {
        tos.stop();
    }

    private GuestEnterActivity openGuestForm(final String link) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        JoinSplashActivity splash = Robolectric.buildActivity(JoinSplashActivity.class, intent).setup().get();
        settle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuestEnterActivity.class.getName(), next.getComponent().getClassName());
        forgetStarted();
        GuestEnterActivity guest = Robolectric.buildActivity(GuestEnterActivity.class, next).setup().get();
        settleUntil(() -> link.contains("tc=true") || tos.requests.contains("/example.test/links.json"));
        return guest;
    }

    @Test
    public void joinEntersConference() throws Exception {
        GuestEnterActivity guest = openGuestForm(
                "mibevo://join?portal=portal.example.test&roomKey=ALICE001&dispName=Gina&tc=true");
        assertEquals("Gina", ((TextView) guest.findViewById(R.id.activity_login_guest_name)).getText().toString());
        guest.findViewById(R.id.activity_login_guest_btn_join).performClick();
        settle();
        assertEquals(ConferenceActivity.class.getName(), awaitStarted(guest));
    }

    @Test
    public void termsFromTheServerAreAcceptedBeforeJoining() throws Exception {
        tos.withTerms("*.example.test", "example.test", "7");
        GuestEnterActivity guest = openGuestForm(
                "mibevo://join?portal=portal.example.test&roomKey=ALICE001&dispName=Gina");
        guest.findViewById(R.id.activity_login_guest_btn_join).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TermsServiceDialog);
        ((CheckBox) dialog.findViewById(R.id.terms_user_terms_agree)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.terms_privacy_policy_agree)).setChecked(true);
        dialog.findViewById(R.id.terms_continue).performClick();
        settle();
        assertTrue(tos.requests.contains("/example.test/links.json"));
        assertEquals(ConferenceActivity.class.getName(), awaitStarted(guest));
    }

    @Test
    public void shippedTermsAreOfferedWhenTheServerHasNone() throws Exception {
        tos.withTerms("*.example.test", "example.test", "7");
        tos.files.remove("/example.test/links.json");
        GuestEnterActivity guest = openGuestForm(
                "mibevo://join?portal=portal.example.test&roomKey=ALICE001&dispName=Gina");
        guest.findViewById(R.id.activity_login_guest_btn_join).performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TermsServiceDialog);
    }

    @Test
    public void linkWithoutFormJoinsDirectly() throws Exception {
        GuestEnterActivity guest = openGuestForm(
                "mibevo://join?portal=portal.example.test&roomKey=ALICE001&dispName=Gina&tc=true&beautyScr=false");
        settle();
        assertEquals(ConferenceActivity.class.getName(), awaitStarted(guest));
    }
}
