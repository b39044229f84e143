/*
 * Declares Retrofit suspend calls to user, auth and privilege endpoints, each wrapped in
 * ApiResponse. The relative paths resolve against the Retrofit base URL. Five calls also send a
 * baseUrl header; modifyPassword and fetchPlatformMenus take a header map instead.
 */
package hik.isee.upm

import com.mellera.http.ApiResponse
import hik.isee.upm.bean.EncryptParam
import hik.isee.upm.bean.LoginInfo
import hik.isee.upm.bean.PlatformMenusList
import hik.isee.upm.bean.UpmVerifyCode
import hik.isee.upm.bean.UserAttr
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface UpmService {

    @GET("api/userService/v1/userType")
    suspend fun fetchUserType(
        @Header("baseUrl") baseUrl: String,
        @Query("userName") userName: String
    ): ApiResponse<UserAttr>

    @GET("api/userService/v1/encryptParam")
    suspend fun fetchEncryptParam(
        @Header("baseUrl") baseUrl: String,
        @Query("userName") userName: String?
    ): ApiResponse<EncryptParam>

    /**
     * The body is a raw RequestBody, so the caller sets its content and media type.
     */
    @POST("api/userService/v1/modifyPassword")
    suspend fun modifyPassword(
        @HeaderMap headerMap: MutableMap<String, Any?>,
        @Body requestBody: RequestBody
    ): ApiResponse<String>

    /**
     * clientLogin and autoLogin share a LoginInfo response and differ only by path.
     */
    @POST("api/authService/v1/clientLogin")
    suspend fun clientLogin(
        @Header("baseUrl") baseUrl: String, @Body requestBody: RequestBody
    ): ApiResponse<LoginInfo>

    @POST("api/authService/v1/autoLogin")
    suspend fun autoLogin(
        @Header("baseUrl") baseUrl: String, @Body requestBody: RequestBody
    ): ApiResponse<LoginInfo>

    /**
     * Retrofit rejects null values in either map despite the Any? type; other values are sent as
     * their toString.
     */
    @GET("api/privilegeService/v1/menus/list")
    suspend fun fetchPlatformMenus(
        @HeaderMap headerMap: MutableMap<String, Any?>,
        @QueryMap queryMap: MutableMap<String, Any?>
    ): ApiResponse<PlatformMenusList>

    @GET("api/authService/v1/verifyCodeImage")
    suspend fun fetchVerifyCodeImage(
        @Header("baseUrl") baseUrl: String,
        @QueryMap queryMap: MutableMap<String, Any?>
    ): ApiResponse<UpmVerifyCode>
}
