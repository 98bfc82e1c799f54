/*
 * Holds reusable composable lambdas for sign-in form text: labels from string resources in amber
 * at the theme's label size, and fixed gray placeholders. Each is a val holding a @Composable
 * lambda, so it can be passed as a value wherever such a lambda is expected.
 */
package auth2

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import co.lorletix.mercury.R
import ui.theme.Spacing
import ui.theme.amber

object AuthComposables {
        /**
         * Each label copies body1 and overrides only the color and font size, so every other
         * typography setting follows the theme.
         */
        val countryLabel = @Composable {
            Text(
                text = stringResource(id = R.string.generic_country),
                style = MaterialTheme.typography.body1.copy(
                    color = amber, fontSize = Spacing.labelFontSize()
                )
            )
        }

        val phoneLabel = @Composable {
            Text(
                text = stringResource(R.string.signin_phone_label),
                style = MaterialTheme.typography.body1.copy(
                    color = amber, fontSize = Spacing.labelFontSize()
                )
            )
        }

        /**
         * Placeholders keep body1's font size and change only the color to gray. Their sample text
         * is a literal, not a string resource.
         */
        val phonePlaceholder = @Composable {
            Text(
                text = "123456789",
                style = MaterialTheme.typography.body1.copy(color = Color.Gray)
            )
        }

        val codeLabel = @Composable {
            Text(
                text = stringResource(id = R.string.generic_code),
                style = MaterialTheme.typography.body1.copy(
                    color = amber, fontSize = Spacing.labelFontSize()
                )
            )
        }

        val codePlaceholder = @Composable {
            Text(
                text = "123456",
                style = MaterialTheme.typography.body1.copy(color = Color.Gray)
            )
        }

        val emailLabel = @Composable {
            Text(
                text = stringResource(R.string.generic_email_address),
                style = MaterialTheme.typography.body1.copy(
                    color = amber, fontSize = Spacing.labelFontSize()
                )
            )
        }

        /**
         * A literal sample address shown only as a hint; it is not localized.
         */
        val emailPlaceholder = @Composable {
            Text(
                text = "john@example.com",
                style = MaterialTheme.typography.body1.copy(color = Color.Gray)
            )
        }
}
