/*
 * Hosts the BridaLor screen: its view is a ComposeView that renders MyBridaLorScreenContainer
 * inside PonyTheme, using a Koin-provided view model.
 */
package bridalor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.theme.PonyTheme

class BridaLorFragment : Fragment() {

    /**
     * Koin resolves this lazily on first access, which happens when the content lambda first runs.
     */
    private val viewModel: BridaLorViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                PonyTheme {
                    MyBridaLorScreenContainer(vm = viewModel)
                }
            }
        }
    }
}
