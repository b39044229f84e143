package hik.isee.resource.manage.api

import com.mellera.http.ApiResponse
import com.mellera.http.HttpError

/**
 * @Description: 响应解包工具类
 *
 */
object ResponseUnwrapper {
fun <T> unwrap(apiResponse: ApiResponse<T>): T {
    // Returns the data only on success; otherwise throws HttpError built from the code and message.
    if (apiResponse.isSuccess()) {
        return apiResponse.getData()
    } else {
        throw HttpError(apiResponse.getCode(), apiResponse.getMsg())
    }
}
}

fun <T> ApiResponse<T>.unwrap(): T = ResponseUnwrapper.unwrap(this)
