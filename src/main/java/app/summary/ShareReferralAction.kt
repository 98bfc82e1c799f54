/*
 * Action that formats the referral code from the summary state into the share text resource and
 * shows the result as a toast.
 */
package app.summary

import android.content.Context
import app.extensions.showToast
import co.lorletix.mercury.R

internal class ShareReferralAction(
    private val context: Context,
    private val summaryState: SummaryViewState
) : () -> Unit {

    override fun invoke() {
        val response = context.getString(
            R.string.user_referral_share_content_text, summaryState.referralCode
        )
        showToast(context, response)
    }
}
