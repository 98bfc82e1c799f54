/*
 * Sends deep link target names to Android screens, using session and region state read from
 * PaymentStore flows. openLink starts a coroutine on the injected scope and takes one snapshot of
 * the login state and fleet flag. It then branches on the target name. Most branches open
 * AuthActivity when signed out, and some open nothing when a region feature flag is off. Any
 * exception raised inside the block is passed to Logger2's error logger instead of reaching the
 * scope.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import co.lorletix.mercury.ui.aap.adopt.AdoptActivity
import co.lorletix.mercury.ui.aap.fleet.MyFleetActivity
import co.lorletix.mercury.ui.auth.AuthActivity
import co.lorletix.mercury.ui.fenribex.FenriBexActivity
import co.lorletix.mercury.ui.documents.MyDocumentsActivity
import co.lorletix.mercury.ui.obmetix.ObmeTixActivity
import co.lorletix.mercury.ui.mytrips.MyTripDetailsActivity
import co.lorletix.mercury.ui.mytrips.MyTripsHistoryActivity
import co.lorletix.mercury.ui.plans.PlansActivity
import co.lorletix.mercury.ui.promocode.AddPromoCodeActivity
import co.lorletix.mercury.ui.referral.ReferralActivity
import co.lorletix.mercury.ui.settings.SettingsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.logging.Logger2
import app.session.PaymentStore

/**
 * Routes deep link target names to activities; targets that need an account
 * send signed-out users to the sign-in screen.
 */
class DeepLinkRouter(
    val context: Context,
    val store: PaymentStore,
    private val scope: CoroutineScope,
) : DeepLinkHandler {
    /**
     * Returns at once, because the work runs later on scope; the caller gets no signal about which
     * screen, if any, was opened.
     */
    override fun openLink(link: String, params: Map<String, String>) {
        scope.launch {
            // Wrapping everything in runCatching turns failures into log entries, such as first()
            // throwing NoSuchElementException on a flow that completes without emitting, or
            // startActivity throwing.
            runCatching {
                // first() suspends until each flow emits once and uses only that value, so login
                // or user changes that arrive later do not affect this link.
                val isLoggedIn = store.isLoggedIn().first()
                // This is true only for a non-null user whose isPonyAngel is exactly true, so a
                // signed-out or null user gives false; only angel_referral and my_fleet read it.
                val hasFleet = store.user.map { it?.isPonyAngel == true }.first()

                // A target string that matches no branch does nothing and logs nothing;
                // memberships and settings are the only targets opened without a login check.
                when (link) {
                    "rider_referral" -> if (!isLoggedIn) {
                        context.startActivity(Intent(context, AuthActivity::class.java))
                    } else {
                        // combine waits for one value from both flows; the result is true only
                        // when the user has a referral coupon and the region flag is true, with
                        // missing features or flag treated as false, otherwise no screen opens.
                        val isEnabled = combine(
                            store.user,
                            store.regionConfig().map { it.features?.rider_to_rider_referral?.enabled ?: false },
                        ) { user, isRiderEnabled ->
                            user?.rider_referral_coupon != null && isRiderEnabled
                        }.first()
                        if (isEnabled) context.startActivity(Intent(context, ReferralActivity::class.java))
                    }
                    "top_up" -> if (!isLoggedIn) {
                        context.startActivity(Intent(context, AuthActivity::class.java))
                    } else {
                        context.startActivity(Intent(context, ObmeTixActivity::class.java))
                    }
                    "angel_referral" -> if (!isLoggedIn) {
                        context.startActivity(Intent(context, AuthActivity::class.java))
                    } else if (hasFleet) {
                        // A fleet user opens MyFleetActivity with tab 3, while users without a
                        // fleet fall through to AdoptActivity.
                        MyFleetActivity.start(context, tab = 3)
                    } else {
                        context.startActivity(Intent(context, AdoptActivity::class.java))
                    }
                    "redeem_coupon" -> if (!isLoggedIn) {
                        context.startActivity(Intent(context, AuthActivity::class.java))
                    } else {
                        // The coupon parameter is passed on unchanged, including null when the
                        // link carried none.
                        AddPromoCodeActivity.start(context, params["coupon"])
                    }
                    "my_fleet" -> if (!isLoggedIn) {
                        context.startActivity(Intent(context, AuthActivity::class.java))
                    } else if (hasFleet) {
                        context.startActivity(Intent(context, MyFleetActivity::class.java))
                    } else {
                        context.startActivity(Intent(context, AdoptActivity::class.java))
                    }
                    "adopt" -> if (isLoggedIn) {
                        context.startActivity(Intent(context, AdoptActivity::class.java))
                    } else {
                        context.startActivity(Intent(context, AuthActivity::class.java))
                    }
                    "trips" -> if (!isLoggedIn) {
                        context.startActivity(Intent(context, AuthActivity::class.java))
                    } else {
                        val tripId = params["trip_id"]
                        // Any trip_id value, even an empty string, counts as present and opens the
                        // details screen; only an absent key shows the history.
                        if (tripId != null) {
                            MyTripDetailsActivity.start(context, tripId)
                        } else {
                            context.startActivity(Intent(context, MyTripsHistoryActivity::class.java))
                        }
                    }
                    "transport_passes" -> if (!isLoggedIn) {
                        context.startActivity(Intent(context, AuthActivity::class.java))
                    } else {
                        // True when at least one available pass is enabled; null features, a null
                        // transport_pass or null passes give false, and an empty map also gives
                        // false, so MyDocumentsActivity stays closed.
                        val hasPass = store.regionConfig().map { region ->
                            region.features?.transport_pass?.available_passes?.any { it.value.enabled } == true
                        }.first()
                        if (hasPass) {
                            context.startActivity(Intent(context, MyDocumentsActivity::class.java))
                        }
                    }
                    "brand_game" -> if (!isLoggedIn) {
                        context.startActivity(Intent(context, AuthActivity::class.java))
                    } else {
                        // A missing features object or brand_game flag counts as disabled, in
                        // which case the signed-in user is sent nowhere.
                        val isEnabled = store.regionConfig().map {
                            it.features?.brand_game?.enabled ?: false
                        }.first()
                        if (isEnabled) context.startActivity(Intent(context, FenriBexActivity::class.java))
                    }
                    "memberships" -> context.startActivity(Intent(context, PlansActivity::class.java))
                    "settings" -> context.startActivity(Intent(context, SettingsActivity::class.java))
                }
            }.onFailure(Logger2.instance::error)
        }
    }
}
