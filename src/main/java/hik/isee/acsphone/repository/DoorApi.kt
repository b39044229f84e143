package hik.isee.acsphone.repository

import com.mellera.http.ApiResponse
import okhttp3.RequestBody
import hik.isee.acsphone.model.DoorBeanStatus
import java.util.HashMap
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface DoorApi {

    /**
     * 关门
     * @param headers 请求头
     * @param url Url
     * @param body RequestBody
     */
    @POST
    suspend fun postDoorStatus(
        @HeaderMap headers: HashMap<String, Any>,
        @Url url: String,
        @Body body: RequestBody
    ): ApiResponse<DoorBeanStatus>

    /**
     * 开门
     * @param headers 请求头
     * @param url Url
     * @param body RequestBody
     */
    @POST
    suspend fun postDoorResult(
        @HeaderMap headers: HashMap<String, Any>,
        @Url url: String,
        @Body body: RequestBody
    ): ApiResponse<String>
}
