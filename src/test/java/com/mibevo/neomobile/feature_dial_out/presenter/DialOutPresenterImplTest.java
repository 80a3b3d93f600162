package com.mibevo.neomobile.feature_dial_out.presenter;

import static com.mibevo.neomobile.login.LoginTestSupport.settleUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.camera.ConferenceRig;
import com.mibevo.neomobile.feature_dial_out.dialout.ui.DialOutView;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.modules.SharedPreferencesSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The dial-out tab: an empty number cannot be called; a number is dialled into a new room that then opens. */
@RunWith(RobolectricTestRunner.class)
public class DialOutPresenterImplTest {

    private final List<String> screen = new CopyOnWriteArrayList<>();

    private DialOutPresenterImpl open() throws Exception {
        ConferenceRig rig = new ConferenceRig("alice", "alice-pass");
        // The login screen keeps the portal the user signed in to.
        new SharedPreferencesSettings(rig.activity.getApplicationContext()).setPortal("portal.example.test");
        StateProvider.getInstance().init(rig.activity);
        StateProvider.getInstance().login("alice", "alice-pass", "portal.example.test");
        ConferenceRig.idle();
        DialOutPresenterImpl presenter = new DialOutPresenterImpl(MibevoApplication.getComponent(rig.activity));
        presenter.setup((DialOutView) Proxy.newProxyInstance(DialOutView.class.getClassLoader(), new Class<?>[]{DialOutView.class},
                (proxy, method, args) -> {
                    screen.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));
        screen.clear();
        return presenter;
    }

    @Test
    public void emptyNumberIsRefused() throws Exception {
        DialOutPresenterImpl presenter = open();
        presenter.onNumberStringChanged("   ");
        assertTrue(screen.contains("disableCallButton"));
        assertFalse(screen.contains("enableCallButton"));
    }

    @Test
    public void dialledNumberJoinsTheCall() throws Exception {
        DialOutPresenterImpl presenter = open();
        presenter.onNumberStringChanged("bob@portal.example.test");
        assertTrue(screen.contains("enableCallButton"));
        presenter.onCallButtonClicked();
        // The room is created and the number invited on a worker thread; the stand-in answers on the main Looper.
        settleUntil(() -> screen.stream().anyMatch(s -> s.startsWith("startConference")));
        assertTrue(screen.toString(), screen.stream().anyMatch(s -> s.startsWith("startConference")));
    }
}
