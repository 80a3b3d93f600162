/*
 * Carries the ConnectionManager that dependency injection assigns for ChatPresenter.
 */
package com.mibevo.neomobile.fragment.chat;

import com.mibevo.neomobile.features.connection.ConnectionManager;

public final class ChatPresenterHolder {

  ConnectionManager presenter;

}
