/*
 * Creates LoginViewModel instances from providers for a Context, a UserInfoUseCase and a
 * NetworkManager. get reads each once and hands the values to newInstance, which calls the
 * constructor, so every get builds a new view model; create only wraps the providers.
 */
package org.velritro.demo.smartlotomobile.presentation.viewmodel;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.velritro.demo.NetworkManager;
import org.velritro.demo.UserInfoUseCase;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
    private final Provider<Context> contextProvider;
    private final Provider<NetworkManager> networkManagerProvider;
    private final Provider<UserInfoUseCase> userInfoUseCaseProvider;

    /**
     * Parameters run context, user info use case, network manager, which differs from the field
     * declaration order; create and newInstance use the same order.
     */
    public LoginViewModel_Factory(Provider<Context> contextProvider, Provider<UserInfoUseCase> userInfoUseCaseProvider, Provider<NetworkManager> networkManagerProvider) {
        this.contextProvider = contextProvider;
        this.userInfoUseCaseProvider = userInfoUseCaseProvider;
        this.networkManagerProvider = networkManagerProvider;
    }

    @Override // javax.inject.Provider
    public LoginViewModel get() {
        // Providers are read left to right, so the context is fetched first and the network
        // manager last.
        return newInstance(this.contextProvider.get(), this.userInfoUseCaseProvider.get(), this.networkManagerProvider.get());
    }

    public static LoginViewModel_Factory create(Provider<Context> contextProvider, Provider<UserInfoUseCase> userInfoUseCaseProvider, Provider<NetworkManager> networkManagerProvider) {
        return new LoginViewModel_Factory(contextProvider, userInfoUseCaseProvider, networkManagerProvider);
    }

    public static LoginViewModel newInstance(Context context, UserInfoUseCase uiuc, NetworkManager networkManager) {
        return new LoginViewModel(context, uiuc, networkManager);
    }
}
