/*
 * Runs an identity check in a web view and hands the outcome back to the caller. On create, the
 * activity inflates the layout and shows a loader. When the repository emits a template id, it
 * loads the verification page with that id and the reference id. Page finish or a load error swaps
 * the loader for the web view. A link to the callback host ends the activity, and the result is
 * RESULT_OK only when an inquiry id is present. Camera permission requests and file choosers from
 * the page are parked in companion fields until the system answers them in
 * onRequestPermissionsResult or onActivityResult.
 */
package co.lorletix.mercury.ui.identity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import co.lorletix.mercury.R
import app.binding.HtmlBinding
import app.extensions.finishWithResult
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import loading.LoadingController
import loading.StateLayoutBuilder
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.BaseActivity
import verification.HistoryRepository

class IdentityCheckActivity : BaseActivity() {
    private lateinit var binding: HtmlBinding
    private val viewModel: HistoryRepository by viewModel()

    /**
     * These fields hold what the web view is waiting on while a system dialog is open. Because
     * they live in the companion, all instances share them.
     */
    companion object {
        private var pendingPermissionRequest: PermissionRequest? = null
        private var pendingFileCallback: ValueCallback<Array<Uri>>? = null
        private var pendingCameraPath: String? = null
    }

    fun setupViews() {
        // State 1056 shows the web view, state 1057 the loader
        LoadingController.attach(
            StateLayoutBuilder.forActivity(this)
                .layout(1056, R.id.activity_html_web_view)
                .layout(1057, R.id.activity_html_loader)
                .build(1057)
        )
        binding.toolbarTitle.setText(R.string.id_verification_title)
        binding.backButton.setOnClickListener { finish() }

        configureWebView(binding.webView)

        binding.webView.webChromeClient = webChromeClient
        binding.webView.webViewClient = webViewClient
        // Every emitted template id reloads the page, so a new id restarts the check from the
        // beginning.
        viewModel.templateId().observe(this, Observer { templateId: String? ->
            val url = Uri.Builder()
                .scheme("https")
                .encodedAuthority("withpersona.com")
                .path("verify")
                .appendQueryParameter("is-webview", "true")
                .appendQueryParameter("template-id", templateId)
                .appendQueryParameter("reference-id", viewModel.referenceId())
                .build()
            binding.webView.loadUrl(url.toString())
        })
    }

    private val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            LoadingController.show(this@IdentityCheckActivity, 1056)
        }

        // An error also switches to the web view state, so the loader is not left showing after a
        // failed load.
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            LoadingController.show(this@IdentityCheckActivity, 1056)
            super.onReceivedError(view, request, error)
        }

        // Only links whose host is the callback host are handled here. A missing inquiry-id
        // finishes plainly, with no result set, and any present value finishes with RESULT_OK.
        // Every other link returns false and loads in the web view.
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val res = when (request.url.authority) {
                "personacallback" -> {
                    if (request.url.getQueryParameter("inquiry-id") == null) finish() else finishWithResult(Activity.RESULT_OK)
                    true
                }
                else -> false
            }
            return res
        }
    }

    private val webChromeClient = object : WebChromeClient() {
        override fun onPermissionRequest(request: PermissionRequest) {
            // The origin must match the string exactly, so an origin without the trailing slash
            // falls through to deny. A matching request is kept until the system answers request
            // code 1111.
            when (request.origin.toString()) {
                "https://withpersona.com/" -> {
                    ActivityCompat.requestPermissions(
                        this@IdentityCheckActivity,
                        arrayOf(Manifest.permission.CAMERA),
                        1111
                    )
                    pendingPermissionRequest = request
                }
                else -> request.deny()
            }
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean {
            // An earlier callback still waiting is answered with null before the new one replaces
            // it.
            pendingFileCallback?.onReceiveValue(null)
            pendingFileCallback = filePathCallback
            var cameraIntent: Intent? = null
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(packageManager) != null) {
                // The name is JPEG_, a yyyyMMdd_HHmmss stamp and an underscore; createTempFile
                // adds its own unique part and the .jpg suffix.
                val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
                val imageFileName = "JPEG_" + timeStamp + "_"
                val storageDir = externalMediaDirs.first()
                // If the temp file cannot be created, cameraIntent stays null and the chooser
                // offers only the content picker.
                val photoFile = try {
                    File.createTempFile(imageFileName, ".jpg", storageDir)
                } catch (ex: IOException) {
                    null
                }

                // Continue only if the File was successfully created
                photoFile?.also { file ->
                    pendingCameraPath = "file:${file.absolutePath}"
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file))
                    cameraIntent = takePictureIntent
                }
            } else {
                // With no camera app, the stored path is cleared so a later empty result cannot
                // point at an earlier photo.
                pendingCameraPath = null
            }
            val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
            contentSelectionIntent.type = "image/*"

            // Holds zero or one extra intent, offered beside the content picker in the chooser.
            val intentArray = cameraIntent?.run { arrayOf(this) }.orEmpty()

            val chooserIntent = Intent(Intent.ACTION_CHOOSER).also {
                it.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
                it.putExtra(Intent.EXTRA_TITLE, "Image Chooser")
                it.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
            }
            // Request code 1 is what onActivityResult matches to route the answer back to the
            // page.
            startActivityForResult(chooserIntent, 1)
            // Returning true tells the web view that this code will answer the callback.
            return true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Other request codes, or a result arriving with no waiting callback, go to the
            // default handling.
            requestCode != 1 || pendingFileCallback == null -> super.onActivityResult(requestCode, resultCode, data)
            else -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The camera writes to EXTRA_OUTPUT and may return no intent, so a null intent
                    // falls back to the stored camera path. Otherwise the picked content's
                    // dataString becomes the single result.
                    val results: Array<Uri>? = when {
                        data == null -> pendingCameraPath?.run { arrayOf(Uri.parse(this)) }
                        else -> data.dataString?.let { arrayOf(Uri.parse(it)) }
                    }
                    // Only RESULT_OK delivers a picked value; otherwise null answers the callback.
                    // The callback is cleared either way.
                    pendingFileCallback?.onReceiveValue(results)
                } else {
                    pendingFileCallback?.onReceiveValue(null)
                }
                pendingFileCallback = null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HtmlBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // setupViews reads binding, so inflation has to come first.
        setupViews()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val requestId = 1111
        when (requestCode) {
            // Only request code 1111, sent for the page's camera request, is handled. An empty
            // grantResults gives null from firstOrNull and so denies, just as a refusal does. A
            // grant passes on the resources the page asked for.
            requestId -> when {
                grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED -> pendingPermissionRequest?.apply {
                    grant(pendingPermissionRequest?.resources)
                }

                else -> pendingPermissionRequest?.deny()
            }
        }
    }

    /**
     * Enables JavaScript and DOM storage, lets media play without a user gesture, fits the page to
     * the view width and hides the zoom controls.
     */
    private fun configureWebView(webView: WebView) {
        with(webView.settings) {
            javaScriptEnabled = true
            mediaPlaybackRequiresUserGesture = false
            useWideViewPort = true
            loadWithOverviewMode = true
            builtInZoomControls = false
            domStorageEnabled = true
            displayZoomControls = false
        }

        // Third-party cookies are accepted for this web view only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
    }
}
