/*
 * Contract for emitting one DTMF tone per keypad symbol.
 */
package com.mibevo.neomobile.feature_dial_out.dtmf.tone;

public interface TonePlayer {

    void playTone(char tone);

}
