/*
 * Room database holding the SERVICES, CONTENT and ORDERS tables and exposing one DAO per table.
 * Callers get it through getDatabase, which builds it on first use from a bundled asset file and
 * keeps it in a static field for later calls.
 */
package ir.lansario.pardissazeh.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import ir.lansario.pardissazeh.database.daos.ContentDao
import ir.lansario.pardissazeh.database.daos.OrderDao
import ir.lansario.pardissazeh.database.daos.ServiceDao
import ir.lansario.pardissazeh.database.entities.Content
import ir.lansario.pardissazeh.database.entities.Order
import ir.lansario.pardissazeh.database.entities.Service

@Database(
    entities = [Service::class,Content::class, Order::class],
    version = 2
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun serviceDao(): ServiceDao
    abstract fun contentDao(): ContentDao
    abstract fun orderDao(): OrderDao


    companion object {
        /**
         * Volatile so that a value written under the lock is seen by threads that read it without
         * locking.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        // Prepopulated from the bundled asset copy of the database
        fun getDatabase(context: Context): AppDatabase {
            // The builder seeds a new file from the asset, recreates the database on a version
            // change that has no migration, and lets the DAOs' blocking reads run on the main
            // thread.
            if (INSTANCE == null) synchronized(this) {
                INSTANCE = Room
                    .databaseBuilder(context.applicationContext, AppDatabase::class.java, "pardisDB.db")
                    .createFromAsset("database/pardisDB.db")
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .build()
            }

            return INSTANCE!!
        }
    }
}
