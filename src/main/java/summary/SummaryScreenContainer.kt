package summary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.summary.RideSummaryViewModel
import app.ui.components.PonyButton
import co.lorletix.mercury.R
import co.lorletix.mercury.ui.findbike.FindBikesActivity

/**
 * The ride's summary: its time and cost, a rating from 1 to 5, and the button that sends the
 * rating and goes back to the map.
 */
@Composable
fun SummaryScreenContainer(viewModel: RideSummaryViewModel) {
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    var rating by remember { mutableStateOf<Int?>(null) }
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (state.isLoading) {
            CircularProgressIndicator()
            return@Column
        }
        SummaryLine(stringResource(R.string.summary_total_time), state.durationText)
        SummaryLine(stringResource(R.string.summary_total_cost), state.costText)
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            (1..5).forEach { value ->
                TextButton(onClick = { rating = value }) {
                    Text(value.toString(), style = if (rating == value) MaterialTheme.typography.h5 else MaterialTheme.typography.body1)
                }
            }
        }
        PonyButton(text = stringResource(R.string.generic_ok), isLoading = state.isSubmitting) {
            viewModel.submitFeedback(rating, emptyMap(), emptyList()) { FindBikesActivity.start(context) }
        }
    }
}

@Composable
private fun SummaryLine(label: String, value: String?) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, style = MaterialTheme.typography.subtitle1)
        Text(value.orEmpty(), style = MaterialTheme.typography.h6)
    }
}
