/*
 * Supplies the OkHttpClient by passing a CombinedAuthLoggingInterceptor and an Authenticator, each
 * fetched from its own provider, to the shared NetworkModule instance. Both values are fetched on
 * every get(), interceptor first, and the module call runs each time. Whether one client is reused
 * therefore depends on how this factory is scoped.
 */
package org.velritro.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;

import org.velritro.demo.remote.CombinedAuthLoggingInterceptor;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<CombinedAuthLoggingInterceptor> interceptorProvider;

  private final Provider<Authenticator> authenticatorProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      Provider<CombinedAuthLoggingInterceptor> interceptorProvider,
      Provider<Authenticator> authenticatorProvider) {
    this.interceptorProvider = interceptorProvider;
    this.authenticatorProvider = authenticatorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(interceptorProvider.get(), authenticatorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider<CombinedAuthLoggingInterceptor> interceptorProvider,
      Provider<Authenticator> authenticatorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(interceptorProvider, authenticatorProvider);
  }

  public static OkHttpClient provideOkHttpClient(CombinedAuthLoggingInterceptor interceptor,
      Authenticator authenticator) {
    // The null check throws a NullPointerException if the module returns no client.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(interceptor, authenticator));
  }
}
