/*
 * Creates LockControlViewModel instances from seven providers: the application Context,
 * DeviceConnectivityManager, KeyStoreManager, LockControlUseCase, TaskUseCase, UserInfoUseCase and
 * NetworkManager. get reads every provider once and passes the values to newInstance, which calls
 * the constructor, so every get builds a new view model. create wraps the providers in a fresh
 * factory, and newInstance lets a caller that already holds all seven values build the view model
 * directly.
 */
package org.velritro.demo.smartlotomobile.presentation.viewmodel;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.velritro.demo.KeyStoreManager;
import org.velritro.demo.LockControlUseCase;
import org.velritro.demo.NetworkManager;
import org.velritro.demo.TaskUseCase;
import org.velritro.demo.UserInfoUseCase;
import org.velritro.demo.smartlotomobile.features.bluetooth.DeviceConnectivityManager;

/**
 * Fields are declared alphabetically, but the constructor, create, get and newInstance all take
 * the dependencies in another order, with the network manager last; keep those four in step when
 * adding a dependency.
 */
public final class LockControlViewModel_Factory implements Factory<LockControlViewModel> {
    private final Provider<Context> applicationContextProvider;
    private final Provider<DeviceConnectivityManager> deviceConnectivityManagerProvider;
    private final Provider<KeyStoreManager> keyStoreManagerProvider;
    private final Provider<LockControlUseCase> lockControlUseCaseProvider;
    private final Provider<NetworkManager> networkManagerProvider;
    private final Provider<TaskUseCase> taskUseCaseProvider;
    private final Provider<UserInfoUseCase> userInfoUseCaseProvider;

    /**
     * In this order the fifth argument is the task use case provider and the sixth the user info
     * use case provider, with the network manager provider seventh.
     */
    public LockControlViewModel_Factory(Provider<Context> applicationContextProvider, Provider<DeviceConnectivityManager> deviceConnectivityManagerProvider, Provider<KeyStoreManager> keyStoreManagerProvider, Provider<LockControlUseCase> lockControlUseCaseProvider, Provider<TaskUseCase> taskUseCaseProvider, Provider<UserInfoUseCase> userInfoUseCaseProvider, Provider<NetworkManager> networkManagerProvider) {
        this.applicationContextProvider = applicationContextProvider;
        this.deviceConnectivityManagerProvider = deviceConnectivityManagerProvider;
        this.keyStoreManagerProvider = keyStoreManagerProvider;
        this.lockControlUseCaseProvider = lockControlUseCaseProvider;
        this.taskUseCaseProvider = taskUseCaseProvider;
        this.userInfoUseCaseProvider = userInfoUseCaseProvider;
        this.networkManagerProvider = networkManagerProvider;
    }

    @Override // javax.inject.Provider
    public LockControlViewModel get() {
        // Arguments are evaluated left to right, so the context provider runs first and the
        // network manager provider last; if any provider throws, the later ones are not called and
        // no view model is built.
        return newInstance(this.applicationContextProvider.get(), this.deviceConnectivityManagerProvider.get(), this.keyStoreManagerProvider.get(), this.lockControlUseCaseProvider.get(), this.taskUseCaseProvider.get(), this.userInfoUseCaseProvider.get(), this.networkManagerProvider.get());
    }

    public static LockControlViewModel_Factory create(Provider<Context> applicationContextProvider, Provider<DeviceConnectivityManager> deviceConnectivityManagerProvider, Provider<KeyStoreManager> keyStoreManagerProvider, Provider<LockControlUseCase> lockControlUseCaseProvider, Provider<TaskUseCase> taskUseCaseProvider, Provider<UserInfoUseCase> userInfoUseCaseProvider, Provider<NetworkManager> networkManagerProvider) {
        return new LockControlViewModel_Factory(applicationContextProvider, deviceConnectivityManagerProvider, keyStoreManagerProvider, lockControlUseCaseProvider, taskUseCaseProvider, userInfoUseCaseProvider, networkManagerProvider);
    }

    public static LockControlViewModel newInstance(Context context, DeviceConnectivityManager deviceConnectivityManager, KeyStoreManager keyStoreManager, LockControlUseCase lcuc, TaskUseCase tuc, UserInfoUseCase uiuc, NetworkManager networkManager) {
        return new LockControlViewModel(context, deviceConnectivityManager, keyStoreManager, lcuc, tuc, uiuc, networkManager);
    }
}
