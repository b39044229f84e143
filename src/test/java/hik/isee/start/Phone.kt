package hik.isee.start

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.io.PrintStream
import java.time.Duration

/**
 * Stands in for the phone and its user: starts the app from the launcher activity that the manifest declares and
 * carries out steps (`tap`, `type`, `enter`, `back`, `wait`, `screen`, `shot`), following the activities the app starts and
 * finishes, answering permission requests as a user tapping Allow, and running the main looper between steps.
 */
class Phone(private val out: PrintStream) {
    private class Screen(val controller: ActivityController<out Activity>, val requester: Activity?, val requestCode: Int) {
        val activity: Activity get() = controller.get()
    }

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val stack = ArrayList<Screen>()
    private var toastsSeen = 0
    private var answered: Any? = null
    var exited = false
        private set

    val top: Activity? get() = stack.lastOrNull()?.activity

    private class AppExit : SecurityException("the app called System.exit")

    private companion object {
        var running: Phone? = null
    }

    /** Runs [block]; the app's System.exit (a phone ends the process) ends the app here instead of the JVM. */
    @Suppress("DEPRECATION", "removal")
    private fun guard(block: () -> Unit) {
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) = throw AppExit()
        })
        try {
            block()
        } catch (e: Throwable) {
            var cause: Throwable? = e
            while (cause != null && cause !is AppExit) cause = cause.cause
            if (cause == null) throw e
            endScreens()
            exited = true
        } finally {
            System.setSecurityManager(null)
        }
    }

    /** Ends every screen still open, as the end of the app's process does. */
    private fun endScreens() {
        stack.forEach { if (!it.activity.isDestroyed) it.controller.pause().stop().destroy() }
        stack.clear()
    }

    fun start() {
        // A phone plays the app's sounds: here each one lasts 200 ms.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(200, 0) }
        // Robolectric installs no provider of the manifest: install them as the phone does when the process starts,
        // in a fresh process (an earlier test in this JVM may have started WorkManager, and the screens of an earlier
        // start would still hear the local broadcasts: they end as that process's would).
        androidx.work.impl.WorkManagerImpl.setDelegate(null)
        running?.endScreens()
        running = this
        @Suppress("DEPRECATION")
        val flags = PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA
        for (provider in app.packageManager.getPackageInfo(app.packageName, flags).providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<android.content.ContentProvider>).create(provider)
        }
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest declares no launcher activity")
        guard { launch(intent, null, -1); settle(1000) }
    }

    /** Runs one step and returns false once the app has ended. */
    fun step(line: String): Boolean {
        val words = line.trim().split(Regex("\\s+"), limit = 3)
        if (words[0].isEmpty() || words[0].startsWith("#")) return !exited
        out.println("> ${line.trim()}")
        guard { when (words[0]) {
            "tap" -> tap(line.trim().substringAfter(' ').trim())
            "type" -> type(words.getOrNull(1) ?: "", words.getOrNull(2) ?: "")
            "enter" -> enter(words.getOrNull(1) ?: "")
            "back" -> back()
            "wait" -> settle(words.getOrNull(1)?.toLongOrNull() ?: 1000)
            "screen" -> screen()
            "shot" -> shot(words.getOrNull(1) ?: "screen.png")
            else -> out.println("  unknown step '${words[0]}'")
        }
        if (words[0] != "wait" && words[0] != "screen" && words[0] != "shot") settle(1000) }
        if (exited) out.println("  the app has ended")
        return !exited
    }

    private fun launch(intent: Intent, requester: Activity?, requestCode: Int) {
        if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) return // answered below, as the user would
        val info = app.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        val name = intent.component?.className ?: info?.activityInfo?.name
        if (name == null || (intent.component == null && info?.activityInfo?.packageName != app.packageName)) {
            out.println("  the app asked the system for ${intent.action ?: ""} ${intent.dataString ?: ""} (not part of the app)")
            return
        }
        @Suppress("UNCHECKED_CAST") val cls = Class.forName(name) as Class<out Activity>
        stack.lastOrNull()?.controller?.pause()
        val controller = Robolectric.buildActivity(cls, intent).setup()
        stack.lastOrNull()?.controller?.stop()
        stack += Screen(controller, requester, requestCode)
        out.println("  opened ${cls.simpleName}")
    }

    /** Runs the main looper (and the app's clock) for [ms], following starts, finishes and permission requests. */
    fun settle(ms: Long) {
        var left = ms
        while (left > 0 && !exited) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            try { Thread.sleep(5) } catch (_: InterruptedException) {}
            left -= 20
            follow()
            giveSurfaces()
        }
        shadowOf(Looper.getMainLooper()).idle()
        follow()
        newToasts()
    }

    private fun follow() {
        var changed = true
        while (changed && !exited) {
            changed = false
            val current = top
            if (current != null) {
                val started = shadowOf(current).nextStartedActivityForResult
                if (started != null) {
                    launch(started.intent, current, started.requestCode); changed = true; continue
                }
                val request = shadowOf(current).lastRequestedPermission
                if (request != null && request !== answered) {
                    answered = request
                    shadowOf(app).grantPermissions(*request.requestedPermissions)
                    current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
                    out.println("  allowed ${request.requestedPermissions.joinToString { it.substringAfterLast('.') }}")
                    changed = true; continue
                }
            }
            val gone = stack.lastOrNull { it.activity.isFinishing || it.activity.isDestroyed }
            if (gone != null) {
                val wasTop = gone === stack.last()
                stack.remove(gone)
                if (!gone.activity.isDestroyed) gone.controller.pause().stop().destroy()
                out.println("  closed ${gone.activity.javaClass.simpleName}")
                val requester = gone.requester
                if (gone.requestCode >= 0 && requester != null && !requester.isFinishing) {
                    shadowOf(requester).receiveResult(gone.activity.intent, shadowOf(gone.activity).resultCode,
                        shadowOf(gone.activity).resultIntent)
                }
                if (wasTop) stack.lastOrNull()?.controller?.restart()?.resume()
                if (stack.isEmpty()) exited = true
                changed = true
            }
        }
    }

    private val surfaces = java.util.WeakHashMap<android.view.TextureView, android.graphics.SurfaceTexture>()

    /** The system gives a shown TextureView its surface when it first draws it, and takes it back on detach. */
    private fun giveSurfaces() {
        for (view in roots().flatMap { all(it) }) {
            if (view !is android.view.TextureView || view.width == 0 || surfaces.containsKey(view)) continue
            val listener = view.surfaceTextureListener ?: continue
            val texture = android.graphics.SurfaceTexture(0)
            surfaces[view] = texture
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) {
                    surfaces.remove(view)
                    v.removeOnAttachStateChangeListener(this)
                }
            })
            view.setSurfaceTexture(texture)
            listener.onSurfaceTextureAvailable(texture, view.width, view.height)
        }
    }

    private fun newToasts() {
        val toasts = shadowOf(app).shownToasts
        for (i in toastsSeen until toasts.size) {
            val text = toasts[i].view?.let { toastTexts(it) }?.joinToString(" ")
                ?: org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
            out.println("  toast: $text")
        }
        toastsSeen = toasts.size
    }

    /** A toast's view is never attached to a window here, so its texts are read without the shown check. */
    private fun toastTexts(view: View): List<String> = if (view is ViewGroup) (0 until view.childCount).flatMap { toastTexts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() })

    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** The roots to search, top first: the top dialog, a shown popup, then the activity. */
    private fun roots(): List<View> {
        val list = ArrayList<View>()
        dialogs().lastOrNull()?.window?.decorView?.let { list += it }
        shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.contentView?.let { list += it }
        top?.window?.decorView?.let { list += it }
        return list
    }

    private fun all(view: View, into: MutableList<View> = ArrayList()): MutableList<View> {
        if (!view.isShown) return into
        into += view
        if (view is ViewGroup) for (i in 0 until view.childCount) all(view.getChildAt(i), into)
        return into
    }

    private fun idName(view: View): String? =
        if (view.id == View.NO_ID || view.id <= 0) null
        else try { view.resources.getResourceEntryName(view.id) } catch (_: Exception) { null }

    private fun find(target: String): View? {
        for (root in roots()) {
            val views = all(root)
            views.firstOrNull { idName(it) == target }?.let { return it }
            views.firstOrNull { it is TextView && it.text.toString().trim() == target }?.let { return it }
            views.firstOrNull { it.contentDescription?.toString() == target }?.let { return it }
            views.firstOrNull { it is TextView && it.text.toString().contains(target) }?.let { return it }
        }
        return null
    }

    private fun describe(view: View): String {
        val id = idName(view)?.let { " #$it" } ?: ""
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }?.let { " \"${it.replace('\n', ' ')}\"" } ?: ""
        return "${view.javaClass.simpleName}$id$text"
    }

    /** Lets the app run until [done] holds, up to 9 s of its time and 3 s of real time for its own threads. */
    fun settleUntil(done: () -> Boolean) {
        repeat(30) { if (done()) return; Thread.sleep(100); settle(300) }
    }

    /** [find], waiting for a screen still loading its data to show [target]. */
    private fun seek(target: String): View? {
        settleUntil { find(target) != null }
        return find(target)
    }

    private fun tap(target: String) {
        val view = seek(target) ?: run { out.println("  nothing to tap named '$target'"); return }
        var clickable: View? = view
        while (clickable != null && !clickable.isClickable) clickable = clickable.parent as? View
        val hit = clickable ?: view
        hit.performClick()
        out.println("  tapped ${describe(view)}")
    }

    private fun type(target: String, text: String) {
        val view = seek(target) as? EditText ?: run { out.println("  no text field named '$target'"); return }
        view.requestFocus()
        view.setText(text)
        out.println("  typed into ${describe(view)}")
    }

    /** Presses the keyboard's action key (search, done, go ...) of the text field. */
    private fun enter(target: String) {
        val view = seek(target) as? EditText ?: run { out.println("  no text field named '$target'"); return }
        view.onEditorAction(view.imeOptions and android.view.inputmethod.EditorInfo.IME_MASK_ACTION)
        out.println("  pressed the keyboard's action key in ${describe(view)}")
    }

    private fun back() {
        val dialog = dialogs().lastOrNull()
        if (dialog != null) { dialog.onBackPressed(); out.println("  back (dialog)"); return }
        top?.onBackPressed() ?: run { exited = true }
        out.println("  back")
    }

    private fun texts(view: View): List<String> =
        all(view).mapNotNull { (it as? TextView)?.text?.toString()?.takeIf { t -> t.isNotBlank() } }

    fun screen() {
        val activity = top
        out.println("  activity: ${activity?.javaClass?.name ?: "(none: the app has ended)"}")
        for (dialog in dialogs()) out.println("  dialog: ${texts(dialog.window!!.decorView).joinToString(" | ")}")
        for (root in roots()) {
            out.println("  views of ${if (root === activity?.window?.decorView) "the screen" else "the window above"}:")
            for (view in all(root)) {
                if (idName(view) != null || (view is TextView && view.text.isNotBlank())) out.println("    ${describe(view)}")
            }
        }
    }

    fun shot(path: String) {
        val activity = top ?: run { out.println("  nothing to draw: the app has ended"); return }
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        decor.draw(canvas)
        for (dialog in dialogs()) {
            val view = dialog.window!!.decorView
            canvas.drawColor(0x66000000)
            canvas.save()
            canvas.translate((bitmap.width - view.width) / 2f, (bitmap.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        val file = File(path).let { if (it.isAbsolute) it else File(System.getProperty("start.dir") ?: ".", path) }.absoluteFile
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        out.println("  wrote ${file.path} (${bitmap.width}x${bitmap.height})")
    }
}
