package com.mibevo.neomobile.contacts;

/**
 * Callback of a contact refresh: ContactView loads the photo once the contact model reports that
 * its data was refreshed.
 */
public final class ParticipantInfo {
    /**
     * Never instantiated. The class only holds the listener interface.
     */
    private ParticipantInfo() {
    }

    public interface OnRefreshListener {
        void onRefreshed();
    }
}
