package com.elralin.nyumba

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.elralin.nyumba.constants.Constants

/**
 * The site's listing-submission page in a WebView; its links open inside the same view.
 */
class SubmitListingWeb : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_submit_listing_web)

        val webView = findViewById<WebView>(R.id.submitlistingweb)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.loadUrl(Constants.SUBMIT_LISTING_URL)
    }
}
