/*
 * Retrofit endpoints that fetch the parameters a mobile client needs for playback, preview and
 * talk, each posted as a prebuilt body, plus a month record query driven by a query map. Every
 * call returns an ApiResponse wrapper whose success the caller must check.
 */
package hik.isee.mediasource.vnsc

import com.mellera.http.ApiResponse
import hik.isee.mediasource.vnsc.model.MonthRecordResult
import hik.isee.mediasource.vnsc.model.PreviewParam
import hik.isee.mediasource.vnsc.model.RecordParam
import hik.isee.mediasource.vnsc.model.TalkParam
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface VnscApi {
    @POST("service/rs/v1/playback/mobile/getPlaybackParam")
    suspend fun getPlaybackParam(
        @HeaderMap headers: HashMap<String, Any>,
        @Body body: RequestBody,
    ): ApiResponse<RecordParam>

    @POST("service/rs/v1/preview/mobile/getPreviewParam")
    suspend fun getPreviewParam(
        @HeaderMap headers: HashMap<String, Any>,
        @Body body: RequestBody,
    ): ApiResponse<PreviewParam>

    /**
     * Unlike the others, this takes a MutableMap of headers and sends its request as query
     * parameters rather than a body.
     */
    @GET("service/rs/v1/record/monthRecord")
    suspend fun getMonthRecord(
        @HeaderMap headers: MutableMap<String, Any>,
        @QueryMap query: HashMap<String, Any>
    ): ApiResponse<MonthRecordResult>

    @POST("service/rs/v1/talk/mobile/getTalkParam")
    suspend fun getTalkParam(
        @HeaderMap headers: HashMap<String, Any>,
        @Body body: RequestBody
    ): ApiResponse<TalkParam>
}
