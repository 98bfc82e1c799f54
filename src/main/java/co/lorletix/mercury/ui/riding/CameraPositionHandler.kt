/*
 * Suspend callback that forwards each received Position to the activity's moveCamera.
 */
package co.lorletix.mercury.ui.riding

import co.lorletix.mercury.entities.Position

internal class CameraPositionHandler(private val activity: RidingActivity) : suspend (Position) -> Unit {

    override suspend fun invoke(position: Position) {
        activity.moveCamera(position)
    }
}
