package hik.isee.auth.router

import com.gxlog.GLog
import com.mellera.router.core.RouteCallback
import com.mellera.router.core.RouteResult

/** The root handler's listener for every route the auth screens start: it logs a route that fails. */
object GlobalRouteListener : RouteCallback {
    override fun onSuccess(result: RouteResult) {
    }

    override fun onError(result: RouteResult, code: Int) {
        GLog.e("GlobalRouteListener", "route ${result.path} failed: $code")
    }
}
