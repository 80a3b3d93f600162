package com.mibevo.neomobile.login.splash;

import static com.mibevo.neomobile.login.LoginTestSupport.freshProcess;
import static com.mibevo.neomobile.login.LoginTestSupport.awaitStarted;
import static com.mibevo.neomobile.login.LoginTestSupport.settle;
import static com.mibevo.neomobile.login.LoginTestSupport.settleUntil;
import static com.mibevo.neomobile.login.LoginTestSupport.startTosServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.activity.main_activity.MainActivity;
import com.mibevo.neomobile.features.terms.TermsServiceDialog;
import com.mibevo.neomobile.login.eula.EULAActivity;
import com.mibevo.neomobile.login.guest.GuestEnterActivity;
import com.mibevo.neomobile.login.portal.PortalActivity;
import com.mibevo.neomobile.login.regular_login.RegularLoginActivity;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;
import com.mibevo.stubs.tos.TosStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** A join link (either scheme, resolved through the manifest) opens the guest form; Join enters the conference. */
@RunWith(RobolectricTestRunner.class)
public class JoinLinkTest {
    /**
     * Assigned in setUp and stopped in tearDown. Tests change its terms and files, and read the
     * paths it was asked for through requests.
     */
    private TosStandInServer tos;

    @Before
    public void setUp() throws Exception {
        freshProcess();
        tos = startTosServer();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesSettings settings = new SharedPreferencesSettings(app);
        // The same agreed state the SAML tests store, so EULAActivity passes links on instead of
        // asking for agreement.
        settings.setEulaAgreeState(app.getString(R.string.EULA_version));
        settings.setAppCertificates(Collections.singleton("-----BEGIN CERTIFICATE-----"));
    }

    @After
    public void tearDown() {
        // Runs after each test, whether it passed or failed.
        tos.stop();
    }

    /** The link goes where the manifest resolves it (the launcher), which routes it on to the guest form. */
    private GuestEnterActivity openGuestForm(final String link) throws Exception {
        // An implicit ACTION_VIEW intent with the link as data, so where it goes depends on the
        // manifest's intent filters, not on a class named in code.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Application app = RuntimeEnvironment.getApplication();
        // If the manifest matched nothing, resolveActivity would give null and this line would
        // fail with NullPointerException rather than an assertion.
        assertEquals(EULAActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // Built from the link intent, the launcher queues an intent for JoinSplashActivity, and
        // the splash is built from that intent next.
        EULAActivity launcher = Robolectric.buildActivity(EULAActivity.class, intent).setup().get();
        JoinSplashActivity splash = Robolectric.buildActivity(JoinSplashActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        settle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuestEnterActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity()); // opened once
        GuestEnterActivity guest = Robolectric.buildActivity(GuestEnterActivity.class, next).setup().get();
        // For a tc=true link the condition already holds, so no server request is waited for.
        // Other links wait until the server has been asked for /example.test/links.json, the path
        // for the domain of portal.example.test.
        settleUntil(() -> link.contains("tc=true") || tos.requests.contains("/example.test/links.json"));
        return guest;
    }

    /**
     * Fails unless the most recent dialog is a TermsServiceDialog. Both boxes are ticked before
     * continue is pressed, and then the test settles.
     */
    private static void acceptTerms() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TermsServiceDialog);
        ((CheckBox) dialog.findViewById(R.id.terms_user_terms_agree)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.terms_privacy_policy_agree)).setChecked(true);
        dialog.findViewById(R.id.terms_continue).performClick();
        settle();
    }

    @Test
    public void joinEntersConference() throws Exception {
        GuestEnterActivity guest = openGuestForm(
                "mibevo://join?portal=portal.example.test&roomKey=ALICE001&dispName=Gina&tc=true");
        // dispName=Gina in the link fills the guest name field.
        assertEquals("Gina", ((TextView) guest.findViewById(R.id.activity_login_guest_name)).getText().toString());
        guest.findViewById(R.id.activity_login_guest_btn_join).performClick();
        settle();
        assertEquals(ConferenceActivity.class.getName(), awaitStarted(guest));
    }

    @Test
    public void termsFromTheServerAreAcceptedBeforeJoining() throws Exception {
        // Registers terms for hosts matching *.example.test, which includes portal.example.test.
        tos.withTerms("*.example.test", "example.test", "7");
        GuestEnterActivity guest = openGuestForm(
                "mibevo://join?portal=portal.example.test&roomKey=ALICE001&dispName=Gina");
        // This link has no tc=true, so Join is expected to bring up the terms first.
        guest.findViewById(R.id.activity_login_guest_btn_join).performClick();
        settle();
        acceptTerms();
        // The request for links.json shows the terms were looked up on the server.
        assertTrue(tos.requests.contains("/example.test/links.json"));
        assertEquals(ConferenceActivity.class.getName(), awaitStarted(guest));
    }

    @Test
    public void shippedTermsAreOfferedWhenTheServerHasNone() throws Exception {
        tos.withTerms("*.example.test", "example.test", "7");
        // Removing links.json after withTerms leaves the server without that file, so the test
        // checks that terms are offered anyway.
        tos.files.remove("/example.test/links.json");
        GuestEnterActivity guest = openGuestForm(
                "mibevo://join?portal=portal.example.test&roomKey=ALICE001&dispName=Gina");
        guest.findViewById(R.id.activity_login_guest_btn_join).performClick();
        settle();
        // Only the dialog is checked here: no terms are accepted and no conference is awaited.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TermsServiceDialog);
    }

    @Test
    public void linkWithoutFormJoinsDirectly() throws Exception {
        // With beautyScr=false as well as tc=true, the conference is expected to start without
        // Join ever being clicked.
        GuestEnterActivity guest = openGuestForm(
                "mibevo://join?portal=portal.example.test&roomKey=ALICE001&dispName=Gina&tc=true&beautyScr=false");
        settle();
        assertEquals(ConferenceActivity.class.getName(), awaitStarted(guest));
    }

    @Test
    public void secondSchemeLinkOpensTheGuestForm() throws Exception {
        // In the second scheme the portal is the URI host and the room is given by key= instead of
        // roomKey=, yet the same name field is filled.
        GuestEnterActivity guest = openGuestForm("vidyomobile://portal.example.test/join?key=ALICE001&dispName=Gina&tc=true");
        assertEquals("Gina", ((TextView) guest.findViewById(R.id.activity_login_guest_name)).getText().toString());
    }

    @Test
    public void termsLinkOpensTheTerms() throws Exception {
        tos.withTerms("*.example.test", "example.test", "7");
        GuestEnterActivity guest = openGuestForm("mibevo://join?portal=portal.example.test&roomKey=ALICE001&dispName=Gina");
        View terms = guest.findViewById(R.id.show_terms_of_service_button);
        // Expected on screen when the server has terms and the link lacks tc=true.
        assertTrue(terms.isShown());
        terms.performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TermsServiceDialog);
    }

    @Test
    public void unknownRoomKeyIsReported() throws Exception {
        // NOSUCH9 is expected to be a room the server does not know, unlike ALICE001.
        GuestEnterActivity guest = openGuestForm("mibevo://join?portal=portal.example.test&roomKey=NOSUCH9&dispName=Gina&tc=true");
        guest.findViewById(R.id.activity_login_guest_btn_join).performClick();
        TextView error = guest.findViewById(R.id.guest_error_bubble);
        // The error shows only after the server's answer, so the test waits for the bubble rather
        // than settling once.
        settleUntil(error::isShown);
        assertTrue(error.isShown());
        assertEquals(guest.getString(R.string.ERRORS__room_miscRemoteErrorDescription), error.getText().toString());
    }

    @Test
    public void signInBeforeJoiningJoinsTheLinkedRoom() throws Exception {
        GuestEnterActivity guest = openGuestForm("mibevo://join?portal=portal.example.test&roomKey=ALICE001&dispName=Gina&tc=true");
        View signIn = guest.findViewById(R.id.activity_login_guest_btn_sign_in_before_join);
        assertTrue(signIn.isShown());
        signIn.performClick();
        // The click queues PortalActivity, and the portal screen is built from that intent.
        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class, shadowOf(guest).getNextStartedActivity()).setup().get();
        settleUntil(() -> shadowOf(portal).peekNextStartedActivity() != null); // the link's portal is checked at once
        RegularLoginActivity form = Robolectric.buildActivity(RegularLoginActivity.class, shadowOf(portal).getNextStartedActivity()).setup().get();
        ((TextView) form.findViewById(R.id.activity_reg_login_enter_username)).setText("alice");
        ((TextView) form.findViewById(R.id.activity_reg_login_enter_password)).setText("alice-pass");
        form.findViewById(R.id.activity_reg_login_btn).performClick();
        settleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        acceptTerms(); // the main screen's terms gate comes first
        settleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(ConferenceActivity.class.getName(), call.getComponent().getClassName());
        // The room key from the link survives the whole sign-in chain and arrives as the
        // EXTRA_ROOM_KEY_KEY extra.
        assertEquals("ALICE001", call.getStringExtra("EXTRA_ROOM_KEY_KEY"));
    }
}
