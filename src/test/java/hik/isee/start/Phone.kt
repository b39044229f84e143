package hik.isee.start

import android.app.Activity
import android.app.ActivityThread
import android.app.Application
import android.app.Dialog
import android.app.Instrumentation
import android.app.LoadedApk
import android.app.ResourcesManager
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File
import java.io.FileOutputStream
import java.io.PrintStream
import java.time.Duration

/** The tests' one poll: until [done] holds or [ms] of real time pass, the app's threads get [pause] ms a round, then [step]
 * runs (50 ms of the main looper by default); last, what is due. Tells if [done] held. */
fun until(ms: Long = 5000, pause: Long = 10, step: () -> Unit = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) },
          done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + ms
    var held = done()
    while (!held && System.currentTimeMillis() < end) { Thread.sleep(pause); step(); held = done() }
    shadowOf(Looper.getMainLooper()).idle()
    return held
}

/**
 * Stands in for the phone and its user: starts the app from the launcher activity that the manifest declares and
 * carries out steps (`tap`, `swipe`, `type`, `enter`, `back`, `restart`, `wait`, `screen`, `shot`), following the
 * activities the app starts and finishes, running the services it starts, starting it again when it asks to be
 * relaunched, answering permission requests as a user tapping Allow, and running the main looper between steps.
 */
class Phone(private val out: PrintStream) {
    private class Screen(val controller: ActivityController<out Activity>, val requester: Activity?, val requestCode: Int) {
        val activity: Activity get() = controller.get()
    }

    private var app: Application = ApplicationProvider.getApplicationContext()
    private val stack = ArrayList<Screen>()
    private var toastsSeen = 0
    private var answered: Any? = null
    private val services = HashMap<String, Service>()
    private var serviceStarts = 0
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
            val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)?.component
            val asked = generateSequence { top?.let { shadowOf(it).nextStartedActivityForResult?.intent } }.toList()
            endScreens()
            exited = asked.none { it.component == launcher }
            if (!exited) { out.println("  the app ended and asked to be started again"); open(again = true) }
        } finally {
            System.setSecurityManager(null)
        }
    }

    /** Ends every screen and service still running, as the end of the app's process does. */
    private fun endScreens() {
        stack.forEach { if (!it.activity.isDestroyed) it.controller.pause().stop().destroy() }
        stack.clear()
        services.values.forEach { it.onDestroy() }
        services.clear()
    }

    fun start() {
        // A phone plays the app's sounds: here each one lasts 200 ms.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(200, 0) }
        // Its screen shows a frame each 16 ms as time passes (not one at once for each frame asked for).
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        open(again = false)
    }

    /**
     * Starts the app's process and opens its launcher activity. Robolectric installs no provider of the manifest:
     * install them as the phone does when the process starts, in a fresh process (an earlier test in this JVM may
     * have started WorkManager, and the screens of an earlier start would still hear the local broadcasts: they end
     * as that process's would). [again]: the app ran before in this JVM, whose application ends and is created anew.
     */
    private fun open(again: Boolean) {
        androidx.work.impl.WorkManagerImpl.setDelegate(null)
        running?.endScreens()
        running = this
        if (again) { app.onTerminate(); app = newProcess(); toastsSeen = 0 }
        @Suppress("DEPRECATION")
        val flags = PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA
        for (provider in app.packageManager.getPackageInfo(app.packageName, flags).providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<android.content.ContentProvider>).create(provider)
        }
        if (again) app.onCreate()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest declares no launcher activity")
        guard { launch(intent, null, -1); settle(1000) }
    }

    /** A new process's application: a new object of the manifest's class on a new context, whose resources are
     * made anew in the phone's configuration (the resource manager keeps none that the old process loaded); the app's
     * singletons that hold the old application (screen adaptation, UI colours, images) start anew too. */
    private fun newProcess(): Application {
        val thread = RuntimeEnvironment.getActivityThread() as ActivityThread
        val apk = ReflectionHelpers.getField<LoadedApk>(app, "mLoadedApk")
        ReflectionHelpers.getField<MutableMap<*, *>>(ResourcesManager.getInstance(), "mResourceImpls").clear()
        ReflectionHelpers.setField(apk, "mResources", null)
        val context = ReflectionHelpers.callStaticMethod<Context>(Class.forName("android.app.ContextImpl"), "createAppContext",
            ClassParameter.from(ActivityThread::class.java, thread), ClassParameter.from(LoadedApk::class.java, apk))
        val fresh = Instrumentation.newApplication(app.javaClass, context)
        ReflectionHelpers.callInstanceMethod<Any>(context, "setOuterContext", ClassParameter.from(Context::class.java, fresh))
        ReflectionHelpers.setField(apk, "mApplication", fresh)
        ReflectionHelpers.setField(thread, "mInitialApplication", fresh)
        @Suppress("DEPRECATION")
        RuntimeEnvironment.application = fresh
        ReflectionHelpers.setField(me.jessyan.autosize.AutoSizeConfig.getInstance(), "application", null)
        ReflectionHelpers.setStaticField(hik.common.hui.common.HuiManager::class.java, "sInstance", null)
        com.bumptech.glide.Glide.tearDown()
        return fresh
    }

    /** Runs one step and returns false once the app has ended. */
    fun step(line: String): Boolean {
        val words = line.trim().split(Regex("\\s+"), limit = 3)
        if (words[0].isEmpty() || words[0].startsWith("#")) return !exited
        out.println("> ${line.trim()}")
        val rest = line.trim().substringAfter(' ', "").trim()
        guard { when (words[0]) {
            "tap" -> tap(rest)
            "swipe" -> swipe(rest)
            "restart" -> { endScreens(); out.println("  closed the app"); open(again = true) }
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
            focus()
            giveSurfaces()
            roots().forEach(::draw)
        }
        shadowOf(Looper.getMainLooper()).idle()
        follow()
        newToasts()
    }

    /** The top screen's window, once shown, has the focus (keys go to it). */
    private fun focus() {
        val screen = stack.lastOrNull() ?: return
        if (!screen.activity.hasWindowFocus() && screen.activity.window.decorView.viewRootImpl != null) screen.controller.windowFocusChanged(true)
    }

    private fun follow() {
        var changed = true
        while (changed && !exited) {
            changed = false
            val service = shadowOf(app).nextStartedService
            if (service != null) { run(service); changed = true; continue }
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

    /** Runs a service the app started as the system does: created once, then each start command (an IntentService
     * does its work on its own thread). */
    private fun run(intent: Intent) {
        val name = intent.component?.className ?: app.packageManager.resolveService(intent, 0)?.serviceInfo?.name
            ?: return out.println("  the app asked the system for service ${intent.action ?: ""} (not part of the app)")
        @Suppress("UNCHECKED_CAST")
        val service = services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().get() }
        service.onStartCommand(intent, 0, ++serviceStarts)
        out.println("  started service ${name.substringAfterLast('.')}")
    }

    /** A phone draws its shown windows each frame, at the frame's time: scrolls and animations move on as they are drawn. */
    private fun draw(root: View) {
        val info = View::class.java.getDeclaredField("mAttachInfo").apply { isAccessible = true }.get(root) ?: return
        info.javaClass.getDeclaredField("mDrawingTime").apply { isAccessible = true }.setLong(info, SystemClock.uptimeMillis())
        root.draw(android.graphics.Picture().beginRecording(root.width, root.height))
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

    private fun activityOf(context: Context?): Activity? = context as? Activity ?: (context as? ContextWrapper)?.let { activityOf(it.baseContext) }

    /** A window of a screen below the top one, or of one closed, doesn't show. */
    private fun ownedByTop(context: Context?) = activityOf(context).let { it == null || it === top }

    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing && ownedByTop(it.context) }

    /** The roots to search, top first: the top dialog, a shown popup, then the activity. */
    private fun roots(): List<View> {
        val list = ArrayList<View>()
        dialogs().lastOrNull()?.window?.decorView?.let { list += it }
        shadowOf(app).latestPopupWindow?.takeIf { it.isShowing && ownedByTop(it.contentView?.context) }?.contentView?.let { list += it }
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

    /** The name of the drawable resource that an image view (or the UI library's icon button) shows. */
    private fun drawableName(view: View): String? = ((view as? ImageView)?.drawable?.let { shadowOf(it).createdFromResId }
        ?: (view as? hik.common.hui.button.widget.HUIIconButton)?.iconBitmap?.let { shadowOf(it).createdFromResId })
        ?.takeIf { it > 0 }?.let { try { view.resources.getResourceEntryName(it) } catch (_: Exception) { null } }

    /** The link (a ClickableSpan) of [view]'s text that reads [target]. */
    private fun link(view: View, target: String): ClickableSpan? {
        val text = (view as? TextView)?.text as? Spanned ?: return null
        return text.getSpans(0, text.length, ClickableSpan::class.java)
            .firstOrNull { text.substring(text.getSpanStart(it), text.getSpanEnd(it)).trim() == target }
    }

    /** Where the middle of the link [span] of [text] shows in its window. */
    private fun linkPoint(text: TextView, span: ClickableSpan): PointF {
        val spanned = text.text as Spanned
        val mid = (spanned.getSpanStart(span) + spanned.getSpanEnd(span)) / 2
        val line = text.layout.getLineForOffset(mid)
        val origin = IntArray(2).also { text.getLocationInWindow(it) }
        return PointF(origin[0] + text.totalPaddingLeft - text.scrollX + text.layout.getPrimaryHorizontal(mid) + 1,
            origin[1] + text.totalPaddingTop - text.scrollY + (text.layout.getLineTop(line) + text.layout.getLineBottom(line)) / 2f)
    }

    /** Where [view] shows in its window, null when it is off the screen. */
    private fun box(view: View): Rect? = Rect().takeIf { view.isShown && view.getGlobalVisibleRect(it) }

    /** Whether a group draws its children in an order of its own (a ViewPager with a page transformer). */
    private val customOrder = ViewGroup::class.java.getDeclaredMethod("isChildrenDrawingOrderEnabled").apply { isAccessible = true }

    /** The topmost view at a point of the window: [target], or one above it that shows a background, text or image
     * there, or takes clicks. Children are tried as touches reach them: last drawn first, in the group's drawing order, then Z. */
    private fun hit(view: View, x: Int, y: Int, target: View): View? {
        if (box(view)?.contains(x, y) != true) return null
        if (view === target) return view
        if (view is ViewGroup) {
            val own = customOrder.invoke(view) == true
            (view.childCount - 1 downTo 0).map { view.getChildAt(if (own) view.getChildDrawingOrder(it) else it) }.sortedByDescending { it.z }
                .forEach { child -> hit(child, x, y, target)?.let { return it } }
        }
        return view.takeIf { it.background != null || it.isClickable || (it as? TextView)?.text?.isNotBlank() == true || (it as? ImageView)?.drawable != null }
    }

    private fun within(view: View, group: View): Boolean = view === group || (view.parent as? View)?.let { within(it, group) } == true

    /** A user sees [view]: it is on the screen and no other view covers its middle. */
    private fun seen(view: View): Boolean {
        val box = box(view) ?: return false
        return hit(view.rootView, box.centerX(), box.centerY(), view).let { it == null || it === view || within(view, it) }
    }

    /** The shown views of the first kind of name that [target] matches, in the top window that has any. */
    private fun matches(target: String): List<View> {
        val kinds = listOf<(View) -> Boolean>({ idName(it) == target }, { it is TextView && it.text.toString().trim() == target },
            { drawableName(it) == target }, { link(it, target) != null }, { it.contentDescription?.toString() == target },
            { it is TextView && it.text.toString().contains(target) })
        for (root in dialogs().lastOrNull()?.window?.decorView?.let { listOf(it) } ?: roots()) { // a dialog takes every touch
            val views = all(root)
            for (kind in kinds) views.filter { kind(it) && seen(it) }.takeIf { it.isNotEmpty() }?.let { return it }
        }
        return emptyList()
    }

    /** The first shown view named [target]; `name:N` is the Nth of several. */
    private fun find(target: String): View? = matches(target).firstOrNull()
        ?: Regex("(.+):(\\d+)").matchEntire(target)?.let { matches(it.groupValues[1]).getOrNull(it.groupValues[2].toInt() - 1) }

    private fun describe(view: View): String {
        val id = idName(view)?.let { " #$it" } ?: ""
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }?.let { " \"${it.replace('\n', ' ')}\"" } ?: ""
        val image = drawableName(view)?.let { " @drawable/$it" } ?: ""
        val checked = if ((view as? android.widget.Checkable)?.isChecked == true) " checked" else ""
        return "${view.javaClass.simpleName}$id$text$image$checked"
    }

    /** Lets the app run until [done] holds, up to 9 s of real time, 100 ms of it a round for its own threads. */
    fun settleUntil(done: () -> Boolean) = until(9000, 100, { settle(300) }, done)

    /** [find], waiting for a screen still loading its data to show [target]. */
    private fun seek(target: String): View? {
        settleUntil { find(target) != null }
        return find(target)
    }

    /** A finger down at ([x], [y]) of [root]'s window, held [hold] ms, moved by ([dx], [dy]) px and lifted. */
    private fun finger(root: View, x: Float, y: Float, hold: Long, dx: Float = 0f, dy: Float = 0f) {
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, step: Float) = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + dx * step, y + dy * step, 0)
            .apply { source = InputDevice.SOURCE_TOUCHSCREEN }.let { root.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, 0f)
        settle(hold)
        if (dx != 0f || dy != 0f) for (i in 1..20) { send(MotionEvent.ACTION_MOVE, i / 20f); settle(20) }
        send(MotionEvent.ACTION_UP, 1f)
    }

    /** Taps [target] (`name`, `name x% y%`, or a link's text) where it shows, as a finger does. */
    private fun tap(target: String) {
        val at = Regex("(.+?)\\s+(\\d+)%\\s+(\\d+)%").matchEntire(target)
        val name = at?.groupValues?.get(1) ?: target
        val view = seek(name) ?: run { out.println("  nothing to tap named '$name'"); return }
        val box = box(view)!!
        val point = link(view, name)?.let { linkPoint(view as TextView, it) }
            ?: PointF(box.left + (box.width() - 1) * (at?.groupValues?.get(2)?.toFloat() ?: 50f) / 100,
                box.top + (box.height() - 1) * (at?.groupValues?.get(3)?.toFloat() ?: 50f) / 100)
        finger(view.rootView, point.x, point.y, 50)
        out.println("  tapped ${describe(view)}")
    }

    /** `swipe <view> <dx> <dy> [<hold ms>]`: a finger down on the view, held, moved by that many dp, and lifted. */
    private fun swipe(args: String) {
        val words = args.split(Regex("\\s+"))
        val numbers = words.takeLastWhile { it.toIntOrNull() != null }.takeLast(3).map { it.toInt() }
        if (numbers.size < 2) return out.println("  swipe needs a view and a move: swipe <view> <dx> <dy> [<hold ms>]")
        val name = words.dropLast(numbers.size).joinToString(" ")
        val view = seek(name) ?: return out.println("  nothing to swipe named '$name'")
        val box = box(view)!!
        val dp = android.content.res.Resources.getSystem().displayMetrics.density
        finger(view.rootView, box.exactCenterX(), box.exactCenterY(), numbers.getOrElse(2) { 0 }.toLong(), numbers[0] * dp, numbers[1] * dp)
        out.println("  swiped ${describe(view)} by ${numbers[0]}, ${numbers[1]} dp")
    }

    /** The text field named [target], or the first one inside the view of that name. */
    private fun field(target: String): EditText? = seek(target)?.let { it as? EditText ?: all(it).firstOrNull { v -> v is EditText } as EditText? }

    private fun type(target: String, text: String) {
        val view = field(target) ?: run { out.println("  no text field named '$target'"); return }
        view.requestFocus()
        view.setText(text)
        out.println("  typed into ${describe(view)}")
    }

    /** Presses the keyboard's action key (search, done, go ...) of the text field. */
    private fun enter(target: String) {
        val view = field(target) ?: run { out.println("  no text field named '$target'"); return }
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
                if ((idName(view) != null || (view is TextView && view.text.isNotBlank()) || drawableName(view) != null) && seen(view)) out.println("    ${describe(view)}")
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
