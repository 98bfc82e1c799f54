/*
 * Renders one page of the vehicle pager: an image with an optional page counter, then a column of
 * status and region chips, a model-and-id line, the vehicle name and an animated action area.
 * Every input comes from the constructor, so drawPage reads only those fields and its page index.
 * Region chip text comes from localizedModelNames and the model prefix from modelNameMap, both
 * looked up with the same languageKey. The visible flag drives whether the action area is shown.
 */
package co.lorletix.mercury.ui.vehicle

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import co.lorletix.mercury.R
import co.lorletix.mercury.data.vehicles.Vehicle

import java.util.Locale

import theme.BgAvailable
import theme.BgRegion
import theme.BluePrimary
import theme.ChipVerticalPadding
import theme.HorizontalSpacing
import theme.TextAccent
import theme.TextPrimary
import theme.TextSizeName
import theme.TextSizeRegular
import theme.TextSizeSmall
import theme.VerticalSpacing

import util.lookupLocalized

// Content of one page of the vehicle pager in VehicleInfos
internal class VehicleInfosPagerContent(
    private val vehicles: List<Vehicle>,
    private val modifier: Modifier,
    private val showRegion: Boolean,
    private val visible: Boolean,
    private val localizedModelNames: Map<String, Map<String, String>>,
    private val languageKey: String,
    private val modelNameMap: Map<String, Map<String, String>>,
    private val actions: List<VehicleTileAction>
) {

    /**
     * Composed once for each pager page; page must be a valid index into vehicles, otherwise the
     * lookup below throws IndexOutOfBoundsException.
     */
    @Composable
    fun drawPage(pager: PagerScope, page: Int) {
        val vehicle = vehicles[page]
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The image height cap is 90.dp when the list holds one vehicle and 64.dp when it
            // holds several, and the end margin is always HorizontalSpacing.
            val (imgHorizontalMargin, imgHeight) = Pair(HorizontalSpacing, if (vehicles.size > 1) 64.dp else 90.dp)
            // The type is matched as an exact string; any other value falls back to the bike
            // image.
            val imageResource = when (vehicle.type) {
                "scooter" -> R.drawable.img_scooter
                "ebike" -> R.drawable.img_ebike
                else -> R.drawable.img_bike
            }
            // IntrinsicSize.Min makes the Box as narrow as its content allows, and the Image's
            // fillMaxWidth then fills that width, so the counter aligned to BottomEnd overlays the
            // image's lower end corner.
            Box(modifier = Modifier.width(IntrinsicSize.Min)) {
                Image(
                    modifier = Modifier
                        .padding(end = imgHorizontalMargin)
                        .heightIn(max = imgHeight)
                        .fillMaxWidth(),
                    painter = painterResource(id = imageResource),
                    contentDescription = "vehicle"
                )
                if (vehicles.size > 1) {
                    // The counter is one-based: page 0 of three vehicles shows "1/3", and page 2
                    // shows "3/3".
                    val infos = "${page + 1}/${vehicles.size}"
                    Text(
                        text = infos,
                        modifier = Modifier
                            .padding(bottom = VerticalSpacing)
                            .align(Alignment.BottomEnd),
                        color = BluePrimary,
                        fontSize = TextSizeSmall,
                        style = MaterialTheme.typography.h4
                    )
                }
            }

            // The constructor's modifier is applied here and again to AnimatedVehicleContent, so
            // any size or padding in it affects both.
            Column(
                modifier = modifier.fillMaxHeight(1f),
                verticalArrangement = Arrangement.spacedBy(VerticalSpacing),
                horizontalAlignment = Alignment.Start,
                content = {
                    if (showRegion) {
                        // Recomputed when region, model, isMyAdopted, the localized names map or
                        // languageKey changes. A null result hides the
                        // region chip.
                        val regionText = remember(vehicle.region, vehicle.model, vehicle.isMyAdopted, localizedModelNames, languageKey) {
                            // Adopted vehicles show their own region; others show the localized
                            // model name. A model missing from localizedModelNames or a null
                            // lookup result gives null.
                            if (vehicle.isMyAdopted) vehicle.region.uppercase()
                            else localizedModelNames[vehicle.model]?.lookupLocalized(languageKey)?.uppercase()
                        }
                        // Both chips switch to TextSizeSmall together only when the pager has more
                        // than one vehicle and regionText is longer than 15 characters; for
                        // example, two vehicles with a 16-character region give small text, while
                        // a null region counts as length 0 and keeps TextSizeRegular.
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(HorizontalSpacing),
                            content = {
                                val statusColor = when {
                                    // Branch order matters: a vehicle whose status is AVAILABLE
                                    // gets the available colour even if it also has a reservation,
                                    // and since status is compared as an exact string, any other
                                    // status without a reservation falls to TextPrimary.
                                    vehicle.status == "AVAILABLE" -> BgAvailable
                                    vehicle.reservation != null -> BluePrimary
                                    else -> TextPrimary
                                }
                                Text(
                                    modifier = Modifier
                                        .background(color = statusColor, shape = RoundedCornerShape(4.dp))
                                        .padding(horizontal = HorizontalSpacing, vertical = ChipVerticalPadding),
                                    text = when {
                                        // This uses the same branch order as statusColor, so label
                                        // and background always agree; the label is uppercased
                                        // with Locale.ROOT, so the result does not depend on the
                                        // device locale.
                                        vehicle.status == "AVAILABLE" -> stringResource(R.string.status_available)
                                        vehicle.reservation != null -> stringResource(R.string.vehicle_card_item_reserved_label)
                                        else -> stringResource(R.string.status_unavailable)
                                    }.uppercase(Locale.ROOT),
                                    style = MaterialTheme.typography.h4,
                                    color = Color.i(),
                                    fontSize = if (vehicles.size > 1 && (regionText?.length ?: 0) > 15) TextSizeSmall else TextSizeRegular,
                                )
                                regionText?.let {
                                    // Rendered only for a non-null regionText, so the status chip
                                    // stands alone when the region is hidden.
                                    Text(
                                        modifier = Modifier
                                            .background(color = BgRegion, shape = RoundedCornerShape(4.dp))
                                            .padding(horizontal = HorizontalSpacing, vertical = ChipVerticalPadding),
                                        text = it,
                                        style = MaterialTheme.typography.h4,
                                        color = BluePrimary,
                                        fontSize = if (vehicles.size > 1 && it.length > 15) TextSizeSmall else TextSizeRegular,
                                    )
                                }
                            }
                        )
                    }
                    Text(
                        text = buildAnnotatedString {
                            // The model prefix comes from modelNameMap, not localizedModelNames;
                            // when it resolves, e.g. to "city", the line reads "CITY" and two
                            // spaces followed by the id, otherwise only the id is shown.
                            modelNameMap[vehicle.model]?.lookupLocalized(languageKey)?.uppercase()?.let {
                                append(it)
                                append("  ")
                            }
                            // Only the id span is bold and in TextAccent; the prefix keeps the
                            // Text's TextPrimary colour.
                            withStyle(SpanStyle(color = TextAccent, fontWeight = FontWeight.Bold)) {
                                append(vehicle.id)
                            }
                        },
                        style = MaterialTheme.typography.h4,
                        color = TextPrimary,
                        fontSize = TextSizeRegular
                    )
                    Text(
                        text = vehicle.nameOrDefault,
                        style = MaterialTheme.typography.h4,
                        color = BluePrimary,
                        fontSize = TextSizeName,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    AnimatedVisibility(
                        visible = visible,
                        enter = fadeIn() + slideInVertically(initialOffsetY = { fullHeight -> fullHeight }),
                        exit = fadeOut() + slideOutVertically(targetOffsetY = { fullHeight -> fullHeight })
                    ) {
                        // The content fades in while sliding up from one full content height
                        // below, and leaves the reverse way, whenever visible changes.
                        AnimatedVehicleContent(modifier = modifier, actions = actions, vehicle = vehicle)
                    }
                }
            )
        }
    }
}
