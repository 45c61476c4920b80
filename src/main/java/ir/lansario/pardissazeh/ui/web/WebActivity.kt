/*
 * Shows a web page in a full-screen WebView with a progress bar, swipe-to-refresh and back
 * navigation through page history. onCreate binds the views, configures the WebView and the
 * refresh listener, then loads the URL passed under URL_KEY or a default. The page client shows
 * the progress bar when a page starts. When a page finishes, it hides the bar, stops the refresh
 * spinner and stores the URL. The stored URL lives in the companion object, so every instance of
 * this activity shares it. Views must be bound before initWebView and initSwipeRefresh run,
 * because both use lateinit fields.
 */
package ir.lansario.pardissazeh.ui.web

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ir.lansario.pardissazeh.R
import ir.lansario.pardissazeh.ui.utilities.AppConstant.URL_KEY

class WebActivity : AppCompatActivity() {
    private lateinit var mWebView: WebView
    private lateinit var pbLoading: ProgressBar
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * The last URL started or finished, which a swipe reloads.
     */
    companion object {
        var currentUrl = ""
    }

    private fun initSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener {
            // Reloads the stored URL, not the WebView's own current URL; before any page finishes,
            // this is the URL last passed to loadUrl.
            mWebView.loadUrl(currentUrl)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView() {
        val webSettings: WebSettings = mWebView.settings
        webSettings.loadWithOverviewMode = true
        webSettings.javaScriptEnabled = true
        webSettings.setAppCacheEnabled(true)
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.setSupportZoom(false)
        /*
        * WebViewClient allows you to handle
        * onPageFinished and override Url loading.
        */
        mWebView.webChromeClient = WebChromeClient()
        mWebView.webViewClient = MyWebViewClient()
    }

    inner class MyWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

            // onPageStarted can fire again for each page in a navigation, so visibility is only
            // set when the bar is hidden.
            if (!pbLoading.isShown)
                pbLoading.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView, url: String) {

            // Stops the swipe spinner whether or not a swipe began this load.
            swipeRefreshLayout.setRefreshing(false)

            currentUrl = url
            pbLoading.visibility = View.GONE
            super.onPageFinished(view, url)
        }
    }

    override fun onBackPressed() {
        // Back first walks the web history and leaves the activity only when no earlier page
        // exists.
        if (mWebView.canGoBack()) {
            mWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        mWebView = findViewById(R.id.web_view)
        pbLoading = findViewById(R.id.pb_loading)
        swipeRefreshLayout = findViewById(R.id.srl)


        initWebView()
        initSwipeRefresh()

        // The default address is used when the extra is missing.
        loadUrl(intent.getStringExtra(URL_KEY) ?: "https://www.shop.example/")

        // The on-screen back button finishes the activity directly, skipping web history, unlike
        // the system back key.
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener {
            finish()
        }
    }

    private fun loadUrl(url: String) {
        // Stored before loading, so a swipe during the first load reloads this URL.
        currentUrl = url
        mWebView.loadUrl(url)
    }
}
