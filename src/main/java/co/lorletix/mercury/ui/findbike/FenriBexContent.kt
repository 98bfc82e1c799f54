/*
 * Draws a full-size spinning wheel with a fixed text overlay. Tapping anywhere opens the FenriBex
 * screen through FenriBexNavigator, and a one-time effect starts the spin when the content first
 * enters composition.
 */
package co.lorletix.mercury.ui.findbike

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import co.lorletix.mercury.R
import ui.theme.Spacing

@Composable
internal fun FenriBexContent(activity: FindBikesActivity) {
    // The remembered interaction source and null indication keep the tap working while showing no
    // visual press feedback.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = FenriBexNavigator(activity),
            ),
    ) {
        // Rotation of the wheel in degrees.
        val rotation = remember { Animatable(0f) }
        // Only this layer reads rotation.value, so only the wheel turns while the text image below
        // stays still.
        Image(
            painter = painterResource(R.drawable.brand_game_map_wheel),
            contentDescription = null,
            modifier = Modifier.fillMaxSize().rotate(rotation.value),
        )
        Image(
            painter = painterResource(R.drawable.brand_game_map_wheel_text),
            contentDescription = null,
            modifier = Modifier.fillMaxSize().padding(Spacing.wheelTextPadding),
        )
        // Keyed on Unit, so the spin starts once per entry into composition and is cancelled if
        // the content leaves composition.
        LaunchedEffect(Unit) {
            spinWheel(rotation)
        }
    }
}
