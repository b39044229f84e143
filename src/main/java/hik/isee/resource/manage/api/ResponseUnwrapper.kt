@file:JvmName("ResponseUnwrapper")

package hik.isee.resource.manage.api

import com.mellera.http.a
import com.mellera.http.e_2

/**
 * @Description: 响应解包工具类
 *
 */
fun <T> unwrap(apiResponse: a<T>): T {
    // Returns c() only when f() is true; otherwise throws e_2 built from b() and d().
    if (apiResponse.f()) {
        return apiResponse.c()
    } else {
        throw e_2(apiResponse.b(), apiResponse.d())
    }
}
