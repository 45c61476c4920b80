/*
 * Application subclass whose onCreate only defers to the platform's default startup.
 */
package ir.lansario.pardissazeh

import android.app.Application

class App : Application() {
    override fun onCreate() {
        super.onCreate()
    }
}
