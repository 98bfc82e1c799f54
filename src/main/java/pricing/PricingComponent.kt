/*
 * Renders one pricing card: an icon, a time-range label and a price label split by a vertical
 * divider. The icon resource chooses the mode: the day icon shows the daytime hours, the night
 * icon shows the night hours and prefers night price and duration, and any other icon shows 24 / 7
 * with standard pricing. Every amount is formatted with the entity's currency.
 */
package pricing

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.format.formatPrice
import co.lorletix.mercury.R
import co.lorletix.mercury.data.config.model.NightPricing
import ui.theme.contentPadding
import ui.theme.grey
import ui.theme.teal
import ui.theme.titleTextSize

@Composable
fun PricingComponent(
        modifier: Modifier = Modifier,
        vehicleType: String = "scooter",
        pricingEntity: VehiclePricingEntity = VehiclePricingEntity(),
        nightPricing: NightPricing? = null,
        @DrawableRes icon: Int = R.drawable.ic_pricing24_7
) {
    // IntrinsicSize.Min makes the card as tall as its tallest child, so the divider's
    // fillMaxHeight stretches to the text height instead of expanding without bound.
    Surface(
            modifier = modifier.height(IntrinsicSize.Min),
            shape = RoundedCornerShape(CornerSize(4.dp)),
            color = Color.White,
            elevation = 2.dp
    ) {
        // Both labels carry weight 1f, so they share equally whatever width the icon and divider
        // leave.
        Row(modifier = Modifier.padding(contentPadding), verticalAlignment = Alignment.CenterVertically) {

            Image(painterResource(icon), contentDescription = "icon", modifier = Modifier.width(24.dp).height(46.dp))

            // The day range runs from the end of the night pricing to its start
            Text(AnnotatedString.Builder().apply {
                append(when (icon) {
                    // With night start 22 and end 6, the day label reads 6h - 22h and the night
                    // label reads 22h - 6h.
                    R.drawable.ic_pricing_day -> "${nightPricing?.local_time_end_at}h - ${nightPricing?.local_time_start_at}h"
                    R.drawable.ic_pricing_night -> "${nightPricing?.local_time_start_at}h - ${nightPricing?.local_time_end_at}h"
                    else -> "24 / 7"
                })
            }.toAnnotatedString(),
                    modifier = Modifier.weight(1f),
                    color = teal,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.subtitle1.copy(fontSize = titleTextSize, fontWeight = null))

            Divider(modifier = Modifier.fillMaxHeight().width(1.dp), color = Color.LightGray)

            Text(AnnotatedString.Builder().apply {
                // A zero fee drops the unlock part entirely; otherwise the fee and unlock text
                // take the first line, and the price line below starts with a plus.
                if (pricingEntity.unlockingFee != 0) {
                    withStyle(SpanStyle(color = grey)) {
                        append(formatPrice(pricingEntity.currency, pricingEntity.unlockingFee))
                    }
                    append(" ")
                    append(stringResource(R.string.pricing_unlock))
                    append("\n+")
                }

                withStyle(SpanStyle(color = grey)) {
                    append(when (icon) {
                        // If the night icon is shown without night pricing or without a night
                        // price, the standard price is used instead; the same fallback applies to
                        // the duration below.
                        R.drawable.ic_pricing_night -> (nightPricing?.price ?: pricingEntity.price)
                        else -> pricingEntity.price
                    }.let { formatPrice(pricingEntity.currency, it) })
                }
                append(" / ")
                // The chosen duration is passed as the format argument of the mins_duration
                // string.
                append(stringResource(R.string.mins_duration, when (icon) {
                    R.drawable.ic_pricing_night -> nightPricing?.duration ?: pricingEntity.duration
                    else -> pricingEntity.duration
                }))
            }.toAnnotatedString(),
                    modifier = Modifier.weight(1f),
                    color = teal,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.body2)
        }
    }
}
