/*
 * Fills the networkManager, lockControlUseCase and themeEventBus fields of a ComposeMainActivity
 * that already exists, instead of constructing one. injectMembers asks each stored provider for a
 * value and hands it to the matching static setter, which writes the field directly, so those
 * fields must be reachable from this package. The static setters can also be called one by one
 * with values obtained elsewhere.
 */
package org.velritro.demo.smartlotomobile.presentation.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.velritro.demo.LockControlUseCase;
import org.velritro.demo.NetworkManager;
import org.velritro.demo.smartlotomobile.util.ThemeEventBus;

public final class ComposeMainActivity_MembersInjector implements MembersInjector<ComposeMainActivity> {
    private final Provider<LockControlUseCase> lockControlUseCaseProvider;
    private final Provider<NetworkManager> networkManagerProvider;
    private final Provider<ThemeEventBus> themeEventBusProvider;

    /**
     * Parameters run network manager, lock control use case, theme event bus, which differs from
     * the field declaration order; create takes the same order, so callers must match it.
     */
    public ComposeMainActivity_MembersInjector(Provider<NetworkManager> networkManagerProvider, Provider<LockControlUseCase> lockControlUseCaseProvider, Provider<ThemeEventBus> themeEventBusProvider) {
        this.networkManagerProvider = networkManagerProvider;
        this.lockControlUseCaseProvider = lockControlUseCaseProvider;
        this.themeEventBusProvider = themeEventBusProvider;
    }

    public static MembersInjector<ComposeMainActivity> create(Provider<NetworkManager> networkManagerProvider, Provider<LockControlUseCase> lockControlUseCaseProvider, Provider<ThemeEventBus> themeEventBusProvider) {
        return new ComposeMainActivity_MembersInjector(networkManagerProvider, lockControlUseCaseProvider, themeEventBusProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(ComposeMainActivity instance) {
        // Fields are set one at a time in this order; if a later provider throws, fields already
        // assigned keep their new values.
        injectNetworkManager(instance, this.networkManagerProvider.get());
        injectLockControlUseCase(instance, this.lockControlUseCaseProvider.get());
        injectThemeEventBus(instance, this.themeEventBusProvider.get());
    }

    public static void injectNetworkManager(ComposeMainActivity instance, NetworkManager networkManager) {
        instance.networkManager = networkManager;
    }

    public static void injectLockControlUseCase(ComposeMainActivity instance, LockControlUseCase lockControlUseCase) {
        instance.lockControlUseCase = lockControlUseCase;
    }

    public static void injectThemeEventBus(ComposeMainActivity instance, ThemeEventBus themeEventBus) {
        instance.themeEventBus = themeEventBus;
    }
}
