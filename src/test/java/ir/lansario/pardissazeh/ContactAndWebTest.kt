/*
 * Checks the screens reached from the contact and cost words of a service row, the dial and mail
 * actions of AboutUsActivity, and WebActivity's loading bar, refresh and back handling. Screens
 * come either from launching the app and tapping a row or from building an activity directly.
 * Outgoing intents are popped from the shadow's nextStartedActivity, and which apps exist is
 * controlled through checkActivities and installAppFor.
 */
package ir.lansario.pardissazeh

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ir.lansario.pardissazeh.database.AppDatabase
import ir.lansario.pardissazeh.ui.about.AboutUsActivity
import ir.lansario.pardissazeh.ui.web.WebActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ContactAndWebTest {
    /**
     * Each test starts from a newly copied database, so rows and orders from other tests cannot
     * leak in.
     */
    @Before
    fun forgetDatabase() = closeDatabase()

    @Test
    fun serviceRowOpensContactAndCostPage() {
        assertTrue(tapServiceRow(0, R.id.tv_contact) is AboutUsActivity)
        val web = tapServiceRow(0, R.id.tv_cost) as WebActivity
        // The expected link is read from the same first row that the list shows.
        val link = AppDatabase.getDatabase(web).serviceDao().getAll()[0].link
        assertEquals(link, shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)

        // Rows being rebound after a data update have no position yet: a tap on them is ignored.
        val main = launch()
        val list = main.findViewById<RecyclerView>(R.id.rv_service)
        idleUntil { list.childCount > 0 }
        // No looper idling follows, so the clicks below land while the rebind is still pending.
        list.adapter!!.notifyDataSetChanged()
        listOf(R.id.tv_cost, R.id.tv_order).forEach { list.getChildAt(0).findViewById<View>(it).performClick() }
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun phoneRowsDialTheirNumbersOrSayNoDialer() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        // Every number can be reached from both its icon and its text, and each of them must dial
        // it.
        mapOf(
            R.string.office_phone to listOf(R.id.iv_call_office, R.id.tv_office_phone),
            R.string.office_phone_map to listOf(R.id.iv_call_map, R.id.tv_phone_map),
            R.string.office_phone_service to listOf(R.id.iv_call_service, R.id.tv_phone_service),
        ).forEach { (number, views) ->
            views.forEach {
                about.findViewById<View>(it).performClick()
                // nextStartedActivity removes the intent it returns, so each click is checked on
                // its own.
                val dial = shadowOf(about).nextStartedActivity
                assertEquals(Intent.ACTION_DIAL, dial.action)
                assertEquals("tel:" + about.getString(number), dial.data.toString())
            }
        }
        // From here on, intents resolve only to installed activities. None handles dialing, so the
        // next tap shows a toast instead of starting anything.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        about.findViewById<View>(R.id.tv_office_phone).performClick()
        assertEquals("Not found Any app to Call", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emailRowNeedsAnEmailApp() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        about.findViewById<View>(R.id.tv_email).performClick()
        // No mailto handler is installed yet, so nothing starts.
        assertNull(shadowOf(about).nextStartedActivity)
        assertEquals("Not found Any app to send email", ShadowToast.getTextOfLatestToast())

        installAppFor(IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto") })
        // The email icon and the email text share the same action. Once a mail app exists, the
        // icon starts SENDTO addressed to office_email.
        about.findViewById<View>(R.id.iv_call_email).performClick()
        val mail = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertArrayEquals(arrayOf(about.getString(R.string.office_email)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }

    @Test
    fun telegramFallsBackToBrowserAndBackCloses() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        installAppFor(IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https") })
        about.findViewById<View>(R.id.iv_telegram).performClick()
        val view = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // Only an https viewer is installed, so the intent that starts is a plain https VIEW with
        // no package set.
        assertNull(view.`package`)
        assertEquals("https", view.data!!.scheme)

        about.findViewById<View>(R.id.ib_back).performClick()
        assertTrue(about.isFinishing)
    }

    @Test
    fun webPageLoadsRefreshesAndWalksBack() {
        // home is the page that WebActivity loads when it is built without a URL extra.
        val home = "https://www.shop.example/"
        val next = "https://www.shop.example/next"
        val web = Robolectric.buildActivity(WebActivity::class.java).setup().get()
        val view = web.findViewById<WebView>(R.id.web_view)
        val page = shadowOf(view)
        val progress = web.findViewById<View>(R.id.pb_loading)
        assertEquals(home, page.lastLoadedUrl)
        assertEquals(View.VISIBLE, progress.visibility)
        page.webViewClient.onPageFinished(view, home)
        assertEquals(View.GONE, progress.visibility)

        // A followed link: the bar shows until it finishes, and a swipe then reloads that page.
        page.pushEntryToHistory(home)
        page.pushEntryToHistory(next)
        page.webViewClient.onPageStarted(view, next, null)
        assertEquals(View.VISIBLE, progress.visibility)
        page.webViewClient.onPageFinished(view, next)
        assertEquals(View.GONE, progress.visibility)
        // The refresh listener is private, so it is read by reflection and called the way a swipe
        // would call it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(web.findViewById(R.id.srl)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The reload targets the current page, not the home page.
        assertEquals(next, page.lastLoadedUrl)

        web.onBackPressed()
        assertEquals(1, page.goBackInvocations)
        assertFalse(web.isFinishing)
        // The shadow's goBack dropped one entry, leaving nothing to go back to, so this press
        // finishes the activity.
        web.onBackPressed()
        assertTrue(web.isFinishing)
    }
}
