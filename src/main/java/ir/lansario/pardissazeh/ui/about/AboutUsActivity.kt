/*
 * Shows the contact screen and turns taps on its icons and labels into outside actions. onCreate
 * sets the title and a back button that closes the screen. onCLick maps each tapped view id to a
 * phone number or email address from string resources, or to a Telegram link, and passes it to a
 * helper that builds an implicit Intent and copes with a missing app.
 */
package ir.lansario.pardissazeh.ui.about

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import ir.lansario.pardissazeh.R

class AboutUsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.contact)
        findViewById<ImageButton>(R.id.ib_back).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener { finish() }
    }

    /**
     * Each icon and its text label share one branch, so tapping either does the same thing; any
     * other view id is ignored.
     */
    fun onCLick(view: View) {
        when (view.id) {
            R.id.iv_call_office, R.id.tv_office_phone -> {
                openDialer(getString(R.string.office_phone))
            }
            R.id.iv_call_map, R.id.tv_phone_map -> {
                openDialer(getString(R.string.office_phone_map))
            }
            R.id.iv_call_service, R.id.tv_phone_service -> {
                openDialer(getString(R.string.office_phone_service))
            }
            R.id.iv_call_email, R.id.tv_email -> {
                sendEmail(arrayOf(getString(R.string.office_email)))
            }
            R.id.iv_telegram -> {
                openTelegram()
            }
        }
    }

    private fun openTelegram() {
        val uri = Uri.parse("https://t.me/joinchat/INVITE_CODE_PLACEHOLDER")
        val appIntent = Intent(Intent.ACTION_VIEW, uri)
        // Pinning the package sends the link straight to the Telegram app; if it is not installed,
        // startActivity throws ActivityNotFoundException and the catch reopens the same link with
        // no package so any handler can take it.
        appIntent.setPackage("org.telegram.messenger")
        try {
            startActivity(appIntent)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://t.me/joinchat/INVITE_CODE_PLACEHOLDER")
                )
            )
        }
    }

    private fun openInstagram() {
        val uri = Uri.parse("http://instagram.com/")
        val appIntent = Intent(Intent.ACTION_VIEW, uri)
        appIntent.setPackage("com.instagram.android")
        try {
            startActivity(appIntent)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/xxx")
                )
            )
        }
    }

    private fun openDialer(phone: String) {
        // ACTION_DIAL only opens the dialer with the number filled in, for example tel:123; any
        // failure to start it is caught and shown as a toast.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$phone")
        try {
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "Not found Any app to Call", Toast.LENGTH_SHORT).show()
        }

    }

    private fun sendEmail(emailAddresses: Array<String>) {
        val intent = Intent(Intent.ACTION_SENDTO)
        // A bare mailto: URI with ACTION_SENDTO narrows handlers to email apps, while recipients
        // travel as an array in EXTRA_EMAIL; resolveActivity checks for a handler first instead of
        // catching an exception.
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, emailAddresses)
        if (intent.resolveActivity(packageManager) != null)
            startActivity(intent)
        else
            Toast.makeText(this, "Not found Any app to send email", Toast.LENGTH_SHORT)
                .show()
    }
}
