/*
 * Room row of the ORDERS table; every column except description is required.
 */
package ir.lansario.pardissazeh.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ORDERS")
data class Order (
    @ColumnInfo(name = "title") val title : String,
    @ColumnInfo(name = "address") val address: String,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "phone") val phone: String,
    @ColumnInfo(name = "description")val description: String?
){
    /**
     * As a body property it is left out of equals and copy; a null value asks Room to generate the
     * key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var uid: Int? = null
}
