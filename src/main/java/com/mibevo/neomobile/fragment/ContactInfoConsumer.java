/*
 * Receives self-contact updates from an Rx stream and writes them into the views of the
 * SettingsTabFragment it was built with. accept logs each contact and hands it to applyInfo, which
 * sets the name and then shows either a circular photo loaded by Glide or the initials, never
 * both. The fragment's view fields must already be bound when the first contact arrives.
 */
package com.mibevo.neomobile.fragment;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.mibevo.MibevoClient.Endpoint.Contact;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.StringUtils;

import io.reactivex.functions.Consumer;

final class ContactInfoConsumer implements Consumer<Contact> {

    private static final String TAG = "SettingsTabFragment";

    private final SettingsTabFragment mContactDetailsFragment;

    ContactInfoConsumer(SettingsTabFragment contactDetailsFragment) {

        mContactDetailsFragment = contactDetailsFragment;
    }

    @Override
    public final void accept(Contact contact) throws Exception {

        LogUtils.info(TAG, "getSelfContactObservable, new contact[" + contact + "]");

        applyInfo(mContactDetailsFragment, contact);
    }

    private static void applyInfo(SettingsTabFragment detailsFragment, Contact contact) {

        final String contactName = contact.name;
        LogUtils.info(TAG, "applyInfo, contact name[" + contactName + "]");

        detailsFragment.contactName.setText(contactName);

        final String contactPhoto = contact.photo;
        // A null or empty photo string counts as no photo; for example a photo of "" hides the
        // icon and shows the initials.
        final boolean isPhotoAvailable = contactPhoto != null && !contactPhoto.isEmpty();

        // Either the photo or the initials are shown
        detailsFragment.contactViewName.setVisibility(isPhotoAvailable ? View.GONE : View.VISIBLE);
        detailsFragment.contactIcon.setVisibility(isPhotoAvailable ? View.VISIBLE : View.GONE);

        if (isPhotoAvailable) {
            // The contact id is added to Glide's cache key, and results are kept both in memory
            // and on disk.
            final RequestOptions requestOptions = RequestOptions.circleCropTransform()
                    .signature(new ObjectKey(contact.id))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(new ObjectKey(contact.id));

            Glide.with(detailsFragment)
                    .load(contactPhoto)
                    .apply(requestOptions)
                    .transition(com.bumptech.glide.GenericTransitionOptions.withNoTransition())
                    .into(detailsFragment.contactIcon);

        } else  {
            // Only reached when no photo is available, so the icon stays hidden and the initials
            // view shows these letters.
            detailsFragment.contactViewName.setText(StringUtils.getInitials(contactName));
        }
    }
}
