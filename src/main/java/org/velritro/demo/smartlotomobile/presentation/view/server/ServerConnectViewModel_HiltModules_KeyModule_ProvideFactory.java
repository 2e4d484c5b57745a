/*
 * Exposes the key set flag for ServerConnectViewModel as a Boolean: get boxes provide, which
 * delegates to KeyModule.provide and so is always true.
 */
package org.velritro.demo.smartlotomobile.presentation.view.server;

import dagger.internal.Factory;

public final class ServerConnectViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {

    /**
     * Created on the first create call; the factory holds no state, so one instance serves every
     * caller.
     */
    private static final class InstanceHolder {
        private static final ServerConnectViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ServerConnectViewModel_HiltModules_KeyModule_ProvideFactory();
    }

    @Override // javax.inject.Provider
    public Boolean get() {
        return Boolean.valueOf(provide());
    }

    public static ServerConnectViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return ServerConnectViewModel_HiltModules.KeyModule.provide();
    }
}
