/*
 * Shows a list of services in a RecyclerView, either in a one-item-per-row layout or in a
 * grid-cell layout. setServices replaces the whole list and setLinear switches the layout, and
 * both redraw every item. Each holder wires its three buttons once, when it is created: order
 * opens OrderActivity with the item's position, contact opens AboutUsActivity, and cost opens
 * WebActivity with the service's link. The image is looked up by name among the drawables each
 * time an item is bound.
 */
package ir.lansario.pardissazeh.ui.home

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.lansario.pardissazeh.R
import ir.lansario.pardissazeh.database.entities.Service
import ir.lansario.pardissazeh.ui.about.AboutUsActivity
import ir.lansario.pardissazeh.ui.order.OrderActivity
import ir.lansario.pardissazeh.ui.utilities.AppConstant.SERVICE_POSITION
import ir.lansario.pardissazeh.ui.utilities.AppConstant.URL_KEY
import ir.lansario.pardissazeh.ui.web.WebActivity

class ServicesListAdapter internal constructor(context: Context) : RecyclerView.Adapter<ServicesListAdapter.ServiceViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var services : List<Service> = listOf()
    private var isLinear = true


    /**
     * Every item gets the same type, 0 when linear and 1 otherwise. After setLinear(false), for
     * example, the RecyclerView cannot reuse holders of type 0 and inflates grid-cell holders
     * instead.
     */
    override fun getItemViewType(position: Int): Int = if (isLinear) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {

        val res = if (viewType == 0) R.layout.adapter_service_item else R.layout.adapter_service_grid_item

        val itemView = inflater.inflate(res, parent, false)
        return ServiceViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return services.size
    }

    override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
        // Binding runs again for every visible item after each setServices or setLinear call, so
        // the entry animation also plays again on all of them.
        val current : Service = services[position]

        holder.itemView.findViewById<TextView>(R.id.tv_title).text = current.title
        holder.setImage(current)

        val animation = AnimationUtils.loadAnimation(holder.itemView.context, R.anim.item_animation_rv)
        holder.itemView.startAnimation(animation)

        Log.d(TAG, "onBindViewHolder: link: ${current.link}")
    }

    internal fun setServices(services : List<Service>) {
        this.services = services
        notifyDataSetChanged()
    }

    /**
     * Only changes the item type and layout; the span count of the layout manager is set by the
     * caller.
     */
    fun setLinear(isLinear: Boolean) {
        this.isLinear = isLinear
        notifyDataSetChanged()
    }

    inner class ServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        init {
            // Listeners are set once per holder and read adapterPosition at click time, because a
            // recycled holder shows different services over its life. A holder being rebound has
            // no position yet, and a tap on it is ignored.
            itemView.findViewById<TextView>(R.id.tv_order).setOnClickListener(object :
                    View.OnClickListener {
                override fun onClick(v: View?) {
                    if (adapterPosition == RecyclerView.NO_POSITION) return
                    val i = Intent(itemView.context, OrderActivity::class.java)
                    // The extra is the position in the list last given to setServices, not a field
                    // of the service itself.
                    i.putExtra(SERVICE_POSITION, adapterPosition)
                    itemView.context.startActivity(i)
                }
            })
            itemView.findViewById<TextView>(R.id.tv_contact).setOnClickListener(object :
                View.OnClickListener{
                override fun onClick(v: View?) {
                    itemView.context.startActivity(Intent(itemView.context, AboutUsActivity::class.java))
                }
            })
            itemView.findViewById<TextView>(R.id.tv_cost).setOnClickListener(object :
                View.OnClickListener{
                override fun onClick(v: View?) {
                    if (adapterPosition == RecyclerView.NO_POSITION) return
                    val i = Intent(itemView.context, WebActivity::class.java)
                    i.putExtra(URL_KEY, services[adapterPosition].link)
                    itemView.context.startActivity(i)
                }
            })
        }

        /**
         * The drawable is found by the service's image name, or by "logo" when that name is null.
         * An exception from the lookup or the setter is only logged, and binding goes on.
         */
        fun setImage(service : Service) {
            try {
                itemView.findViewById<ImageView>(R.id.iv_service).setImageResource(
                    itemView.context.resources.getIdentifier(
                        service.image ?: "logo",
                        "drawable",
                        itemView.context.packageName
                    )
                )
                Log.d(TAG, "ServiceViewHolder: setImage success :) by ${service.image}")
            }catch (e : Exception) {
                e.printStackTrace()
                Log.d(TAG, "ServiceViewHolder: setImage failed because: ${e.message}")
            }
        }
    }

    companion object {
        /**
         * Tag for the debug log lines of both the adapter and its holders.
         */
        val TAG: String? = ServicesListAdapter::class.simpleName
    }
}
