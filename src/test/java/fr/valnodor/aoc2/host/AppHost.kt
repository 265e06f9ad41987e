package fr.valnodor.aoc2.host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The host's part of the start (build/start.sh): the app runs in Robolectric from its manifest (its
 * Application, then the launcher activity); this follows the activities that the app starts and finishes,
 * and reads one command a line from the file in -Dhost.script, else from standard input:
 * `tap <id name|text>`, `type <id name> <text>`, `back`, `wait <ms>`, `shot <file.png>`; `#` starts a comment.
 * After each step it prints the current activity and its visible texts.
 * Not a test: surefire's default patterns leave it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostApp::class)
class AppHost {
    private class Screen(val controller: ActivityController<out Activity>, val intent: Intent)

    private val stack = ArrayDeque<Screen>()
    private val app get() = RuntimeEnvironment.getApplication()
    internal val top get() = stack.last().controller.get()

    @Test
    fun run() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest has no launcher activity")
        open(launcher)
        settle(500)
        print()
        val script = System.getProperty("host.script").orEmpty()
        val lines = if (script.isEmpty()) generateSequence { readLine() } else File(script).readLines().asSequence()
        for (raw in lines) {
            val line = raw.substringBefore('#').trim()
            if (line.isEmpty()) continue
            if (stack.isEmpty()) break
            println("> $line")
            val (command, rest) = line.split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            when (command) {
                "tap" -> find(rest)?.let { clickable(it).performClick() } ?: println("no view '$rest'")
                "type" -> rest.split(' ', limit = 2).let { (id, text) ->
                    find(id)?.let { views(it).filterIsInstance<EditText>().firstOrNull() }?.setText(text)
                        ?: println("no text field '$id'")
                }
                "back" -> top.onBackPressed()
                "wait" -> settle(rest.toLong())
                "shot" -> shot(File(rest))
                else -> println("unknown command '$command'")
            }
            settle(300)
            print()
        }
    }

    private fun open(intent: Intent) {
        val name = intent.component?.className
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
            ?: return println("no activity for $intent")
        stack.lastOrNull()?.controller?.pause()?.stop()
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(name) as Class<Activity>
        stack.addLast(Screen(Robolectric.buildActivity(cls, intent).setup(), intent))
    }

    /** Runs the main looper along real time (background calls post back to it) and follows the activities. */
    private fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shadowOf(app).nextStartedActivity?.let(::open)
            while (stack.isNotEmpty() && top.isFinishing) {
                val done = stack.removeLast()
                done.controller.pause().stop().destroy()
                val previous = stack.lastOrNull() ?: return println("the app finished its last activity")
                val result = shadowOf(done.controller.get())
                // only an activity started for a result has one to receive
                runCatching { shadowOf(previous.controller.get()).receiveResult(done.intent, result.resultCode, result.resultIntent) }
                previous.controller.restart().resume()
            }
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
    }

    private fun roots(): List<View> = listOfNotNull(top.window.decorView, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView)

    private fun views(view: View): Sequence<View> = sequence {
        if (!view.isShown) return@sequence
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
    }

    private fun find(key: String): View? {
        val id = app.resources.getIdentifier(key, "id", app.packageName)
        return roots().flatMap { views(it) }.firstOrNull { (id != 0 && it.id == id) || (it is TextView && it.text.toString() == key) }
    }

    private fun clickable(view: View): View =
        generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view

    private fun print() {
        if (stack.isEmpty()) return
        println("== ${top.javaClass.name}")
        roots().flatMap { views(it) }.filterIsInstance<TextView>().map { it.text.toString().trim() }
            .filter { it.isNotEmpty() }.forEach { println("   $it") }
    }

    private fun shot(file: File) {
        val root = top.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.path}")
    }
}
