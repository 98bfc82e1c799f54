/*
 * Holds shared Compose text blocks for the penalty form. As object-level values, each lambda is
 * created once and reused wherever it is passed, rather than rebuilt on every use.
 */
package mytrips

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import co.lorletix.mercury.R
import ui.theme.Spacing
import ui.theme.amber

internal object MyTripPenaltySingletons {

    // Label of the e-mail field; the asterisk marks it as required
    val `lambda-1`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.generic_email_address) + "*",
            style = MaterialTheme.typography.body1.copy(color = amber, fontSize = Spacing.labelFontSize())
        )
    }

    /**
     * Fixed sample text in gray, not read from string resources.
     */
    val `lambda-2`: @Composable () -> Unit = {
        Text(
            text = "john@example.com",
            style = MaterialTheme.typography.body1.copy(color = Color.Gray)
        )
    }

    /**
     * Dark gray placeholder for the comment field, using the default body style with no font size
     * override.
     */
    val `lambda-3`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.my_trips_challenge_penalty_comment_placeholder),
            color = Color.DarkGray,
            style = MaterialTheme.typography.body1
        )
    }
}
