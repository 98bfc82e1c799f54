package app.promo

import android.app.Activity
import co.lorletix.mercury.ui.promocode.AddPromoCodeActivity

/** Opens the promo code screen, prefilled with [coupon] when one is given. */
class AddPromoCodeNavigator(
    private val activity: Activity,
) {
    fun open(coupon: String?) {
        AddPromoCodeActivity.start(activity, coupon)
    }
}
