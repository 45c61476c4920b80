/*
 * Room DAO for the SERVICES table, with the same shape as the other DAOs. Only getAllByLiveData
 * notifies observers of later changes, and getById expects the uid to exist because its result is
 * non-nullable.
 */
package ir.lansario.pardissazeh.database.daos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ir.lansario.pardissazeh.database.entities.Service

@Dao
interface ServiceDao {
    @Query("SELECT * FROM SERVICES")
    fun getAllByLiveData(): LiveData<List<Service>>
    @Query("SELECT * FROM SERVICES")
    fun getAll(): List<Service>
    @Query("SELECT * FROM SERVICES Where uid =:serviceId")
    fun getById(serviceId : Int): Service
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(service: Service)
    @Delete
    fun delete(service : Service)

}
