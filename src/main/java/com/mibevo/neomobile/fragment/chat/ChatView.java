/*
 * Marks the connectivity callback ChatPresenter drives; ChatFragment implements it.
 */
package com.mibevo.neomobile.fragment.chat;

import com.mibevo.neomobile.features.connection.ConnectionStatusListener;

interface ChatView extends ConnectionStatusListener {

}
