package org.velritro.demo.token

import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class AuthAuthenticator @Inject constructor(
    private val tokenManager: TokenManager
) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        // Blocks the OkHttp thread until the first stored value arrives; authenticate is
        // synchronous.
        val accessToken : String? = runBlocking {
            tokenManager.accessToken.first()
        }

        // 토큰을 찾을 수 없는 상태를 처리; a token the server has just refused is not sent again
        if (accessToken == null || accessToken == "LOGIN" || accessToken == response.request.header("Authorization")) {
            return null // null을 반환하면 인증 실패로 처리
        }

        // 새로운 요청을 생성하여 반환
        return newRequestWithToken(accessToken, response.request)
    }

    /**
     * Replaces any existing Authorization header with the raw token, without a scheme prefix.
     */
    private fun newRequestWithToken(accessToken: String, request: Request): Request {
        return request.newBuilder()
            .header("Authorization", accessToken)
            .build()
    }

}
