/*
 * Displays a web page in a WebView under a toolbar with a title and back button. Callers launch it
 * through start, which packs the title, URL and margin flag into intent extras; onCreate inflates
 * the binding, then setUpViews reads those extras, registers a progress and a content state with
 * LoadingController and configures the WebView. Each onResume calls loadUrl, which shows the
 * progress state and loads the URL; the client returns to the content state when the page finishes
 * or an error arrives.
 */
package co.lorletix.mercury.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import co.lorletix.mercury.R
import app.binding.HtmlBinding
import loading.LoadingController
import loading.StateLayoutBuilder

private const val URL_ARG = "URL"
private const val TITLE_ARG = "TITLE"
private const val HAS_MARGIN = "HAS_MARGIN"
private const val CONTENT_STATE = 1056
private const val PROGRESS_STATE = 1057

class HtmlActivity : AppCompatActivity() {
    private var url: String? = null
    private var title: String? = null
    private lateinit var binding: HtmlBinding

    private fun setUpViews() {
        url = intent.getStringExtra(URL_ARG)
        title = intent.getStringExtra(TITLE_ARG)
        // Both extras are required: a launch that skips start or lacks an extra crashes here in
        // onCreate, which also means the url!! in loadUrl, reached only from onResume afterwards,
        // never sees null.
        if (url == null || title == null) {
            throw IllegalArgumentException("url and title should not be null")
        }

        LoadingController.attach(StateLayoutBuilder.forActivity(this)
                .layout(CONTENT_STATE, R.id.activity_html_web_view)
                .layout(PROGRESS_STATE, R.id.activity_html_loader)
                .build(PROGRESS_STATE)
        )
        // The fallback true applies only when the extra is absent; start always writes it and
        // defaults to false, so start(ctx, title, url) gives no margin and start(ctx, title, url,
        // true) gives one.
        applyMargin(intent.getBooleanExtra(HAS_MARGIN, true))
        binding.backButton.setOnClickListener { onCloseClick(it) }
        binding.toolbarTitle.text = title
        binding.webView.apply {
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    LoadingController.show(this@HtmlActivity, CONTENT_STATE)
                }

                override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                    // Switching to content on an error as well keeps a failed load from leaving
                    // the loader visible.
                    LoadingController.show(this@HtmlActivity, CONTENT_STATE)
                    super.onReceivedError(view, request, error)
                }
            }

            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
            }
        }
    }

    private fun applyMargin(hasMargin: Boolean) {
        if (!hasMargin) return
        val margin = resources.getDimensionPixelSize(R.dimen.default_padding)
        (binding.webView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            marginStart = margin
            marginEnd = margin
        }
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun loadUrl() {
        LoadingController.show(this, PROGRESS_STATE)
        binding.webView.loadUrl(url!!)
    }

    companion object {

        fun start(context: Context, title: String, url: String, hasMargin: Boolean = false) {
            val intent = Intent(context, HtmlActivity::class.java)
            intent.putExtra(TITLE_ARG, title)
            intent.putExtra(URL_ARG, url)
            intent.putExtra(HAS_MARGIN, hasMargin)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HtmlBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        LoadingController.detach(this)
    }

    override fun onResume() {
        super.onResume()
        loadUrl()
    }
}
