/*
 * Ends the outgoing call when the called contact's presence changes. It receives contact events
 * from the session's contact stream on the main thread and reads and updates the shared
 * OutgoingCallModel directly. For the contact being called, presence 5 while the call is in state
 * 1 (the state startCall sets after inviting) triggers cleanupOnFailure and then state 2. Events
 * for any other contact are logged and dropped.
 */
package com.mibevo.neomobile.features.direct_call.outgoing_call.model;

import android.support.v4.util.ObjectsCompat;

import com.mibevo.neomobile.camera.UserCallbacks;
import com.mibevo.neomobile.model.Contact2;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

final class ContactPresenceListener implements Consumer<UserCallbacks.GetContactEvent> {

    private final OutgoingCallModel outgoingCall;

    ContactPresenceListener(final OutgoingCallModel outgoingCall) {
        this.outgoingCall = outgoingCall;
    }

    @Override
    public final void accept(final UserCallbacks.GetContactEvent event) {
        OutgoingCallModel outgoingCall = this.outgoingCall;
        Contact2 changedContact = event.contact;
        LogUtils.debug("OutgoingCallModel", ">> registerContactChanges, accept. Contact presence state = "
                + changedContact.presence
                + ", Call state = " + outgoingCall.callState.getConnectionStatus());
        // Matches the event to the call by comparing the call's contact URI with the event's
        // contact id; ObjectsCompat.equals is null-safe on both ids.
        if (ObjectsCompat.equals(outgoingCall.callData.contactUri, changedContact.id)) {

            // Both conditions must hold. A presence change in states 0, 2, 3, 4 or 5 leaves the
            // call untouched.
            if (changedContact.presence == 5
                    && outgoingCall.callState.getConnectionStatus() == 1) {
                // Cleanup runs before the state change, so the inviter and tone are already
                // stopped when subscribers receive state 2.
                outgoingCall.cleanupOnFailure();
                outgoingCall.setCallState(2);
            }

        } else {
            LogUtils.debug("OutgoingCallModel", "registerContactChanges, skip - wrong contact"
                    + ", mOutgoingCallData: " + outgoingCall.callData
                    + ", received contact: " + changedContact.id);
            return;
        }

        // Reached only for the matching contact, because the other branch returns early.
        LogUtils.debug("OutgoingCallModel", "<< registerContactChanges");
    }
}
