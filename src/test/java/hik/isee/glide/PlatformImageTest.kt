package hik.isee.glide

import android.graphics.drawable.Drawable
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.bumptech.glide.Glide
import org.junit.Assert.assertNotNull
import org.junit.Test
import hik.isee.startup.StartUpProvider
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import standin.server.PlatformServer
import java.util.concurrent.TimeUnit
import hik.isee.start.until

@RunWith(RobolectricTestRunner::class)
class PlatformImageTest {
    /** An image at the platform's HTTPS address (its own certificate) loads through the start's image loader. */
    @Test
    fun loadsImageFromPlatformAddress() {
        // Robolectric does not create the manifest's providers by itself; a phone does, before the application.
        Robolectric.setupContentProvider(StartUpProvider::class.java)
        val address = PlatformServer.start()
        val url = "$address/els/picture?url=" + java.net.URLEncoder.encode("event-1.png", "UTF-8")
        val future = Glide.with(ApplicationProvider.getApplicationContext<android.content.Context>()).load(url).submit()
        until(20_000, 20, { shadowOf(Looper.getMainLooper()).idle() }) { future.isDone }
        val drawable: Drawable = future.get(1, TimeUnit.SECONDS)
        assertNotNull(drawable)
    }
}
