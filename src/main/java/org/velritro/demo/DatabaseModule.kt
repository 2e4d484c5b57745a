/*
 * Tells Hilt how to build the app database once from the application context and how to hand out
 * each DAO taken from it. Every DAO provider takes the AppDatabase that provideDatabase supplies,
 * so Hilt builds the database before any DAO. The singleton scope then keeps one database and one
 * instance of each DAO for the life of the application component.
 */
package org.velritro.demo

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import org.velritro.demo.domain.local.dao.EventLogDao
import org.velritro.demo.domain.local.dao.LockPointDao
import org.velritro.demo.domain.local.dao.MasterKeyDao
import org.velritro.demo.domain.local.dao.TaskAuthDao
import org.velritro.demo.domain.local.dao.TaskDao
import org.velritro.demo.domain.local.dao.UniqueKeyDao
import org.velritro.demo.domain.local.dao.UserAccessLogDao
import org.velritro.demo.domain.local.dao.UserDao
import org.velritro.demo.domain.local.database.AppDatabase

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    /**
     * The application context is passed rather than an activity context, so the singleton database
     * does not keep a screen alive.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase {
        return AppDatabase.getDatabase(context)
    }

    /**
     * Each DAO provider follows this shape. A new DAO needs an accessor on AppDatabase and a
     * matching provider here before it can be injected.
     */
    @Provides
    @Singleton
    fun provideLockPointDao(database: AppDatabase): LockPointDao {
        return database.lockPointDao()
    }

    @Provides
    @Singleton
    fun provideUserDao(database: AppDatabase): UserDao {
        return database.userDao()
    }

    @Provides
    @Singleton
    fun provideTaskDao(database: AppDatabase): TaskDao {
        return database.taskDao()
    }

    @Provides
    @Singleton
    fun provideEventLogDao(database: AppDatabase): EventLogDao {
        return database.eventLogDao()
    }

    @Provides
    @Singleton
    fun provideTaskAuthDao(database: AppDatabase): TaskAuthDao {
        return database.taskAuthDao()
    }

    @Provides
    @Singleton
    fun provideUniqueKeyDao(database: AppDatabase): UniqueKeyDao {
        return database.uniqueKeyDao()
    }

    @Provides
    @Singleton
    fun provideMasterKeyDao(database: AppDatabase): MasterKeyDao {
        return database.masterKeyDao()
    }

    @Provides
    @Singleton
    fun provideUserAccessLogDao(database: AppDatabase): UserAccessLogDao {
        return database.userAccessLogDao()
    }

}
