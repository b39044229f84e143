/*
 * Wraps OkHttp's MultipartBody.Builder: callers set the type, add fields and file parts in the
 * order they should appear, then call build.
 */
package hik.isee.mediasource.util

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Multipart form body of the storage uploads: text fields first, then the file part.
 */
class SignedRequest private constructor() {

    class SignedRequestBuilder(tag: String) {
        private val builder = MultipartBody.Builder()

        fun setOptions(type: MediaType) {
            builder.setType(type)
        }

        fun addParam(name: String, value: String?) {
            // A null value is sent as an empty field instead of being dropped, so the field name
            // still appears in the body.
            builder.addFormDataPart(name, value ?: "")
        }

        fun addFile(name: String, fileName: String, body: RequestBody) {
            builder.addFormDataPart(name, fileName, body)
        }

        fun build(): RequestBody = builder.build()
    }

    companion object {
        @JvmField
        val DEFAULT_OPTIONS: MediaType = MultipartBody.FORM
    }
}
