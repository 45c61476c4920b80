package ir.lansario.pardissazeh

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.lansario.pardissazeh.database.AppDatabase
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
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
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}

/** Starts the app as the launcher does and returns the activity that its first screen opens. */
fun launch(): Activity {
    val context = RuntimeEnvironment.getApplication()
    val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    val first = Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<Activity>, launcher).setup().get()
    return startedBy(first)
}

/** Taps [word] on the services row at [position] of the launched app and returns the screen that opens. */
fun tapServiceRow(position: Int, word: Int): Activity {
    val main = launch()
    val list = main.findViewById<RecyclerView>(R.id.rv_service)
    idleUntil { list.childCount > position }
    list.getChildAt(position).findViewById<View>(word).performClick()
    return startedBy(main)
}

/** Builds and shows the activity that [activity] started last. */
fun startedBy(activity: Activity): Activity {
    val intent: Intent = shadowOf(activity).nextStartedActivity
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
}

/** Runs the main looper, giving Room's background queries time, until [done] holds. */
fun idleUntil(done: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/** Closes, forgets and deletes the database that an earlier test opened, so that this test copies the asset anew. */
fun closeDatabase() {
    val field = AppDatabase::class.java.getDeclaredField("INSTANCE")
    field.isAccessible = true
    (field.get(null) as AppDatabase?)?.run {
        val path = openHelper.writableDatabase.path!!
        close()
        SQLiteDatabase.deleteDatabase(File(path))
    }
    field.set(null, null)
}

/** Installs another app whose activity takes what [filter] matches. */
fun installAppFor(filter: IntentFilter) {
    val app = ComponentName("other.app", "other.app.Main")
    filter.addCategory(Intent.CATEGORY_DEFAULT)
    shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
        addActivityIfNotPresent(app)
        addIntentFilterForActivity(app, filter)
    }
}
