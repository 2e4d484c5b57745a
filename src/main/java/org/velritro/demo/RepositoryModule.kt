/*
 * Hilt module installed in the singleton component that binds three repository interfaces to their
 * concrete implementations, so every injection of an interface gets one shared instance for the
 * app's lifetime.
 */
package org.velritro.demo

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import org.velritro.demo.interfaces.LockControlRepository
import org.velritro.demo.interfaces.TaskRepository
import org.velritro.demo.interfaces.UserInfoRepository
import org.velritro.demo.repository.LockControlRepositoryImpl
import org.velritro.demo.repository.TaskRepositoryImpl
import org.velritro.demo.repository.UserRepositoryImpl

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {

    @Binds
    @Singleton
    abstract fun bindTaskRepository(
        impl: TaskRepositoryImpl
    ) : TaskRepository

    /**
     * The bound type is UserInfoRepository despite the method name, because Hilt matches bindings
     * by return type, not by method name.
     */
    @Binds
    @Singleton
    abstract fun bindLoginRepository(
        userRepositoryImpl: UserRepositoryImpl
    ): UserInfoRepository

    @Binds
    @Singleton
    abstract fun bindLockControlRepository(
        lockControlRepositoryImpl: LockControlRepositoryImpl
    ): LockControlRepository

}
