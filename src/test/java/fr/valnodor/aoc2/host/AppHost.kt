/*
 * Drives the app in Robolectric as a scripted device. run() starts the launcher activity, then
 * reads commands one at a time; after each one it lets the main looper run and prints the screen.
 * The stack of Screen entries is the host's own model of the task. open pushes activities or
 * reuses them according to the intent's flags. settle, which follows every command, sends each
 * newly started intent to open, to the permission dialog or to a process restart, and pops
 * finished activities while handing their results to the screen below. Lookups by id name or text
 * walk the shown views of the top window and of any showing dialog, and tap and check record
 * problems in faults.
 */
package fr.valnodor.aoc2.host

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.facebook.react.bridge.Callback
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.android.R as ZxingR
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.google.firebase.FirebaseApp
import com.jakewharton.processphoenix.ProcessPhoenix
import fr.valnodor.aoc2.ui.base.activity.ReactNativeInstanceManagerSingleton
import fr.valnodor.aoc2.ui.base.coordinator.BaseCoordinatorImpl
import fr.valnodor.aoc2.utils.SingleLiveEvent
import fr.valnodor.aoc2.ui.react.bridge.RNBridgeManager
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import java.io.File
import java.time.Duration

/**
 * The host's part of the start (build/start.sh): the app runs in Robolectric, on a phone of 360 by 740 dp, from its manifest (its
 * Application, then the launcher activity); this follows the activities that the app starts and finishes,
 * and reads one command a line from the file in -Dhost.script, else from standard input (`#` starts a comment):
 * - the user: `tap <id name|text> [n]` (the n-th match, touched), `check` (the screen's faults), `type <id name> <text>`, `back`, `swipe <id name|text>
 *   left|right|up|down`, `focus <id name>`, `search <id name>` (the keyboard's search key), `wait <ms>`,
 *   `shot <file.png>`;
 * - the JavaScript of the React Native screens, through the app's bridge module as the JavaScript calls it:
 *   `push <route> [json]`, `action <name> [json]`, `pop`; the callback's arguments print as `<- callback ...`;
 * - the OS and the device: `open <uri>` (a link, as a VIEW intent resolved through the manifest),
 *   `grant <permission> [permission...]` (answers the pending permission request, or grants ahead), `location <lat> <lon>`
 *   (the device's position, through its location providers), `scan <code>` (the camera's decoded bar code);
 *   a process restart that the app asks for (ProcessPhoenix) is played as the OS plays it.
 * After each step it prints the current activity and its visible texts (a web view: `page <its address>`).
 * Not a test: surefire's default patterns leave it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostApp::class, shadows = [HostWebView::class], qualifiers = AppHost.PHONE)
class AppHost {
    companion object {
        /** The phone the screens are made for. */
        const val PHONE = "w360dp-h740dp"
        /**
         * Action of the intent that a permission request starts; settle recognises the dialog by
         * it instead of opening an activity.
         */
        private const val PERMISSION_DIALOG = "android.content.pm.action.REQUEST_PERMISSIONS"
    }

    /**
     * The intent is kept so that a finished screen's result can be delivered to the one below
     * along with it.
     */
    private class Screen(val controller: ActivityController<out Activity>, val intent: Intent)

    /**
     * The last element is the top screen.
     */
    private val stack = ArrayDeque<Screen>()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Throws on an empty stack, so callers check the stack first; run stops reading commands once
     * it is empty.
     */
    internal val top get() = stack.last().controller.get()
    /** What `tap` and `check` found wrong on the screens: a control of 0 px, off the screen or not reached by a touch. */
    internal val faults = mutableListOf<String>()

    @Test
    fun run() {
        if (System.getProperty("host.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out
        // a new process: no navigation left from an earlier run in this JVM
        BaseCoordinatorImpl.activityParams = SingleLiveEvent()
        BaseCoordinatorImpl.activeStates.clear()
        // a device with its location on (it has no position until `location` gives one)
        shadowOf(app.getSystemService(LocationManager::class.java)).apply {
            setLocationEnabled(true)
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        }
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest has no launcher activity")
        open(launcher)
        /**
         * Gives the launcher screen half a second before the first print.
         */
        settle(500)
        print()
        val script = System.getProperty("host.script").orEmpty()
        /**
         * Standard input ends the sequence when readLine returns null.
         */
        val lines = if (script.isEmpty()) generateSequence { readLine() } else File(script).readLines().asSequence()
        for (raw in lines) {
            // Everything after a `#` is dropped, so "tap Shop # tab" runs as "tap Shop".
            val line = raw.substringBefore('#').trim()
            if (line.isEmpty()) continue
            // Every command needs a top activity, so once the app has finished its last one the
            // rest of the script is skipped.
            if (stack.isEmpty()) break
            println("> $line")
            // Only the first word is the command: "type et_mail a b" gives the command "type" and
            // the rest "et_mail a b".
            val (command, rest) = line.split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            // For swipe the last word is the direction and everything before it is the key, so
            // "swipe Log in left" looks up "Log in". A lookup that finds nothing prints a line
            // instead of stopping the run.
            when (command) {
                "tap" -> nth(rest)?.let { touch(rest, it) } ?: println("no view '$rest'")
                "check" -> check()
                "type" -> rest.split(' ', limit = 2).let { (id, text) ->
                    find(id)?.let { views(it).filterIsInstance<EditText>().firstOrNull() }?.setText(text)
                        ?: println("no text field '$id'")
                }
                "back" -> top.onBackPressed()
                "wait" -> settle(rest.toLong())
                "shot" -> shot(File(rest))
                "swipe" -> rest.substringBeforeLast(' ').let { key -> find(key)?.let { swipe(it, rest.substringAfterLast(' ')) } ?: println("no view '$key'") }
                "focus" -> find(rest)?.requestFocus() ?: println("no view '$rest'")
                "search" -> (find(rest) as? TextView)?.onEditorAction(EditorInfo.IME_ACTION_SEARCH) ?: println("no text field '$rest'")
                "push", "action" -> rest.split(' ', limit = 2).let { bridge(command, it[0], it.getOrNull(1)) }
                "pop" -> bridge(command, "", null)
                "open" -> open(Intent(Intent.ACTION_VIEW, Uri.parse(rest)).addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                "grant" -> grant(rest.split(' '))
                "location" -> rest.split(' ').let { (lat, lon) -> location(lat.toDouble(), lon.toDouble()) }
                "scan" -> scan(rest)
                else -> println("unknown command '$command'")
            }
            // Every line, an unknown command included, is followed by 300 ms of settling and a
            // print.
            settle(300)
            print()
        }
    }

    private fun open(intent: Intent) {
        // An explicit component wins; otherwise the intent is resolved through the manifest, and
        // an intent that matches no activity only prints.
        val name = intent.component?.className
            ?: app.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo?.name
            ?: return println("no activity for $intent")
        // the flags the app sets within its task: "clear top" ends the screens over the one started, which takes
        // the intent itself when it is "single top", else starts again (the host keeps one task: a new, cleared
        // task is not played, as Robolectric plays none)
        val flags = intent.flags
        // The topmost stack entry of the same class, or -1.
        val found = stack.indexOfLast { it.controller.get().javaClass.name == name }
        if (found >= 0 && flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
            val singleTop = flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0
            val onTop = found == stack.size - 1
            // With a stack [A, B, C] and A found at 0, single top pops down to size 1 and keeps A;
            // without it A goes too and is started again. Each lifecycle step is wrapped so that
            // one failing screen does not stop the others being dropped.
            while (stack.size > (if (singleTop) found + 1 else found)) stack.removeLast().controller.let { runCatching { it.pause().stop() }; runCatching { it.destroy() } }
            // A kept screen that was already on top was only paused for the new intent; one that
            // was covered had been stopped, so it restarts.
            if (singleTop) return stack.last().controller.let { if (onTop) it.pause().newIntent(intent).resume() else it.newIntent(intent).restart().resume() }.let {}
        } else if (flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 && stack.lastOrNull()?.controller?.get()?.javaClass?.name == name) {
            // Without clear top, single top reuses only a screen of the same class that is already
            // on top.
            return stack.last().controller.let { it.pause().newIntent(intent).resume() }.let {}
        }
        // The covered screen stops before the new one is built, as a screen under another does.
        stack.lastOrNull()?.controller?.let { runCatching { it.pause().stop() } }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(name) as Class<Activity>
        // setup takes the new activity through create, start and resume, so it is live when
        // pushed.
        stack.addLast(Screen(Robolectric.buildActivity(cls, intent).setup(), intent))
    }

    /** Runs the main looper along real time (background calls post back to it) and follows the activities. */
    private fun settle(millis: Long) {
        // The do-while runs at least one pass, even for 0 ms.
        val end = System.currentTimeMillis() + millis
        do {
            // Each pass moves the looper's clock 50 ms on and runs the posts due in that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Takes one started intent per pass; several started at once are handled over
            // successive passes.
            shadowOf(app).nextStartedActivity?.let {
                when {
                    it.action == PERMISSION_DIALOG -> permissionDialog(it)
                    it.component?.className == ProcessPhoenix::class.java.name -> restart(it)
                    else -> open(it)
                }
            }
            // a screen that finished under the top one (replaced by the screen it started) just ends
            stack.dropLast(1).filter { it.controller.get().isFinishing }.forEach { stack.remove(it); runCatching { it.controller.destroy() } }
            // Each finished top screen is popped in turn, its result is delivered, and the one
            // below comes back to the front.
            while (stack.isNotEmpty() && top.isFinishing) {
                val done = stack.removeLast()
                done.controller.pause().stop().destroy()
                // Returning here leaves the stack empty, which makes run stop reading commands.
                val previous = stack.lastOrNull() ?: return println("the app finished its last activity")
                val result = shadowOf(done.controller.get())
                // only an activity started for a result has one to receive
                runCatching { shadowOf(previous.controller.get()).receiveResult(done.intent, result.resultCode, result.resultIntent) }
                previous.controller.restart().resume()
            }
            // Draws a frame on every pass, so drawing-driven motion keeps moving while the looper
            // runs.
            frame()
            // Real sleep gives background threads time to post their answers.
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
    }

    /**
     * Reused from frame to frame while the window keeps its size.
     */
    private var screen: Bitmap? = null

    /** The device's frame: the screen is drawn, which moves on what runs as it draws (a pager's scroll, a motion layout's transition). */
    private fun frame(): Bitmap? {
        val root = stack.lastOrNull()?.controller?.get()?.window?.decorView ?: return null
        // A window not laid out yet has no size, so no frame is drawn.
        if (root.width == 0 || root.height == 0) return null
        val bitmap = screen?.takeIf { it.width == root.width && it.height == root.height }
            ?: Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { screen = it }
        root.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * The dialog's root comes last when one shows, so roots().last() is the layer that receives
     * touches.
     */
    private fun roots(): List<View> = listOfNotNull(top.window.decorView, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView)

    /**
     * Depth-first in parent-then-child order; a view that is not shown is skipped together with
     * its whole subtree.
     */
    private fun views(view: View): Sequence<View> = sequence {
        if (!view.isShown) return@sequence
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
    }

    private fun matches(key: String): List<View> {
        // getIdentifier gives 0 for an unknown name, and then the text alone decides: "Shop"
        // matches a TextView whose whole text is "Shop".
        val id = app.resources.getIdentifier(key, "id", app.packageName)
        return roots().flatMap { views(it) }.filter { (id != 0 && it.id == id) || (it is TextView && it.text.toString() == key) }
    }

    private fun find(key: String): View? = matches(key).firstOrNull()

    /** `<key> n`: the n-th view that matches the key (counted from 1), where several rows share it; else the first. */
    private fun nth(rest: String): View? {
        // "Add 2" gives the second match of "Add". "Add 9" with three matches falls back to a view
        // whose id name or text is "Add 9", and a bare "2" is looked up as it stands.
        val n = rest.substringAfterLast(' ').toIntOrNull()
        if (n != null && rest.contains(' ')) matches(rest.substringBeforeLast(' ')).getOrNull(n - 1)?.let { return it }
        return find(rest)
    }

    /** A finger's drag from the view's centre across half the screen, through the window (the view's parents may take it). */
    private fun swipe(view: View, direction: String) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val (x, y) = at[0] + view.width / 2f to at[1] + view.height / 2f
        val window = top.window.decorView
        val (dx, dy) = when (direction) {
            "left" -> -0.5f * window.width to 0f
            "right" -> 0.5f * window.width to 0f
            "up" -> 0f to -0.5f * window.height
            "down" -> 0f to 0.5f * window.height
            else -> return println("swipe left, right, up or down")
        }
        val start = SystemClock.uptimeMillis()
        // Each step comes 10 ms later and a tenth further along. A left swipe on a window 1080 px
        // wide ends 540 px left of the centre at step 10.
        fun touch(action: Int, step: Int) = MotionEvent.obtain(start, start + step * 10L, action, x + dx * step / 10, y + dy * step / 10, 0)
            .also { window.dispatchTouchEvent(it); it.recycle() }
        touch(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, step)
        touch(MotionEvent.ACTION_UP, 10)
    }

    /** The JavaScript side's call to the app's bridge module (RNBridgeManager); the callback's answer prints. */
    private fun bridge(method: String, name: String, params: String?) {
        // The module is taken from the current React context; before any React Native screen has
        // started there is none, and only a line prints.
        val module = ReactNativeInstanceManagerSingleton.getInstance().getReactInstanceManager(app)
            ?.currentReactContext?.getNativeModule(RNBridgeManager.RNBridgeModule::class.java)
            ?: return println("no React Native screen has started")
        val callback = Callback { args -> println("<- callback ${args.joinToString(" ")}") }
        // Any method other than push and action is taken as pop.
        when (method) {
            "push" -> module.push(name, params, callback)
            "action" -> module.performAction(name, params, callback)
            else -> module.pop()
        }
    }

    /**
     * ProcessPhoenix's restart, which the OS plays: the process ends with every screen, a new one starts the
     * Application again (with no Koin, Firebase or navigation of the old one), then the intents it carries.
     */
    private fun restart(intent: Intent) {
        println("process restart")
        // Every screen is torn down, each step wrapped so that one failing screen does not stop
        // the rest.
        while (stack.isNotEmpty()) stack.removeLast().controller.let { runCatching { it.pause().stop() }; runCatching { it.destroy() } }
        // Koin is stopped so that app.onCreate can start it again on the same Application object.
        stopKoin()
        FirebaseApp.clearInstancesForTest()
        BaseCoordinatorImpl.activityParams = SingleLiveEvent()
        BaseCoordinatorImpl.activeStates.clear()
        app.onCreate()
        // The intents that the restart carries are opened in order, as the new process's first
        // screens.
        intent.getParcelableArrayListExtra<Intent>("phoenix_restart_intents")?.forEach(::open)
    }

    /** The system's permission dialog, which is the device's: it covers the screen until `grant` answers it. */
    private fun permissionDialog(intent: Intent) {
        // Kept until grant answers it; the top screen is paused because the dialog covers it.
        pendingPermissions = shadowOf(top).lastRequestedPermission
        stack.last().controller.pause()
        println("permission dialog: ${intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")?.joinToString()}")
    }

    /**
     * Null whenever no permission dialog is waiting.
     */
    private var pendingPermissions: ShadowActivity.PermissionsRequest? = null

    /** The user's answer: these permissions granted, the pending request (if any) answered and the dialog gone. */
    private fun grant(permissions: List<String>) {
        // Granted even with no pending request, which grants ahead of a later one.
        shadowOf(app).grantPermissions(*permissions.toTypedArray())
        val request = pendingPermissions ?: return
        pendingPermissions = null
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1. A request for two permissions with
        // only the first granted gives [0, -1].
        val results = request.requestedPermissions.map { if (app.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED) 0 else -1 }
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results.toIntArray())
        // The screen resumes once the dialog is gone.
        stack.last().controller.resume()
    }

    /** The device's position, given to each of its location providers (the listeners registered there get it). */
    private fun location(latitude: Double, longitude: Double) {
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        // Both providers get the same fix, so a listener on either one receives it.
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            manager.simulateLocation(Location(provider).apply {
                // The fix carries the current wall time and elapsed time, with an accuracy of 10
                // m.
                this.latitude = latitude; this.longitude = longitude; accuracy = 10f; time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        }
    }

    /** A decoded bar code handed to the open scanner view, as its decoder thread hands it to the view's result handler. */
    private fun scan(code: String) {
        // The first shown scanner view, in the dialog too.
        val scanner = roots().flatMap { views(it) }.filterIsInstance<BarcodeView>().firstOrNull() ?: return println("no scanner view")
        // The view's private result handler is read by reflection to receive the decoded result.
        val handler = BarcodeView::class.java.getDeclaredField("resultHandler").apply { isAccessible = true }.get(scanner) as Handler
        // Thirteen digits are taken as EAN-13, anything else as Code 128: "1234567890123" gives
        // EAN_13 and "ABC-1" gives CODE_128.
        val format = if (code.length == 13 && code.all(Char::isDigit)) BarcodeFormat.EAN_13 else BarcodeFormat.CODE_128
        Message.obtain(handler, ZxingR.id.zxing_decode_succeeded, BarcodeResult(Result(code, null, null, format), null)).sendToTarget()
    }

    /**
     * The view itself or its nearest clickable ancestor, so a label inside a clickable row yields
     * the row; with none clickable, the view itself.
     */
    private fun clickable(view: View): View =
        generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view

    /**
     * The user's tap: the view is scrolled into sight, as a finger scrolls its list, then touched at its centre
     * through its window. A view of 0 px, off the screen or under another one is a fault, printed, and then
     * clicked all the same so that the walk goes on.
     */
    private fun touch(key: String, view: View) {
        val target = clickable(view)
        // The rectangle is the whole target, and the true argument asks for an immediate scroll.
        target.requestRectangleOnScreen(Rect(0, 0, target.width, target.height), true)
        val (x, y) = centre(target)
        val root = roots().last()
        // A view of 0 px skips the hit test, and the null result counts as a fault.
        val hit = if (target.width == 0 || target.height == 0) null else hit(root, x, y)
        // Compared by identity: any other view taking the touch, or none, is a fault.
        if (hit !== target) {
            fault("'$key' is not reached by a touch: " + (hit?.let { "${name(it)} takes it" } ?: describe(target)))
            return target.performClick().let {}
        }
        val start = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // Down and up at the same point, 50 ms apart, dispatched through the top layer's root.
            MotionEvent.obtain(start, start + 50, action, x, y, 0).also { root.dispatchTouchEvent(it); it.recycle() }
    }

    private fun centre(view: View): Pair<Float, Float> = place(view).let { it.exactCenterX() to it.exactCenterY() }

    /** The view that a touch at (x, y) of the window reaches, as the views hand it on: the top child first. */
    private fun hit(view: View, x: Float, y: Float): View? {
        // Only VISIBLE views take a touch, and the bounds are half-open, so x = right misses.
        if (view.visibility != View.VISIBLE) return null
        val place = place(view)
        if (x < place.left || y < place.top || x >= place.right || y >= place.bottom) return null
        // Children are tried from the highest z down. sortedBy is stable, so for z values [0, 0,
        // 4] the order is index 2, then 1, then 0, and the later-drawn child wins among equals.
        if (view is ViewGroup) (0 until view.childCount).map(view::getChildAt).sortedBy { it.z }.asReversed()
            .forEach { child -> hit(child, x, y)?.let { return it } }
        // A view that contains the point but cannot be clicked gives null, so the search goes on
        // with the siblings under it and then the parent.
        return view.takeIf { it.isClickable || it.isLongClickable }
    }

    /**
     * The controls and texts of the current screen that the user can't use: 0 px, outside the window (other than
     * in a list, a scrolled view or a pager, which bring them in) or, for a control, under another view.
     */
    private fun check() {
        val window = roots().last().let { Rect(0, 0, it.width, it.height) }
        for (view in roots().last().let { views(it) }) {
            // Clickable views with a listener are controls; other views are checked only if they
            // are texts that are not blank.
            val control = view.isClickable && view.hasOnClickListeners()
            if (!control && (view !is TextView || view.text.isNullOrBlank())) continue
            val place = place(view)
            // Any scrolling container, list or pager among the ancestors can bring the view into
            // sight, so the screen-bounds and cover checks are skipped for it.
            val scrolled = generateSequence(view.parent as? View) { it.parent as? View }.any {
                it is ScrollView || it is HorizontalScrollView || it is NestedScrollView || it is RecyclerView || it is ViewPager || it is AdapterView<*>
            }
            val (x, y) = centre(view)
            // Only controls outside such containers are hit-tested, and a hit on one of the
            // control's own descendants is not a cover.
            val over = if (control && !scrolled) hit(roots().last(), x, y)?.takeIf { it !== view && !view.isAncestorOf(it) } else null
            // Only the first matching fault is recorded for each view.
            when {
                view.width == 0 || view.height == 0 -> fault("${describe(view)} is 0 px")
                !scrolled && !window.contains(place) -> fault("${describe(view)} is off the screen")
                // A view over the control that lies in a layer covering the control's whole branch
                // is not a fault.
                over != null && !layerOver(over, view) -> fault("${describe(view)} is under ${name(over)}")
            }
        }
    }

    /** The view's place in its window, as it is drawn (scaled and moved with its parents). */
    private fun place(view: View): Rect {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // Scales multiply along the chain: a view 200 px wide inside a parent with scaleX 0.5 is
        // placed as 100 px.
        val scale = generateSequence(view) { it.parent as? View }.fold(1f to 1f) { (x, y), v -> x * v.scaleX to y * v.scaleY }
        return Rect(at[0], at[1], at[0] + (view.width * scale.first).toInt(), at[1] + (view.height * scale.second).toInt())
    }

    private fun View.isAncestorOf(other: View) = generateSequence(other.parent) { it.parent }.any { it === this }

    /** Whether `over` is in a layer that covers the whole branch of `view` (a card over the cards of its stack, a page over a page). */
    private fun layerOver(over: View, view: View): Boolean {
        // The nearest ancestor of view that also contains over.
        val common = generateSequence(view.parent as? View) { it.parent as? View }.first { it.isAncestorOf(over) }
        // The ancestor-or-self of v that is a direct child of common.
        fun branch(v: View) = generateSequence(v) { it.parent as? View }.first { it.parent === common }
        return place(branch(over)).contains(place(branch(view)))
    }

    private fun fault(text: String) {
        // Each fault is prefixed with the screen's class name.
        faults += "${top.javaClass.simpleName}: $text"
        println("fault: $text")
    }

    /**
     * The id's resource name first, then the quoted text, then the class name.
     */
    private fun name(view: View): String =
        (if (view.id != View.NO_ID) runCatching { app.resources.getResourceEntryName(view.id) }.getOrNull() else null)
            ?: (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { "'$it'" } ?: view.javaClass.simpleName

    private fun describe(view: View): String =
        IntArray(2).also { view.getLocationInWindow(it) }.let { "${name(view)} (${view.javaClass.simpleName} at ${it[0]},${it[1]} ${view.width}x${view.height})" }

    private fun print() {
        if (stack.isEmpty()) return
        println("== ${top.javaClass.name}")
        // A web view prints as "page" followed by its address; blank texts are dropped.
        roots().flatMap { views(it) }.mapNotNull { (it as? TextView)?.text?.toString()?.trim() ?: (it as? WebView)?.url?.let { url -> "page $url" } }
            .filter { it.isNotEmpty() }.forEach { println("   $it") }
    }

    private fun shot(file: File) {
        val bitmap = frame() ?: return println("no screen to take")
        // Missing parent directories are created before the file is written.
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.path}")
    }
}

/** The device's web view: a posted form loads its page as a link does (Robolectric's own web view keeps only links). */
@Implements(WebView::class)
class HostWebView : ShadowWebView() {
    /**
     * The post body is dropped; only the address loads, so the page shown is the one the form
     * targets.
     */
    @Implementation
    protected fun postUrl(url: String, postData: ByteArray) = loadUrl(url)
}
