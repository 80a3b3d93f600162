/*
 * Forwards each connectivity value to the presenter's current view, dropping values that arrive
 * while no view is attached.
 */
package com.mibevo.neomobile.fragment.chat;

import io.reactivex.functions.Consumer;

final class ChatPresenterConsumer implements Consumer<Boolean> {

  private final ChatPresenter presenter;

  @Override
  public void accept(Boolean connected) {
    if (presenter.view != null) {
      presenter.view.onConnectionChanged(connected);
    }
  }

  ChatPresenterConsumer(ChatPresenter presenter) {
    this.presenter = presenter;
  }
}
