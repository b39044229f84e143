/*
 * Declares Retrofit endpoints for the media source service: negotiating data keys, listing storage
 * devices, writing pictures and video to storage, and fetching arbitrary full URLs as streams, raw
 * bodies or parsed models. The first two send token and baseUrl as plain request headers and
 * return Response, so callers can see the HTTP status before unwrapping; the rest take a header
 * map built by the caller.
 */
package hik.isee.mediasource.asw

import com.mellera.http.ApiResponse
import hik.isee.mediasource.asw.model.BestNode
import hik.isee.mediasource.asw.model.NegotiateResult
import hik.isee.mediasource.asw.model.PictureUrl
import hik.isee.mediasource.asw.model.PoolInfoList
import hik.isee.mediasource.asw.model.StorageDeviceList
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Keeps generic parameter types such as Map<String, Any> free of wildcards in the JVM signatures
 * that Retrofit reads by reflection.
 */
@JvmSuppressWildcards
internal interface MediaSourceApi {

    @POST("service/rs/v1/res/dataKeys")
    suspend fun negotiateDataKeys(
        @Header("token") token: String,
        @Header("baseUrl") baseUrl: String,
        @Body request: RequestBody,
    ): Response<ApiResponse<NegotiateResult>>

    @GET("service/rs/v1/record/serviceInfos/storageDeviceList")
    suspend fun getStorageDeviceList(
        @Header("token") token: String,
        @Header("baseUrl") baseUrl: String,
        @Header("SecuSID") devSn: String
    ): Response<ApiResponse<StorageDeviceList>>

    @POST("HikCStor/Picture/Write")
    suspend fun writePicture(
        @HeaderMap params: Map<String, Any>,
        @Body body: RequestBody
    ): PictureUrl

    @POST("ISAPI/Storage/video/write")
    suspend fun writeStorageVideo(
        @HeaderMap params: Map<String, Any>,
        @Body body: RequestBody
    ): PictureUrl

    @GET
    @Streaming
    suspend fun fetchResponse(
        @HeaderMap params: Map<String, Any>,
        @Url fullUrl: String
    ): Response<ResponseBody>

    @GET
    suspend fun fetchDetail(
        @HeaderMap params: Map<String, Any>,
        @Url fullUrl: String
    ): ResponseBody

    @GET
    suspend fun getBestNode(
        @HeaderMap params: Map<String, Any>,
        @Url fullUrl: String
    ): BestNode

    @GET
    suspend fun getPoolInfoList(
        @HeaderMap params: Map<String, Any>,
        @Url fullUrl: String
    ): PoolInfoList
}
