/*
 * Retrofit endpoints for camera control: looking up a resource's sub-service, and posting PTZ and
 * preset commands for a camera. Each call takes a header map built by the caller and puts the
 * index code in the path; the bodies arrive already built as RequestBody values.
 */
package hik.isee.mediasource.camera

import com.mellera.http.ApiResponse
import hik.isee.mediasource.ncg.model.QueryNcgService
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface CameraControlApi {

    /**
     * The pnodeId argument is sent as the multiRouteId query parameter.
     */
    @GET("service/rm/v1/{indexCode}/subService")
    suspend fun querySubService(
        @HeaderMap headers: HashMap<String, Any>,
        @Path("indexCode") indexCode: String,
        @Query("multiRouteId") pnodeId: String
    ): ApiResponse<QueryNcgService>

    @POST("controlService/v1/camera/{indexCode}/ptz")
    suspend fun controlPtz(
        @HeaderMap headers: HashMap<String, Any>,
        @Path("indexCode") indexCode: String,
        @Body body: RequestBody
    ): ApiResponse<String>

    @POST("controlService/v1/camera/{indexCode}/presets")
    suspend fun controlPresets(
        @HeaderMap headers: HashMap<String, Any>,
        @Path("indexCode") indexCode: String,
        @Body body: RequestBody
    ): ApiResponse<String>
}
