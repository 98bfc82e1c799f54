/*
 * Builds full-screen, swipeable tutorials, each page showing a title, a body text and an image
 * taken from a list of TutorialData. The three public tutorials only choose their page list and
 * hand it, with the exit callback, to TutorialScreen. TutorialScreen holds one pager state, and
 * both the page content and the dot indicator read it, so the highlighted dot follows the page
 * being shown. A close icon drawn over the pager reports taps through onExitRequested and leaves
 * dismissal to the caller.
 */
package ui.onboarding

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import co.lorletix.mercury.R

import kotlin.random.Random

import ui.theme.colorAccent
import ui.theme.colorBackground
import ui.theme.colorOnBackground
import ui.theme.colorSurface
import ui.theme.spacingExtraSmall
import ui.theme.spacingLarge
import ui.theme.spacingMedium
import ui.theme.spacingSmall
import ui.theme.textSizeBody
import ui.theme.textSizeTitle

/**
 * Scooter tutorial with four pages; the last two set paddingHorizontal to 0.dp so their images
 * span the full width instead of getting the default side padding.
 */
@Composable
fun TutorialHowToUseScooter(
    modifier: Modifier = Modifier,
    onExitRequested: () -> Unit = {}
) {
    TutorialScreen(
        modifier = modifier,
        onExitRequested = onExitRequested,
        data = listOf(
            TutorialData(
                R.string.tuto_scooter_0_title,
                R.string.tuto_scooter_0_body,
                R.drawable.scooter_onboarding_4
            ),
            TutorialData(
                R.string.tuto_scooter_1_title,
                R.string.tuto_scooter_1_body,
                R.drawable.tuto_scooter_1
            ),
            TutorialData(
                R.string.tuto_scooter_2_title,
                R.string.tuto_scooter_2_body,
                R.drawable.tuto_scooter_2,
                paddingHorizontal = 0.dp,
            ),
            TutorialData(
                R.string.tuto_scooter_3_title,
                R.string.tuto_scooter_3_body,
                R.drawable.tuto_scooter_3,
                paddingHorizontal = 0.dp,
            ),
        ),
    )
}

/**
 * Bike tutorial with two pages, all using the default image padding.
 */
@Composable
fun TutorialHowToUseBike(
    modifier: Modifier = Modifier,
    onExitRequested: () -> Unit = {}
) {
    TutorialScreen(
        modifier = modifier,
        onExitRequested = onExitRequested,
        data = listOf(
            TutorialData(
                R.string.tuto_bike_0_title,
                R.string.tuto_bike_0_body,
                R.drawable.tuto_bike_0
            ),
            TutorialData(
                R.string.tuto_bike_1_title,
                R.string.tuto_bike_1_body,
                R.drawable.tuto_bike_1
            ),
        )
    )
}

/**
 * Parking tutorial with two pages, all using the default image padding.
 */
@Composable
fun TutorialHowToPark(
    modifier: Modifier = Modifier,
    onExitRequested: () -> Unit = {}
) {
    TutorialScreen(
        modifier = modifier,
        onExitRequested = onExitRequested,
        data = listOf(
            TutorialData(
                R.string.tuto_parking_0_title,
                R.string.tuto_parking_0_body,
                R.drawable.tuto_parking_0
            ),
            TutorialData(
                R.string.tuto_parking_1_title,
                R.string.tuto_parking_1_body,
                R.drawable.tuto_parking_1
            ),
        )
    )
}

/**
 * Shows one pager page per entry of data, starting at the first entry. extraContent is placed
 * between the body text and the image, and only on the page whose index equals highlightedPage;
 * with the default null, no page matches.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TutorialScreen(
    modifier: Modifier = Modifier,
    data: List<TutorialData>,
    onExitRequested: () -> Unit,
    highlightedPage: Int? = null,
    extraContent: @Composable () -> Unit = {},
) {
    // The page-count lambda reads data.size, so the page count and the number of indicator dots
    // come from the same list; an empty list gives a pager with no pages and a row with no dots.
    val pagerState = rememberPagerState(initialPage = 0) { data.size }

    // The clip comes before clickable, so the rounded 4.dp corners bound both the drawing and the
    // click area. The click handler is empty and has no indication, so taps on empty areas cause
    // no ripple.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            // Consumes clicks so they don't reach the content underneath
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) {},
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
        ) {
            // Remembered inside the page content, so each page picks its own slope direction and
            // keeps it across recompositions while that page stays composed.
            val leftSideHigher = remember { Random.nextBoolean() }

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    // Background with a slanted lower shape, its slope direction picked randomly per page
                    .drawBehind {
                        // The slanted edge runs between 40% and 60% of the height; for a height of
                        // 1000 px and leftSideHigher true, it rises from y=400 at the left edge to
                        // y=600 at the right.
                        val upperY = size.height * 0.4f
                        val lowerY = size.height * 0.6f
                        // The full background is painted first so the surface-coloured polygon
                        // drawn next covers only the area below the slanted edge.
                        drawRect(color = colorBackground, size = size)
                        val path = Path()
                        path.moveTo(0f, if (leftSideHigher) upperY else lowerY)
                        path.lineTo(0f, size.height)
                        path.lineTo(size.width, size.height)
                        path.lineTo(size.width, if (leftSideHigher) lowerY else upperY)
                        path.close()
                        drawPath(path, colorSurface)
                    }
                    .padding(top = 56.dp, bottom = spacingLarge),
                verticalArrangement = Arrangement.spacedBy(spacingMedium),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // it is the page index given by the pager; it is always below data.size because
                // the page count is taken from that list.
                Text(
                    stringResource(id = data[it].titleRes),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = spacingLarge),
                    color = colorOnBackground,
                    fontSize = textSizeTitle,
                    style = MaterialTheme.typography.titleLarge,
                    textAlign = TextAlign.Center
                )
                Text(
                    stringResource(id = data[it].textRes),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = spacingLarge),
                    color = Color.White,
                    fontSize = textSizeBody,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center
                )
                // Any page index can match highlightedPage, so the extra content appears on at
                // most one page.
                if (highlightedPage == it) {
                    extraContent()
                }
                // The image fills the space left in the column after the texts. A null
                // paddingHorizontal falls back to spacingLarge, while an explicit 0.dp removes the
                // side padding.
                Image(
                    painterResource(id = data[it].imageRes),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = data[it].paddingHorizontal ?: spacingLarge),
                )
            }
        }

        // Declared after the pager so it draws above it in the Box. The outer padding sits outside
        // the clickable and does not react to taps; the inner spacingExtraSmall padding is inside
        // it and enlarges the touch area around the 24.dp icon.
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = null,
            modifier = Modifier
                .padding(start = spacingSmall, top = spacingSmall)
                .clickable { onExitRequested() }
                .padding(spacingExtraSmall)
                .size(24.dp),
            tint = colorAccent,
        )

        // Aligned to the bottom of the Box, over the pager content, with the dots centred and
        // spaced by spacingSmall.
        Row(
            modifier = Modifier
                .padding(spacingLarge)
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            horizontalArrangement = Arrangement.spacedBy(spacingSmall, Alignment.CenterHorizontally),
        ) {
            // Draws one 10.dp dot per page. The dot at pagerState.currentPage gets the accent
            // colour, so the highlight moves when the pager's current page changes during a swipe.
            repeat(data.size) { index ->
                val color = if (pagerState.currentPage == index) colorAccent else colorOnBackground
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(color)
                        .size(10.dp)
                )
            }
        }
    }
}
