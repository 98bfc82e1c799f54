/*
 * Shows a full-screen Compose camera in scan mode, with a close icon laid over its top-start
 * corner. onAttach hands the host context to b_2.a before any view exists. onCreateView then
 * builds a Box that stacks the camera and the icon under the app theme.
 */
package co.lorletix.mercury.ui.camera

import android.content.Context
import android.os.Bundle
import android.support.v4.media.session.b_2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import app.ui.components.CameraComponent
import app.ui.components.ScanMode
import ui.theme.PonyTheme
import ui.theme.Spacing
import ui.theme.getAmber

class ScanFragment : Fragment() {

    interface ScanListener

    private val listener: ScanListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs on every attach with the host context, before onCreateView builds the UI.
        b_2.a(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {

        // The composition is torn down with the fragment's view lifecycle, so each recreated view
        // composes afresh.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        setContent {
            PonyTheme {
                // Box draws its children in declaration order, so the icon declared after the
                // camera appears above it.
                Box(
                    modifier = Modifier.fillMaxSize(),
                ) {
                    CameraComponent(
                        modifier = Modifier
                            .fillMaxSize(),
                        scanMode = ScanMode.SCAN,
                        onCapturedBarcode = { _ -> listener },
                    )

                    // Modifier order matters here: clickable comes before size, so the tappable
                    // area is the full iconSize square, and padding comes last, so it shrinks only
                    // the drawn glyph inside that square.
                    Icon(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .clickable {
                                listener
                            }
                            .size(Spacing.iconSize())
                            .aspectRatio(1.0f)
                            .padding(Spacing.iconPadding()),
                        imageVector = Icons.Filled.Close,
                        contentDescription = null,
                        tint = getAmber(),
                    )
                }
            }
        }
    }

    /**
     * Only delegates to the superclass; listener is a val, so there is no reference to clear here.
     */
    override fun onDetach() {
        super.onDetach()
    }
}
