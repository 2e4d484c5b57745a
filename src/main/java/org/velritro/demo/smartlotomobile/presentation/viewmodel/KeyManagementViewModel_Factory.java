/*
 * Creates KeyManagementViewModel instances from providers for TaskUseCase, UserInfoUseCase and
 * NetworkManager. get reads each provider and passes the three values to newInstance, which calls
 * the constructor, so every get builds a new view model.
 */
package org.velritro.demo.smartlotomobile.presentation.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.velritro.demo.NetworkManager;
import org.velritro.demo.TaskUseCase;
import org.velritro.demo.UserInfoUseCase;

public final class KeyManagementViewModel_Factory implements Factory<KeyManagementViewModel> {
    private final Provider<NetworkManager> networkManagerProvider;
    private final Provider<TaskUseCase> taskUseCaseProvider;
    private final Provider<UserInfoUseCase> userInfoUseCaseProvider;

    /**
     * Parameters run task use case, user info use case, network manager, which differs from the
     * field declaration order; create and newInstance follow the same order.
     */
    public KeyManagementViewModel_Factory(Provider<TaskUseCase> taskUseCaseProvider, Provider<UserInfoUseCase> userInfoUseCaseProvider, Provider<NetworkManager> networkManagerProvider) {
        this.taskUseCaseProvider = taskUseCaseProvider;
        this.userInfoUseCaseProvider = userInfoUseCaseProvider;
        this.networkManagerProvider = networkManagerProvider;
    }

    @Override // javax.inject.Provider
    public KeyManagementViewModel get() {
        // Providers are read left to right, so if a later one throws, no view model is built.
        return newInstance(this.taskUseCaseProvider.get(), this.userInfoUseCaseProvider.get(), this.networkManagerProvider.get());
    }

    public static KeyManagementViewModel_Factory create(Provider<TaskUseCase> taskUseCaseProvider, Provider<UserInfoUseCase> userInfoUseCaseProvider, Provider<NetworkManager> networkManagerProvider) {
        return new KeyManagementViewModel_Factory(taskUseCaseProvider, userInfoUseCaseProvider, networkManagerProvider);
    }

    public static KeyManagementViewModel newInstance(TaskUseCase tuc, UserInfoUseCase uiuc, NetworkManager networkManager) {
        return new KeyManagementViewModel(tuc, uiuc, networkManager);
    }
}
