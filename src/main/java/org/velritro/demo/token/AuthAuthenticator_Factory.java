/*
 * Creates an AuthAuthenticator around a TokenManager taken from a provider. Each get() reads the
 * provider again and builds a new authenticator, while newInstance lets callers pass a
 * TokenManager directly.
 */
package org.velritro.demo.token;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthAuthenticator_Factory implements Factory<AuthAuthenticator> {
  private final Provider<TokenManager> tokenManagerProvider;

  public AuthAuthenticator_Factory(Provider<TokenManager> tokenManagerProvider) {
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public AuthAuthenticator get() {
    return newInstance(tokenManagerProvider.get());
  }

  public static AuthAuthenticator_Factory create(Provider<TokenManager> tokenManagerProvider) {
    return new AuthAuthenticator_Factory(tokenManagerProvider);
  }

  public static AuthAuthenticator newInstance(TokenManager tm) {
    return new AuthAuthenticator(tm);
  }
}
