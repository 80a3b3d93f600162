/*
 * Fills the search results list with people, rooms, legacy endpoints, section headers and footers,
 * and search history rows, and handles taps on the star button that marks a result as a favorite.
 * Each SearchItem type maps to one of seven view types. getView inflates the matching layout once
 * per recycled row and then binds the row from its item. All star buttons share one listener,
 * which finds its row through the position stored in the button's tag. The listener updates
 * favorites through the owning SearchFragment's searchRepository, sessionManager and connectivity,
 * then writes the checked state back into the adapter's item.
 */
package com.mibevo.neomobile.adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.neomobile.model.Contact2;
import com.mibevo.neomobile.features.search.SearchFragment;
import com.mibevo.neomobile.features.search.row.ExpandableSearchHeaderItem;
import com.mibevo.neomobile.features.search.row.LegacyEndpointSearchItem;
import com.mibevo.neomobile.features.search.row.RoomSearchItem;
import com.mibevo.neomobile.features.search.row.SearchHeaderCountItem;
import com.mibevo.neomobile.features.search.row.SearchHistoryItem;
import com.mibevo.neomobile.features.search.row.SearchItem;
import com.mibevo.neomobile.features.search.row.UserSearchItem;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.NetworkUtils;
import com.mibevo.neomobile.util.ToastHelper;
import com.mibevo.neomobile.view.CheckableImageView;
import com.mibevo.neomobile.view.ContactView;

import java.util.List;
import java.util.UUID;

public final class SearchAdapter extends ThreadSafeAdapter<SearchItem>
{
    /**
     * The owning screen. The star listener uses its searchTextView, searchRepository,
     * sessionManager and connectivity, and its context supplies the header strings.
     */
    private SearchFragment fragment;
    /**
     * Compared with each person row's Contact2 userId; the star is hidden on the row that matches.
     */
    private String selfId;
    private ToastHelper toaster;

    public SearchAdapter(SearchFragment fragment, List<SearchItem> list, String selfId)
    {
        // The base class keeps the list and the context used here for inflation, colors and
        // strings.
        super(fragment.getContext(), list);
        this.fragment = fragment;
        this.selfId = selfId;
        this.toaster = new ToastHelper(fragment.getContext());
    }

    @Override
    public int getItemViewType(int position)
    {
        // The values returned must stay below getViewTypeCount, because the list hands a recycled
        // row only to a position with the same view type.
        SearchItem item = getItem(position);
        switch (item.type)
        {
            case USER:
                return 0;
            case ROOM:
                return 1;
            case LEGACY_ENDPOINT:
                return 7;
            // All three header kinds share one layout, and the three footer kinds below share
            // another, since only their icon and text differ at bind time.
            case SEPARATOR_USER_HEADER:
            case SEPARATOR_ROOM_HEADER:
            case SEPARATOR_ENDPOINT_HEADER:
                return 3;
            case SEPARATOR_USER_FOOTER:
            case SEPARATOR_ROOM_FOOTER:
            case SEPARATOR_ENDPOINT_FOOTER:
                return 4;
            case SEPARATOR_HISTORY_FOOTER:
                return 5;
            // HISTORY, and any type not listed above, falls to view type 2, the history layout.
            default:
                return 2;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LogUtils.debug("SearchAdapter", ">> getView, position " + position);
        SearchViewHolder holder;

        // The view type chooses the layout to inflate, while the item's own type chooses the
        // binding below; each binding uses only the holder fields that its layout filled in.
        int type = getItemViewType(position);
        SearchItem item = getItem(position);

        View view = convertView;
        // Only a new row is inflated and has its children looked up; holder fields the layout does
        // not use stay null.
        if (view == null) {
            holder = new SearchViewHolder();
            switch (type) {
                case 7:
                    LogUtils.debug("SearchAdapter", "getView, TYPE_LEGACY_ENDPOINT");
                    view = LayoutInflater.from(context).inflate(R.layout.item_search_legacy, parent, false);
                    holder.icon = (ImageView) view.findViewById(R.id.legacy_icon);
                    holder.name = (TextView) view.findViewById(R.id.legacy_name);
                    holder.starButton = (CheckableImageView) view.findViewById(R.id.legacy_btn_star);
                    // Every star button gets the same listener; the tapped row is found later from
                    // the position written into the button's tag during binding.
                    holder.starButton.setOnClickListener(starClickListener);
                    break;
                case 0:
                    LogUtils.debug("SearchAdapter", "getView, TYPE_USER");
                    view = LayoutInflater.from(context).inflate(R.layout.item_search_contact, parent, false);
                    holder.contactIcon = (ContactView) view.findViewById(R.id.contact_icon);
                    holder.name = (TextView) view.findViewById(R.id.contact_name);
                    holder.starButton = (CheckableImageView) view.findViewById(R.id.btn_star);
                    holder.starButton.setOnClickListener(starClickListener);
                    break;
                case 1:
                    LogUtils.debug("SearchAdapter", "getView, TYPE_ROOM");
                    view = LayoutInflater.from(context).inflate(R.layout.item_search_room, parent, false);
                    holder.icon = (ImageView) view.findViewById(R.id.room_icon);
                    holder.name = (TextView) view.findViewById(R.id.room_name);
                    holder.status = (TextView) view.findViewById(R.id.room_status);
                    holder.starButton = (CheckableImageView) view.findViewById(R.id.btn_star);
                    holder.starButton.setOnClickListener(starClickListener);
                    break;
                case 2:
                    LogUtils.debug("SearchAdapter", "getView, TYPE_HISTORY");
                    view = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
                    holder.name = (TextView) view.findViewById(R.id.history_item);
                    break;
                case 3:
                    LogUtils.debug("SearchAdapter", "getView, TYPE_HEADER");
                    view = LayoutInflater.from(context).inflate(R.layout.search_header, parent, false);
                    holder.headerIcon = (ImageView) view.findViewById(R.id.search_header_img);
                    holder.headerText = (TextView) view.findViewById(R.id.search_header_text);
                    break;
                case 4:
                    LogUtils.debug("SearchAdapter", "getView, TYPE_FOOTER");
                    view = LayoutInflater.from(context).inflate(R.layout.search_footer, parent, false);
                    holder.footerText = (TextView) view.findViewById(R.id.search_footer_text);
                    break;
                // The history footer layout has no bound content, so its holder keeps every field
                // null.
                case 5:
                    LogUtils.debug("SearchAdapter", "getView, TYPE_HISTORY_FOOTER");
                    view = LayoutInflater.from(context).inflate(R.layout.search_history_footer, parent, false);
                    break;
            }

            // Storing the holder in the tag lets a recycled row skip inflation and lookups.
            view.setTag(holder);
        } else {
            holder = (SearchViewHolder) view.getTag();
        }

        LogUtils.debug("SearchAdapter", ">> updateView, position " + position);
        // Binding runs for both new and recycled rows, so it must set every field that differs
        // between items.
        switch (item.type) {
            case USER: {
                UserSearchItem entity = (UserSearchItem) item;
                LogUtils.debug("SearchAdapter", "updateView, USER");
                holder.name.setText((entity).name);
                // The avatar is built from the item's key, name and presence state.
                Contact2 contact = new Contact2(item.key, entity.name, entity.presenceState);
                holder.contactIcon.setContact(contact);

                LogUtils.debug("SearchAdapter", "updateView, entity.mFavSate " + entity.selected);
                // INVISIBLE rather than GONE keeps the star's space in the layout when it is
                // hidden on the signed-in user's own row.
                holder.starButton.setVisibility(selfId.equals(contact.userId) ? View.INVISIBLE : View.VISIBLE);
                holder.starButton.setChecked(entity.selected);
                // The position is boxed into the tag and cast back to int by the listener. It is
                // rewritten on every bind because recycled buttons move between positions.
                holder.starButton.setTag(position);
                holder.starButton.setContentDescription(entity.selected ? "Checked" : "Unchecked");
                break;
            }
            case ROOM: {
                RoomSearchItem entity = (RoomSearchItem) item;
                LogUtils.debug("SearchAdapter", "updateView, ROOM");
                LogUtils.debug("SearchAdapter", "updateView, entity.mFavSate " + entity.active);

                // Rooms with hasLobby get the owner icon; all others get the plain room icon.
                holder.icon.setImageResource(entity.hasLobby ? R.drawable.room_list_room_owner : R.drawable.room);
                holder.name.setText(entity.roomName);
                // The status line is reset before the branches, because a recycled room row may
                // still carry the lock look or be hidden from its last item.
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.status.setTextColor(ContextCompat.getColor(context, R.color.colorRoomStatusText));
                // The branch order sets the priority: canJoin shows the locked status, then muted
                // shows the access-code text, then the participant count decides. For example,
                // canJoin false, muted false and participantCount 2 give the plural string
                // formatted with 2.
                if (entity.canJoin) {
                    holder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.room_list_locked, 0, 0, 0);
                    holder.status.setText(context.getString(R.string.ROOMS__status_locked));
                    holder.status.setTextColor(ContextCompat.getColor(context, R.color.colorRoomStatusLockedText));
                } else if (entity.muted) {
                    holder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.room_list_access_code_required, 0, 0, 0);
                    holder.status.setText(context.getString(R.string.CALLINITIATION__info_accessCodeRequired));
                } else if (entity.participantCount == 0) {
                    holder.status.setVisibility(View.GONE);
                } else if (entity.participantCount == 1) {
                    holder.status.setText(context.getString(R.string.ROOMS__status_participant, entity.participantCount));
                } else {
                    holder.status.setText(context.getString(R.string.ROOMS__room_list_status_participants, entity.participantCount));
                }

                // The star is hidden for the owner's own personal room.
                boolean hideStar = entity.hasLobby && entity.roomType == Room.RoomType.MIBEVO_ROOMTYPE_Personal;
                holder.starButton.setVisibility(hideStar ? View.INVISIBLE : View.VISIBLE);
                holder.starButton.setChecked(entity.active);
                holder.starButton.setTag(position);
                holder.starButton.setContentDescription(entity.active ? "Checked" : "Unchecked");
                break;
            }
            case LEGACY_ENDPOINT: {
                LogUtils.debug("SearchAdapter", "updateView, Legacy endpoint");
                LegacyEndpointSearchItem entity = (LegacyEndpointSearchItem) item;
                holder.name.setText(entity.endpointName);
                // The star's checked state and its spoken description both follow the item's
                // selected flag.
                holder.starButton.setChecked(entity.selected);
                holder.starButton.setTag(position);
                holder.starButton.setContentDescription(entity.selected ? "Checked" : "Unchecked");
                break;
            }
            case SEPARATOR_ENDPOINT_HEADER: {
                LogUtils.debug("SearchAdapter", "updateView, SEPARATOR_ENDPOINT_HEADER");
                holder.headerIcon.setImageResource(R.drawable.ic_endpoint_devices);
                // The localized format string gets the header item's count; for example, a count
                // of 5 becomes the number shown in the endpoint header.
                String result = String.format(this.fragment.getContext().getString(R.string.GENERIC__sip_endpoints_with_number), ((SearchHeaderCountItem) item).count);
                holder.headerText.setText(result);
                break;
            }
            case SEPARATOR_USER_HEADER: {
                LogUtils.debug("SearchAdapter", "updateView, SEPARATOR_USER_HEADER");
                holder.headerIcon.setImageResource(R.drawable.ic_people);
                String result = String.format(this.fragment.getContext().getString(R.string.GENERIC__people_with_number), ((SearchHeaderCountItem) item).count);
                holder.headerText.setText(result);
                break;
            }
            case SEPARATOR_ROOM_HEADER: {
                LogUtils.debug("SearchAdapter", "updateView, SEPARATOR_ROOM_HEADER");
                holder.headerIcon.setImageResource(R.drawable.ic_rooms);
                String result = String.format(this.fragment.getContext().getString(R.string.GENERIC__rooms_with_number), ((SearchHeaderCountItem) item).count);
                holder.headerText.setText(result);
                break;
            }
            case SEPARATOR_ENDPOINT_FOOTER: {
                LogUtils.debug("SearchAdapter", "updateView, SEPARATOR_ENDPOINT_FOOTER");

                ExpandableSearchHeaderItem entity = (ExpandableSearchHeaderItem) item;
                // Footers switch between the fewer and more labels according to the section's
                // expanded flag.
                holder.footerText.setText(entity.expanded ? R.string.CONTACTS__fewer : R.string.GENERIC__more);
                break;
            }
            case SEPARATOR_USER_FOOTER: {
                LogUtils.debug("SearchAdapter", "updateView, SEPARATOR_USER_FOOTER");

                ExpandableSearchHeaderItem entity = (ExpandableSearchHeaderItem) item;
                holder.footerText.setText(entity.expanded ? R.string.CONTACTS__fewer : R.string.GENERIC__more);
                break;
            }
            case SEPARATOR_ROOM_FOOTER: {
                LogUtils.debug("SearchAdapter", "updateView, SEPARATOR_ROOM_FOOTER");

                ExpandableSearchHeaderItem entity = (ExpandableSearchHeaderItem) item;
                holder.footerText.setText(entity.expanded ? R.string.CONTACTS__fewer : R.string.GENERIC__more);
                break;
            }
            case HISTORY: {
                LogUtils.debug("SearchAdapter", "updateView, HISTORY");
                SearchHistoryItem entity = (SearchHistoryItem) item;
                holder.name.setText(entity.term);
                break;
            }
        }
        LogUtils.debug("SearchAdapter", "<< updateView, position " + position);

        LogUtils.debug("SearchAdapter", "<< getView, position " + position);
        return view;
    }

    @Override
    public int getViewTypeCount()
    {
        // Must be larger than the largest value getItemViewType returns, which is 7.
        return 8;
    }

    /**
     * One listener serves every star button. It reads the button's checked state and updates the
     * favorite through the fragment's repository or session manager. It then stores that checked
     * state in the adapter's item.
     */
    private CheckableImageView.OnImageClickListener starClickListener = (CheckableImageView view) -> {
        LogUtils.debug("SearchAdapter", ">> onClick");
        boolean isFavored = view.isChecked();

        // Without a network nothing is sent. A toast explains why, and the button is set to the
        // opposite of the value read, before any item is touched.
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            String message = context.getResources().getString(R.string.MESSAGE__network_down);
            LogUtils.debug("SearchAdapter", "toastMessage, message[" + message + "]");
            toaster.showToast(message);
            view.setChecked(!isFavored);
            return;
        }

        // The tag holds the position from the button's latest bind, which is the row the button
        // currently shows.
        int position = (int) view.getTag();
        LogUtils.debug("SearchAdapter", "onClick, position " + position);
        SearchItem item = getItem(position);
        LogUtils.debug("SearchAdapter", "onClick, item " + item);
        LogUtils.debug("SearchAdapter", "onClick, isFavored " + isFavored);

        LogUtils.debug("SearchFragment", ">> checkStar position " + position);
        fragment.searchTextView.clearFocus();
        // The same position is looked up again in the fragment's searchRepository. The branches
        // below decide from that entry's stored state, not from the button, so the repository's
        // items must line up with the adapter's by position.
        SearchItem entity = fragment.searchRepository.getSearchItem(position);
        LogUtils.debug("SearchFragment", "checkStar entity " + entity);
        switch (entity.type) {
            case USER: {
                LogUtils.debug("SearchFragment", "checkStar USER");
                UserSearchItem userEntity = (UserSearchItem) entity;
                LogUtils.debug("SearchFragment", "checkStar entity.mFavSate " + userEntity.selected);
                // An already selected person is removed from the roster and an unselected one is
                // added; for example, selected false leads to addSearchRosterContact with the
                // item's key. The favorite state is refreshed afterwards in both cases.
                if (userEntity.selected) {
                    fragment.searchRepository.removeSearchRosterContact(entity.key);
                } else {
                    fragment.searchRepository.addSearchRosterContact(entity.key);
                }
                fragment.searchRepository.updateContactFavoriteState(entity.key);
                break;
            }
            case ROOM: {
                RoomSearchItem roomEntity = (RoomSearchItem) entity;
                LogUtils.debug("SearchFragment", "checkStar ROOM");
                LogUtils.debug("SearchFragment", "checkStar room is favorite" + roomEntity.active);
                // If the session manager already holds this room, the connectivity username is
                // cleared and the room's favorite flag is set to the inverse of active.
                boolean hasRoom = fragment.sessionManager.hasRoomWithId(entity.key);
                LogUtils.debug("SearchFragment", "checkStar hasRoomWithIDd " + hasRoom);
                if (hasRoom) {
                    fragment.connectivity.setUsername((String) null);
                    boolean favorite = !roomEntity.active;
                    fragment.sessionManager.setFavorite(entity.key, favorite);
                } else {
                    // Otherwise the intended action is stored as the connectivity username:
                    // UNFAVORITE_ROOM when active is true, FAVORITE_ROOM when false. The room is
                    // then requested from the repository with a fresh random UUID string as the
                    // second argument.
                    fragment.connectivity.setUsername(roomEntity.active ? "UNFAVORITE_ROOM" : "FAVORITE_ROOM");
                    fragment.searchRepository.requestGetExistingRoom(entity.key, UUID.randomUUID().toString());
                }
                // The repository's favorite state for the key is refreshed on both paths.
                fragment.searchRepository.updateRoomOrEndpointFavoriteState(entity.key);
                break;
            }
            case LEGACY_ENDPOINT: {
                LegacyEndpointSearchItem legacyEntity = (LegacyEndpointSearchItem) entity;
                LogUtils.debug("SearchFragment", "checkStar LEGACY_ENDPOINT");
                LogUtils.debug("SearchFragment", "checkStar legacy endpoint, isFavorite = " + legacyEntity.selected);
                // Legacy endpoints follow the same path as rooms, using selected instead of active
                // and the same lookup by key.
                boolean hasEndpoint = fragment.sessionManager.hasRoomWithId(entity.key);
                LogUtils.debug("SearchFragment", "checkStar hasLegacyEndpointWithIDd " + hasEndpoint);
                if (hasEndpoint) {
                    fragment.connectivity.setUsername((String) null);
                    boolean favorite = !legacyEntity.selected;
                    fragment.sessionManager.setFavorite(entity.key, favorite);
                } else {
                    fragment.connectivity.setUsername(legacyEntity.selected ? "UNFAVORITE_ROOM" : "FAVORITE_ROOM");
                    fragment.searchRepository.requestGetExistingRoom(entity.key, UUID.randomUUID().toString());
                }
                fragment.searchRepository.updateRoomOrEndpointFavoriteState(entity.key);
                break;
            }
            default:
                break;
        }
        LogUtils.debug("SearchFragment", "<< checkStar position " + position);

        // The adapter's own item takes the button's checked state so the next bind shows it; items
        // of any other type are left unchanged.
        switch (item.type) {
            case USER:
                UserSearchItem userItem = (UserSearchItem) item;
                userItem.selected = isFavored;
                break;
            case ROOM:
                RoomSearchItem roomItem = (RoomSearchItem) item;
                roomItem.active = isFavored;
                break;
            case LEGACY_ENDPOINT:
                LegacyEndpointSearchItem legacyEndpointItem = (LegacyEndpointSearchItem) item;
                legacyEndpointItem.selected = isFavored;
                break;
        }

        // The spoken description follows the checked state read at the start of the click.
        view.setContentDescription(isFavored ? "Checked" : "Unchecked");

        LogUtils.debug("SearchAdapter", "<< onClick");
    };

    /**
     * One holder class serves every layout; each layout fills only the fields it has, and the rest
     * stay null.
     */
    private static final class SearchViewHolder
    {
        ContactView contactIcon;
        ImageView icon;
        TextView name;
        TextView status;
        CheckableImageView starButton;
        ImageView headerIcon;
        TextView headerText;
        TextView footerText;
    }
}
