/*
 * Creates BluetoothScanViewModel instances from an Application provider and a
 * DeviceConnectivityManager provider. get fetches one value from each, application first, and
 * passes them to newInstance, which calls the constructor, so every get builds a new view model.
 * create just wraps the two providers, while newInstance serves callers that already hold both
 * values.
 */
package org.velritro.demo.smartlotomobile.presentation.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.velritro.demo.smartlotomobile.features.bluetooth.DeviceConnectivityManager;

public final class BluetoothScanViewModel_Factory implements Factory<BluetoothScanViewModel> {
    private final Provider<Application> applicationProvider;
    private final Provider<DeviceConnectivityManager> deviceConnectivityManagerProvider;

    public BluetoothScanViewModel_Factory(Provider<Application> applicationProvider, Provider<DeviceConnectivityManager> deviceConnectivityManagerProvider) {
        this.applicationProvider = applicationProvider;
        this.deviceConnectivityManagerProvider = deviceConnectivityManagerProvider;
    }

    @Override // javax.inject.Provider
    public BluetoothScanViewModel get() {
        // The manager provider is queried on each call, so whether view models share one manager
        // depends on how that provider is scoped.
        return newInstance(this.applicationProvider.get(), this.deviceConnectivityManagerProvider.get());
    }

    public static BluetoothScanViewModel_Factory create(Provider<Application> applicationProvider, Provider<DeviceConnectivityManager> deviceConnectivityManagerProvider) {
        return new BluetoothScanViewModel_Factory(applicationProvider, deviceConnectivityManagerProvider);
    }

    public static BluetoothScanViewModel newInstance(Application application, DeviceConnectivityManager deviceConnectivityManager) {
        return new BluetoothScanViewModel(application, deviceConnectivityManager);
    }
}
