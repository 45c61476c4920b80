/*
 * Tests the main screen: the starting tab, bottom-navigation switching with header titles, the
 * services list and its list/grid toggle, the content list's links, the order history bound to the
 * orders table, and the service DAO. Each test launches the app on a fresh database and switches
 * tabs through showTab, which waits for the new fragment's view. It then compares the visible rows
 * with what the DAOs return.
 */
package ir.lansario.pardissazeh

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ir.lansario.pardissazeh.database.AppDatabase
import ir.lansario.pardissazeh.database.entities.Order
import ir.lansario.pardissazeh.database.entities.Service
import ir.lansario.pardissazeh.ui.MainActivity
import ir.lansario.pardissazeh.ui.content.ContentListFragment
import ir.lansario.pardissazeh.ui.home.HomeFragment
import ir.lansario.pardissazeh.ui.orderlist.OrderListFragment
import ir.lansario.pardissazeh.ui.orderlist.OrderListViewModel
import ir.lansario.pardissazeh.ui.utilities.AppConstant.URL_KEY
import ir.lansario.pardissazeh.ui.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Before
    fun forgetDatabase() = closeDatabase()

    private fun title(activity: Activity) = activity.findViewById<TextView>(R.id.tv_title).text.toString()

    /**
     * Returns the fragment currently placed in the container, or null before one is attached.
     */
    private fun fragment(activity: Activity) =
        (activity as AppCompatActivity).supportFragmentManager.findFragmentById(R.id.container)

    private fun showTab(activity: Activity, item: Int): RecyclerView {
        activity.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = item
        idleUntil { fragment(activity)?.view != null }
        // Home's list has the id rv_service; the other tabs use recyclerview.
        return fragment(activity)!!.requireView().findViewById(if (item == R.id.nav_home) R.id.rv_service else R.id.recyclerview)
    }

    /**
     * Reads the texts of laid-out rows only, so it matches a full list only when every row fits on
     * screen.
     */
    private fun rowTexts(list: RecyclerView, id: Int) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }

    @Test
    fun startOpensMainActivityOnHomeTab() {
        val main = launch()
        assertTrue(main is MainActivity)
        assertEquals("Home", title(main))
        assertTrue(fragment(main) is HomeFragment)
    }

    @Test
    fun eachTabShowsItsFragmentAndTitle() {
        val main = launch()
        showTab(main, R.id.nav_content)
        assertEquals("Content", title(main))
        assertTrue(fragment(main) is ContentListFragment)
        // newInstance must return the fragment class itself.
        assertEquals(ContentListFragment::class.java, ContentListFragment.newInstance().javaClass)
        showTab(main, R.id.nav_history)
        assertEquals("History", title(main))
        assertTrue(fragment(main) is OrderListFragment)
        showTab(main, R.id.nav_home)
        assertEquals("Home", title(main))
        assertTrue(fragment(main) is HomeFragment)
    }

    @Test
    fun homeListsEveryServiceWithLogoWhereNoImage() {
        val main = launch()
        val services = AppDatabase.getDatabase(main).serviceDao().getAll()
        val list = showTab(main, R.id.nav_home)
        // Equal counts also require every service row to be laid out at once.
        idleUntil { list.childCount == services.size }
        assertEquals(services.map { it.title }, rowTexts(list, R.id.tv_title))
        services.forEachIndexed { i, service ->
            val image = list.getChildAt(i).findViewById<ImageView>(R.id.iv_service).drawable
            // A service without an image shows the drawable named logo. An image name must match a
            // drawable resource.
            val name = service.image ?: "logo"
            assertEquals(main.resources.getIdentifier(name, "drawable", main.packageName), shadowOf(image).createdFromResId)
        }
        // Guards that the data really exercises the logo fallback.
        assertTrue(services.any { it.image == null })
    }

    @Test
    fun fabSwitchesBetweenListAndGrid() {
        val main = launch()
        val list = showTab(main, R.id.nav_home)
        idleUntil { list.childCount > 0 }
        val fab = main.findViewById<FloatingActionButton>(R.id.fb_change_column)
        fun check(columns: Int, viewType: Int, icon: Int) {
            // View type 0 is the single-column row and 1 is the grid cell. The wait covers the
            // rebind after each tap.
            idleUntil { list.getChildViewHolder(list.getChildAt(0)).itemViewType == viewType }
            assertEquals(columns, (list.layoutManager as GridLayoutManager).spanCount)
            // The icon names the mode that a tap switches to: the grid icon shows while the list
            // has one column.
            assertEquals(icon, shadowOf(fab.drawable).createdFromResId)
        }
        check(1, 0, R.drawable.ic_view_grid)
        fab.performClick()
        check(2, 1, R.drawable.ic_view_linear)
        fab.performClick()
        check(1, 0, R.drawable.ic_view_grid)
    }

    @Test
    fun contentTabListsRowsAndOpensLinks() {
        val main = launch()
        val contents = AppDatabase.getDatabase(main).contentDao().getAll()
        val list = showTab(main, R.id.nav_content)
        idleUntil { list.childCount == contents.size }
        // The content list always has two columns.
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        assertEquals(contents.map { it.title }, rowTexts(list, R.id.tv_content_title))

        // The data must hold both a linked and an unlinked row for this test to reach its checks.
        val linked = contents.indexOfFirst { it.link != null }
        list.getChildAt(linked).performClick()
        val web = shadowOf(main).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals(contents[linked].link, web.getStringExtra(URL_KEY))

        list.getChildAt(contents.indexOfFirst { it.link == null }).performClick()
        // A row without a link opens nothing.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun historyFollowsTheOrdersTable() {
        val main = launch()
        val list = showTab(main, R.id.nav_history)
        // A fresh database starts with no orders.
        idleUntil { list.adapter!!.itemCount == 0 }
        ViewModelProvider(main as AppCompatActivity).get(OrderListViewModel::class.java)
            .insert(Order("Repair", "12 Garden St", "Sara", "0912", null))
        idleUntil { list.childCount == 1 }
        val row = list.getChildAt(0)
        assertEquals(
            listOf("Repair", "Sara", "0912", "12 Garden St", ""),
            listOf(R.id.tv_order_title, R.id.tv_name, R.id.tv_phone, R.id.tv_address, R.id.tv_description)
                .map { row.findViewById<TextView>(it).text.toString() }
        )
    }

    @Test
    fun daoInsertReplacesByUidFindsAndDeletes() {
        val dao = AppDatabase.getDatabase(launch()).serviceDao()
        val count = dao.getAll().size
        // Reusing the first row's uid makes insert overwrite that row, so the count stays the
        // same.
        val changed = Service("Roofing", null, null).apply { uid = dao.getAll()[0].uid }
        dao.insert(changed)
        assertEquals(count, dao.getAll().size)
        assertEquals("Roofing", dao.getById(changed.uid!!).title)
        // With no uid set, the new row gets its own key and the count grows by one.
        dao.insert(Service("Painting", "service_repair", null))
        assertEquals(count + 1, dao.getAll().size)
        // Delete matches by uid and removes the overwritten row.
        dao.delete(changed)
        assertEquals(count, dao.getAll().size)
        assertTrue(dao.getAll().none { it.uid == changed.uid })
    }
}
