/*
 * Dagger members injector that sets the room detail fragment's roomActions field from an
 * AnalyticsTracker provider. It asks for a value on each injectMembers call, and instances come
 * only from the static create factory.
 */
package com.mibevo.neomobile.roomdetail;

import com.mibevo.neomobile.analytics.AnalyticsTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RoomDetailFragmentMembersInjector
    implements MembersInjector<RoomDetailFragment> {
  private final Provider<AnalyticsTracker> repositoryProvider;

  private RoomDetailFragmentMembersInjector(Provider<AnalyticsTracker> repositoryProvider) {
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<RoomDetailFragment> create(
      Provider<AnalyticsTracker> repositoryProvider) {
    return new RoomDetailFragmentMembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(RoomDetailFragment instance) {
    // A null fragment is rejected with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.roomActions = repositoryProvider.get();
  }
}
