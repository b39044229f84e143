/*
 * Checks that Glide, once StartUpProvider has set things up, loads images over the network. One
 * image comes from the HTTPS address PlatformServer returns, the other from a local HTTP server
 * that answers with a relative redirect. Each test submits a load and waits on its future while
 * idling the main looper on every poll, so work posted to that looper runs. The future is then
 * read with a one-second limit.
 */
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
        // The picture name is URL-encoded into the url query parameter of /els/picture.
        val url = "$address/els/picture?url=" + java.net.URLEncoder.encode("event-1.png", "UTF-8")
        val future = Glide.with(ApplicationProvider.getApplicationContext<android.content.Context>()).load(url).submit()
        // Without idling the main looper inside the wait, tasks posted to it would not run and the
        // future might never complete.
        until(20_000, 20, { shadowOf(Looper.getMainLooper()).idle() }) { future.isDone }
        val drawable: Drawable = future.get(1, TimeUnit.SECONDS)
        assertNotNull(drawable)
    }

    /** An image whose address answers with a redirect to a path on the same host loads from there. */
    @Test
    fun loadsImageBehindARelativeRedirect() {
        Robolectric.setupContentProvider(StartUpProvider::class.java)
        // An 8×8 RGB PNG made with ImageIO, served for every path except the redirecting one.
        val png = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        // Port 0 lets the system pick a free port, which is read back from server.address when
        // building the URL.
        val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        // /moved.png answers 302 with a relative Location and no body (length -1), and any other
        // path gets the PNG with its exact length.
        server.createContext("/") { x ->
            if (x.requestURI.path == "/moved.png") {
                x.responseHeaders.add("Location", "/image.png")
                x.sendResponseHeaders(302, -1)
            } else {
                x.sendResponseHeaders(200, png.size.toLong())
                x.responseBody.write(png)
            }
            x.close()
        }
        server.start()
        try {
            val future = Glide.with(ApplicationProvider.getApplicationContext<android.content.Context>()).load("http://127.0.0.1:${server.address.port}/moved.png").submit()
            until(20_000, 20, { shadowOf(Looper.getMainLooper()).idle() }) { future.isDone }
            assertNotNull(future.get(1, TimeUnit.SECONDS))
        } finally {
            // Stopped in finally, so a failing load does not leave the server running into later
            // tests.
            server.stop(0)
        }
    }
}
