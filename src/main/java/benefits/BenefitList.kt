/*
 * Shows benefits as a lazily built column of cards, or a centred spinner while the list is null.
 * Each card shows the title, an optional subtitle, the coupon code (in coupon lists only) and an
 * optional end date. Expired benefits are still drawn, but their cards ignore taps.
 */
package benefits

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import coupon2.Benefit
import ui.theme.spacingMedium
import ui.theme.spacingSmall

/** Which list a BenefitList shows: the user's coupons or the rewards won. */
enum class BenefitListType { COUPON, REWARD }

/**
 * The benefits as cards; null shows a progress indicator (not loaded yet). Tapping a benefit that
 * has not expired passes its id to [onBenefitClick].
 */
@Composable
fun BenefitList(
    modifier: Modifier,
    benefits: List<Benefit>?,
    type: BenefitListType = BenefitListType.COUPON,
    onBenefitClick: (String) -> Unit,
) {
    // Null and empty differ: null means loading, while an empty list draws an empty column with no
    // message.
    if (benefits == null) {
        Box(modifier, contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        return
    }
    LazyColumn(
        modifier,
        contentPadding = PaddingValues(spacingMedium),
        verticalArrangement = Arrangement.spacedBy(spacingSmall),
    ) {
        // Keying by id keeps each card with its benefit when the list reorders, and two benefits
        // with the same id make LazyColumn throw. Clicks are disabled on expired cards, so
        // onBenefitClick only ever gets ids of benefits that have not expired.
        items(benefits, key = { it.id }) { benefit ->
            Card(
                Modifier
                    .fillMaxWidth()
                    .clickable(enabled = !benefit.expired) { onBenefitClick(benefit.id) }
            ) {
                Column(Modifier.padding(spacingMedium)) {
                    Text(benefit.title, style = MaterialTheme.typography.subtitle1)
                    benefit.subTitle?.let { Text(it, style = MaterialTheme.typography.body2) }
                    // A REWARD list hides the coupon line even when the benefit has one.
                    if (type == BenefitListType.COUPON) benefit.coupon?.let { Text(it, style = MaterialTheme.typography.caption) }
                    // The end date appears exactly as given, with no formatting here.
                    benefit.effectiveEndAt?.let { Text(it, style = MaterialTheme.typography.caption) }
                }
            }
        }
    }
}
