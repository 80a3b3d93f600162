/*
 * Sets the hostView field of an EndpointEventHandler to a ContextHolder taken from the supplied
 * provider each time injectMembers runs. Instances come only from the static create factory,
 * because the constructor is private.
 */
package com.mibevo.neomobile.camera;

import com.mibevo.neomobile.appcontext.ContextHolder;
import javax.inject.Provider;
import dagger.MembersInjector;

public final class ConferenceCameraPresenter_MembersInjector implements MembersInjector<EndpointEventHandler> {
  private final Provider<ContextHolder> cameraProvider;

  private ConferenceCameraPresenter_MembersInjector(Provider<ContextHolder> cameraProvider) {
    // This check runs only when Java assertions are enabled; otherwise a null provider fails
    // later, inside injectMembers.
    assert cameraProvider != null;
    this.cameraProvider = cameraProvider;
  }

  @Override
  public void injectMembers(EndpointEventHandler instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injection.
    instance.hostView = cameraProvider.get();
  }

  public static MembersInjector<EndpointEventHandler> create(
      Provider<ContextHolder> cameraProvider) {
    return new ConferenceCameraPresenter_MembersInjector(cameraProvider);
  }
}
