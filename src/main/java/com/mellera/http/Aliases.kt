package com.mellera.http

import okhttp3.RequestBody

/** The name other files of the project use for ApiResponse. */
typealias HttpResponse<T> = ApiResponse<T>

fun getRequestBody(map: Map<String, Any?>): RequestBody = MelleraHttp.getRequestBody(map)
