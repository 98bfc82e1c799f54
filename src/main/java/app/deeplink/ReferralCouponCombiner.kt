/*
 * True only when the user holds a rider referral coupon and the reservation flag is set; a null
 * user gives false.
 */
package app.deeplink

import co.lorletix.mercury.data.user.model.UserModel

internal class ReferralCouponCombiner : suspend (UserModel?, Boolean) -> Boolean {
  override suspend fun invoke(user: UserModel?, reservationFlag: Boolean) =
      user?.rider_referral_coupon != null && reservationFlag
}
