package co.belvirex.app.testing

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * The start command (README): `mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`. Boots the app
 * from its manifest launcher with the stand-in server running and prints the screen it reached and what it shows.
 * Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val server = StubServer.start(StubServer.DEFAULT_PORT)
        // finally stops the server even if the launch throws, which frees the port for the next
        // run.
        try {
            val result = Launch.fromLauncher()
            println("==== launched ${result.launcher.javaClass.name}")
            // Prints a null toast when the launch timed out on the launcher.
            println(result.next?.let(Launch::describe) ?: "stayed on the launcher; toast: ${result.toast}")
        } finally {
            server.stop()
        }
    }
}
