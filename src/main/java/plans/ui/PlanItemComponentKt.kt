/*
 * Renders one membership plan as a white card. The card shows an optional offer badge, the plan
 * name with a round check mark, and its description and type. At the bottom it shows a price, a
 * discounted price beside the struck-through old one, or a subscribed badge with an end date. A
 * block with unlock and ride pricing, vehicle types and usage limits appears only while the caller
 * passes expanded as true. The card keeps no state of its own: each tap hands the plan to
 * onPlanClick, and the caller decides whether to change expanded and recompose.
 */
package plans.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import co.lorletix.mercury.R

import app.membership.PlanModel
import app.api.model.Cost
import theme.AccentColor
import theme.PrimaryColor
import theme.spaceL
import theme.spaceM
import theme.spaceS
import theme.spaceXl
import theme.spaceXs
import theme.textSizeL
import theme.textSizeM
import theme.textSizeS
import app.format.formatDate
import app.format.formatPrice
import app.format.parseAnyDate

/**
 * Every parameter has a default, so the card can be composed with no arguments using the built-in
 * sample plan. Real callers pass their own plan, expanded flag and click handler. Only the outer
 * Surface receives the caller's modifier.
 */
@Composable
fun PlanItemComponent(
    modifier: Modifier = Modifier,
    plan: PlanModel = PlanModel(
        "test",
        Cost(999),
        Cost(1999),
        "48 hours",
        "48 hours pass",
        "-50% until 14/06",
        "10 rides valid for 48 hours",
        null,
        "40 mins per ride (max)",
        "90 mins per day (max)",
        null,
        null,
        true,
        true,
        false
    ),
    expanded: Boolean = false,
    onPlanClick: (PlanModel) -> Unit = {},
) {
    // The white surface with 2dp elevation gives the card its shadow. The caller's modifier sizes
    // and places this surface, while the inner content uses its own modifiers.
    Surface(
        modifier = modifier,
        color = Color.White,
        elevation = 2.dp
    ) {
        // clickable comes before padding, so the whole card reacts to taps, including its padded
        // margin. The lambda passes the plan exactly as received. spacedBy puts a spaceS gap only
        // between children that are actually emitted, so a skipped badge leaves no gap.
        Column(
            modifier = Modifier
                .clickable { onPlanClick(plan) }
                .padding(spaceXl),
            verticalArrangement = Arrangement.spacedBy(spaceS)
        ) {
            // Together with the spacedBy gap, this adds extra space above the first row whether or
            // not the offer badge is shown.
            Spacer(modifier = Modifier.height(spaceS))
            // Only display the offer if one exists
            plan.takeIf { !(it.title.isNullOrEmpty()) }?.title?.also { title ->
                Text(
                    modifier = Modifier
                        .background(color = PrimaryColor, shape = RoundedCornerShape(50))
                        .padding(horizontal = spaceM, vertical = spaceL),
                    text = title,
                    color = Color.White,
                    style = MaterialTheme.typography.body2.copy(fontWeight = FontWeight.Bold)
                )
            }
            // In the name row, weight with fill set to true makes the name take all leftover
            // width. That pushes the check icon to the right edge, and a long name wraps instead
            // of squeezing the icon out.
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier.weight(1f, true),
                    color = PrimaryColor,
                    fontSize = textSizeM,
                    text = plan.name,
                    style = MaterialTheme.typography.subtitle1,
                )
                // Modifier order matters here. The outer padding keeps the ring away from the
                // name, the border and background are drawn at 24dp, and the inner padding shrinks
                // the check glyph inside that circle. Tint Unspecified draws the drawable in its
                // own colours.
                Icon(
                    painter = painterResource(id = R.drawable.ic_check),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(spaceL)
                        .border(
                            width = 1.dp,
                            color = AccentColor,
                            shape = CircleShape,
                        )
                        // Filled only while the plan is expanded
                        .background(
                            color = if (expanded) AccentColor else Color.Unspecified,
                            shape = CircleShape
                        )
                        .size(24.dp)
                        .padding(spaceL),
                    tint = Color.Unspecified
                )
            }
            Text(
                text = plan.description,
                color = PrimaryColor,
                fontSize = textSizeS,
                style = MaterialTheme.typography.body2
            )
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only true selects the clock-with-arrow drawable; anything else falls to else.
                // The chosen drawable id is handed to the Icon through also, so the when is an
                // expression that picks a value, not a set of composable branches.
                when (plan.requiresSubscription) {
                    true -> R.drawable.ic_clock_w_arrow
                    else -> R.drawable.ic_clock_blue
                }.also {
                    Icon(
                        painter = painterResource(
                            id = it
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = PrimaryColor,
                    )
                }
                Spacer(modifier = Modifier.width(spaceS))
                Text(
                    text = plan.planType,
                    color = PrimaryColor,
                    style = MaterialTheme.typography.body2
                )
            }
            // The details below are composed only while expanded is true. Inside a Column, the
            // scope overload of AnimatedVisibility fades and expands them vertically on entry and
            // reverses that on exit. So toggling expanded from the caller animates the card's
            // height.
            AnimatedVisibility(visible = expanded) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(spaceS)
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            imageVector = Icons.Default.Lock,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = PrimaryColor,
                        )
                        Spacer(modifier = Modifier.width(spaceS))
                        Column {
                            // On the unlock price line, the resource string is filled with an
                            // empty argument and the value is appended after it. Comparing with
                            // true treats a null freeUnlock as not free. Only an explicit true
                            // shows a zero price, formatted in the plan's currency and coloured
                            // with the accent; otherwise the standard label follows.
                            Text(
                                text = buildAnnotatedString {
                                    append(
                                        stringResource(
                                            id = R.string.membership_unlock_price,
                                            ""
                                        )
                                    )
                                    if (plan.freeUnlock == true) {
                                        withStyle(
                                            style = SpanStyle(
                                                color = AccentColor,
                                            )
                                        ) {
                                            append(
                                                formatPrice(plan.cost.currency, 0)
                                            )
                                        }
                                    } else {
                                        append(stringResource(id = R.string.membership_standard))
                                    }
                                },
                                color = PrimaryColor,
                                style = MaterialTheme.typography.body2
                            )
                            Spacer(modifier = Modifier.height(spaceXs))
                            // The per-ride price line uses the same pattern, driven by
                            // freeMinutes: true gives an accent-coloured zero price, while false
                            // or null gives the standard label.
                            Text(
                                text = buildAnnotatedString {
                                    append(
                                        stringResource(
                                            id = R.string.membership_ride_price,
                                            ""
                                        )
                                    )
                                    if (plan.freeMinutes == true) {
                                        withStyle(
                                            style = SpanStyle(
                                                color = AccentColor,
                                            )
                                        ) {
                                            append(
                                                formatPrice(plan.cost.currency, 0)
                                            )
                                        }
                                    } else {
                                        append(stringResource(id = R.string.membership_standard))
                                    }
                                },
                                color = PrimaryColor,
                                style = MaterialTheme.typography.body2
                            )
                        }
                    }
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_scooter_blue),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = PrimaryColor,
                        )
                        Spacer(modifier = Modifier.width(spaceS))
                        // A null vehicleTypes falls back to three default kinds. Each entry maps
                        // to a label: "ebike" to e-bikes, "bike" or "bicycle" to bicycles, and
                        // anything else, including unknown names, to scooters. For example,
                        // ["ebike", "bike", "tram"] gives the e-bike, bicycle and scooter labels
                        // joined by ", ". Duplicates are kept, and an empty list leaves an empty
                        // text beside the icon.
                        Text(
                            text = (plan.vehicleTypes
                                ?: listOf("scooter", "ebike", "bicycle")).map {
                                stringResource(id = when (it) {
                                    "ebike" -> R.string.pricing_ebikes
                                    "bike", "bicycle" -> R.string.pricing_bicycles
                                    else -> R.string.pricing_scooter
                                }
                                )
                            }.joinToString(", "),
                            color = PrimaryColor,
                            style = MaterialTheme.typography.body2
                        )
                    }
                    // The limits row appears if at least one of the four limits is non-null. Each
                    // limit is then checked again, so only the present ones get a line. An empty
                    // but non-null string still counts and yields a blank line.
                    if (plan.maxTrips != null ||
                        plan.maxTripsPerDay != null ||
                        plan.maxLengthPerDay != null ||
                        plan.maxLengthPerTrip != null
                    )
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // This shared 1dp vertical padding gives the stacked limit lines the
                            // same small gap.
                            val textModifier = Modifier.padding(vertical = 1.dp)
                            // Trip and duration limits of the plan
                            Icon(
                                painter = painterResource(id = R.drawable.ic_question_mark_bubble),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                tint = PrimaryColor,
                            )
                            Spacer(modifier = Modifier.width(spaceS))
                            Column {
                                // Lines always appear in this order: trips, trips per day, length
                                // per day, length per trip. This does not depend on the order
                                // tested above.
                                plan.maxTrips?.also {
                                    Text(
                                        modifier = textModifier,
                                        text = it,
                                        color = PrimaryColor,
                                        style = MaterialTheme.typography.body2
                                    )
                                }
                                plan.maxTripsPerDay?.also {
                                    Text(
                                        modifier = textModifier,
                                        text = it,
                                        color = PrimaryColor,
                                        style = MaterialTheme.typography.body2
                                    )
                                }
                                plan.maxLengthPerDay?.also {
                                    Text(
                                        modifier = textModifier,
                                        text = it,
                                        color = PrimaryColor,
                                        style = MaterialTheme.typography.body2
                                    )
                                }
                                plan.maxLengthPerTrip?.also {
                                    Text(
                                        modifier = textModifier,
                                        text = it,
                                        color = PrimaryColor,
                                        style = MaterialTheme.typography.body2
                                    )
                                }
                            }
                        }
                }
            }
            // The weighted spacer takes all free width, so the price or badge sits at the right
            // end of the row.
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.weight(1f))
                // Copying oldCost into a local lets the else branch read oldCost.amount after the
                // null test without a further check.
                val oldCost = plan.oldCost
                // Branches are tried in order. A current plan shows the subscribed badge even if
                // it has a cost or old cost. Otherwise, no old cost gives a single price, and any
                // old cost gives a discount pair.
                when {
                    // With no userMembership, the badge shows only the subscribed label. With one,
                    // a space and its endAt, parsed and reformatted as a date, are appended.
                    plan.isCurrent -> {
                        // Subscribed plans show the membership end date instead of a price
                        Text(
                            modifier = Modifier
                                .background(color = AccentColor, shape = RoundedCornerShape(50))
                                .padding(horizontal = spaceM, vertical = spaceS),
                            text = stringResource(id = R.string.membership_you_are_sub) +
                                plan.userMembership?.let { " " + formatDate(parseAnyDate(it.endAt)) }.orEmpty(),
                            color = Color.White,
                            style = MaterialTheme.typography.body2.copy(fontWeight = FontWeight.Bold)
                        )
                    }
                    // The regular price shows the plan's cost in its own currency at the larger
                    // text size.
                    oldCost == null -> {
                        Text(
                            text = formatPrice(plan.cost.currency, plan.cost.amount),
                            color = PrimaryColor,
                            fontSize = textSizeL,
                            style = MaterialTheme.typography.subtitle1
                        )
                    }
                    else -> {
                        // Discounted price followed by the struck-through original price
                        Text(
                            text = formatPrice(plan.cost.currency, plan.cost.amount),
                            color = AccentColor,
                            fontSize = textSizeL,
                            style = MaterialTheme.typography.subtitle1
                        )
                        Spacer(modifier = Modifier.width(spaceS))
                        // After a spaceS gap, the old amount is formatted with the current cost's
                        // currency and drawn in the smaller size, struck through, so it reads as
                        // the price before the discount.
                        Text(
                            text = formatPrice(plan.cost.currency, oldCost.amount),
                            color = PrimaryColor,
                            fontSize = textSizeM,
                            textDecoration = TextDecoration.LineThrough,
                            style = MaterialTheme.typography.subtitle1
                        )
                    }
                }
            }
        }
    }
}
