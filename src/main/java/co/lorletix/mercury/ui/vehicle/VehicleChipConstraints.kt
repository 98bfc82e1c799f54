/*
 * ConstraintLayout constraint block for an element placed after a chip: its start links to the
 * chip's end, while its top, bottom and end link to the parent.
 */
package co.lorletix.mercury.ui.vehicle

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

// Links the element from the chip's end to the parent's end, pushed to the end side
internal class VehicleChipConstraints(
    private val chipRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override operator fun invoke(constrainAs: ConstrainScope) {
        val constraintReference = chipRef.end
        // With horizontalBias 1f the element sits against the parent's end within that span, so
        // any free space is left next to the chip.
        constrainAs.linkTo(
            start = constraintReference,
            top = constrainAs.parent.top,
            end = constrainAs.parent.end,
            bottom = constrainAs.parent.bottom,
            horizontalBias = 1f,
        )

        constrainAs.m(Dimension.c(24.dp))
        constrainAs.l(Dimension.a())
    }
}
