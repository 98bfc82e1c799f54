/*
 * Two referral composables: a single-line field and a benefit entry. The field pairs
 * BasicTextField with the material decoration box so the caller can set the inner padding. The
 * entry shows one ReferralBenefit as the minutes it earned, with its redemption date below. The
 * field keeps no state of its own apart from its remembered interaction source.
 */
package referral

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import app.format.formatDate
import app.format.parseDateOrNull
import co.lorletix.mercury.R
import coupon2.ReferralBenefit
import androidx.compose.ui.res.stringResource
import ui.theme.green
import ui.theme.teal

/** A material text field whose inner padding is [contentPadding] (the plain TextField's is fixed). */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun textFieldWithPadding(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    readOnly: Boolean = false,
    textStyle: TextStyle = MaterialTheme.typography.body1,
    label: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(),
    contentPadding: PaddingValues = TextFieldDefaults.textFieldWithLabelPadding(),
) {
    // The field and the decoration box share one interaction source, so the focus seen by the
    // field also drives the label's float and the indicator colours. It is remembered so it
    // survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    // Text colour is the enabled colour and the cursor colour is the non-error one, matching
    // enabled = true below. singleLine is set here and again in the decoration box so the two
    // agree.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        readOnly = readOnly,
        textStyle = textStyle.merge(TextStyle(color = colors.textColor(true).value)),
        cursorBrush = SolidColor(colors.cursorColor(false).value),
        singleLine = true,
        interactionSource = interactionSource,
    ) { innerTextField ->
        TextFieldDefaults.TextFieldDecorationBox(
            value = value,
            innerTextField = innerTextField,
            enabled = true,
            singleLine = true,
            visualTransformation = VisualTransformation.None,
            interactionSource = interactionSource,
            label = label,
            trailingIcon = trailingIcon,
            colors = colors,
            contentPadding = contentPadding,
        )
    }
}

/** One friend's use of the code: the minutes it earned and when. */
@Composable
fun referralBenefitItem(modifier: Modifier, benefit: ReferralBenefit) {
    Column(modifier) {
        // With free_minutes_for_referrer at 10 this reads "+10 " followed by the localized minutes
        // word.
        Text(
            text = "+" + benefit.free_minutes_for_referrer + " " + stringResource(R.string.user_referral_free_minutes),
            color = green,
            style = MaterialTheme.typography.body1,
        )
        // When redeemed_at parses, the formatted date is shown. When parseDateOrNull returns null,
        // the raw string is shown as it is, so a date that does not parse still appears.
        Text(
            text = parseDateOrNull(benefit.redeemed_at)?.let { formatDate(it) } ?: benefit.redeemed_at,
            color = teal,
            style = MaterialTheme.typography.body2,
        )
    }
}
