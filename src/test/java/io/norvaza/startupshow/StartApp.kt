/*
 * Drives AppHost from the command line: it prints the server's base URL, service host and
 * accounts, launches the app, runs each step from the steps property in order, and ends with a
 * screenshot and text listing under the name "screen".
 */
package io.norvaza.startupshow

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start: runs the app here as its users run it. Robolectric is the host and
 * stubs/server the backend. It starts the launcher activity, plays the user's steps given in
 * -Dsteps (separated by ';': "type ID TEXT", "click ID-or-TEXT", "longclick ID-or-TEXT", "back",
 * "wait MS", "shot NAME"), lets the screen settle, prints the resumed activity and the texts on
 * screen, and saves a screenshot under app/target/screens/. Not a test: run only by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    /**
     * Relative to the working directory the test runs in.
     */
    private val screens = File("target/screens")

    private fun report(host: AppHost, name: String) {
        val file = File(screens, "$name.png")
        host.screenshot(file)
        println("== ${host.activity.javaClass.simpleName} (screenshot: ${file.absolutePath})")
        host.texts().forEach { println("   $it") }
    }

    @Test
    fun start() {
        val host = AppHost()
        println("== stub server: ${host.server.baseUrl()}, service \"${host.server.host()}\", users " +
            host.server.users().joinToString { "${it.username}/${it.password}" })
        host.launch()
        // With no steps property this only launches the app and reports its first screen.
        System.getProperty("steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
            .forEachIndexed { index, step ->
                val words = step.split(' ', limit = 3)
                println("-- $step")
                when (words[0]) {
                    "type" -> host.type(words[1], words.getOrElse(2) { "" })
                    "click" -> host.click(step.substringAfter(' '))
                    "longclick" -> host.longClick(step.substringAfter(' '))
                    "back" -> host.back()
                    "wait" -> host.wait(words[1].toLong())
                    "shot" -> report(host, words[1])
                    else -> throw IllegalArgumentException("unknown step: $step")
                }
            }
        report(host, "screen")
    }
}
