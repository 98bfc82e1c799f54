/*
 * Maps a user, a payment method and a region config to an authorization state by checking rules in
 * a fixed order, where the first match wins.
 */
package app.session

import authorization.AuthorizationState
import co.lorletix.mercury.data.config.model.RegionConfig
import co.lorletix.mercury.data.user.model.ProfileStatusEnum
import co.lorletix.mercury.data.user.model.UserModel
import co.lorletix.mercury.entities.Cash

class ProfileStatusResolver {
    fun resolveStatus(
        user: UserModel?,
        paymentMethod: String?,
        region: RegionConfig,
    ): AuthorizationState? {
        if (user == null) return null
        // A region requires a deposit only when its pricing deposit is positive; missing pricing
        // counts as 0.
        val hasDeposit = (region.pricing?.deposit ?: 0) > 0
        // Rules are read for bancontact whatever the user's method; only the bancontact branch
        // uses them.
        val configPaymentRules = region.pricing?.balanceRules("bancontact")
        val hasUserDeposit = (user.deposit?.amount ?: 0L) > 0
        // Order matters: a blocked user stays blocked despite coupon rides, and coupon rides
        // authorize even with no payment method.
        return when {
            user.status === ProfileStatusEnum.blocked -> AuthorizationState.BlockedState(user)
            (user.remaining_authorize_rider_coupon_rides ?: 0L) > 0L -> AuthorizationState.CouponRidesState(user)
            paymentMethod == null -> AuthorizationState.PaymentRequiredState(user)
            hasDeposit && user.status === ProfileStatusEnum.refund_requested -> AuthorizationState.RefundRequestedState(user)
            // Example: region deposit 20, user deposit null, status not authorised gives
            // DepositRequiredState; an authorised status skips this.
            hasDeposit && !hasUserDeposit && user.status !== ProfileStatusEnum.authorised ->
                AuthorizationState.DepositRequiredState(user)
            // Example: bancontact, creditBalance 300, rule balance 500 gives
            // InsufficientBalanceState with Cash(500, currency or EUR).
            paymentMethod == "bancontact" &&
                user.creditBalance <
                (configPaymentRules?.balance ?: 0L) ->
                AuthorizationState.InsufficientBalanceState(
                    user,
                    Cash(
                        (configPaymentRules?.balance ?: 0L).toInt(),
                        user.currency ?: "EUR",
                    ),
                )
            else -> AuthorizationState.AuthorizedState(user)
        }
    }
}
