/*
 * A TonePlayer that hands each symbol to the shared ClientProvider instance as a DTMF tone.
 */
package com.mibevo.neomobile.feature_dial_out.dtmf.tone;

import com.mibevo.neomobile.managers.providers.ClientProvider;

public final class SoundTonePlayer implements TonePlayer {

    @Override
    public final void playTone(char symbol) {
        ClientProvider.getInstance().sendDtmfTone(symbol);
    }

}
