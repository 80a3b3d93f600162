/*
 * Backs a RecyclerView with a flat list of ListItem rows; each row's type chooses its layout, how
 * it is bound and what a click reports. The list is copied at construction and replaced whole by
 * updateData. getItemViewType hands out the type's ordinal, onCreateViewHolder maps it back to a
 * layout, and onBindViewHolder fills the holder's views for that type. Clicks go through
 * onItemClicked, which looks up the item at the holder's current position and calls the matching
 * ItemClickListener method. One row at a time can be selected, shown as the activated state.
 */
package com.mibevo.neomobile.fragment.contacts;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.fragment.contacts.items.ContactListItem;
import com.mibevo.neomobile.fragment.contacts.items.FooterListItem;
import com.mibevo.neomobile.fragment.contacts.items.HeaderListItem;
import com.mibevo.neomobile.fragment.contacts.items.LegacyEndpointListItem;
import com.mibevo.neomobile.fragment.contacts.items.ListItem;
import com.mibevo.neomobile.view.ContactView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the contacts tab: a header with the section's count, the favourite contacts or legacy
 * endpoints, and a more/fewer footer. Clicks are reported by adapter position through
 * itemClickListener; the position indexes the list last given to the adapter.
 */
public final class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ItemViewHolder> {

    public interface ItemClickListener {
        void onMoreLegacyEndpointsClicked();

        void onMoreContactsClicked();

        void onLegacyEndpointClicked(int position);

        void onFewerLegacyEndpointsClicked();

        void onFewerContactsClicked();

        void onContactClicked(int position);
    }

    /**
     * May be null, in which case clicks are ignored.
     */
    ItemClickListener itemClickListener;
    private final List<ListItem> items = new ArrayList<>();
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;

    ContactsAdapter(List<ListItem> items) {
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list do not reach the adapter.
        this.items.addAll(items);
    }

    final void updateData(List<ListItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    final void setItemSelected(Integer position) {
        int previous = selectedPosition;
        selectedPosition = position == null ? -1 : position;
        // Both the old row and the new row are rebound, so only one shows as activated. For
        // example, moving from 3 to 5 refreshes rows 3 and 5, while passing null after 3 refreshes
        // only row 3 and leaves -1.
        if (previous != -1) {
            notifyItemChanged(previous);
        }
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal serves as the view type, which onCreateViewHolder turns back into an
        // ItemType through values().
        return items.get(position).type.ordinal();
    }

    @Override
    public long getItemId(int position) {
        ListItem item = items.get(position);
        // The type name and id are joined before hashing, so items of different types that share
        // an id get different ids; for example, type CONTACT with id 7 hashes the string
        // "CONTACT7".
        return (item.type.name() + item.id).hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        switch (ListItem.ItemType.values()[viewType]) {
            case CONTACT_HEADER:
            case LEGACY_ENDPOINT_HEADER:
                layout = R.layout.search_header;
                break;
            case CONTACT_FOOTER:
            case LEGACY_ENDPOINT_FOOTER:
                layout = R.layout.search_footer;
                break;
            case CONTACT:
                layout = R.layout.item_search_contact;
                break;
            default:
                // Types not listed above, such as LEGACY_ENDPOINT, get the legacy layout.
                layout = R.layout.item_search_legacy;
                break;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        ListItem item = items.get(position);
        // Activation is set on every bind, so a recycled view does not keep a previous row's
        // selection.
        holder.itemView.setActivated(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured at bind time,
                // so it follows later moves of the row. It may be NO_POSITION, which onItemClicked
                // drops.
                onItemClicked(holder.getAdapterPosition());
            }
        });
        switch (item.type) {
            case CONTACT_HEADER:
                holder.headerIcon.setImageResource(R.drawable.ic_people);
                // The count is appended to the localized contacts label in parentheses; for
                // example, 12 items gives the label followed by " (12)".
                holder.headerText.setText(holder.itemView.getContext().getString(R.string.GENERIC__contacts)
                        + " (" + ((HeaderListItem) item).numberOfItems + ")");
                break;
            case LEGACY_ENDPOINT_HEADER:
                holder.headerIcon.setImageResource(R.drawable.ic_endpoint_devices);
                holder.headerText.setText(String.format(holder.itemView.getContext().getString(
                        R.string.GENERIC__sip_endpoints_with_number), ((HeaderListItem) item).numberOfItems));
                break;
            case CONTACT_FOOTER:
            case LEGACY_ENDPOINT_FOOTER:
                // The footer offers fewer when its section is expanded and more otherwise;
                // onItemClicked makes the same choice when it picks the callback.
                holder.footerText.setText(((FooterListItem) item).expanded ? R.string.CONTACTS__fewer : R.string.GENERIC__more);
                break;
            case CONTACT:
                ContactListItem contactItem = (ContactListItem) item;
                holder.contactIcon.setContact(contactItem.contact);
                holder.name.setText(contactItem.contact.name);
                holder.star.setVisibility(View.GONE);
                break;
            default:
                holder.name.setText(((LegacyEndpointListItem) item).name);
                holder.star.setVisibility(View.GONE);
                break;
        }
    }

    private void onItemClicked(int position) {
        // Clicks are dropped when there is no listener or when the row is no longer in the
        // adapter.
        if (position == RecyclerView.NO_POSITION || itemClickListener == null) {
            return;
        }
        ListItem item = items.get(position);
        switch (item.type) {
            case CONTACT:
                itemClickListener.onContactClicked(position);
                break;
            case LEGACY_ENDPOINT:
                itemClickListener.onLegacyEndpointClicked(position);
                break;
            case CONTACT_FOOTER:
                if (((FooterListItem) item).expanded) {
                    itemClickListener.onFewerContactsClicked();
                } else {
                    itemClickListener.onMoreContactsClicked();
                }
                break;
            case LEGACY_ENDPOINT_FOOTER:
                if (((FooterListItem) item).expanded) {
                    itemClickListener.onFewerLegacyEndpointsClicked();
                } else {
                    itemClickListener.onMoreLegacyEndpointsClicked();
                }
                break;
            // Header rows fall here and report nothing.
            default:
                break;
        }
    }

    static final class ItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView headerIcon;
        final TextView headerText;
        final TextView footerText;
        final ContactView contactIcon;
        final TextView name;
        final View star;

        /**
         * Each layout contains only some of these ids, so the fields for absent views stay null;
         * binding touches only the fields its row type uses.
         */
        ItemViewHolder(View view) {
            super(view);
            headerIcon = view.findViewById(R.id.search_header_img);
            headerText = view.findViewById(R.id.search_header_text);
            footerText = view.findViewById(R.id.search_footer_text);
            contactIcon = view.findViewById(R.id.contact_icon);
            TextView contactName = view.findViewById(R.id.contact_name);
            // Contact and legacy rows use different ids for their name and star views, so each
            // field falls back to the legacy id when the contact id is missing.
            name = contactName != null ? contactName : (TextView) view.findViewById(R.id.legacy_name);
            View contactStar = view.findViewById(R.id.btn_star);
            star = contactStar != null ? contactStar : view.findViewById(R.id.legacy_btn_star);
        }
    }
}
