/*
 * Collects an order, stores it and offers it to a mail app. onCreate fills the title from
 * HomeViewModel when a service position arrives and wires the buttons. submit checks the four
 * required fields, builds an Order, inserts it through OrderListViewModel, calls sendOrder and
 * then finishes, so the order is stored whether or not a mail app exists.
 */
package ir.lansario.pardissazeh.ui.order

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import ir.lansario.pardissazeh.R
import ir.lansario.pardissazeh.database.entities.Order
import ir.lansario.pardissazeh.ui.home.HomeViewModel
import ir.lansario.pardissazeh.ui.orderlist.OrderListViewModel
import ir.lansario.pardissazeh.ui.utilities.AppConstant.EMAIL_ORDER
import ir.lansario.pardissazeh.ui.utilities.AppConstant.SERVICE_POSITION

/**
 * The order form. Started from a service row with SERVICE_POSITION, the title is that service's;
 * started without it, the title is typed in. A complete form is saved to ORDERS and e-mailed to
 * the shop.
 */
class OrderActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order)
        // The shared header is reused here: its title becomes the order label, and its back
        // button, made visible here, closes the form without saving.
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.order)
        findViewById<ImageButton>(R.id.ib_back).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener { finish() }

        // The position indexes the same query, in the same order, as the services list.
        val position = intent.getIntExtra(SERVICE_POSITION, -1)
        // A missing extra reads as -1. Position 1, for instance, takes the second service's title
        // and locks the field.
        if (position >= 0) {
            val etTitle = findViewById<EditText>(R.id.et_title)
            etTitle.setText(ViewModelProvider(this).get(HomeViewModel::class.java).all[position].title)
            etTitle.isEnabled = false
        }

        findViewById<Button>(R.id.btn_submit).setOnClickListener { submit() }
    }

    /**
     * Title, name, phone and address are required: the first empty one is named and nothing is
     * saved. An empty description is stored as null.
     */
    private fun submit() {
        // The order of this list decides which blank field is reported first. It also feeds the
        // destructuring below as title, name, phone and address.
        val required = listOf(R.id.et_title, R.id.et_name, R.id.et_phone, R.id.et_address)
            .map { findViewById<EditText>(it) }
        val missing = required.firstOrNull { it.text.isBlank() }
        if (missing != null) {
            // The message is the missing_field string filled with the field's hint. With phone
            // empty, the form shows "Phone is required".
            missing.error = getString(R.string.missing_field, missing.hint)
            Toast.makeText(this, missing.error, Toast.LENGTH_SHORT).show()
            return
        }
        val (title, name, phone, address) = required.map { it.text.toString().trim() }
        val description = findViewById<EditText>(R.id.et_description).text.toString().trim()
        // Order takes title, address, name, phone and then description, which is not the order of
        // the list above.
        val order = Order(title, address, name, phone, description.ifEmpty { null })

        ViewModelProvider(this).get(OrderListViewModel::class.java).insert(order)
        sendOrder(order)
        finish()
    }

    private fun sendOrder(order: Order) {
        val intent = Intent(Intent.ACTION_SENDTO)
        // A bare mailto: with ACTION_SENDTO matches only mail apps. The recipient travels in
        // EXTRA_EMAIL.
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(EMAIL_ORDER))
        intent.putExtra(Intent.EXTRA_SUBJECT, "${getString(R.string.order)}: ${order.title}")
        intent.putExtra(
            Intent.EXTRA_TEXT,
            listOf(order.name, order.phone, order.address, order.description ?: "").joinToString("\n")
        )
        // With no matching app, startActivity would throw, so the toast is shown instead.
        if (intent.resolveActivity(packageManager) != null)
            startActivity(intent)
        else
            Toast.makeText(this, getString(R.string.no_email_app), Toast.LENGTH_SHORT).show()
    }
}
