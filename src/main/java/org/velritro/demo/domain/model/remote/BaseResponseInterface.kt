package org.velritro.demo.domain.model.remote

import android.util.Log
import kotlinx.coroutines.CancellationException
import okhttp3.Headers
import org.json.JSONObject
import org.velritro.demo.ApiError
import org.velritro.demo.debug
import retrofit2.Response

/**
 * Contract safeApiCall relies on: only these two fields are read to decide success or an API
 * error.
 */
interface BaseResponseInterface {
    val responseCode: String
    val responseMessage: String
}

/**
 * Retrofit API 호출을 안전하게 래핑하고, API 응답 공통 포맷을 처리하는 유틸 함수입니다.
 *
 * ## 처리 규칙
 * - 네트워크 예외가 발생하면 [ApiError.NetworkError] 실패 반환
 * - 서버 응답 자체가 실패(`isSuccessful == false`)일 경우 [UnknownError] 반환
 * - 서버 응답은 성공이지만 `responseCode`가 `"0000"`도 `null`도 아닌 경우 [ApiError.ApiResultError] 반환
 * - 응답 성공 시 `transform`을 통해 도메인 데이터 추출
 *
 * @param T 최종 반환 타입 (도메인 모델)
 * @param R 서버 응답 타입 (DTO), 반드시 [BaseResponseInterface] 구현
 * @param call Retrofit suspend API 호출
 * @param transform [R] → [T] 변환 로직
 * @param onCookieReceived Set-Cookie 헤더가 있을 때 응답 헤더를 받아서 처리하는 콜백
 * @return [Result]<[T]> 성공 시 데이터, 실패 시 예외
 */

suspend fun <T, R : BaseResponseInterface> safeApiCall(
    call: suspend () -> Response<R>,
    transform: suspend (R) -> T,
    onCookieReceived: ((Headers) -> Unit)? = null
): Result<T> {

    // Assigned only inside the first try, so a failure there returns before this value is ever
    // read.
    val response: Response<R>

    // Only exceptions thrown by the call itself become NetworkError; later parsing failures are
    // caught separately below.
    try {
        response = call()
        debug("call finish! Response received.")
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        val errorMessage = e.message ?: "unknown error"
        Log.e("safeApiCall", errorMessage  , e)
        return Result.failure(ApiError.NetworkError(errorMessage, e))
    }

    try {
        // 성공
        if (response.isSuccessful) {
            // 성공 응답이면 Set-Cookie 헤더 감지
            val cookieHeaders = response.headers().values("Set-Cookie")
            // The callback runs only on successful responses that carry at least one Set-Cookie
            // value, and it receives all headers.
            if (cookieHeaders.isNotEmpty()) {
                debug("safeApiCall", "Set-Cookie 헤더 감지: $cookieHeaders")
                // 전달받은 콜백에 응답 헤더 전달
                onCookieReceived?.invoke(response.headers())
            }


            // A null responseCode from Gson counts as success, like "0000"; any other code becomes
            // ApiResultError.
            response.body()?.let { body ->
                return if (body.responseCode == "0000" || body.responseCode == null ) {
                    // 성공
                    Result.success( transform(body) )
                } else {
                    // 에러
                    val message = body.responseMessage ?: "서버 응답 오류: 알 수 없는 메시지"
                    Log.e("safeApiCall", "API 요청 오류: ${body.responseCode} - $message")
                    Result.failure(
                        ApiError.ApiResultError(
                            body.responseCode,
                            message
                        )
                    )
                }
            }
            // Reached only when the body is null.
            Log.e("safeApiCall", "서버 응답은 성공했으나, 응답 본문이 비어있습니다.")
            return Result.failure(Exception("서버 응답은 성공했으나, 응답 본문이 비어있습니다."))


        } else { // 통신은 했지만 실패한 경우
            // The error body can be read only once, so it is kept for both the JSON lookup and the
            // fallback message.
            val errorBody = response.errorBody()?.string()
            // A non-JSON body or a missing "responseMsg" throws here and is returned by the outer
            // catch instead of UnknownError.
            val message = errorBody?.let { JSONObject(it).getString("responseMsg") }
                ?: "HTTP 오류: ${response.code()} - ${errorBody ?: "알 수 없는 HTTP 오류"}"

            return Result.failure(UnknownError(message))
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        // This message is only logged; the original exception is what gets returned.
        val message = "네트워크 또는 처리 중 오류 발생: ${e.message ?: "알 수 없는 오류"}"
        Log.e("safeApiCall", message, e)
        return Result.failure(e)
    }
}
