/*
 * Builds fresh Google Maps polygon and circle options styled from the app's color resources. Each
 * colored variant goes through polygonOptions, which sets a 4-pixel stroke and makes shapes
 * clickable. A null fill falls back to a translucent resource color, and the stroke always uses
 * that resource's solid color. The dashed variant adds a repeating stroke pattern on top.
 */
package app.format

import android.content.Context
import androidx.annotation.ColorInt
import app.extensions.getColor
import co.lorletix.mercury.R
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.PolygonOptions

fun polygonOptions(@ColorInt fillColor: Int, @ColorInt strokeColor: Int) = PolygonOptions().apply {
    this.fillColor(fillColor)
    this.strokeColor(strokeColor)
    strokeWidth(4f)
    clickable(true)
}

fun coralPolygonOptions(context: Context, @ColorInt fillColor: Int?) =
    polygonOptions(
        fillColor ?: context.getColor(R.color.pony_coral_20),
        context.getColor(R.color.pony_coral)
    )

fun blackPolygonOptions(context: Context, @ColorInt fillColor: Int?) =
    polygonOptions(
        fillColor ?: context.getColor(R.color.black_40),
        context.getColor(R.color.black)
    )

/**
 * The zero stroke width leaves only the fill visible. darker picks between two blue fill
 * resources.
 */
fun circleOptions(context: Context, darker: Boolean) = CircleOptions().apply {
    fillColor(
        when {
            darker -> context.getColor(R.color.pony_darker_blue_10)
            else -> context.getColor(R.color.pony_dark_blue_10)
        }
    )
    strokeWidth(0f)
    clickable(true)
}

fun yellowPolygonOptions(context: Context, @ColorInt fillColor: Int?) =
    polygonOptions(
        fillColor ?: context.getColor(R.color.pony_yellow_20),
        context.getColor(R.color.pony_yellow)
    )

private val dotPattern: PatternItem = Dot()
private val dashPattern: PatternItem = Dash(4f)
private val gapPattern: PatternItem = Gap(4f)
/**
 * Gap then dash, each 4 pixels, repeated along the stroke, so the outline starts with a gap.
 */
private val dashGapPattern = listOf(gapPattern, dashPattern)

fun dashedPolygonOptions(context: Context, @ColorInt fillColor: Int?) =
    polygonOptions(
        fillColor ?: context.getColor(R.color.pony_dark_blue_5),
        context.getColor(R.color.pony_dark_blue)
    ).apply {
        // Only the stroke pattern differs from the other variants, and fill and stroke come from
        // dark blue resources.
        strokePattern(dashGapPattern)
    }
