/*
 * Shows all stored orders in a vertical list and opens the order entry screen from a floating add
 * button. onCreateView builds the view and the adapter. onActivityCreated, which runs later, gets
 * the view model and pushes each new list from its live data into that adapter. The adapter field
 * must therefore be set before observation starts.
 */
package ir.lansario.pardissazeh.ui.orderlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.lansario.pardissazeh.R
import ir.lansario.pardissazeh.ui.order.OrderActivity

class OrderListFragment : Fragment() {
    private lateinit var viewModel: OrderListViewModel
    private lateinit var adapter: OrderListAdapter

    companion object {
        fun newInstance() = OrderListFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view =
            inflater.inflate(
                R.layout.order_list_fragment,
                container,
                false
            )

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        // Assigns the lateinit adapter that the observer in onActivityCreated writes to.
        adapter = OrderListAdapter(activity as Context)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity)

        val fbAddNew = view.findViewById<View>(R.id.fb_add)

        initAddNewClick(fbAddNew)

        return view
    }

    private fun initAddNewClick(fbAddNew: View) {
        fbAddNew.setOnClickListener {
            // Opens the entry screen with no extras; new orders reach this list through the
            // observed live data.
            startActivity(Intent(activity, OrderActivity::class.java))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the host activity, so the view model survives recreation of this fragment and
        // is shared with anything else in that activity asking for the same class.
        viewModel = ViewModelProvider(activity!!).get(OrderListViewModel::class.java)
        // Tying the observer to viewLifecycleOwner stops updates once the fragment's view is
        // destroyed, so a detached adapter is never written to.
        viewModel.getAllByLiveData().observe(viewLifecycleOwner, Observer { orders ->
            adapter.setOrders(orders)
        })
    }

}
