package ir.lansario.pardissazeh.ui.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ir.lansario.pardissazeh.R

class HomeFragment : Fragment(), View.OnClickListener {
    /**
     * @param isList determines style of showing services
     * */
    private var isList = true

    /**
     * the adapter updates automatically when list of services in database changes
     * */
    private lateinit var adapter: ServicesListAdapter

    private lateinit var recyclerView: RecyclerView

    private lateinit var viewModel: HomeViewModel

    companion object {

        fun newInstance() = HomeFragment()
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.home_fragment, container, false)

        recyclerView = view.findViewById(R.id.rv_service)

        /** setUp Adapter **/
        adapter = ServicesListAdapter(activity as Context)
        recyclerView.adapter = adapter
        // One column matches the starting isList value of true.
        recyclerView.layoutManager = GridLayoutManager(activity, 1)

        /** setUp FloatingActionButton**/
        val btnGrid = view.findViewById<FloatingActionButton>(R.id.fb_change_column)
        btnGrid.setOnClickListener(this)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so the view model and its LiveData outlive this fragment's view
        // and are shared with the activity's other fragments. Throws if the fragment is detached.
        viewModel = ViewModelProvider(activity!!).get(HomeViewModel::class.java)
        // Tied to the view lifecycle, so updates stop when the view is destroyed and the latest
        // list is redelivered to a recreated view.
        viewModel.allByLiveData.observe(viewLifecycleOwner, Observer {
            it?.let { adapter.setServices(it) }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fb_change_column -> {
                // Must run first: it flips isList, and the next two lines read the new value. From
                // the start, the first click gives two columns and grid items.
                changeFabIcon()
                /**
                 * change style of showing service list
                 * if isList is true so size of columns will be one
                 * otherwise size of columns will be two
                 * */
                recyclerView.layoutManager = GridLayoutManager(activity, if (isList) 1 else 2)
                adapter.setLinear(isList)
            }
        }
    }

    /**
     * change the style of showing services from list to grid by changing the fab icon
     * */
    private fun changeFabIcon() {
        isList = isList.not()

        val btnGrid = view!!.findViewById<FloatingActionButton>(R.id.fb_change_column)
        btnGrid.setImageResource(if (isList) R.drawable.ic_view_grid else R.drawable.ic_view_linear)
    }

}
