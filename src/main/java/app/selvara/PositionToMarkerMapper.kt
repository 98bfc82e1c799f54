/*
 * Maps a position to the zone info that the map presenter detects there, and always asks for
 * detection with byWalking set to true.
 */
package app.selvara

import app.map.InsideZoneInfo
import app.map.VehicleMapPresenter
import co.lorletix.mercury.entities.Position

internal class PositionToMarkerMapper(
    private val presenter: VehicleMapPresenter,
) : (Position) -> InsideZoneInfo {
    override fun invoke(pos: Position): InsideZoneInfo =
        presenter.detectZoneAt(center = pos, byWalking = true)
}
