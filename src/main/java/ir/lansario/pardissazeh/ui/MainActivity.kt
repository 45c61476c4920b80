/*
 * Hosts a single fragment container driven by a bottom navigation bar. Selecting a tab updates the
 * title text and swaps in a new fragment for content, order history or home. onCreate installs the
 * listener first and then selects home, so the first screen comes through the same listener path.
 */
package ir.lansario.pardissazeh.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import ir.lansario.pardissazeh.R
import ir.lansario.pardissazeh.ui.content.ContentListFragment
import ir.lansario.pardissazeh.ui.home.HomeFragment
import ir.lansario.pardissazeh.ui.orderlist.OrderListFragment

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        initBottomNavigation()

        // Setting the selected item fires the listener installed above, which loads HomeFragment;
        // this runs on every onCreate, so a recreated activity also returns to home.
        findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.nav_home
    }

    private fun initBottomNavigation() {
        // Returning true marks the tapped item as selected; each tap builds a new fragment
        // instance even when that tab is already showing.
        findViewById<BottomNavigationView>(R.id.navigationView).setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.nav_content -> {
                    findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.content)
                    loadFragment(ContentListFragment())
                    return@setOnNavigationItemSelectedListener true
                }

                R.id.nav_history -> {
                    findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.history)
                    loadFragment(OrderListFragment())
                    return@setOnNavigationItemSelectedListener true
                }

                R.id.nav_home -> {
                    findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.home)
                    loadFragment(HomeFragment())
                    return@setOnNavigationItemSelectedListener true
                }

            }
            // An unknown item id leaves the current selection and fragment unchanged.
            false
        }
    }

    private fun loadFragment(fragment: Fragment) {
        // Replace removes whatever sits in the container and tags the new fragment with its class
        // name. With no addToBackStack, Back leaves the activity instead of returning to the
        // previous tab, and commit applies the change asynchronously.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.container,
                fragment,
                fragment.javaClass.simpleName
            )
            .commit()
    }
}
