package com.mellera.http

import okhttp3.RequestBody

/** Names other files of the project use for ApiResponse and HttpError. */
typealias a<T> = ApiResponse<T>
typealias HttpResponse<T> = ApiResponse<T>
typealias e_2 = HttpError

fun getRequestBody(map: Map<String, Any?>): RequestBody = MelleraHttp.getRequestBody(map)
