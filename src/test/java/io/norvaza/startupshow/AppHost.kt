package io.norvaza.startupshow

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import io.norvaza.stub.StubServer
import io.reactivex.plugins.RxJavaPlugins
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import timber.log.Timber
import java.io.File
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

/**
 * The host's part of running the app under Robolectric, shared by the start and the tests: it
 * starts the stand-in server and the manifest's launcher activity, starts each activity the app
 * asks for (delivering onNewIntent to one kept by SINGLE_TOP | CLEAR_TOP), drops finished ones, and
 * lets the main looper run until the screen settles. User input goes through the views themselves.
 */
class AppHost {

    val server: StubServer = StubServer.startOnce()
    val app = RuntimeEnvironment.getApplication()
    private val stack = mutableListOf<ActivityController<out Activity>>()

    val activity: Activity get() = stack.last().get()

    /** Rx tasks running now, on any thread: the app's network calls run inside them. */
    private val running = AtomicInteger()

    init {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        // The app logs through Timber; its lines reach the log (-Drobolectric.logging=stdout).
        if (Timber.treeCount() == 0) Timber.plant(Timber.DebugTree())
        RxJavaPlugins.setScheduleHandler { task ->
            Runnable {
                running.incrementAndGet()
                try {
                    task.run()
                } finally {
                    running.decrementAndGet()
                }
            }
        }
    }

    fun launch(): AppHost {
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        return settle()
    }

    /**
     * Runs the main looper, 100 ms of app time at a step, until no Rx task runs and the activities,
     * the texts on screen and the looper stay the same for a third of a second of real time.
     */
    fun settle(timeoutMs: Long = 20_000): AppHost {
        val end = System.currentTimeMillis() + timeoutMs
        var last = ""
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            var changed = false
            while (route()) changed = true
            val now = "${stack.map { it.get() }} ${dialogs.size} ${texts()}"
            if (changed || now != last || running.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle) {
                last = now
                quietSince = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - quietSince > 300) {
                break
            }
            Thread.sleep(20)
        }
        return this
    }

    /** Logs in on the login screen with a service account of the stand-in server. */
    fun login(password: String = server.users().first().password): AppHost =
        type("login_edit_text", server.users().first().username)
            .type("password_edit_text", password)
            .type("service_edit_text", server.host())
            .click("login_button")

    /** Lets app time pass, as a user waits. */
    fun wait(ms: Long): AppHost {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        return settle()
    }

    private fun start(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        val kept = stack.lastOrNull { it.get().javaClass == type }
        if (kept != null && intent.flags and (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            while (stack.last() !== kept) stack.removeAt(stack.lastIndex).pause().stop().destroy()
            if (kept.get().isFinishing) return
            kept.newIntent(intent)
            if (!kept.get().hasWindowFocus()) kept.restart().resume().visible()
        } else {
            stack.lastOrNull()?.pause()
            stack += Robolectric.buildActivity(type, intent).setup()
            stack.getOrNull(stack.lastIndex - 1)?.stop()
        }
    }

    /** Starts the next activity the app asked for, then drops finished ones; true if anything moved. */
    private fun route(): Boolean {
        val next = shadowOf(app).nextStartedActivity
        if (next != null && next.component != null) start(next)
        val finished = stack.filter { it.get().isFinishing }
        finished.forEach { controller ->
            val wasTop = controller === stack.last()
            stack.remove(controller)
            controller.pause().stop().destroy()
            if (wasTop) stack.lastOrNull()?.restart()?.resume()?.visible()
        }
        return next != null || finished.isNotEmpty()
    }

    val dialogs: List<Dialog> get() = ShadowDialog.getShownDialogs().filter { it.isShowing }

    private fun roots(): List<View> =
        stack.takeLast(1).map { it.get().window.decorView } + dialogs.map { it.window!!.decorView }

    /** Visible views, parents first; with topFirst, later (drawn on top) children come first. */
    private fun views(root: View, topFirst: Boolean = false): List<View> =
        if (root.visibility != View.VISIBLE) emptyList()
        else listOf(root) + ((root as? ViewGroup)?.let { group ->
            (0 until group.childCount).let { if (topFirst) it.reversed() else it }.flatMap { views(group.getChildAt(it), topFirst) }
        } ?: emptyList())

    fun texts(): List<String> = roots().flatMap { views(it) }
        .filterIsInstance<TextView>().map { it.text.toString().trim() }.filter { it.isNotEmpty() }

    /** The top screen's view with this id, or one showing this text (dialogs first). */
    fun find(target: String): View {
        val all = roots().reversed().flatMap { views(it, topFirst = true) }
        val id = app.resources.getIdentifier(target, "id", app.packageName)
        return all.firstOrNull { id != 0 && it.id == id }
            ?: all.firstOrNull { it is TextView && it !is EditText && it.text.toString().trim().equals(target, true) }
            ?: throw AssertionError("no view '$target' on ${activity.javaClass.simpleName}: ${texts()}")
    }

    private fun clickable(view: View, long: Boolean): View {
        var v: View = view
        while (!(if (long) v.isLongClickable else v.isClickable) && v.parent is View) v = v.parent as View
        return v
    }

    fun click(target: String): AppHost {
        clickable(find(target), false).performClick()
        return settle()
    }

    fun longClick(target: String): AppHost {
        clickable(find(target), true).performLongClick()
        return settle()
    }

    fun type(target: String, text: String): AppHost {
        (find(target) as EditText).setText(text)
        return this
    }

    fun back(): AppHost {
        activity.onBackPressed()
        return settle()
    }

    /** Draws the top activity with its dialogs over it into a PNG. */
    fun screenshot(file: File) {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        dialogs.forEach { dialog ->
            val view = dialog.window!!.decorView
            canvas.save()
            canvas.translate((decor.width - view.width) / 2f, (decor.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
