/*
 * Provides two reusable lazy-list item lambdas, both drawn in amber: a description text read from
 * string resources and a centred progress spinner. They are values rather than functions, so a
 * caller hands them directly to a lazy list's item slot, where LazyItemScope is the receiver.
 */
package fleet.trips

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import co.lorletix.mercury.R
import ui.theme.amber

internal object MyFleetTripsComposables {
  // Header item showing the description of the trips list
  val descriptionItem: @Composable LazyItemScope.() -> Unit = {
      Text(
          text = stringResource(R.string.aap_my_fleet_rides_desciption),
          color = amber,
          style = MaterialTheme.typography.bodyMedium
      )
  }

  // Footer item shown while more trips are loading
  val loadingItem: @Composable LazyItemScope.() -> Unit = {
      Row(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.Center
      ) {
          // The Row fills the full width and centres its child, so the spinner sits in the middle
          // of the list row.
          CircularProgressIndicator(
              color = amber,
          )
      }
  }
}
