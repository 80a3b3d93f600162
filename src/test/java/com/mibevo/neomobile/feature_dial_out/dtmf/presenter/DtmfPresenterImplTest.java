package com.mibevo.neomobile.feature_dial_out.dtmf.presenter;

import static org.junit.Assert.assertEquals;

import com.mibevo.neomobile.camera.ConferenceRig;
import com.mibevo.neomobile.feature_dial_out.dtmf.view.DtmfView;
import com.mibevo.stubs.shadows.Portal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Keys pressed on the in-call keypad are echoed on screen and played into the call. */
@RunWith(RobolectricTestRunner.class)
public class DtmfPresenterImplTest {

    @Test
    public void keysReachTheEngine() throws Exception {
        new ConferenceRig("alice", "alice-pass");
        StringBuilder echoed = new StringBuilder();
        DtmfPresenterImpl presenter = new DtmfPresenterImpl();
        presenter.setup(new DtmfView() {
            public void addSymbolToCommandEdit(char symbol) { echoed.append(symbol); }
            public void closeDtmfScreen() { }
        });

        presenter.onTonePerformed('5');
        presenter.onTonePerformed('#');

        assertEquals("5#", echoed.toString());
        // Each tone is played on the first microphone and echoed on the first speaker.
        assertEquals("55##", Portal.tonesPlayed());
    }
}
