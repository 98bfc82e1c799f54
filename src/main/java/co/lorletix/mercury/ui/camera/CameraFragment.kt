/*
 * Shows a full-screen Compose camera in picture mode inside a fragment and passes the captured
 * image's Uri to the hosting context. onAttach takes the host as the callback target, onCreateView
 * builds the Compose UI that sends the component's validation to it, and onDetach drops the
 * reference, so callbacks only reach a host between attach and detach.
 */
package co.lorletix.mercury.ui.camera

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import app.ui.components.CameraComponent
import app.ui.components.ScanMode
import ui.theme.PonyTheme

class CameraFragment : Fragment() {

    interface CameraCallbacks {
        fun onClose()
        fun onPictureCaptured(uri: Uri?)
    }

    private var listener: CameraCallbacks? = null

    /**
     * Computed once per fragment instance from the clock at creation, so a clock reading of 1234
     * gives "1234.jpg"; a recreated fragment gets a new name.
     */
    private val photoFileName: String = System.currentTimeMillis().toString() + ".jpg"

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host context must implement CameraCallbacks, or this cast throws ClassCastException
        // during attach.
        listener = context as CameraCallbacks
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // Disposes the composition when the view tree's lifecycle owner is destroyed, which
        // follows the fragment's view lifecycle rather than the window's.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        setContent {
            PonyTheme {

                // The ?. call on listener means a validation that arrives after onDetach is
                // ignored.
                CameraComponent(
                    modifier = Modifier
                        .fillMaxSize(),
                    mode = ScanMode.PICTURE,
                    fileName = photoFileName,
                    onValidate = { uri -> listener?.onPictureCaptured(uri) },
                    // The component has no close action: the host's onClose is not called from here.
                )
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
