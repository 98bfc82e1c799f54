/*
 * Shows a paged list of reports as Compose UI. MyBridaLorScreenContainer collects the view model's
 * state and hands it to MyBridaLorScreen, with vm::load as the load callback. The screen shows one
 * of three views: a tap-to-retry error, a centred spinner while the first page loads, or a lazy
 * list of report cards. Each card comes from AngelOpsReportItem, whose side strip takes the
 * report's own color or falls back to typeColor. When the last loaded card is composed and more
 * pages exist, the callback gets that card's id to fetch the next page.
 */
package bridalor

import android.graphics.Color
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import co.lorletix.mercury.R
import co.lorletix.mercury.data.aap.model.AngelOpsReport
import app.format.parseAnyDate
import java.text.SimpleDateFormat
import java.util.Locale
import ui.theme.Spacing
import ui.theme.cyan
import ui.theme.darkGrey
import ui.theme.green
import ui.theme.teal

/**
 * Default data for AngelOpsReportItem and for the twenty generated rows of MyBridaLorScreen when
 * they are called without arguments.
 */
private val sampleReport: AngelOpsReport = AngelOpsReport(
	id = "tReportId",
	angelId = "tAngelId",
	typeDisplay = "tReportTypeToDisplay",
	type = "damaged",
	vehicleId = "tVehicleId",
	timestamp = "2023-03-06T16:53:50.751000",
	vehicleName = "tVehicleName",
	color = "#00FFFF",
)

@Suppress("RedundantVisibilityModifier")
@Composable
public fun AngelOpsReportItem(
	modifier: Modifier = Modifier,
	report: AngelOpsReport = sampleReport,
) {
	// Color.parseColor reads strings such as "#00FFFF" and throws on text it cannot parse.
	val bgColor = remember {
		val color = report.color
		// The report's own color wins; without one the strip uses the type color
		if (color == null) typeColor(report.type) else ComposeColor(Color.parseColor(color))
	}

	// Remembered so the formatter is built once per item rather than on every recomposition; the
	// pattern gives day-month-year and then 24-hour time.
	val simpleDateFormat = remember { SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()) }

	Card(modifier = modifier, elevation = 8.dp) {
		// IntrinsicSize.Min gives the row a bounded height equal to the column's, which is what
		// lets the Divider's fillMaxHeight stretch the strip to the card's full height.
		Row(modifier = Modifier.height(IntrinsicSize.Min)) {
			Divider(
				modifier = Modifier
					.fillMaxHeight()
					.width(Spacing.stripWidth)
					.background(bgColor),
			)
			Column(
				modifier = Modifier
					.fillMaxSize()
					.padding(horizontal = Spacing.itemSpacing, vertical = Spacing.spacing),
				verticalArrangement = Arrangement.spacedBy(Spacing.itemSpacing),
			) {
				Text(
					text = report.vehicleName,
					color = teal,
					fontWeight = FontWeight.Bold,
					style = MaterialTheme.typography.body2,
				)
				Text(
					text = simpleDateFormat.format(parseAnyDate(report.timestamp)),
					color = teal,
					fontSize = Spacing.secondaryTextSize,
					style = MaterialTheme.typography.body2,
				)
				Text(
					text = report.typeDisplay,
					color = teal,
					fontSize = Spacing.secondaryTextSize,
					style = MaterialTheme.typography.body2,
				)
			}
		}
	}
}


/**
 * Any type not listed, including the sample's "damaged", falls through to cyan.
 */
private fun typeColor(type: String) = when (type) {
	"updateLocation" -> green
	"faultDismissed" -> teal
	"confirmAvailable" -> green
	"faultRepaired" -> teal
	"cleaned" -> green
	else -> cyan
}

@Composable
public fun MyBridaLorScreen(
	state: MyBridaLorState = MyBridaLorState(
		data = List(20) { i ->
			sampleReport.copy(
				id = "${sampleReport.id}$i",
				typeDisplay = "${sampleReport.typeDisplay}$i",
				vehicleName = "${sampleReport.vehicleName}$i",
			)
		},
		hasMore = false,
	),
	onRetry: (lastDataId: String?) -> Unit = {},
) {
	// The error check comes first, so an error replaces the list even when data is already loaded.
	// Tapping calls onRetry with null, meaning no last item id.
	if (state.error != null) {
		Box(
			modifier = Modifier
				.fillMaxSize()
				.clickable { onRetry(null) }
		) {
			Text(
				text = stringResource(R.string.generic_error_retry),
				modifier = Modifier
					.align(Alignment.Center)
					.padding(Spacing.errorPadding),
				color = teal,
				textAlign = TextAlign.Center,
				style = MaterialTheme.typography.body1,
			)
		}
	} else if (state.isLoading && state.data.isEmpty()) {
		// The full-screen spinner appears only while nothing is loaded. Once data exists, loading
		// shows as a footer row at the end of the list instead.
		Box(modifier = Modifier.fillMaxSize()) {
			CircularProgressIndicator(
				modifier = Modifier.align(Alignment.Center),
				color = darkGrey,
			)
		}
	} else {
		LazyColumn(
			modifier = Modifier.fillMaxSize(),
			contentPadding = PaddingValues(
				start = Spacing.spacing,
				top = Spacing.listTopPadding,
				end = Spacing.spacing,
				bottom = Spacing.spacing,
			),
			verticalArrangement = Arrangement.spacedBy(Spacing.spacing),
		) {
			// This zero-height row still gets the spacedBy gap, so the first card sits one extra
			// spacing below the top padding.
			item { Spacer(modifier = Modifier.fillMaxWidth()) }

			// LazyColumn needs distinct keys, so report ids must be unique across the loaded data.
			items(count = state.data.size, key = { state.data[it].id }) { index ->
				val item = state.data[index]
				// Request the next page once the last loaded item is shown
				if (state.hasMore && index >= state.data.size - 1) {
					// This runs during composition and can fire again whenever the last item
					// recomposes, so load must cope with repeated calls for the same id.
					onRetry(item.id)
				}
				AngelOpsReportItem(report = item)
			}

			if (state.isLoading) {
				item {
					Box(modifier = Modifier.fillMaxWidth()) {
						CircularProgressIndicator(
							modifier = Modifier.align(Alignment.Center),
							color = darkGrey,
						)
					}
				}
			}
		}
	}
}

@Suppress("RedundantVisibilityModifier")
@Composable
public fun MyBridaLorScreenContainer(vm: BridaLorViewModel) {
	// collectAsState recomposes the screen on each new state the view model emits.
	val state by vm.state.collectAsState()

	MyBridaLorScreen(
		state = state,
		onRetry = vm::load,
	)
}
