/*
 * Shows the content list as a two-column grid. onCreateView inflates the layout and attaches a new
 * adapter. onActivityCreated then gets a ViewModel scoped to the host activity and pushes its rows
 * into that adapter, so the adapter must already exist when that call runs.
 */
package ir.lansario.pardissazeh.ui.content

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.lansario.pardissazeh.R

class ContentListFragment : Fragment() {

    companion object {
        fun newInstance() = ContentListFragment()
    }

    private lateinit var viewModel: ContentListViewModel

    private lateinit var adapter: ContentListAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.content_list_fragment, container, false)
        // Get a handle to the RecyclerView.
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        // Create an adapter and supply the data to be displayed.
        adapter = ContentListAdapter(activity as Context)
        // Connect the adapter with the RecyclerView.
        recyclerView.adapter = adapter
        // Give the RecyclerView a default layout manager.
        recyclerView.layoutManager = GridLayoutManager(activity, 2)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoping to the activity lets other fragments of the same activity share this ViewModel;
        // the !! throws if the fragment is not attached.
        viewModel = ViewModelProvider(activity!!).get(ContentListViewModel::class.java)

        // getAll returns a plain list that is read once here, so later changes to stored content
        // show only if onActivityCreated runs again.
        adapter.setContents(viewModel.getAll())
    }

}
