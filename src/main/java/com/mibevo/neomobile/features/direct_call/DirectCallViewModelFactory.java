/*
 * Builds the direct-call view model for ViewModelProviders. The requested class is ignored, so
 * this factory must only be used to obtain DirectCallViewModel.
 */
package com.mibevo.neomobile.features.direct_call;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.mibevo.neomobile.managers.repository.AbstractRepository;

public final class DirectCallViewModelFactory
        extends AbstractRepository
        implements ViewModelProvider.Factory {

  @NonNull
  @Override
  public final <T extends ViewModel> T create(
          @NonNull
                  Class<T> modelClass) {
    return (T)new DirectCallViewModel();
  }
}
