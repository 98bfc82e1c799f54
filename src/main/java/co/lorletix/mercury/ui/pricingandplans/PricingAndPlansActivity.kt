/*
 * Shows vehicle pricing on a screen that starts with a spinner and switches to its main container
 * once data arrives. Pricing is subscribed in onStart, fetched on the IO scheduler and delivered
 * on the main thread, then cleared in onStop, so each return to the screen subscribes again. Each
 * emitted map rebuilds a Compose section with a title per vehicle type and one or two pricing
 * entries, then tells LoadingController to show the content state. The buttons open the plans
 * screen or close this one.
 */
package co.lorletix.mercury.ui.pricingandplans

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import ui.BaseComponentActivity
import co.lorletix.mercury.R
import co.lorletix.mercury.data.config.model.NightPricing
import co.lorletix.mercury.ui.plans.PlansActivity
import app.binding.ActivityPricingAndPlansBinding
import android.content.Intent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.logging.Logger2
import pricing.PricingComponent
import pricing.VehiclePricingEntity
import pricing.VehiclePricingSource
import loading.LoadingController
import loading.StateLayoutBuilder
import ui.theme.PonyTheme
import ui.theme.sectionSpacing
import ui.theme.titleColor
import ui.theme.titleSpacing
import ui.theme.titleTextSize
import javax.inject.Inject

class PricingAndPlansActivity : BaseComponentActivity() {

    private lateinit var binding: ActivityPricingAndPlansBinding

    @Inject lateinit var pricingViewModel: VehiclePricingSource
    /**
     * Holds only the live pricing subscription; clear() in onStop disposes it but leaves the
     * container usable for the next onStart.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPricingAndPlansBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // State 1056 shows the main container, state 1057 the spinner (shown first)
        StateLayoutBuilder.forActivity(this)
            .layout(
                1056,
                R.id.activity_pricing_and_plans_main_container
            )
            .layout(
                1057,
                R.id.activity_pricing_and_plans_spinner
            )
            .build(1057)
            .also { LoadingController.attach(it) }

        binding.moreInfoButton.setOnClickListener(::openPlans)
        binding.backButton.setOnClickListener(::closeScreen)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the attach done in onCreate so the controller no longer refers to this activity
        // after it is destroyed.
        LoadingController.detach(this)
    }

    override fun onStart() {
        super.onStart()

        // Paired with disposables.clear() in onStop, so at most one subscription is active while
        // the activity is visible.
        subscribePricing()
    }

    override fun onStop() {
        super.onStop()

        disposables.clear()
    }

    /**
     * Errors are only logged, so a failing source leaves the spinner state showing.
     */
    private fun subscribePricing() {
        val disposable =
            pricingViewModel.observeVehiclePricing()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updatePricingView(it) }, { Logger2.error(it) })

        disposables.add(disposable)
    }

    /**
     * Called on the main thread for every emission; each call replaces the whole Compose content
     * of the pricing section instead of appending to it.
     */
    private fun updatePricingView(pricing: Map<String, Pair<VehiclePricingEntity, NightPricing?>>) {
        binding.pricingSection.apply {
            // Keeps the composition alive until the view tree's lifecycle is destroyed, rather
            // than when the view detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PonyTheme {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        // Sections appear in the map's iteration order, each preceded by
                        // sectionSpacing.
                        pricing.forEach {
                            val vehicleTitle = it.key
                            val priceDefinition = it.value

                            Spacer(Modifier.height(sectionSpacing))

                            // Any key other than "scooter" or "ebike" falls back to the bicycles
                            // title; for example "bike" or an empty key shows
                            // R.string.pricing_bicycles.
                            val title = when (vehicleTitle) {
                                "scooter" -> R.string.pricing_scooter
                                "ebike" -> R.string.pricing_ebikes
                                else -> R.string.pricing_bicycles
                            }

                            Text(
                                style = MaterialTheme.typography.titleLarge.copy(fontSize = ui.theme.titleTextSize),
                                color = ui.theme.titleColor,
                                textAlign = TextAlign.Center,
                                text = stringResource(title)
                            )

                            Spacer(Modifier.height(titleSpacing))

                            // Without night pricing, one entry is shown without an icon. With
                            // night pricing, the same entity and night pricing are passed twice,
                            // and only the day or night icon differs.
                            if (priceDefinition.second == null) {
                                PricingComponent(
                                    vehicleType = vehicleTitle,
                                    pricingEntity = priceDefinition.first
                                )
                            } else {
                                // With night pricing, a day and a night entry are shown
                                PricingComponent(
                                    vehicleType = vehicleTitle,
                                    pricingEntity = priceDefinition.first,
                                    nightPricing = priceDefinition.second,
                                    icon = R.drawable.ic_pricing_day
                                )

                                Spacer(Modifier.height(sectionSpacing))

                                PricingComponent(
                                    vehicleType = vehicleTitle,
                                    pricingEntity = priceDefinition.first,
                                    nightPricing = priceDefinition.second,
                                    icon = R.drawable.ic_pricing_night
                                )
                            }
                        }
                    }
                }
            }
        }

        // Switches from spinner state 1057 to the main container on every emission; repeated calls
        // show the same state again.
        LoadingController.show(this, 1056)
    }

    /**
     * The clicked view is not used; it only matches the click listener's signature.
     */
    private fun openPlans(view: View) {
        startActivity(Intent(this, PlansActivity::class.java))
    }

    private fun closeScreen(view: View) {
        finish()
    }
}
