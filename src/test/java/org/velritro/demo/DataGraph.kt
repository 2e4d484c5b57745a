/*
 * Builds the objects the Hilt modules provide by calling their provider methods by hand. One
 * TokenManager is shared by the auth interceptor, the authenticator and the user repository.
 * Construction empties the database first. init then saves server settings built from the given
 * server's address, and NetworkModule's client reads those settings on each request.
 */
package org.velritro.demo

import android.content.Context
import kotlin.concurrent.thread
import androidx.test.core.app.ApplicationProvider
import org.velritro.demo.repository.LockControlRepositoryImpl
import org.velritro.demo.repository.TaskRepositoryImpl
import org.velritro.demo.repository.UserRepositoryImpl
import org.velritro.demo.remote.CombinedAuthLoggingInterceptor
import org.velritro.di.DataStoreModule
import org.velritro.di.NetworkModule
import org.velritro.stub.server.LotoServer

/**
 * The data layer wired as the app's modules wire it, pointed at a running server stand-in through
 * the saved server settings.
 */
class DataGraph(server: LotoServer) {
    val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * clearAllTables runs on a new thread that is joined at once because Room rejects it on the
     * main thread. Each graph therefore starts with empty tables.
     */
    val database = DatabaseModule.provideDatabase(context).apply { thread { clearAllTables() }.join() }
    val keyStoreManager = AppModule.provideKeyStoreManager(context)
    private val tokenManager = DataStoreModule.provideTokenManager(context)
    private val apiService = NetworkModule.provideApiService(
        NetworkModule.provideRetrofit(
            NetworkModule.provideOkHttpClient(
                CombinedAuthLoggingInterceptor(tokenManager), NetworkModule.provideAuthAuthenticator(tokenManager)
            )
        )
    )
    val userRepository = UserRepositoryImpl(apiService, database.userDao(), tokenManager)
    val taskRepository = TaskRepositoryImpl(
        apiService, database.taskDao(), database.taskAuthDao(), database.lockPointDao(), database.uniqueKeyDao(),
        database.masterKeyDao(), keyStoreManager, userRepository
    )
    val lockControlRepository = LockControlRepositoryImpl(apiService, database.eventLogDao())
    val lockControlUseCase = LockControlUseCase(lockControlRepository, taskRepository)
    val userInfoUseCase = UserInfoUseCase(userRepository, lockControlUseCase)
    val taskUseCase = TaskUseCase(taskRepository, userRepository)

    init {
        // The settings are saved only after every field is built. This is enough because the
        // client reads them only when a request runs.
        SharedPreferencesUtil.saveServerSettings(CommonUtil.ServerSettings(server.address, "http", server.address, "http"))
    }
}
