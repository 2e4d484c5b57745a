/*
 * Registers LockControlViewModel with Hilt's view model lookup through two nested modules keyed by
 * the same class.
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

public final class LockControlViewModel_HiltModules {
    private LockControlViewModel_HiltModules() {
    }

    /**
     * Installed in the view model component; binds puts the injected LockControlViewModel into the
     * map of ViewModel bindings under its class key, so a request for that class resolves to it.
     */
    @dagger.Module
    @InstallIn(ViewModelComponent.class)
    public static abstract class BindsModule {
        @Binds
        @IntoMap
        @LazyClassKey(LockControlViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel binds(LockControlViewModel lockControlViewModel);

        private BindsModule() {
        }
    }

    /**
     * Installed in the activity retained component; provide always returns true, and the entry
     * only marks the class key as present in the key set.
     */
    @dagger.Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class KeyModule {
        @Provides
        @IntoMap
        @LazyClassKey(LockControlViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean provide() {
            return true;
        }

        private KeyModule() {
        }
    }
}
