/*
 * Room row of the SERVICES table with a required title and an optional image and link.
 */
package ir.lansario.pardissazeh.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "SERVICES")
data class Service (
    @ColumnInfo(name = "title") val title : String,
    @ColumnInfo(name = "image") val image: String?,
    @ColumnInfo(name = "link")val link: String?
){
    /**
     * Kept out of the data-class constructor so equality ignores it; a null value lets Room
     * autogenerate it.
     */
    @PrimaryKey(autoGenerate = true)
    var uid: Int? = null
}
