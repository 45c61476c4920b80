/*
 * Tests the order form end to end. The form is opened either from a service row with its title or
 * empty from the history tab's add button. It is then submitted complete, without a mail app, or
 * with a required field missing. fill types values and presses submit, and orders reads the orders
 * table straight from the DAO, so each check sees what submit stored.
 */
package ir.lansario.pardissazeh

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import ir.lansario.pardissazeh.database.AppDatabase
import ir.lansario.pardissazeh.ui.order.OrderActivity
import ir.lansario.pardissazeh.ui.utilities.AppConstant.EMAIL_ORDER
import ir.lansario.pardissazeh.ui.utilities.AppConstant.SERVICE_POSITION
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OrderTest {
    @Before
    fun forgetDatabase() = closeDatabase()

    private fun fill(form: Activity, vararg values: Pair<Int, String>) {
        // Fields that are not named keep their text, such as the title taken from the service.
        values.forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        form.findViewById<View>(R.id.btn_submit).performClick()
    }

    private fun orders(form: Activity) = AppDatabase.getDatabase(form).orderDao().getAll()

    @Test
    fun serviceRowOpensFormWithThatServiceTitle() {
        // Row 1 rather than 0 shows that the position travels in the extra and selects the
        // matching service, not just the first one.
        val form = tapServiceRow(1, R.id.tv_order)
        assertEquals(1, form.intent.getIntExtra(SERVICE_POSITION, -1))
        val title = AppDatabase.getDatabase(form).serviceDao().getAll()[1].title
        assertEquals(title, form.findViewById<EditText>(R.id.et_title).text.toString())
    }

    @Test
    fun historyFabOpensEmptyForm() {
        val main = launch()
        main.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.nav_history
        // The add button exists only once the history fragment's view is attached.
        idleUntil { main.findViewById<View>(R.id.fb_add) != null }
        main.findViewById<View>(R.id.fb_add).performClick()
        val form = startedBy(main)
        assertTrue(form is OrderActivity)
        assertFalse(form.intent.hasExtra(SERVICE_POSITION))
        assertEquals("", form.findViewById<EditText>(R.id.et_title).text.toString())
    }

    @Test
    fun completeFormIsSavedAndMailedToTheShop() {
        val form = tapServiceRow(0, R.id.tv_order)
        // The mail app is installed before submitting because submit checks for one at that
        // moment.
        installAppFor(IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto") })
        fill(form, R.id.et_name to "Ali", R.id.et_phone to "0935", R.id.et_address to "5 Park Rd")

        val saved = orders(form).single()
        // The title came from the service, and the empty description was stored as null.
        assertEquals(listOf(form.findViewById<EditText>(R.id.et_title).text.toString(), "Ali", "0935", "5 Park Rd", null),
            listOf(saved.title, saved.name, saved.phone, saved.address, saved.description))
        val sent = shadowOf(form).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sent.action)
        assertArrayEquals(arrayOf(EMAIL_ORDER), sent.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("5 Park Rd"))
        // The form closes after handing the mail off.
        assertTrue(form.isFinishing)
    }

    @Test
    fun withoutMailAppOrderIsSavedAndToastShown() {
        val form = tapServiceRow(0, R.id.tv_order)
        fill(form, R.id.et_name to "Ali", R.id.et_phone to "0935", R.id.et_address to "5 Park Rd", R.id.et_description to "Two rooms")
        assertEquals("Two rooms", orders(form).single().description)
        // With no mail app, nothing starts, but the order above was still stored.
        assertNull(shadowOf(form).nextStartedActivity)
        assertEquals(form.getString(R.string.no_email_app), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun missingRequiredFieldSavesNothing() {
        val form = tapServiceRow(0, R.id.tv_order)
        // Phone is left empty and is the first blank field after the prefilled title and the typed
        // name.
        fill(form, R.id.et_name to "Ali", R.id.et_address to "5 Park Rd")
        assertTrue(orders(form).isEmpty())
        assertEquals("Phone is required", ShadowToast.getTextOfLatestToast())
        assertEquals("Phone is required", form.findViewById<EditText>(R.id.et_phone).error.toString())
        // The form stays open so the entry can be corrected.
        assertFalse(form.isFinishing)
    }
}
