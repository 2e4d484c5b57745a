/*
 * Hilt module that provides ThemeEventBus as a singleton, so every injection site shares one
 * instance for the whole application.
 */
package org.velritro.demo.smartlotomobile.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import javax.inject.Singleton
import org.velritro.demo.smartlotomobile.util.ThemeEventBus

@Module
@InstallIn(SingletonComponent::class)
object EventBusModule {
    @Provides
    @Singleton
    fun provideThemeEventBus() : ThemeEventBus {
        return ThemeEventBus()
    }
}
