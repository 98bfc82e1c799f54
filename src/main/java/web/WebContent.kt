package web

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/** Shows the page at [url] in a WebView; links open inside it. */
@Composable
fun WebContent(modifier: Modifier = Modifier, url: String) {
    AndroidView(
        factory = { context -> WebView(context).apply { webViewClient = WebViewClient() } },
        modifier = modifier,
        update = { if (it.url != url) it.loadUrl(url) },
    )
}
