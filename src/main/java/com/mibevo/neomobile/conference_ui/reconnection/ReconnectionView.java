/*
 * A RedBannerView with no extra methods, used for the reconnection screen.
 */
package com.mibevo.neomobile.conference_ui.reconnection;

import com.mibevo.neomobile.features.connection.RedBannerView;

interface ReconnectionView extends RedBannerView {

}
