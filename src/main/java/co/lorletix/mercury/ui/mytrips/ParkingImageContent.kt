/*
 * Returns a composable that shows the trip's parking photo at full width, cropped to fill.
 */
package co.lorletix.mercury.ui.mytrips

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import mytrips.MyTripDetailsViewState

private fun ParkingImageContent(
  state: (MyTripDetailsViewState)
): @Composable () -> Unit = {
  AsyncImage(
    modifier = Modifier.fillMaxWidth(),
    model = state.trip?.parkingImageUrl,
    contentDescription = null,
    contentScale = ContentScale.Crop,
  )
}
