/*
 * Supplies the OkHttp Authenticator by asking the shared NetworkModule instance to build one from
 * a TokenManager pulled from the provider. Each get() makes a fresh call into the module.
 */
package org.velritro.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Authenticator;

import org.velritro.demo.token.TokenManager;

public final class NetworkModule_ProvideAuthAuthenticatorFactory implements Factory<Authenticator> {
  private final Provider<TokenManager> tokenManagerProvider;

  public NetworkModule_ProvideAuthAuthenticatorFactory(Provider<TokenManager> tokenManagerProvider) {
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public Authenticator get() {
    return provideAuthAuthenticator(tokenManagerProvider.get());
  }

  public static NetworkModule_ProvideAuthAuthenticatorFactory create(
      Provider<TokenManager> tokenManagerProvider) {
    return new NetworkModule_ProvideAuthAuthenticatorFactory(tokenManagerProvider);
  }

  public static Authenticator provideAuthAuthenticator(TokenManager tokenManager) {
    // A null result from the module throws a NullPointerException here rather than reaching code
    // that injects the Authenticator.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthAuthenticator(tokenManager));
  }
}
