/*
 * Holds string constants shared across screens, such as intent extra keys.
 */
package ir.lansario.pardissazeh.ui.utilities

object AppConstant {
    const val SERVICE_POSITION = "SERVICE_POSITION"
    const val URL_KEY = "URL_KEY"
    const val EMAIL_ORDER = "info@shop.example"
}
