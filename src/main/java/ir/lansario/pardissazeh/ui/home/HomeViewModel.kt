/*
 * Gives the home screen its service data through the service DAO from AppDatabase. The LiveData of
 * all services is fetched once in init, and allByLiveData hands back that same object, so every
 * observer shares one stream.
 */
package ir.lansario.pardissazeh.ui.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import ir.lansario.pardissazeh.database.AppDatabase
import ir.lansario.pardissazeh.database.daos.ServiceDao
import ir.lansario.pardissazeh.database.entities.Service

class HomeViewModel(application: Application) : AndroidViewModel(application) {

    private var serviceDao: ServiceDao
    private val allServices: LiveData<List<Service>>

    init {
        serviceDao = AppDatabase.getDatabase(application).serviceDao()
        allServices = serviceDao.getAllByLiveData()
    }

    /**
     * Queries the DAO again on every read and returns a plain list rather than the shared
     * LiveData.
     */
    val all: List<Service>
        get() = serviceDao.getAll()

    val allByLiveData: LiveData<List<Service>>
        get() = allServices


    /**
     * @param serviceId id of the service
     * @return Service with serviceId number
     */
    fun getServiceById(serviceId : Int): Service = serviceDao.getById(serviceId)

}
