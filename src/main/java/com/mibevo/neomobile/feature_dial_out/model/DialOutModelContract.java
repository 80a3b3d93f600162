/*
 * Operations the presenter calls on a dial-out model: editing the dialled id, starting or
 * cancelling calls, replaying status, lifecycle hooks and media defaults.
 */
package com.mibevo.neomobile.feature_dial_out.model;

public interface DialOutModelContract {
    void setParticipantId(String newDialNumberString);
    void startCall();
    void cancelCall();
    void restoreState();
    void clearState();
    void init();
    CharSequence getParticipantId();
    void deInit();
    void callStarted();
    boolean isVoiceContentOnlyEnabled();
    boolean getCameraMuteDefaultState();
    boolean getMicrophoneMuteDefaultState();
}
