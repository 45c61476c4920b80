/*
 * Gives the content screens access to stored Content rows: it gets the DAO once from the
 * application's database and passes each read or insert straight to it without caching.
 */
package ir.lansario.pardissazeh.ui.content

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import ir.lansario.pardissazeh.database.AppDatabase
import ir.lansario.pardissazeh.database.entities.Content

class ContentListViewModel(application: Application) : AndroidViewModel(application) {

    private var contentDao = AppDatabase.getDatabase(application).contentDao()

    fun getAll() = contentDao.getAll()

    fun getAllByLiveData() = contentDao.getAllByLiveData()

    fun getContentById(contentId: Int) = contentDao.getById(contentId)

    fun insert(content: Content) {
        contentDao.insert(content)
    }
}
