/*
 * Provides the connectivity watcher and the downloaded-key store to Hilt's singleton component.
 * Every injection point in the process shares one instance of each, built on the application
 * context.
 */
package org.velritro.demo

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * App-wide services: connectivity and the store of downloaded keys.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    /**
     * Built once per process, so NetworkManager's default-network callback is registered only
     * once.
     */
    @Provides
    @Singleton
    fun provideNetworkManager(@ApplicationContext context: Context): NetworkManager = NetworkManager(context)

    @Provides
    @Singleton
    fun provideKeyStoreManager(@ApplicationContext context: Context): KeyStoreManager = KeyStoreManager(context)
}
