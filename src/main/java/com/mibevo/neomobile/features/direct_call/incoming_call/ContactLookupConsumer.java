/*
 * Applies a contact lookup result to the call that the call model currently holds. It copies the
 * contact's photo, sets autoAnswer from the lookup result, and re-emits the call on the model's
 * dismissedSubject so subscribers receive the updated data.
 */
package com.mibevo.neomobile.features.direct_call.incoming_call;

import android.support.v4.util.ObjectsCompat;

import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.neomobile.camera.UserCallbacks.GetContactEvent;
import com.mibevo.neomobile.model.Contact2;

import io.reactivex.functions.Consumer;

final class ContactLookupConsumer implements Consumer {

	private final IncomingCallModel callManager;

	ContactLookupConsumer(IncomingCallModel callManager) {
		this.callManager = callManager;
	}

	@Override
	public final void accept(Object o) {
		IncomingCallModel callManager = this.callManager;
		GetContactEvent event = (GetContactEvent) o;
		Contact2 contact = event.contact;
		// only update the call that is still shown for this contact
		if (callManager.incomingCall != null && ObjectsCompat.equals(callManager.incomingCall.contactId, contact.id)) {
			callManager.incomingCall.contactPhoto = contact.photo;
			// Any result other than OK clears autoAnswer, and MissedCallDialog hides its call-back
			// button when this flag is false.
			callManager.incomingCall.autoAnswer = event.result == User.UserGetContactResult.MIBEVO_USERGETCONTACTRESULT_OK;
			callManager.dismissedSubject.onNext(callManager.incomingCall);
		}
	}
}
