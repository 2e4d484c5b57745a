/*
 * Builds DeviceConnectivityManager objects from two providers, one for the application Context and
 * one for the KeyStoreManager. get asks each provider for a value and forwards both to
 * newInstance, which calls the constructor, so every get call constructs a new manager. create
 * only wraps the providers in a fresh factory. newInstance lets a caller that already holds both
 * values skip the providers.
 */
package org.velritro.demo.smartlotomobile.features.bluetooth;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.velritro.demo.KeyStoreManager;

public final class DeviceConnectivityManager_Factory implements Factory<DeviceConnectivityManager> {
    private final Provider<Context> applicationContextProvider;
    private final Provider<KeyStoreManager> keyStoreManagerProvider;

    public DeviceConnectivityManager_Factory(Provider<Context> applicationContextProvider, Provider<KeyStoreManager> keyStoreManagerProvider) {
        this.applicationContextProvider = applicationContextProvider;
        this.keyStoreManagerProvider = keyStoreManagerProvider;
    }

    @Override // javax.inject.Provider
    public DeviceConnectivityManager get() {
        // Arguments are evaluated left to right, so the context provider runs before the key store
        // provider; if either throws, no manager is built.
        return newInstance(this.applicationContextProvider.get(), this.keyStoreManagerProvider.get());
    }

    public static DeviceConnectivityManager_Factory create(Provider<Context> applicationContextProvider, Provider<KeyStoreManager> keyStoreManagerProvider) {
        return new DeviceConnectivityManager_Factory(applicationContextProvider, keyStoreManagerProvider);
    }

    public static DeviceConnectivityManager newInstance(Context applicationContext, KeyStoreManager keyStoreManager) {
        return new DeviceConnectivityManager(applicationContext, keyStoreManager);
    }
}
