/*
 * Holds one shared lambda for lazy lists that adds a vertical gap of Spacing.m height.
 */
package benefits

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ui.theme.Spacing

object BenefitsSingletons {
    /**
     * Kept as one object property, so every caller reuses this same lambda instance.
     */
    val listItemLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(Spacing.m))
    }
}
