/*
 * Package-private interface that only inherits RedBannerView and declares nothing of its own.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import com.mibevo.neomobile.features.connection.RedBannerView;

interface ConferenceFeatures extends RedBannerView {
}
