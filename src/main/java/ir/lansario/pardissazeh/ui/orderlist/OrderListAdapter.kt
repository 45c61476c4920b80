/*
 * Feeds a RecyclerView from an in-memory list of orders. Each row inflates one item layout, fills
 * five text views from the order at its position, then plays a slide-in animation. The list starts
 * empty, so the count is zero until setOrders replaces it wholesale and forces a full redraw.
 */
package ir.lansario.pardissazeh.ui.orderlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.lansario.pardissazeh.R
import ir.lansario.pardissazeh.database.entities.Order

internal class OrderListAdapter internal constructor(context: Context) :
    RecyclerView.Adapter<OrderListAdapter.OrderViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var orders: List<Order> = emptyList()

    inner class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val itemView = inflater.inflate(R.layout.adapter_order_item, parent, false)
        return OrderViewHolder(itemView)
    }

    override fun getItemCount() = orders.size

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        val current = orders[position]
        holder.itemView.findViewById<TextView>(R.id.tv_order_title).text = current.title
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = current.name
        holder.itemView.findViewById<TextView>(R.id.tv_phone).text = current.phone
        holder.itemView.findViewById<TextView>(R.id.tv_address).text = current.address
        // Description is nullable; writing an empty string clears text left over when a recycled
        // row is rebound.
        holder.itemView.findViewById<TextView>(R.id.tv_description).text = current.description ?: ""

        val animation = AnimationUtils.loadAnimation(
            holder.itemView.context,
            R.anim.rv_item_slide_in_right
        )
        // Runs on every bind, so rows scrolled back into view slide in again too.
        holder.itemView.startAnimation(animation)
    }

    internal fun setOrders(orders: List<Order>) {
        this.orders = orders
        // No diffing is done, so every visible row rebinds and animates after each update.
        notifyDataSetChanged()
    }
}
