/*
 * Registers WebViewInteractionViewModel with Hilt's view-model lookup. BindsModule, in the
 * view-model component, maps the class key to the view model typed as ViewModel. KeyModule, in the
 * activity-retained component, puts true under the same key in the key set.
 */
package org.velritro.demo.smartlotomobile.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.multibindings.IntoMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.LazyClassKey;

public final class WebViewInteractionViewModel_HiltModules {
  private WebViewInteractionViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract method has no body; Dagger satisfies it with whatever
     * WebViewInteractionViewModel binding the component holds.
     */
    @Binds
    @IntoMap
    @LazyClassKey(WebViewInteractionViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(WebViewInteractionViewModel viewModel);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WebViewInteractionViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
