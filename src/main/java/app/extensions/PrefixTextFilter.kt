/*
 * Adapts filterPrefix into a Compose VisualTransformation, applying the prefix fixed at
 * construction to every text it filters.
 */
package app.extensions

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class PrefixTextFilter(private val prefix: String): VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        return filterPrefix(text, prefix)
    }
}
