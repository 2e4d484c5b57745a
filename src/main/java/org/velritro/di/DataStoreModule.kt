/*
 * Hilt module that gives the singleton component a single TokenManager, built on the application
 * context rather than on any activity.
 */
package org.velritro.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import org.velritro.demo.token.TokenManager

/**
 * Stored data the network layer needs: the tokens.
 */
@Module
@InstallIn(SingletonComponent::class)
object DataStoreModule {
    @Provides
    @Singleton
    fun provideTokenManager(@ApplicationContext context: Context): TokenManager = TokenManager(context)
}
