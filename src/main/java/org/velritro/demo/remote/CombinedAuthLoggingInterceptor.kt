package org.velritro.demo.remote

import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import org.velritro.demo.debug
import org.velritro.demo.token.TokenManager

/**
 * Adds the access token (raw, as AuthAuthenticator sends it) to every request that has none, and
 * logs each request with the status of its response.
 */
class CombinedAuthLoggingInterceptor @Inject constructor(
    private val tokenManager: TokenManager
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Blocks the OkHttp call thread until the token flow emits its first value. A null token
        // leaves the request as it is.
        val token = runBlocking { tokenManager.accessToken.first() }
        // A request that already carries Authorization keeps it, so a header set upstream is never
        // replaced with the stored token.
        val authorized = if (token != null && request.header(AUTHORIZATION) == null) {
            // The token is sent raw, with no scheme prefix.
            request.newBuilder().header(AUTHORIZATION, token).build()
        } else {
            request
        }
        debug("HTTP", "--> ${authorized.method} ${authorized.url}")
        val response = chain.proceed(authorized)
        // Only the status is logged. If proceed throws, the exception passes through and no
        // response line is written.
        debug("HTTP", "<-- ${response.code} ${authorized.url}")
        return response
    }

    private companion object {
        const val AUTHORIZATION = "Authorization"
    }
}
