/*
 * Room row of the CONTENT table: a required title and an optional link.
 */
package ir.lansario.pardissazeh.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "CONTENT")
data class Content (
    @ColumnInfo(name = "title") val title : String,
    @ColumnInfo(name = "link")val link: String?
){
    /**
     * Declared in the body, so data-class equality ignores it; a null value lets Room generate the
     * key.
     */
    @PrimaryKey(autoGenerate = true)
    var uid: Int? = null
}
