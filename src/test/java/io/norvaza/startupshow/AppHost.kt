/*
 * Runs the app's activities and services under Robolectric as a device would, so that scripted
 * steps can find views by id or by visible text. Construction installs process-wide hooks: a
 * counter of running Rx and Room tasks, cleared dialog managers, a Timber tree and an AVC decoder.
 * Every user action ends in settle(), which advances the main looper, calls route() to start what
 * the app requested and drop finished activities, and returns once the activity stack, dialog
 * count and screen texts stop changing. find() and texts() look only at the top activity and the
 * dialogs that are showing.
 */
package io.norvaza.startupshow

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import io.norvaza.startupshow.utils.objects.DialogUtils
import io.norvaza.stub.StubServer
import io.reactivex.plugins.RxJavaPlugins
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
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
    /**
     * Activity controllers from bottom to top; only the last is resumed and visible.
     */
    private val stack = mutableListOf<ActivityController<out Activity>>()
    /**
     * Keyed by class, so a second start of the same service reuses the created instance.
     */
    private val services = mutableMapOf<Class<*>, ServiceController<out android.app.Service>>()

    /**
     * Throws NoSuchElementException if no activity is on the stack.
     */
    val activity: Activity get() = stack.last().get()

    /** Rx and Room tasks running now, on any thread: the app's network calls run inside them. */
    private val running = AtomicInteger()

    init {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        decoders()
        // A new process starts with no dialog held by the app's dialog managers.
        val held = DialogUtils.AbsDialogManager::class.java.getDeclaredField("dialog").apply { isAccessible = true }
        listOf(DialogUtils.Home, DialogUtils.Error, DialogUtils.Search, DialogUtils.Favorite, DialogUtils.Setting,
            DialogUtils.Download, DialogUtils.Update).forEach { held.set(it, null) }
        // The app logs through Timber; its lines reach the log (-Drobolectric.logging=stdout).
        if (Timber.treeCount() == 0) Timber.plant(Timber.DebugTree())
        // Every Rx task is wrapped to count itself; the decrement is in finally, so a task that
        // throws doesn't leave the count raised and keep settle from ending early.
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
        // Room runs its Rx queries on the architecture components' disk executor; a query counts
        // from when it is handed over, so the Rx task waiting on it is never seen to end first.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            private val system = DefaultTaskExecutor()
            override fun executeOnDiskIO(runnable: Runnable) {
                running.incrementAndGet()
                system.executeOnDiskIO { try { runnable.run() } finally { running.decrementAndGet() } }
            }
            // Posting to the main thread and the thread check go to the default executor
            // unchanged; only disk work is counted.
            override fun postToMainThread(runnable: Runnable) = system.postToMainThread(runnable)
            override fun isMainThread() = system.isMainThread
        })
    }

    /**
     * The device's part for ExoPlayer: a video decoder (the host has no codecs, so it hands the
     * samples on unchanged; nothing is shown, but the renderer runs). There is no audio decoder:
     * the host's audio output would play any sound at once, so the player plays the video track
     * alone and its position follows the clock.
     */
    private fun decoders() {
        // Drops codecs registered earlier, so this decoder is the only one listed.
        ShadowMediaCodecList.reset()
        val capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, "video/avc") })
            .setIsEncoder(false)
            .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply {
                profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh
                level = MediaCodecInfo.CodecProfileLevel.AVCLevel62
            }))
            .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible))
            .build()
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.avc.decoder").setCapabilities(capabilities).build())
        ShadowMediaCodec.addDecoder("host.avc.decoder", ShadowMediaCodec.CodecConfig(64_000, 64_000) { input, output -> output.put(input) })
    }

    fun launch(): AppHost {
        // Fails with a NullPointerException if the manifest declares no launcher activity for this
        // package.
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        return settle()
    }

    /**
     * Runs the main looper, with app time following real time, until no Rx or Room task runs and
     * the activities, the texts on screen and the looper stay the same for half a second.
     */
    /** How long a step waits for the screen to settle; a screen that polls (downloads) never does. */
    var patience = 20_000L

    /**
     * Returns after timeoutMs even if the screen never settles, without failing; callers see
     * whatever state was reached.
     */
    fun settle(timeoutMs: Long = patience): AppHost {
        val end = System.currentTimeMillis() + timeoutMs
        var last = ""
        var quietSince = System.currentTimeMillis()
        var step = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            val now = System.currentTimeMillis()
            // Moves app time forward by the real time elapsed since the last pass, at least 10 ms:
            // a pass that took 35 ms advances the looper by 35 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(maxOf(10L, now - step)))
            step = now
            var changed = false
            // route() handles one service and one activity per call, so it is repeated until a
            // chain of requests has all been started.
            while (route()) changed = true
            // A player's clock labels change while it plays; they don't keep the screen unsettled.
            val screen = "${stack.map { it.get() }} ${dialogs.size} ${texts().filterNot { clock.matches(it) }}"
            // Any change, running task or pending looper work restarts the 500 ms quiet window.
            if (changed || screen != last || running.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle) {
                last = screen
                quietSince = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - quietSince > 500) {
                break
            }
            // Gives background threads real time to progress between passes.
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

    /** A configuration change: the top activity is recreated from its saved state. */
    fun recreate(): AppHost {
        // Recreates only the top activity; those below keep their instances.
        stack.last().recreate()
        return settle()
    }

    /**
     * Applied with matches(), so the whole text must be a clock, such as "1:05", "-0:30" or
     * "1:02:03"; a label merely containing one still counts as a change.
     */
    private val clock = Regex("-?\\d+:\\d\\d(:\\d\\d)?")

    /** Lets app time pass, as a user waits. */
    fun wait(ms: Long): AppHost {
        // Advances the looper clock by ms in one step, firing every message due in that span, then
        // settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        return settle()
    }

    /**
     * Either CLEAR_TOP or SINGLE_TOP reuses the topmost activity of the requested class; otherwise
     * a new one is built on top.
     */
    private fun start(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        val kept = stack.lastOrNull { it.get().javaClass == type }
        if (kept != null && intent.flags and (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            // Only the top one is resumed; those below it were stopped when they were covered.
            val covered = stack.last() !== kept
            // A covered kept activity means the current top is resumed and must be paused and
            // stopped before it is destroyed; the others above kept are already stopped.
            if (covered) stack.removeAt(stack.lastIndex).pause().stop().destroy()
            while (stack.last() !== kept) stack.removeAt(stack.lastIndex).destroy()
            // A kept activity that is already finishing gets no new intent; route() drops it
            // later.
            if (kept.get().isFinishing) return
            kept.newIntent(intent)
            // A dialog over the resumed top activity takes its window focus; it is resumed already.
            if (covered) kept.restart().resume().visible()
        } else {
            // The old top is paused before the new one is set up and only stopped after, matching
            // the order in which one activity covers another.
            stack.lastOrNull()?.pause()
            stack += Robolectric.buildActivity(type, intent).setup()
            stack.getOrNull(stack.lastIndex - 1)?.stop()
        }
    }

    /** What the system delivers: a copy of the intent, its extras written and read back. */
    private fun delivered(intent: Intent): Intent {
        // Writing and reading a Parcel gives the receiver a separate copy of the intent; an extra
        // that can't be parcelled fails here.
        val parcel = android.os.Parcel.obtain()
        try {
            intent.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return Intent.CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    /** A started service gets created once, then each start command. */
    private fun startService(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out android.app.Service>
        // The service is created once, with the first intent; later starts only deliver another
        // start command.
        val service = services.getOrPut(type) { Robolectric.buildService(type, intent).create() }
        service.withIntent(intent).startCommand(0, services.size)
    }

    /**
     * Starts the next service and activity the app asked for, then drops finished activities;
     * true if anything moved.
     */
    private fun route(): Boolean {
        // Takes at most one requested service and one activity each call; settle() repeats until
        // nothing moves.
        val service = shadowOf(app).nextStartedService
        if (service != null) startService(delivered(service))
        val next = shadowOf(app).nextStartedActivity
        // An intent without a component is consumed and not started, but still reports movement.
        if (next != null && next.component != null) start(delivered(next))
        val finished = stack.filter { it.get().isFinishing }
        finished.forEach { controller ->
            val wasTop = controller === stack.last()
            stack.remove(controller)
            // Only the top was resumed, so only it is paused and stopped; a finished activity
            // below it just gets destroyed.
            if (wasTop) controller.pause().stop()
            controller.destroy()
            // The activity now uncovered is restarted and brought back to resumed and visible.
            if (wasTop) stack.lastOrNull()?.restart()?.resume()?.visible()
        }
        return service != null || next != null || finished.isNotEmpty()
    }

    /**
     * Robolectric keeps every dialog ever shown, so only those still showing are returned.
     */
    val dialogs: List<Dialog> get() = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /**
     * Only the top activity's window and the showing dialogs, since covered activities aren't on
     * screen.
     */
    private fun roots(): List<View> =
        stack.takeLast(1).map { it.get().window.decorView } + dialogs.map { it.window!!.decorView }

    /** Visible views, parents first; with topFirst, later (drawn on top) children come first. */
    private fun views(root: View, topFirst: Boolean = false): List<View> =
        if (root.visibility != View.VISIBLE) emptyList()
        else listOf(root) + ((root as? ViewGroup)?.let { group ->
            (0 until group.childCount).let { if (topFirst) it.reversed() else it }.flatMap { views(group.getChildAt(it), topFirst) }
        } ?: emptyList())

    /**
     * Texts are trimmed and empty ones removed, in tree order with the activity before its
     * dialogs.
     */
    fun texts(): List<String> = roots().flatMap { views(it) }
        .filterIsInstance<TextView>().map { it.text.toString().trim() }.filter { it.isNotEmpty() }

    /**
     * The top screen's view with this id, or one showing this text (dialogs first); "ID/TARGET"
     * looks inside the view with that id.
     */
    fun find(target: String): View {
        // Splits at the last '/': "list/row/Play" finds "Play" inside the view that
        // find("list/row") returns. Otherwise roots are reversed, so the last-shown dialog is
        // searched first.
        if ('/' in target) return find(target.substringAfterLast('/'), views(find(target.substringBeforeLast('/')), true))
        return find(target, roots().reversed().flatMap { views(it, topFirst = true) })
    }

    private fun find(target: String, all: List<View>): View {
        // getIdentifier gives 0 when the target isn't an id name, and then only the text match is
        // tried. That match ignores case and skips EditText, so typed input is never taken as a
        // target.
        val id = app.resources.getIdentifier(target, "id", app.packageName)
        return all.firstOrNull { id != 0 && it.id == id }
            ?: all.firstOrNull { it is TextView && it !is EditText && it.text.toString().trim().equals(target, true) }
            ?: throw AssertionError("no view '$target' on ${activity.javaClass.simpleName}: ${texts()}")
    }

    private fun clickable(view: View, long: Boolean): View {
        var v: View = view
        // Climbs from a label to its nearest clickable ancestor, such as a text inside a clickable
        // row; with none it stops at the root view.
        while (!(if (long) v.isLongClickable else v.isClickable) && v.parent is View) v = v.parent as View
        return v
    }

    fun click(target: String): AppHost {
        val view = find(target)
        // The nearest AdapterView among the view's ancestors, if any.
        val list = generateSequence(view.parent) { it.parent }.filterIsInstance<android.widget.AdapterView<*>>().firstOrNull()
        if (list != null) {
            // A row of a list (as in a dialog's choices) is clicked through its list.
            val position = list.getPositionForView(view)
            list.performItemClick(view, position, list.getItemIdAtPosition(position))
        } else {
            clickable(view, false).performClick()
        }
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
        // createBitmap rejects a zero width or height, so a window not yet laid out is drawn at
        // least 1x1.
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        dialogs.forEach { dialog ->
            val view = dialog.window!!.decorView
            canvas.save()
            // Dialogs are drawn centred over the activity: a 1080x1920 window with an 800x600
            // dialog translates by (140, 660).
            canvas.translate((decor.width - view.width) / 2f, (decor.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
