/*
 * Two shared spacer items for lazy lists that draw the same spacer, each padded by
 * Spacing.itemPadding on every side.
 */
package mytrips

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.theme.Spacing

internal object MyTripsHistorySingletons {

    /**
     * Typed on LazyItemScope, so it can only be used as item content inside a lazy list.
     */
    val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.padding(Spacing.itemPadding))
    }

    val `lambda-2`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.padding(Spacing.itemPadding))
    }
}
