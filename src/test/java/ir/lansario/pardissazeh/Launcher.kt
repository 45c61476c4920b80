/*
 * Runs the app without a device and prints its main screen, and supplies the launch and wait steps
 * that the other tests share. main runs the start test through JUnitCore and turns its result into
 * the exit code. launch builds the launcher activity and then the screen it starts, and idleUntil
 * keeps draining the main looper until a condition holds.
 */
package ir.lansario.pardissazeh

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.system.exitProcess

/**
 * The start (`mvn test-compile exec:exec@start`): Robolectric stands in for the device. The app's
 * launcher intent starts its activity, the activity that this one starts is followed, and what the
 * main screen shows is printed.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun start() {
        val main = launch()
        val list = main.findViewById<RecyclerView>(R.id.rv_service)
        idleUntil { list.childCount > 0 }
        // The screen title prints in brackets, with each service row's title indented below it.
        println("[${main.findViewById<TextView>(R.id.tv_title).text}]")
        for (i in 0 until list.childCount) {
            println("  " + list.getChildAt(i).findViewById<TextView>(R.id.tv_title).text)
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(Launcher::class.java)
            result.failures.forEach { println(it.trace) }
            // Each failure's trace is printed first, then the process exits with 0 on success and
            // 1 on any failure.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}

/** Starts the app as the launcher does and returns the activity that its first screen opens. */
fun launch(): Activity {
    val context = RuntimeEnvironment.getApplication()
    val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    // The launcher activity must start the first screen during setup; otherwise startedBy has no
    // intent to build.
    return startedBy(show(launcher))
}

/** Builds and shows the activity that [activity] started last. */
fun startedBy(activity: Activity): Activity = show(shadowOf(activity).nextStartedActivity)

/** Builds and shows the activity that [intent] names, as the system would. */
private fun show(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

/** Runs the main looper, giving Room's background queries time, until [done] holds. */
fun idleUntil(done: () -> Boolean) {
    // The wait runs at most 200 rounds with a 10 ms pause each, about two seconds in all, before
    // failing.
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}
