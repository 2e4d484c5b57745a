/*
 * Dagger factory whose get takes a Retrofit from its provider and passes it to provideApiService.
 * That method calls the NetworkModule object and rejects a null result. get caches nothing, so
 * each call creates a new ApiService from whatever Retrofit the provider returns.
 */
package org.velritro.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.velritro.demo.remote.ApiService;

import retrofit2.Retrofit;

/**
 * Creates the ApiService implementation from the NetworkModule Retrofit instance.
 */
public final class NetworkModule_ProvideApiServiceFactory implements Factory<ApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    return provideApiService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideApiServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideApiServiceFactory(retrofitProvider);
  }

  public static ApiService provideApiService(Retrofit retrofit) {
    // NetworkModule is a Kotlin object, so its methods are reached through INSTANCE.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideApiService(retrofit));
  }
}
