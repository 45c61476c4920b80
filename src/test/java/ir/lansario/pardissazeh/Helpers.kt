/*
 * Shared test steps: clearing the Room singleton between tests, registering a second app for
 * intent resolution, and tapping a service row through launch and startedBy.
 */
package ir.lansario.pardissazeh

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.database.sqlite.SQLiteDatabase
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ir.lansario.pardissazeh.database.AppDatabase
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Taps [word] on the services row at [position] of the launched app and returns the screen that opens. */
fun tapServiceRow(position: Int, word: Int): Activity {
    val main = launch()
    val list = main.findViewById<RecyclerView>(R.id.rv_service)
    // Rows appear only after the database query returns, so the test waits for the wanted one.
    idleUntil { list.childCount > position }
    list.getChildAt(position).findViewById<View>(word).performClick()
    return startedBy(main)
}

/** Closes, forgets and deletes the database that an earlier test opened, so that this test copies the asset anew. */
fun closeDatabase() {
    val field = AppDatabase::class.java.getDeclaredField("INSTANCE")
    field.isAccessible = true
    (field.get(null) as AppDatabase?)?.run {
        // The path is read while the database is still open.
        val path = openHelper.writableDatabase.path!!
        close()
        SQLiteDatabase.deleteDatabase(File(path))
    }
    // The field is cleared even when nothing was open, so the next getDatabase builds a new
    // instance.
    field.set(null, null)
}

/** Installs another app whose activity takes what [filter] matches. */
fun installAppFor(filter: IntentFilter) {
    val app = ComponentName("other.app", "other.app.Main")
    // Implicit activity starts carry CATEGORY_DEFAULT, so a filter without it would never match.
    filter.addCategory(Intent.CATEGORY_DEFAULT)
    shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
        addActivityIfNotPresent(app)
        addIntentFilterForActivity(app, filter)
    }
}
