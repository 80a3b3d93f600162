/*
 * Model contract for the endpoint details screen: the dial-out model operations plus endpoint
 * access, favorite changes and call availability.
 */
package com.mibevo.neomobile.feature_dial_out.endpointdetails.model;

import com.mibevo.neomobile.feature_dial_out.data.EndpointEntity;
import com.mibevo.neomobile.feature_dial_out.model.DialOutModelContract;

public interface EndpointDetailsModelApi extends DialOutModelContract {
    EndpointEntity getEndpoint();

    void favoriteEndpoint();

    void unfavoriteEndpoint();

    void removeFavoriteById();

    boolean isCallAvailable();
}
