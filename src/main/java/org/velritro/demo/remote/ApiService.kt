/*
 * Declares the Retrofit HTTP endpoints the app calls for login, password change, key lock status,
 * master and unique key download and return, key validity checks, tasks and control event logs.
 * Each call suspends and returns a Retrofit Response wrapping a CommonResponse envelope, so
 * callers check the HTTP status before reading the body.
 */
package org.velritro.demo.remote

import org.velritro.demo.domain.model.remote.CommonResponse
import org.velritro.demo.domain.model.remote.DownloadKeyDto
import org.velritro.demo.domain.model.remote.LockStatusResDto
import org.velritro.demo.domain.model.remote.LoginResDto
import org.velritro.demo.domain.model.remote.TaskDto
import org.velritro.demo.domain.model.remote.TaskRelatedDto
import org.velritro.demo.domain.model.remote.request.PassWordChangeReqDto
import org.velritro.demo.request.ControlLogRequest
import org.velritro.demo.request.LoginReqDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Because every return type is Response, non-2xx replies come back as values rather than
 * exceptions, while network failures still throw.
 */
interface ApiService {
    @POST("/api/v1/auth/login")
    suspend fun login(@Body loginReqDto: LoginReqDto): Response<CommonResponse<LoginResDto>>

    @POST("/api/v1/auth/password")
    suspend fun changePassWord(@Body passWordChangeReqDto: PassWordChangeReqDto): Response<CommonResponse<Unit>>

    /**
     * With no leading slash, Retrofit resolves this path against the base URL's path instead of
     * the host root. Each list element becomes its own lockPointIds query pair.
     */
    @GET("api/v1/app/keys/status")
    suspend fun getLockStatus(@Query("lockPointIds") lockPointIds: List<Long>): Response<CommonResponse<LockStatusResDto>>

    /**
     * Retrofit drops a null taskId from the query string entirely.
     */
    @GET("/api/v1/app/keys/mkey/download")
    suspend fun downloadMasterKey(@Query("taskId") taskId: Long?): Response<CommonResponse<DownloadKeyDto>>

    /**
     * 고유키 다운로드
     */
    @GET("/api/v1/app/keys/ukey/download")
    suspend fun downloadUniqueKey(
        @Query("taskId") taskId: Long?, // 라스트마일 taskId
        @Query("progressId") requestId: String, // 고유Id
        @Query("lockPointId") lockPointId: Long, // 단위키박스 ID
        @Query("isVlockKey") isVlockKey: Boolean, // vlock키 여부
        @Query("ukeyType") uniqueKeyType: String, // 기기 타입
    ): Response<CommonResponse<DownloadKeyDto>>

    /**
     * The map is sent as a request body through the configured converter.
     */
    @POST("/api/v1/app/keys/ukey/return")
    suspend fun returnUniqueKey(
        @Body requestBodyMap: Map<String, String>
    ): Response<CommonResponse<Unit>>

    @POST("/api/v1/app/keys/mkey/return")
    suspend fun returnMasterKey(
        @Body requestBodyMap: Map<String, String>
    ): Response<CommonResponse<Unit>>

    /**
     * issuanceId is URL-encoded into the path segment.
     */
    @GET("/api/v1/app/keys/check/{issuanceId}")
    suspend fun checkKeyValidity(
        @Path("issuanceId") issuanceId: String
    ): Response<CommonResponse<Unit>>

    @GET("/api/v1/app/task")
    suspend fun fetchTaskList(): Response<CommonResponse<TaskDto>>

    @POST("/api/v1/app/task/related")
    suspend fun fetchTaskRelated(
        @Body requestBodyMap: Map<String, Long>
    ): Response<CommonResponse<TaskRelatedDto>>

    /**
     * A Unit payload means success is read only from the status and envelope.
     */
    @POST("/api/v1/app/logs/control")
    suspend fun updateControlEventLog(@Body request: ControlLogRequest): Response<CommonResponse<Unit>>
}
