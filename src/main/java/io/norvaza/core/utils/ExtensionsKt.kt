/*
 * Collects small extension helpers used across the app: null-tolerant checks and defaults, list
 * and date helpers, and shortcuts for views, dialogs and starting services.
 */
@file:JvmName("ExtensionsKt")

package io.norvaza.core.utils

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import java.text.DecimalFormat
import java.util.Date

fun Boolean?.isTrue(): Boolean = this == true

fun Boolean?.isFalse(): Boolean = this == false

/**
 * Runs the block only when the condition is true; null and false both return null, as does a block
 * that returns null.
 */
fun <T> ifTrue(condition: Boolean?, block: () -> T): T? = if (condition.isTrue()) block() else null

fun Int?.orZero(): Int = this ?: 0

fun Long?.orZero(): Long = this ?: 0L

/**
 * Drops the last character; the max with 0 keeps an empty string empty, and null stays null.
 */
fun String?.removeLast(): String? = this?.let { substring(0, Math.max(0, length - 1)) }

/**
 * Returns the later of the two dates, taking data when they are equal or the receiver is null.
 */
fun Date?.getLater(data: Date): Date {
    return when {
        this == null -> data
        this <= data -> data
        else -> this
    }
}

/**
 * Groups thousands with the default locale's separator, so 1234567 gives 1,234,567 in English;
 * null gives an empty string.
 */
fun Int?.toDecimalFormat(): String = this?.let { DecimalFormat("#,###").format(it) }.orEmpty()

/**
 * Replaces the list's contents and returns true when they were already equal, comparing against a
 * snapshot taken before clearing.
 */
fun <T> MutableList<T>.setAll(elements: Collection<T>): Boolean {
    val isTheSame = toList() == elements
    clear()
    this.addAll(elements)
    return isTheSame
}

/**
 * Calls block and returns the list only when it has elements; for null or empty it returns null
 * and never calls block.
 */
fun <T> List<T>?.ifNotEmpty(block: (List<T>) -> Unit = {}): List<T>? {
    if (isNullOrEmpty().not()) {
        block(this!!)
        return this
    }
    return null
}

/**
 * From Android O on, startForegroundService requires the started service to call startForeground
 * soon after it starts.
 */
fun Context.smartStartService(intent: Intent): ComponentName? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        startForegroundService(intent)
    } else {
        startService(intent)
    }
}

fun <T> T?.notNull(): Boolean = this != null

fun View.setOnClickListener(onClick: () -> Unit) = setOnClickListener { onClick() }

/**
 * Calls callback once on touch down and then every delay milliseconds until release; the listener
 * consumes every touch event, so the view's own click handling no longer runs.
 */
fun View.setOnLongPressLoop(delay: Long, callback: () -> Unit) {
    var runnable: Runnable? = null
    var isTouching = false

    // Cancels any pending run before posting again so only one run is queued, and returns null
    // when the view has no handler.
    fun restartTimerTask(): Boolean? {
        var posted: Boolean? = null
        val task = runnable
        if (task != null) {
            handler?.removeCallbacks(task)
            posted = handler?.postDelayed(task, delay)
        }
        return posted
    }

    runnable = Runnable {
        if (isTouching) {
            callback()
            restartTimerTask()
        }
    }

    setOnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isTouching = true
                callback()
                restartTimerTask()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isTouching = false
                // On release the task is posted once more, but it sees isTouching false and stops
                // without calling back.
                restartTimerTask()
            }
        }
        true
    }
}

/**
 * Posts block to the view's message queue after pending work and returns false if the post was not
 * queued.
 */
fun <T : View> T.commit(block: T.() -> Unit): Boolean = post { block() }

@Suppress("DEPRECATION")
fun Dialog.enableTranslucency() {
    // Keeps the window unfocusable until it is shown, then applies sticky immersive fullscreen
    // with hidden navigation and makes the window focusable again.
    window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    setOnShowListener {
        window
            ?.decorView
            ?.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }
}

/**
 * Posts block to the view's queue in the same way as commit, without taking any lock.
 */
fun <T : View> T.applySynchronized(block: T.() -> Unit): Boolean =
    post { block() }
