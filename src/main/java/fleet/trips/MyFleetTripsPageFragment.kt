/*
 * Hosts the trips screen in a fragment by returning a ComposeView that wraps
 * MyFleetTripsScreenContainer in PonyTheme and passes it the view model supplied by Koin.
 */
package fleet.trips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.theme.PonyTheme

class MyFleetTripsPageFragment : Fragment() {

  /**
   * Koin's delegate resolves this lazily and scopes it to the fragment.
   */
  val viewModel: MyFleetTripsViewModel by viewModel()

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    return ComposeView(requireContext()).apply {
      setContent {

        PonyTheme {
          MyFleetTripsScreenContainer(
              vm = viewModel,
          )
        }
      }
    }
  }

}
