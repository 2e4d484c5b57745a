/*
 * Builds the singleton chain ApiService, Retrofit, OkHttpClient. The client rewrites each
 * request's origin from the saved server settings, then runs the auth-and-logging interceptor, and
 * passes 401 answers to an authenticator built on TokenManager. Retrofit gets a fixed localhost
 * base URL because it requires one; the rewrite replaces it whenever a server is saved.
 */
package org.velritro.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.Authenticator
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.velritro.demo.SharedPreferencesUtil
import org.velritro.demo.remote.ApiService
import org.velritro.demo.remote.CombinedAuthLoggingInterceptor
import org.velritro.demo.token.AuthAuthenticator
import org.velritro.demo.token.TokenManager
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The HTTP stack to the API server. The server is the one in the saved server settings at the
 * time of each request, so settings saved after start take effect at once.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    private const val UNSET_BASE_URL = "http://localhost/"

    @Provides
    @Singleton
    fun provideAuthAuthenticator(tokenManager: TokenManager): Authenticator = AuthAuthenticator(tokenManager)

    @Provides
    @Singleton
    fun provideOkHttpClient(interceptor: CombinedAuthLoggingInterceptor, authenticator: Authenticator): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request()
                val settings = SharedPreferencesUtil.loadServerSettings()
                // With no server saved, the request keeps the URL it already has, which for
                // Retrofit calls is the localhost base.
                if (settings.apiServer.isBlank()) return@addInterceptor chain.proceed(request)
                val server = SharedPreferencesUtil.buildApiBaseUrl(settings).toHttpUrl()
                val url = request.url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
                chain.proceed(request.newBuilder().url(url).build())
            }
            .addInterceptor(interceptor)
            .authenticator(authenticator)
            .build()

    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(UNSET_BASE_URL)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    @Provides
    @Singleton
    fun provideApiService(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)
}
