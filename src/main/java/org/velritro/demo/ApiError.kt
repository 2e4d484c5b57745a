package org.velritro.demo

/**
 * Failures of a server call (see safeApiCall): the network itself, or an answer whose
 * responseCd is not a success.
 */
sealed class ApiError(message: String, cause: Throwable? = null) : Exception(message, cause) {
    /**
     * The request got no usable answer; cause keeps the underlying failure.
     */
    class NetworkError(override val message: String, cause: Throwable?) : ApiError(message, cause)

    /**
     * The server did answer, so there is no cause; code carries its result.
     */
    class ApiResultError(val code: String, override val message: String) : ApiError(message)
}
