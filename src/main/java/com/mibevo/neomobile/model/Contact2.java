/*
 * Turns the SDK's Contact, ContactInfo and Participant objects, or a bare id and name, into one
 * mutable model. Every public constructor first runs the private five-argument constructor, which
 * fills the id, name and photo fields. The SDK-based constructors then map the SDK presence
 * ordinal through presenceOf and copy telephones and e-mails into the two Entry lists. refresh
 * later overwrites the photo and presence fields from a session result that carries the same id.
 */
package com.mibevo.neomobile.model;

import com.mibevo.MibevoClient.Endpoint.Contact;
import com.mibevo.MibevoClient.Endpoint.ContactInfo;
import com.mibevo.MibevoClient.Endpoint.Participant;

import com.mibevo.neomobile.camera.UserCallbacks;
import com.mibevo.neomobile.contacts.ParticipantInfo;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.session.ClientSession;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's contact model, built from an SDK Contact, ContactInfo or Participant. Two models with
 * the same id are equal. Presence: 0 online, 2 busy, 5 offline.
 */
public class Contact2 implements Serializable {
    /**
     * Sole key for equals and hashCode; the private constructor also copies it into userId.
     */
    public String id;
    public String name;
    public String displayName;
    public String userId;
    public boolean isFavorite;
    public String photo;
    public String photoUrl;
    public String photoSignature;
    /**
     * Stays 5 whenever the source gives no presence state, as the Participant, chat-sender and
     * null-state constructors do.
     */
    public int presence = 5;
    /** Telephone numbers, in the SDK's order. */
    public final List<Entry> phoneNumbers = new ArrayList<>();
    /** E-mail addresses, in the SDK's order. */
    public final List<Entry> primaryNumbers = new ArrayList<>();

    /** One telephone number or e-mail address. */
    public static class Entry implements Serializable {
        /**
         * May be null, since each SDK property's value is copied as given.
         */
        public final String number;

        public Entry(String number) {
            this.number = number;
        }
    }

    public Contact2(Contact contact) {
        this(contact, false);
    }

    public Contact2(Contact contact, boolean isFavorite) {
        this(contact.id, contact.name, contact.photo, contact.timestamp, isFavorite);
        // A null presenceState keeps the default presence, and a null telephones or emails list
        // leaves that list empty; property values keep the SDK order.
        if (contact.presenceState != null) {
            this.presence = presenceOf(contact.presenceState.ordinal());
        }
        if (contact.telephones != null) {
            for (Contact.ContactProperty phone : contact.telephones) {
                phoneNumbers.add(new Entry(phone.value));
            }
        }
        if (contact.emails != null) {
            for (Contact.ContactProperty email : contact.emails) {
                primaryNumbers.add(new Entry(email.value));
            }
        }
    }

    public Contact2(ContactInfo info) {
        this(info, false);
    }

    public Contact2(ContactInfo info, boolean isFavorite) {
        // Same steps as the Contact constructor, read from ContactInfoProperty values instead.
        this(info.id, info.name, info.photo, info.timestamp, isFavorite);
        if (info.presenceState != null) {
            this.presence = presenceOf(info.presenceState.ordinal());
        }
        if (info.telephones != null) {
            for (ContactInfo.ContactInfoProperty phone : info.telephones) {
                phoneNumbers.add(new Entry(phone.value));
            }
        }
        if (info.emails != null) {
            for (ContactInfo.ContactInfoProperty email : info.emails) {
                primaryNumbers.add(new Entry(email.value));
            }
        }
    }

    public Contact2(Participant participant) {
        this(participant.getId(), participant.getName(), null, 0, false);
        // Overwrites the userId the shared constructor set from the participant's id.
        this.userId = participant.getUserId();
    }

    /** A chat sender: id and display name only. */
    public Contact2(String id, String name) {
        this(id, name, null, 0, false);
    }

    /** A search result row: id, name and the SDK presence. */
    public Contact2(String id, String name, ContactInfo.ContactInfoPresenceState presenceState) {
        this(id, name, null, 0, false);
        if (presenceState != null) {
            this.presence = presenceOf(presenceState.ordinal());
        }
    }

    /**
     * Derived fields start from the raw ones: displayName equals name, userId equals id, photoUrl
     * equals photo, and the timestamp becomes photoSignature as text, so constructors passing 0
     * give "0".
     */
    private Contact2(String id, String name, String photo, long timestamp, boolean isFavorite) {
        this.id = id;
        this.name = name;
        this.displayName = name;
        this.userId = id;
        this.photo = photo;
        this.photoUrl = photo;
        this.photoSignature = String.valueOf(timestamp);
        this.isFavorite = isFavorite;
    }

    /** SDK presence order: Unavailable, DoNotDisturb, ExtendedAway, Away, Available, InterestedInChat. */
    private static int presenceOf(int sdkState) {
        // The result depends only on the ordinal position. For example, 4 or 5 gives 0, 3 gives 2,
        // and 0 or any value outside 1 to 5 gives 5.
        switch (sdkState) {
            case 4:
            case 5:
                return 0;
            case 1:
            case 2:
            case 3:
                return 2;
            default:
                return 5;
        }
    }

    /**
     * Asks the session for this contact again; when its result arrives, the photo is taken from it
     * and the listener is called, on the thread that delivered the result.
     */
    public void refresh(final ParticipantInfo.OnRefreshListener listener) {
        // The session result is matched by id, and only the first match is used; if none ever
        // arrives, the listener is never called.
        final ClientSession session = StateProvider.getInstance();
        session.observeContactResults()
                .filter(new Predicate<UserCallbacks.GetContactEvent>() {
                    @Override
                    public boolean test(UserCallbacks.GetContactEvent event) {
                        // Drops events with no contact, no contact id or another contact's id, so
                        // replies for other contacts cannot update this one.
                        return event.contact != null && event.contact.id != null && event.contact.id.equals(id);
                    }
                })
                .take(1)
                .subscribe(new Consumer<UserCallbacks.GetContactEvent>() {
                    @Override
                    public void accept(UserCallbacks.GetContactEvent event) {
                        photo = event.contact.photo;
                        photoUrl = event.contact.photoUrl;
                        photoSignature = event.contact.photoSignature;
                        presence = event.contact.presence;
                        listener.onRefreshed();
                    }
                });
        // The request is sent only after the subscription exists, so a reply that arrives as soon
        // as the request is made can still be matched.
        session.requestContact(id);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // A model whose id is null equals no model, itself included. Because instanceof is used, a
        // Participant2 equals a Contact2 with the same id.
        return o instanceof Contact2 && id != null && id.equals(((Contact2) o).id);
    }

    @Override
    public int hashCode() {
        // Null ids hash to 0, which keeps hashCode consistent with equals for ids that are set.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return "Contact2{id=" + id + ", name=" + name + "}";
    }
}
