/*
 * Resolves a square Size2 whose side is the longer of the display's width and height in pixels,
 * read from the context on every call.
 */
package ui.layout

import android.content.Context
import kotlin.math.max

internal class ScreenSizeResolver(private val context: Context) : SizeResolver {

    override suspend fun resolve(): Size2 {
        val displayMetrics = context.resources.displayMetrics
        // For example, widthPixels 1080 and heightPixels 2340 give a max of 2340, which is used
        // for both width and height.
        return max(displayMetrics.widthPixels, displayMetrics.heightPixels).px
            .let { value -> Size2(value, value) }
    }

    override fun equals(other: Any?) = this === other || other is ScreenSizeResolver && context == other.context

    override fun hashCode() = context.hashCode()
}
