/*
 * Room DAO for the ORDERS table. It offers an observable LiveData list alongside one-shot
 * synchronous reads. Delete matches rows by primary key, and insert replaces any row that has the
 * same uid.
 */
package ir.lansario.pardissazeh.database.daos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ir.lansario.pardissazeh.database.entities.Order

@Dao
interface OrderDao {
    @Query("SELECT * FROM ORDERS")
    fun getAllByLiveData(): LiveData<List<Order>>
    @Query("SELECT * FROM ORDERS")
    fun getAll(): List<Order>
    @Query("SELECT * FROM ORDERS Where uid =:orderId")
    fun getById(orderId : Int): Order
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(order: Order)
    @Delete
    fun delete(order : Order)

}
