/*
 * Declares actions on one contact: show it from a Contact2, or call, message, video-call, share,
 * delete or edit it by id.
 */
package com.mibevo.neomobile.fragment.contract;

import com.mibevo.neomobile.model.Contact2;

public interface ContactActions {

    void showContact(Contact2 contact2);

    void callContact(String id);

    void messageContact(String id);

    void videoCallContact(String id);

    void shareContact(String id);

    void deleteContact(String id);

    void editContact(String id);
}
