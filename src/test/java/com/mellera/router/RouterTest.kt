package com.mellera.router

import android.app.Activity
import com.mellera.router.core.RouteCallback
import com.mellera.router.core.RouteResult
import com.mellera.router.request.RouteRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RouterTest {
    /**
     * A registered path of the generated tables starts its activity and reports success to the request. Kept: the only
     * test that fails when that success no longer reaches the caller, which closes the splash and the login screen once
     * /main is reached (the screens' tests follow the newest screen, and take the extras through the app's routes).
     */
    @Test
    fun routeStartsTargetAndReportsSuccess() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<String>()
        RouteRequest(activity, "/elsphone/event/detail").withCallback(object : RouteCallback {
            override fun onSuccess(result: RouteResult) { results += "ok ${result.code}" }
            override fun onError(result: RouteResult, code: Int) { results += "error $code" }
        }).navigate()

        assertEquals("hik.isee.elsphone.ui.detail.EventDetailActivity", shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(listOf("ok 200"), results)
    }
}
