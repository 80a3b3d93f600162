/*
 * Model behind the endpoint details screen: holds one EndpointEntity, exposes it, reports whether
 * a call can be placed, and records favorite changes. Call handling comes from BaseDialOutModel,
 * seeded in the constructor with the endpoint's extension as participant id. A favorite change
 * first updates the entity's flag. If the room is known locally, it then updates that room
 * directly. Otherwise it sets a username marker and requests the existing room by id with a fresh
 * random UUID. The session field is set only by injection after construction, so isCallAvailable
 * needs injection to have run.
 */
package com.mibevo.neomobile.feature_dial_out.endpointdetails.model;

import com.mibevo.neomobile.managers.providers.RoomManagerProvider;
import com.mibevo.neomobile.managers.providers.ServiceProvider;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.e.user.UserState;
import com.mibevo.neomobile.feature_dial_out.data.EndpointEntity;
import com.mibevo.neomobile.feature_dial_out.model.BaseDialOutModel;
import com.mibevo.neomobile.feature_dial_out.model.ModelCallback;
import com.mibevo.neomobile.feature_dial_out.endpointdetails.presenter.EndpointDetailsPresenterContract;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.util.LogUtils;

public final class EndpointDetailsModel extends BaseDialOutModel implements EndpointDetailsModelApi, ModelCallback {
    /**
     * Package-visible so EndpointDetailsModelInjector can assign it; null until injectMembers
     * runs.
     */
    ConnectionManager session;
    /**
     * Each of these three is fetched from its provider's singleton when the instance is
     * constructed.
     */
    private UserState analytics = ServiceProvider.getInstance();

    private ClientSession favoritesRepository = StateProvider.getInstance();
    private RoomCallbackManager legacyRoomStore = RoomManagerProvider.getInstance();

    private EndpointEntity endpoint;

    public EndpointDetailsModel(EndpointDetailsPresenterContract presenter,EndpointEntity endpointEntity) {
        super(presenter);
        endpoint = endpointEntity;
        // The extension, not the endpoint id, becomes the participant id in the base model.
        setParticipantId(endpoint.extension);
        LogUtils.debug("EndpointDetailsModel", "EndpointDetailsModel, endpoint[" + endpoint + "]");
    }

    @Override
    public boolean isCallAvailable() {
        // Delegates to the injected connection manager; requires injection to have run first.
        return session.isConnectionAvailable();
    }

    @Override
    public EndpointEntity getEndpoint() {
        LogUtils.debug("EndpointDetailsModel", "getEndpoint");
        return endpoint;
    }

    @Override
    public void favoriteEndpoint() {
        LogUtils.debug("EndpointDetailsModel", "favoriteLegacyEndpoint");
        // The flag changes before either store is touched, so getEndpoint reports the new state at
        // once, even while a room request is still outstanding.
        endpoint.favorite = true;
        // Known room: clear the username marker and set the favorite directly in the room store.
        // Unknown room: set FAVORITE_ROOM as the marker and request the existing room by id, with
        // a random UUID as the second argument.
        if (hasRoomWithId(endpoint.endpointId)) {
            analytics.setUsername(null);
            legacyRoomStore.setFavorite(endpoint.endpointId, true);
        } else {
            analytics.setUsername("FAVORITE_ROOM");
            favoritesRepository.requestGetExistingRoom(endpoint.endpointId, java.util.UUID.randomUUID().toString());
        }
    }

    @Override
    public void unfavoriteEndpoint() {
        LogUtils.debug("EndpointDetailsModel", "unFavoriteLegacyEndpoint");
        // Mirrors favoriteEndpoint with false and the UNFAVORITE_ROOM marker.
        endpoint.favorite = false;
        if (hasRoomWithId(endpoint.endpointId)) {
            analytics.setUsername(null);
            legacyRoomStore.setFavorite(endpoint.endpointId, false);
        } else {
            analytics.setUsername("UNFAVORITE_ROOM");
            favoritesRepository.requestGetExistingRoom(endpoint.endpointId, java.util.UUID.randomUUID().toString());
        }
    }

    @Override
    public void removeFavoriteById() {
        LogUtils.debug("EndpointDetailsModel", "removeRoomFromFavoritesListById");
        // Removes by endpoint id whatever the current favorite flag is.
        favoritesRepository.removeRoomFromFavoritesListById(endpoint.endpointId);
    }

    /**
     * Wraps the room store lookup with debug logging of the id and the result.
     */
    private boolean hasRoomWithId(String roomId) {
        LogUtils.debug("EndpointDetailsModel", "hasRoomWithId, roomId = " + roomId);
        boolean hasRoom = legacyRoomStore.hasRoomWithId(roomId);
        LogUtils.debug("EndpointDetailsModel", "favoriteRoom, hasRoomWithId = " + hasRoom);
        return hasRoom;
    }
}
