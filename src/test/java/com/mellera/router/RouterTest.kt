package com.mellera.router

import android.app.Activity
import com.mellera.router.core.RouteCallback
import com.mellera.router.core.RouteResult
import com.mellera.router.request.RouteRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RouterTest {
    private val results = mutableListOf<String>()

    private fun callback(tag: String) = object : RouteCallback {
        override fun onSuccess(result: RouteResult) {
            results += "$tag ok ${result.code}"
        }

        override fun onError(result: RouteResult, code: Int) {
            results += "$tag error $code"
        }
    }

    /** A registered path of the generated tables starts its activity with the request's extras and request code. */
    @Test
    fun routeStartsTargetWithExtras() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        HRouter.getRootHandler().setGlobalListener(callback("global"))
        RouteRequest(activity, "/elsphone/event/detail").apply {
            putParam("eventId", "e1")
            putExtra("count", 3)
            setRequestCode(7)
        }.withCallback(callback("request")).navigate()

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("hik.isee.elsphone.ui.detail.EventDetailActivity", started.intent.component!!.className)
        assertEquals("e1", started.intent.getStringExtra("eventId"))
        assertEquals(3, started.intent.getIntExtra("count", 0))
        assertEquals(7, started.requestCode)
        assertEquals(listOf("request ok 200", "global ok 200"), results)
    }

    /** A path no table registers starts nothing and reports 404 to the request's callback. */
    @Test
    fun unknownPathReportsError() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        RouteRequest(activity, "/no/such/page").setCallback(callback("request")).start()
        Router.navigate(activity, "/no/such/page")

        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(listOf("request error 404"), results)
    }
}
