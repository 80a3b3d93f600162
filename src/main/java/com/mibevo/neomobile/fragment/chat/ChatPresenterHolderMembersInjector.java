/*
 * Assigns a provider-supplied ConnectionManager to a ChatPresenterHolder's presenter field, which
 * ChatPresenter then reads for its status stream and current connectivity. create builds the
 * injector, and each injection takes a new get() from the provider.
 */
package com.mibevo.neomobile.fragment.chat;

import com.mibevo.neomobile.features.connection.ConnectionManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ChatPresenterHolderMembersInjector implements MembersInjector<ChatPresenterHolder> {
  private final Provider<ConnectionManager> presenterProvider;
  
  private ChatPresenterHolderMembersInjector(Provider<ConnectionManager> presenterProvider) {  
    // Checked only when assertions are enabled; otherwise a null provider fails at get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ChatPresenterHolder instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<ChatPresenterHolder> create(Provider<ConnectionManager> presenterProvider) {  
      return new ChatPresenterHolderMembersInjector(presenterProvider);
  } 
}
