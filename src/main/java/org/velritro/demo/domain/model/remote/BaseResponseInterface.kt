package org.velritro.demo.domain.model.remote

/**
 * Contract safeApiCall relies on: only these two fields are read to decide success or an API
 * error.
 */
interface BaseResponseInterface {
    val responseCode: String
    val responseMessage: String
}
