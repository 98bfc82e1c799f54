/*
 * Creates a new CameraPositionState on every call and caches nothing.
 */
package co.lorletix.mercury.ui.mytrips

import com.google.maps.android.compose.CameraPositionState

class MapStateFactory : () -> (CameraPositionState) {
  override operator fun invoke(): CameraPositionState {
    return CameraPositionState()
  }
}
