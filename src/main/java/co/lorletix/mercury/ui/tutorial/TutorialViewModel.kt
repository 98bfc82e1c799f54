package co.lorletix.mercury.ui.tutorial

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import co.lorletix.mercury.entities.Cash
import app.format.FormatUtils
import pricing.PriceCalculatorGateway

class TutorialViewModel(pricingGateway: PriceCalculatorGateway) : ViewModel() {

    /**
     * The block runs once there is an active observer, emitting Loading before the pricing calls.
     */
    val pricingState: LiveData<TutorialState> = liveData {
        emit(TutorialState.Loading)

        if (!pricingGateway.isVelopolitainEnabled()) {
            emit(TutorialState.Onboarding)
        } else {
            // Requires an "ebike" entry in the pricing map; if it is missing, the !! throws.
            val eBikePricing = pricingGateway.getVehiclePricing()["ebike"]!!
            emit(TutorialState.VelopolitainOnboarding(
                FormatUtils.formatBalance(Cash(
                    ammount = eBikePricing.price,
                    currency = eBikePricing.currency
                )),
                eBikePricing.duration
            ))
        }
    }

}
