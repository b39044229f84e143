/*
 * Helpers that turn missing data into exceptions: a required service URL, the payload of a
 * successful ApiResponse, and the local File behind a file Uri.
 */
package hik.isee.mediasource.util

import android.net.Uri
import com.mellera.http.ApiResponse
import com.mellera.http.HttpError
import hik.isee.core.ext.HikServiceInfo
import java.io.File

internal fun requireServiceUrl(serviceInfo: HikServiceInfo): String {
    val serviceUrl = serviceInfo.url.orEmpty()
    if (serviceUrl.isEmpty()) {
        throw HttpError("service url is empty")
    }
    return serviceUrl
}

@JvmName("requireUrl")
internal fun HikServiceInfo.requireServiceUrl(): String = requireServiceUrl(this)

@JvmName("unwrapData")
internal fun <T> ApiResponse<T>.unwrapResponse(): T = unwrapResponse(this)

internal fun <T> unwrapResponse(apiResponse: ApiResponse<T>): T {
    return if (apiResponse.isSuccess) {
        apiResponse.data
    } else {
        throw HttpError(apiResponse.code, apiResponse.msg)
    }
}

internal fun Uri.uriToFile(): File {
    require(scheme == "file") { "Uri lacks 'file' scheme: $this" }
    val path = path
    requireNotNull(path) { "Uri path is null: $this" }
    return File(path)
}
