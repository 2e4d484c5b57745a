/*
 * Exposes the key set flag for KeyManagementViewModel as a Boolean: get boxes provide, which
 * delegates to KeyModule.provide and so is always true.
 */
package org.velritro.demo.smartlotomobile.presentation.viewmodel;

import dagger.internal.Factory;

public final class KeyManagementViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {

    /**
     * Created on the first create call; the factory holds no state, so one instance serves every
     * caller.
     */
    private static final class InstanceHolder {
        private static final KeyManagementViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KeyManagementViewModel_HiltModules_KeyModule_ProvideFactory();
    }

    @Override // javax.inject.Provider
    public Boolean get() {
        return Boolean.valueOf(provide());
    }

    public static KeyManagementViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return KeyManagementViewModel_HiltModules.KeyModule.provide();
    }
}
