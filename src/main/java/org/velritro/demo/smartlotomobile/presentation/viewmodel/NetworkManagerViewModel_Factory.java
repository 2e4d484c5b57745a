/*
 * Creates NetworkManagerViewModel instances from a single NetworkManager provider: get reads it
 * and passes the value to newInstance, which calls the constructor, so every get builds a new view
 * model.
 */
package org.velritro.demo.smartlotomobile.presentation.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.velritro.demo.NetworkManager;

public final class NetworkManagerViewModel_Factory implements Factory<NetworkManagerViewModel> {
    private final Provider<NetworkManager> networkManagerProvider;

    public NetworkManagerViewModel_Factory(Provider<NetworkManager> networkManagerProvider) {
        this.networkManagerProvider = networkManagerProvider;
    }

    @Override // javax.inject.Provider
    public NetworkManagerViewModel get() {
        // The provider is queried on each call, so whether view models share one network manager
        // depends on how that provider is scoped.
        return newInstance(this.networkManagerProvider.get());
    }

    public static NetworkManagerViewModel_Factory create(Provider<NetworkManager> networkManagerProvider) {
        return new NetworkManagerViewModel_Factory(networkManagerProvider);
    }

    public static NetworkManagerViewModel newInstance(NetworkManager networkManager) {
        return new NetworkManagerViewModel(networkManager);
    }
}
