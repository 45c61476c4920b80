/*
 * Wraps the order DAO from the app database for UI code. getAllByLiveData returns an observable
 * list, while the other methods call the DAO directly on the caller's thread.
 */
package ir.lansario.pardissazeh.ui.orderlist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import ir.lansario.pardissazeh.database.AppDatabase
import ir.lansario.pardissazeh.database.daos.OrderDao
import ir.lansario.pardissazeh.database.entities.Order

class OrderListViewModel(application: Application) : AndroidViewModel(application) {
    private val orderDao: OrderDao

    init {
        // The database handle is fetched once, when the view model is created.
        orderDao = AppDatabase.getDatabase(application).orderDao()
    }

    fun getAll(): List<Order> {
        return orderDao.getAll()
    }

    fun getAllByLiveData(): LiveData<List<Order>> {
        return orderDao.getAllByLiveData()
    }

    fun getOrderById(orderId: Int): Order? {
        return orderDao.getById(orderId)
    }

    fun insert(order: Order) {
        orderDao.insert(order)
    }

}
