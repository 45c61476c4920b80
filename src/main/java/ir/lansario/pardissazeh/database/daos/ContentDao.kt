/*
 * Room DAO for the CONTENT table. The LiveData query re-emits whenever the table changes, while
 * getAll and getById read once on the calling thread. Insert with REPLACE overwrites a row whose
 * uid already exists and otherwise adds a new row.
 */
package ir.lansario.pardissazeh.database.daos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ir.lansario.pardissazeh.database.entities.Content

@Dao
interface ContentDao {
    @Query("SELECT * FROM CONTENT")
    fun getAllByLiveData(): LiveData<List<Content>>
    @Query("SELECT * FROM CONTENT")
    fun getAll(): List<Content>
    /**
     * The return type is non-nullable, so callers should pass a uid that exists.
     */
    @Query("SELECT * FROM CONTENT Where uid =:contentId")
    fun getById(contentId : Int): Content
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(content: Content)
    @Delete
    fun delete(content : Content)

}
