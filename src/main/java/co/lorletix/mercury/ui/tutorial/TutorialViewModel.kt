/*
 * Exposes the tutorial state as LiveData. It first emits Loading, then emits either plain
 * Onboarding or VelopolitainOnboarding, depending on the gateway's partner onboarding flag.
 */
package co.lorletix.mercury.ui.tutorial

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import co.lorletix.mercury.entities.Cash
import app.format.formatBalance
import app.pricing.PreferencesGateway

class TutorialViewModel(pricingGateway: PreferencesGateway) : ViewModel() {

    val pricingState: LiveData<TutorialState> = liveData {
        emit(TutorialState.Loading)

        if (!pricingGateway.isPartnerOnboarding()) {
            emit(TutorialState.Onboarding)
        } else {
            // The !! throws if the region config has no "ebike" entry.
            val eBikePricing = pricingGateway.getRegionConfig()["ebike"]!!
            emit(TutorialState.VelopolitainOnboarding(
                formatBalance(Cash(
                    amount = eBikePricing.price,
                    currency = eBikePricing.currency
                )),
                eBikePricing.duration
            ))
        }
    }

}
