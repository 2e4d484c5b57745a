/*
 * Creates ServerConnectViewModel instances from one Context provider: get reads the provider and
 * passes the context to newInstance, which calls the constructor, so each get yields a new view
 * model.
 */
package org.velritro.demo.smartlotomobile.presentation.view.server;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServerConnectViewModel_Factory implements Factory<ServerConnectViewModel> {
    private final Provider<Context> contextProvider;

    public ServerConnectViewModel_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override // javax.inject.Provider
    public ServerConnectViewModel get() {
        // The provider is queried on every call, so whether the context is shared depends on how
        // that provider is bound.
        return newInstance(this.contextProvider.get());
    }

    public static ServerConnectViewModel_Factory create(Provider<Context> contextProvider) {
        return new ServerConnectViewModel_Factory(contextProvider);
    }

    public static ServerConnectViewModel newInstance(Context context) {
        return new ServerConnectViewModel(context);
    }
}
