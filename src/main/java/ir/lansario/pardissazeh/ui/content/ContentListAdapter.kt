/*
 * Renders Content rows in a RecyclerView and opens a row's link in WebActivity when it is tapped.
 * setContents swaps in a whole list and redraws every row. onBindViewHolder fills in the title,
 * stores the item in the holder through onBind and plays a slide-in animation. Each holder sets
 * its click listener once and reads whichever item was bound to it last.
 */
package ir.lansario.pardissazeh.ui.content

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.lansario.pardissazeh.R
import ir.lansario.pardissazeh.database.entities.Content
import ir.lansario.pardissazeh.ui.utilities.AppConstant.URL_KEY
import ir.lansario.pardissazeh.ui.web.WebActivity
import android.content.Intent

class ContentListAdapter internal constructor(
    context: Context
) : RecyclerView.Adapter<ContentListAdapter.ContentViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var contents: List<Content> = emptyList() // Cached copy of contents

    /**
     * inflate view and create ViewHolder with inflated view
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        val itemView = inflater.inflate(R.layout.adapter_content_item, parent, false)
        return ContentViewHolder(itemView)
    }

    /**
     * prepare item's layout for recyclerview rendering
     */
    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        val current = contents[position]
        holder.itemView.findViewById<TextView>(R.id.tv_content_title).text = current.title
        holder.onBind(current)
        // The animation starts on every bind, so rows slide in again whenever they are recycled
        // back into view while scrolling.
        val animation: Animation =
            AnimationUtils.loadAnimation(holder.itemView.context, R.anim.rv_item_slide_in_right)
        holder.itemView.startAnimation(animation)

    }


    /**
     * return contents list count
     */
    override fun getItemCount() = contents.size

    internal fun setContents(contents: List<Content>) {
        // The list reference is replaced, not merged, and notifyDataSetChanged rebinds all rows;
        // an empty list leaves the grid empty.
        this.contents = contents
        notifyDataSetChanged()
    }

    /**
     * Constructor
     * define onclick listeners
     */
    inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * onBind sets this before the row is shown, and the listener reads it when clicked, so a
         * reused holder follows its current item.
         */
        lateinit var content: Content
        init {
            itemView.setOnClickListener {
                // Rows without a link ignore clicks. Otherwise the link goes to WebActivity under
                // URL_KEY.
                if (content.link != null) {
                    val intent = Intent(itemView.context, WebActivity::class.java)
                    intent.putExtra(URL_KEY, content.link)
                    itemView.context.startActivity(intent)

                }
            }
        }

        fun onBind(content: Content) {
            this.content = content
        }
    }


}
