/*
 * Retrofit endpoints for querying DAS with arbitrary query parameters and for posting a prebuilt
 * body to the transparent channel; both return the ApiResponse wrapper, leaving the success check
 * to the caller.
 */
package hik.isee.mediasource.das

import com.mellera.http.ApiResponse
import hik.isee.mediasource.dac.model.QueryDasService
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

internal interface DasApi {

    @GET("dms/v2/das")
    suspend fun queryDas(
        @HeaderMap params: MutableMap<String, Any>,
        @QueryMap query: HashMap<String, Any>
    ): ApiResponse<QueryDasService>

    @POST("daf/v2/transparentchannel")
    suspend fun sendTransparentChannel(
        @HeaderMap params: MutableMap<String, Any>,
        @Body body: RequestBody,
    ): ApiResponse<String>
}
