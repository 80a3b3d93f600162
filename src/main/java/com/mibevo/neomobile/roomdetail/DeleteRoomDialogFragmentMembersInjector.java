/*
 * Dagger members injector that fills the delete dialog's injected ConnectionManager field. It asks
 * the provider for a value on each injectMembers call, and the private constructor means instances
 * come only from create.
 */
package com.mibevo.neomobile.roomdetail;

import com.mibevo.neomobile.features.connection.ConnectionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeleteRoomDialogFragmentMembersInjector
    implements MembersInjector<DeleteRoomDialogFragment> {
  private final Provider<ConnectionManager> viewModelProvider;

  private DeleteRoomDialogFragmentMembersInjector(Provider<ConnectionManager> viewModelProvider) {
    assert viewModelProvider != null;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<DeleteRoomDialogFragment> create(
      Provider<ConnectionManager> viewModelProvider) {
    return new DeleteRoomDialogFragmentMembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(DeleteRoomDialogFragment instance) {
    // A null fragment is rejected with an explicit message before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.roomConnectionState = viewModelProvider.get();
  }
}
